/*
 * Stand-in for the Play Games client of Google Play services and the service behind it, which are
 * not served here (see README). Connecting succeeds where Play services are installed on the device.
 * The data (the signed-in player, the game, its achievements and leaderboards, other players'
 * scores) is read once from stubs/games.properties, or the file that the system property
 * games.config names, and lives in memory: unlocks, increments, reveals and submitted scores change
 * it, and loads read it. Results come back on the main thread, as the service's do.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.OnAchievementUpdatedListener;
import com.google.android.gms.games.achievement.OnAchievementsLoadedListener;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.OnLeaderboardMetadataLoadedListener;
import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;
import com.google.android.gms.games.leaderboard.OnScoreSubmittedListener;
import com.google.android.gms.games.leaderboard.SubmitScoreResult;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class GamesClient {
    public static final int STATUS_OK = 0;
    public static final int STATUS_INTERNAL_ERROR = 1;
    public static final int STATUS_ACHIEVEMENT_UNKNOWN = 3001;
    public static final int STATUS_ACHIEVEMENT_NOT_INCREMENTAL = 3002;
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

    private final Context mContext;
    private final ConnectionCallbacks mConnectionCallbacks;
    private final OnConnectionFailedListener mConnectionFailedListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Properties mData = new Properties();
    private boolean mConnecting;
    private boolean mConnected;

    public GamesClient(Context context, ConnectionCallbacks connectionCallbacks,
            OnConnectionFailedListener connectionFailedListener) {
        mContext = context;
        mConnectionCallbacks = connectionCallbacks;
        mConnectionFailedListener = connectionFailedListener;
        String file = System.getProperty("games.config", "stubs/games.properties");
        try (Reader in = Files.newBufferedReader(Paths.get(file))) {
            mData.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the games data in " + file, e);
        }
    }

    public void connect() {
        mConnecting = true;
        mMainHandler.post(() -> {
            mConnecting = false;
            mConnected = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext) == ConnectionResult.SUCCESS;
            if (mConnected) {
                mConnectionCallbacks.onConnected(null);
            } else {
                // The failure reaches the listener with no error code or resolution in this stub,
                // unlike Play services, whose ConnectionResult reports why the connection failed.
                mConnectionFailedListener.onConnectionFailed(new ConnectionResult());
            }
        });
    }

    public void disconnect() {
        mConnected = false;
    }

    public boolean isConnecting() {
        return mConnecting;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public Player getCurrentPlayer() {
        return new Player(mData.getProperty("player.id", ""), mData.getProperty("player.name", ""));
    }

    public Game getCurrentGame() {
        return new Game(mData, mContext.getPackageName());
    }

    public void unlockAchievementImmediate(OnAchievementUpdatedListener listener, String achievementId) {
        int status = achievementStatus(achievementId, false);
        if (status == STATUS_OK) {
            setNumber("achievement." + achievementId + ".state", Achievement.STATE_UNLOCKED);
        }
        mMainHandler.post(() -> listener.onAchievementUpdated(status, achievementId));
    }

    /** The steps stop at the total, which unlocks the achievement. */
    public void incrementAchievementImmediate(OnAchievementUpdatedListener listener, String achievementId,
            int numSteps) {
        int status = achievementStatus(achievementId, true);
        if (status == STATUS_OK) {
            String key = "achievement." + achievementId + ".";
            long total = number(key + "totalSteps");
            long steps = Math.min(total, number(key + "currentSteps") + numSteps);
            setNumber(key + "currentSteps", steps);
            if (steps == total) {
                setNumber(key + "state", Achievement.STATE_UNLOCKED);
            }
        }
        mMainHandler.post(() -> listener.onAchievementUpdated(status, achievementId));
    }

    public void revealAchievement(String achievementId) {
        String key = "achievement." + achievementId + ".state";
        if (achievementStatus(achievementId, false) == STATUS_OK && number(key) == Achievement.STATE_HIDDEN) {
            setNumber(key, Achievement.STATE_REVEALED);
        }
    }

    public void loadAchievements(OnAchievementsLoadedListener listener) {
        List<Achievement> achievements = new ArrayList<>();
        for (String id : ids(mData, "achievements")) {
            String key = "achievement." + id + ".";
            achievements.add(new Achievement(id, mData.getProperty(key + "name", ""),
                    mData.getProperty(key + "description", ""), (int) number(key + "type"),
                    (int) number(key + "state"), (int) number(key + "totalSteps"),
                    (int) number(key + "currentSteps")));
        }
        mMainHandler.post(() -> listener.onAchievementsLoaded(STATUS_OK, new AchievementBuffer(achievements)));
    }

    public Intent getAchievementsIntent() {
        return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
    }

    /** The best score is kept, by the leaderboard's score order, with the time it was submitted. */
    public void submitScoreImmediate(OnScoreSubmittedListener listener, String leaderboardId, long score) {
        int status = STATUS_INTERNAL_ERROR;
        if (ids(mData, "leaderboards").contains(leaderboardId)) {
            String key = "leaderboard." + leaderboardId + ".";
            if (mData.getProperty(key + "score") == null || beats(leaderboardId, score, number(key + "score"))) {
                setNumber(key + "score", score);
                setNumber(key + "timestamp", System.currentTimeMillis());
            }
            status = STATUS_OK;
        }
        int statusCode = status;
        mMainHandler.post(() -> listener.onScoreSubmitted(statusCode, new SubmitScoreResult(leaderboardId)));
    }

    public void loadLeaderboardMetadata(OnLeaderboardMetadataLoadedListener listener) {
        List<Leaderboard> leaderboards = new ArrayList<>();
        for (String id : ids(mData, "leaderboards")) {
            leaderboards.add(leaderboard(id));
        }
        mMainHandler.post(() -> listener.onLeaderboardMetadataLoaded(STATUS_OK, new LeaderboardBuffer(leaderboards)));
    }

    /**
     * Other players stand in the data as scores alone, so the page holds the player's own row, ranked
     * among them; the page is empty where the player has no score yet. One best score stands for every
     * time span and collection.
     */
    public void loadPlayerCenteredScores(OnLeaderboardScoresLoadedListener listener, String leaderboardId,
            int span, int leaderboardCollection, int maxResults) {
        // maxResults is ignored here, so the page holds at most the player's own row, unlike Play
        // services, which returns up to that many rows around the player, other players included.
        List<Leaderboard> leaderboards = new ArrayList<>();
        List<LeaderboardScore> scores = new ArrayList<>();
        String key = "leaderboard." + leaderboardId + ".";
        if (ids(mData, "leaderboards").contains(leaderboardId)) {
            leaderboards.add(leaderboard(leaderboardId));
            if (mData.getProperty(key + "score") != null) {
                long score = number(key + "score");
                long rank = 1;
                for (String other : ids(mData, key + "others")) {
                    if (beats(leaderboardId, Long.parseLong(other), score)) {
                        rank++;
                    }
                }
                scores.add(new LeaderboardScore(rank, score, number(key + "timestamp")));
            }
        }
        int status = leaderboards.isEmpty() ? STATUS_INTERNAL_ERROR : STATUS_OK;
        mMainHandler.post(() -> listener.onLeaderboardScoresLoaded(status, new LeaderboardBuffer(leaderboards),
                new LeaderboardScoreBuffer(scores)));
    }

    public Intent getLeaderboardIntent(String leaderboardId) {
        return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }

    public Intent getAllLeaderboardsIntent() {
        return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
    }

    /** The comma-separated entries of a list in the data. */
    static List<String> ids(Properties data, String key) {
        List<String> ids = new ArrayList<>();
        for (String id : data.getProperty(key, "").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private int achievementStatus(String achievementId, boolean incrementing) {
        if (!ids(mData, "achievements").contains(achievementId)) {
            return STATUS_ACHIEVEMENT_UNKNOWN;
        }
        if (incrementing && number("achievement." + achievementId + ".type") != Achievement.TYPE_INCREMENTAL) {
            return STATUS_ACHIEVEMENT_NOT_INCREMENTAL;
        }
        return STATUS_OK;
    }

    private Leaderboard leaderboard(String leaderboardId) {
        String key = "leaderboard." + leaderboardId + ".";
        return new Leaderboard(leaderboardId, mData.getProperty(key + "name", ""), (int) number(key + "scoreOrder"));
    }

    private boolean beats(String leaderboardId, long score, long other) {
        return number("leaderboard." + leaderboardId + ".scoreOrder") == Leaderboard.SCORE_ORDER_LARGER_IS_BETTER
                ? score > other : score < other;
    }

    private long number(String key) {
        return Long.parseLong(mData.getProperty(key, "0").trim());
    }

    private void setNumber(String key, long value) {
        mData.setProperty(key, String.valueOf(value));
    }
}
