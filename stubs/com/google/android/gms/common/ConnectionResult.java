package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' connection result (not rebuilt here): what a client hands
 * its OnConnectionFailedListener.
 */
public class ConnectionResult {
}
