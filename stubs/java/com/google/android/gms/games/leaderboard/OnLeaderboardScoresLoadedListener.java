/*
 * Stand-in for the Play Games service's listener of leaderboard score loads, which is not served
 * here (see README).
 */
package com.google.android.gms.games.leaderboard;

public interface OnLeaderboardScoresLoadedListener {
    void onLeaderboardScoresLoaded(int statusCode, LeaderboardBuffer leaderboard, LeaderboardScoreBuffer scores);
}
