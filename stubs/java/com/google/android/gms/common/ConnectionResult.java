/*
 * Stand-in for Google Play services' ConnectionResult, which is not served here (see README):
 * the outcome of a connection attempt, and the codes that the stand-ins use.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
