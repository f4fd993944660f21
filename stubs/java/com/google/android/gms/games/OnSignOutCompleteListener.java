/*
 * Stand-in for the Play Games service's sign-out listener, which is not served here (see README).
 */
package com.google.android.gms.games;

public interface OnSignOutCompleteListener {
    void onSignOutComplete();
}
