package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult, the outcome of a failed connection; the on-device
 * Play services host does not run here, and connecting never fails.
 */
public class ConnectionResult {
}
