/*
 * Stand-in for the Play Games service's Player, which is not served here (see README): the
 * signed-in player, as stubs/games.properties gives it.
 */
package com.google.android.gms.games;

public class Player {
    private final String mPlayerId;
    private final String mDisplayName;

    Player(String playerId, String displayName) {
        mPlayerId = playerId;
        mDisplayName = displayName;
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
