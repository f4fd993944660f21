/*
 * Stand-in for Google Play services' ConnectionResult, which is not served here (see README):
 * the outcome of a connection attempt, with the codes that the stand-ins use.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private final int mErrorCode;

    public ConnectionResult(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
