/*
 * Checks GPS and compass updates through PlatformWrapper. Simulated fixes and sensor events are
 * fed in through Robolectric's shadows, and each test checks that updates reach the game until the
 * matching end call, and none after it.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.Arrays;

public class LocationTest extends GameTestCase {

	/** A GPS fix; fixes come every five seconds, the request's interval. */
	private static Location gpsFix(int second, double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		// The L literal makes the product a long, since 5 * 1000000000 already exceeds int's
		// range; second 5 gives 5000000000 ns.
		location.setElapsedRealtimeNanos(second * 1000000000L);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	@Test
	public void gpsUpdatesUntilEnded() throws InterruptedException {
		start();
		// The permission is granted before startGPS asks for updates.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		PlatformWrapper.startGPS();
		PlatformWrapper.startUpdateGPS();
		settle();
		shadowOf(locationManager).simulateLocation(gpsFix(0, 52.5, 13.4));
		shadowOf(locationManager).simulateLocation(gpsFix(5, 48.1, 11.6));
		settle();
		PlatformWrapper.endUpdateGPS();
		// This fix comes after endUpdateGPS, so it must not reach the game.
		shadowOf(locationManager).simulateLocation(gpsFix(10, 40.4, -3.7));
		settle();
		assertEquals(Arrays.asList("updateGPS(52.5, 13.4)", "updateGPS(48.1, 11.6)"), calls);
	}

	@Test
	public void compassGivesTheHeadingUntilEnded() throws InterruptedException {
		start();
		ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		sensors.addSensor(accelerometer);
		sensors.addSensor(magnetometer);
		PlatformWrapper.startUpdateCompass();
		// Lying flat, with magnetic north along the device's x axis: its top points west.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] {0f, 0f, 9.81f}).build());
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometer)
				.setValues(new float[] {20f, 0f, -40f}).build());
		// Only after both sensors have reported is there one call; the accelerometer event alone
		// makes none.
		assertEquals(1, calls.size());
		// Strips "updateCompas(...)" down to the number inside.
		float heading = Float.parseFloat(calls.get(0).replaceAll("updateCompas\\((.*)\\)", "$1"));
		// For this pose the game is expected to get 90 degrees.
		assertEquals(90f, heading, 0.01f);

		PlatformWrapper.endUpdateCompass();
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometer)
				.setValues(new float[] {0f, 20f, -40f}).build());
		// After endUpdateCompass a new field reading adds no call.
		assertEquals(1, calls.size());
	}
}
