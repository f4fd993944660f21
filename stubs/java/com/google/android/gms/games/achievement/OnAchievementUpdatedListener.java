/*
 * Stand-in for the Play Games service's listener of achievement updates, which is not served here
 * (see README).
 */
package com.google.android.gms.games.achievement;

public interface OnAchievementUpdatedListener {
    void onAchievementUpdated(int statusCode, String achievementId);
}
