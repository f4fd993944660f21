/*
 * Stand-in for the Play Games service's Achievement, which is not served here (see README): one
 * achievement as it stood when it was loaded.
 */
package com.google.android.gms.games.achievement;

public class Achievement {
    public static final int TYPE_INCREMENTAL = 1;
    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;
    public static final int STATE_HIDDEN = 2;

    private final String mAchievementId;
    private final String mName;
    private final String mDescription;
    private final int mType;
    private final int mState;
    private final int mTotalSteps;
    private final int mCurrentSteps;

    public Achievement(String achievementId, String name, String description, int type, int state,
            int totalSteps, int currentSteps) {
        mAchievementId = achievementId;
        mName = name;
        mDescription = description;
        mType = type;
        mState = state;
        mTotalSteps = totalSteps;
        mCurrentSteps = currentSteps;
    }

    public String getAchievementId() {
        return mAchievementId;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getType() {
        return mType;
    }

    public int getState() {
        return mState;
    }

    public int getTotalSteps() {
        return mTotalSteps;
    }

    /** Steps are counted for incremental achievements only, as in the service. */
    public int getCurrentSteps() {
        if (mType != TYPE_INCREMENTAL) {
            throw new IllegalStateException("Achievement " + mAchievementId + " is not incremental");
        }
        return mCurrentSteps;
    }
}
