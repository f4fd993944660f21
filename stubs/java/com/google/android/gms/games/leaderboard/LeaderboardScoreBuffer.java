/*
 * Stand-in for the Play Games service's LeaderboardScoreBuffer, which is not served here (see
 * README).
 */
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

public final class LeaderboardScoreBuffer extends DataBuffer<LeaderboardScore> {
    public LeaderboardScoreBuffer(List<LeaderboardScore> scores) {
        super(scores);
    }
}
