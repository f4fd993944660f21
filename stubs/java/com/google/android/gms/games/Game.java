/*
 * Stand-in for the Play Games service's Game, which is not served here (see README): the game's
 * details from stubs/games.properties; its counts are those of the achievements and leaderboards
 * listed there, and its instance is the running app.
 */
package com.google.android.gms.games;

import java.util.Properties;

public class Game {
    private final Properties mData;
    private final String mInstancePackageName;

    Game(Properties data, String instancePackageName) {
        mData = data;
        mInstancePackageName = instancePackageName;
    }

    public int getAchievementTotalCount() {
        return GamesClient.ids(mData, "achievements").size();
    }

    public int getLeaderboardCount() {
        return GamesClient.ids(mData, "leaderboards").size();
    }

    public String getApplicationId() {
        return mData.getProperty("game.applicationId", "");
    }

    public String getDescription() {
        return mData.getProperty("game.description", "");
    }

    public String getDeveloperName() {
        return mData.getProperty("game.developerName", "");
    }

    public String getDisplayName() {
        return mData.getProperty("game.displayName", "");
    }

    public String getInstancePackageName() {
        return mInstancePackageName;
    }

    public String getPrimaryCategory() {
        return mData.getProperty("game.primaryCategory", "");
    }

    public String getSecondaryCategory() {
        return mData.getProperty("game.secondaryCategory", "");
    }
}
