/*
 * Stand-in for the Play Games service's SubmitScoreResult, which is not served here (see README).
 */
package com.google.android.gms.games.leaderboard;

public class SubmitScoreResult {
    private final String mLeaderboardId;

    public SubmitScoreResult(String leaderboardId) {
        mLeaderboardId = leaderboardId;
    }

    public String getLeaderboardId() {
        return mLeaderboardId;
    }
}
