/*
 * Stand-in for the Play Games service's LeaderboardScore, which is not served here (see README):
 * one row of a leaderboard.
 */
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
    private final long mRank;
    private final long mRawScore;
    private final long mTimestampMillis;

    public LeaderboardScore(long rank, long rawScore, long timestampMillis) {
        mRank = rank;
        mRawScore = rawScore;
        mTimestampMillis = timestampMillis;
    }

    public long getRank() {
        return mRank;
    }

    public long getRawScore() {
        return mRawScore;
    }

    public long getTimestampMillis() {
        return mTimestampMillis;
    }
}
