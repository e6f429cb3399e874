package com.google.android.gms.location;

/**
 * Stand-in for Play services' location request (not served by any registry): the interval that
 * LocationClient asks Android's LocationManager for.
 */
public class LocationRequest {
	public static final int PRIORITY_HIGH_ACCURACY = 100;

	private long mInterval;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	/** GPS, which LocationClient asks for, is the only accuracy here. */
	public LocationRequest setPriority(int priority) {
		return this;
	}

	public LocationRequest setInterval(long millis) {
		mInterval = millis;
		return this;
	}

	public LocationRequest setFastestInterval(long millis) {
		// Ignored in this stub, unlike Play services, which limits the update rate by it.
		return this;
	}

	public long getInterval() {
		return mInterval;
	}
}
