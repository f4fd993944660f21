/*
 * Stand-in for the Play Games service's listener of leaderboard metadata loads, which is not
 * served here (see README).
 */
package com.google.android.gms.games.leaderboard;

public interface OnLeaderboardMetadataLoadedListener {
    void onLeaderboardMetadataLoaded(int statusCode, LeaderboardBuffer leaderboards);
}
