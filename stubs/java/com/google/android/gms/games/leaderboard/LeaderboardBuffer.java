/*
 * Stand-in for the Play Games service's LeaderboardBuffer, which is not served here (see README).
 */
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

public final class LeaderboardBuffer extends DataBuffer<Leaderboard> {
    public LeaderboardBuffer(List<Leaderboard> leaderboards) {
        super(leaderboards);
    }
}
