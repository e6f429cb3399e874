package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for Play services' location listener (not served by any registry).
 */
public interface LocationListener {
	public void onLocationChanged(Location location);
}
