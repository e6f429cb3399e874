package com.google.android.gms.location;

/**
 * Stand-in for Play services' location request (not served by any registry): the interval that
 * LocationClient asks Android's LocationManager for.
 */
public class LocationRequest {
	public static final int PRIORITY_HIGH_ACCURACY = 100;

	private int mPriority;
	private long mInterval;
	private long mFastestInterval;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setPriority(int priority) {
		mPriority = priority;
		return this;
	}

	public LocationRequest setInterval(long millis) {
		mInterval = millis;
		return this;
	}

	public LocationRequest setFastestInterval(long millis) {
		mFastestInterval = millis;
		return this;
	}

	public long getInterval() {
		return mInterval;
	}
}
