/*
 * Stand-in for the Play Games service's listener of achievement loads, which is not served here
 * (see README).
 */
package com.google.android.gms.games.achievement;

public interface OnAchievementsLoadedListener {
    void onAchievementsLoaded(int statusCode, AchievementBuffer buffer);
}
