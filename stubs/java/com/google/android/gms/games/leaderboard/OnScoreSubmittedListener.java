/*
 * Stand-in for the Play Games service's listener of score submissions, which is not served here
 * (see README).
 */
package com.google.android.gms.games.leaderboard;

public interface OnScoreSubmittedListener {
    void onScoreSubmitted(int statusCode, SubmitScoreResult result);
}
