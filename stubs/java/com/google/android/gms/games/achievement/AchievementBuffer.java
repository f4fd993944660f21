/*
 * Stand-in for the Play Games service's AchievementBuffer, which is not served here (see README).
 */
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

public final class AchievementBuffer extends DataBuffer<Achievement> {
    public AchievementBuffer(List<Achievement> achievements) {
        super(achievements);
    }
}
