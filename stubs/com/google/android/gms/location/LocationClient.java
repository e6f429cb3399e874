/*
 * Forwards requests to Android's GPS provider and keeps each listener's wrapper so that removal
 * can find it. Unlike Play services' fused provider, it ignores the priority and the failure
 * listener, so connecting never fails.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play services' location client (not served by any registry): it hands on to
 * Android's own LocationManager and its GPS provider.
 */
public class LocationClient {
	private final LocationManager mLocationManager;
	private final GooglePlayServicesClient.ConnectionCallbacks mCallbacks;
	private final Map<LocationListener, android.location.LocationListener> mListeners =
			new HashMap<LocationListener, android.location.LocationListener>();

	public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		mCallbacks = callbacks;
	}

	/** Connects asynchronously, as Play services does: onConnected follows on the main thread. */
	public void connect() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				mCallbacks.onConnected(new Bundle());
			}
		});
	}

	public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
		android.location.LocationListener gpsListener = new android.location.LocationListener() {
			public void onLocationChanged(android.location.Location location) {
				listener.onLocationChanged(location);
			}
		};
		mListeners.put(listener, gpsListener);
		mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0,
				gpsListener, Looper.getMainLooper());
	}

	public void removeLocationUpdates(LocationListener listener) {
		android.location.LocationListener gpsListener = mListeners.remove(listener);
		if (gpsListener != null)
			mLocationManager.removeUpdates(gpsListener);
	}
}
