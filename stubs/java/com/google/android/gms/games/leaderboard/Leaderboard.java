/*
 * Stand-in for the Play Games service's Leaderboard, which is not served here (see README): a
 * leaderboard's metadata.
 */
package com.google.android.gms.games.leaderboard;

public class Leaderboard {
    public static final int SCORE_ORDER_LARGER_IS_BETTER = 1;

    private final String mLeaderboardId;
    private final String mDisplayName;
    private final int mScoreOrder;

    public Leaderboard(String leaderboardId, String displayName, int scoreOrder) {
        mLeaderboardId = leaderboardId;
        mDisplayName = displayName;
        mScoreOrder = scoreOrder;
    }

    public String getLeaderboardId() {
        return mLeaderboardId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public int getScoreOrder() {
        return mScoreOrder;
    }
}
