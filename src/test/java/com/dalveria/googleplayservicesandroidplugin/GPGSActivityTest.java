package com.dalveria.googleplayservicesandroidplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** GPGSActivity as Android launches it and the game's scripts call it, on stubs/games.properties. */
@RunWith(RobolectricTestRunner.class)
public class GPGSActivityTest {

    /** The intent by which Android launches the app, on a device with Play services installed or not. */
    static Intent launchIntent(boolean playServices) {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        if (playServices) {
            PackageInfo playServicesPackage = new PackageInfo();
            playServicesPackage.packageName = "com.google.android.gms";
            shadowOf(packageManager).installPackage(playServicesPackage);
        }
        // The intent comes from the launcher entry of the app's manifest, which is why the first
        // test can check that it names GPGSActivity.
        return packageManager.getLaunchIntentForPackage("com.dalveria.googleplayservicesandroidplugin");
    }

    static GPGSActivity start(Intent intent) {
        // setup drives the activity through create, start and resume and makes it visible, so
        // window flags, focus and the content view can be read straight away.
        return Robolectric.buildActivity(GPGSActivity.class, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs a call, lets the main looper run, and returns the messages that reached Unity meanwhile. */
    static List<String> sent(Runnable call) {
        // Counting first lets the log hold entries from earlier calls; only those added by this
        // call are returned.
        int before = ShadowLog.getLogsForTag("Unity").size();
        call.run();
        idle();
        List<String> messages = new ArrayList<>();
        // The end index is taken again after the call so that it covers the entries added while
        // the looper ran.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity").subList(before, ShadowLog.getLogsForTag("Unity").size())) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static String reply(Runnable call) {
        List<String> messages = sent(call);
        // The message list is the failure text, so a missing reply or an extra one shows exactly
        // what was sent.
        assertEquals(messages.toString(), 1, messages.size());
        return messages.get(0);
    }

    private static GPGSActivity signedIn() {
        GPGSActivity activity = start(launchIntent(true));
        // The object name must be set before signIn, because it addresses the sign-in reply and
        // every later one; here it becomes GPGS.
        activity.setObjectName("GPGS");
        activity.signIn();
        // The connection result is posted, so sign-in finishes only once the looper has run.
        idle();
        return activity;
    }

    @Test
    public void startsAsTheLauncherActivityWithThePlayerViewAsItsWholeContent() {
        Intent intent = launchIntent(true);
        assertEquals(GPGSActivity.class.getName(), intent.getComponent().getClassName());
        GPGSActivity activity = start(intent);
        assertNull(activity.getActionBar());
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content.isFocused());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertSame(activity, GPGSActivity.getActivity());

        // An explicit false for hide_status_bar must leave the fullscreen flag cleared, while the
        // plain launch intent above sets it.
        GPGSActivity withStatusBar = start(launchIntent(true).putExtra("hide_status_bar", false));
        assertEquals(0, withStatusBar.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void initShowsNoDialogWherePlayServicesAreAvailable() {
        start(launchIntent(true)).init();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutPlayServicesInitShowsTheErrorDialogAndSignInFails() {
        GPGSActivity activity = start(launchIntent(false));
        activity.init();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        activity.setObjectName("GPGS");
        assertEquals("GPGS.onSignInFailed()", reply(activity::signIn));
        assertFalse(activity.isSignIn());
        assertFalse(activity.isConnected());
    }

    @Test
    public void setObjectNameAddressesTheLaterReplies() {
        GPGSActivity activity = signedIn();
        activity.setObjectName("Menu");
        assertEquals("Menu.receiveLeaderboardNameForId(High Score)", reply(() -> activity.requestLeaderboardNameForId("high_score")));
    }

    @Test
    public void signInTellsUnityAndASecondSignInOnlyLogs() {
        GPGSActivity activity = start(launchIntent(true));
        activity.setObjectName("GPGS");
        assertFalse(activity.isSignIn());
        assertEquals("GPGS.onSignInSucceeded()", reply(() -> {
            activity.signIn();
            // Checked inside the call, before the looper runs: connect marks the client as
            // connecting at once and clears that only in its posted step.
            assertTrue(activity.isConnecting());
        }));
        assertTrue(activity.isSignIn());
        assertTrue(activity.isConnected());
        assertFalse(activity.isConnecting());

        // A second signIn sends no Unity message and leaves isConnecting false; since connect
        // would set it to true at once, this also shows that no new connection is started.
        assertEquals(List.of(), sent(activity::signIn));
        assertFalse(activity.isConnecting());
    }

    @Test
    public void signedOutGettersAnswerEmptyAndRequestsSendNothing() {
        GPGSActivity activity = signedIn();
        // After signing out, the getters answer an empty string or -1 instead of data, and none of
        // the requests below sends a reply or starts a Play Games screen.
        activity._signOut();
        assertFalse(activity.isSignIn());
        assertEquals("", activity.getPlayerName());
        assertEquals("", activity.getGameDisplayName());
        assertEquals(-1, activity.getAchievementTotalCount());
        assertEquals(-1, activity.getLeaderboardCount());
        assertEquals(List.of(), sent(() -> {
            activity.unlockAchievement("first_race");
            activity.requestAchievementNameForId("first_race");
            activity.submitScore("high_score", 5000);
            activity.requestLeaderboardRankForId("high_score", 2, 0);
            activity.displayAllAchievements();
        }));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void playerComesFromTheService() {
        GPGSActivity activity = signedIn();
        // Name and id come from the player entries of the data file.
        assertEquals("Ada Rider", activity.getPlayerName());
        assertEquals("g0123456789", activity.getPlayerId());
    }

    @Test
    public void gameDetailsCountTheAchievementsAndLeaderboards() {
        GPGSActivity activity = signedIn();
        // The counts are the number of ids in the comma-separated achievements and leaderboards
        // lists, three and two here; the instance package name is the running app's package, not a
        // value from the file.
        assertEquals(3, activity.getAchievementTotalCount());
        assertEquals(2, activity.getLeaderboardCount());
        assertEquals("123456789012", activity.getGameApplicationId());
        assertEquals("Race the dunes and beat the clock.", activity.getGameDescription());
        assertEquals("Dalveria", activity.getGameDeveloperName());
        assertEquals("Dune Rally", activity.getGameDisplayName());
        assertEquals("com.dalveria.googleplayservicesandroidplugin", activity.getGameInstancePackageName());
        assertEquals("Racing", activity.getGamePrimaryCategory());
        assertEquals("Arcade", activity.getGameSecondaryCategory());
    }

    @Test
    public void unlockAchievementRepliesStatusAndId() {
        GPGSActivity activity = signedIn();
        assertEquals("GPGS.OnAchievementUnlock(0^first_race)", reply(() -> activity.unlockAchievement("first_race")));
        assertEquals("GPGS.receiveAchievementStateForId(0)", reply(() -> activity.requestAchievementStateForId("first_race")));
        assertEquals("GPGS.OnAchievementUnlock(3001^no_such)", reply(() -> activity.unlockAchievement("no_such")));
    }

    @Test
    public void incrementAchievementUnlocksAtTheTotalAndRefusesStandardOnes() {
        GPGSActivity activity = signedIn();
        // ten_races starts at 3 of 10 steps, so adding 2 gives 5 and it stays at state 1.
        assertEquals("GPGS.OnAchievementIncrement(0^ten_races)", reply(() -> activity.incrementAchievement("ten_races", 2)));
        assertEquals("GPGS.receiveAchievementCurrentStepsForId(5)", reply(() -> activity.requestAchievementCurrentStepsForId("ten_races")));
        assertEquals("GPGS.receiveAchievementStateForId(1)", reply(() -> activity.requestAchievementStateForId("ten_races")));

        // 5 + 9 = 14 is capped at the total of 10, and reaching the total unlocks it, so the state
        // turns to 0, as after unlockAchievement.
        reply(() -> activity.incrementAchievement("ten_races", 9));
        assertEquals("GPGS.receiveAchievementCurrentStepsForId(10)", reply(() -> activity.requestAchievementCurrentStepsForId("ten_races")));
        assertEquals("GPGS.receiveAchievementStateForId(0)", reply(() -> activity.requestAchievementStateForId("ten_races")));

        assertEquals("GPGS.OnAchievementIncrement(3002^first_race)", reply(() -> activity.incrementAchievement("first_race", 1)));
    }

    @Test
    public void revealAchievementRevealsAHiddenOne() {
        GPGSActivity activity = signedIn();
        assertEquals("GPGS.receiveAchievementStateForId(2)", reply(() -> activity.requestAchievementStateForId("secret_track")));
        // revealAchievement sends no reply, so it is called directly rather than through reply.
        activity.revealAchievement("secret_track");
        assertEquals("GPGS.receiveAchievementStateForId(1)", reply(() -> activity.requestAchievementStateForId("secret_track")));
    }

    @Test
    public void displaysStartThePlayGamesScreensForResult() {
        GPGSActivity activity = signedIn();
        ShadowActivity shadow = shadowOf(activity);
        activity.displayAllAchievements();
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", started.intent.getAction());
        // All three Play Games screens are started for result with request code 1.
        assertEquals(1, started.requestCode);

        activity.displayLeaderboardForId("best_lap");
        started = shadow.getNextStartedActivityForResult();
        assertEquals("best_lap", started.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
        assertEquals(1, started.requestCode);

        activity.diaplayAllLeaderborads();
        started = shadow.getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", started.intent.getAction());
        assertEquals(1, started.requestCode);
    }

    @Test
    public void achievementLookUpsAnswerForKnownAndUnknownIds() {
        GPGSActivity activity = signedIn();
        assertEquals("GPGS.receiveAchievementNameForId(Regular)", reply(() -> activity.requestAchievementNameForId("ten_races")));
        assertEquals("GPGS.receiveAchievementTotalStepsForId(10)", reply(() -> activity.requestAchievementTotalStepsForId("ten_races")));
        assertEquals("GPGS.receiveAchievementCurrentStepsForId(3)", reply(() -> activity.requestAchievementCurrentStepsForId("ten_races")));
        assertEquals("GPGS.receiveAchievementTypeForId(1)", reply(() -> activity.requestAchievementTypeForId("ten_races")));
        assertEquals("GPGS.receiveAchievementDescriptionForId(Finish ten races.)", reply(() -> activity.requestAchievementDescriptionForId("ten_races")));
        assertEquals("GPGS.receiveAchievementStateForId(1)", reply(() -> activity.requestAchievementStateForId("ten_races")));

        // first_race is a standard achievement, so it has no current steps and answers -1, as an
        // unknown id does.
        assertEquals("GPGS.receiveAchievementCurrentStepsForId(-1)", reply(() -> activity.requestAchievementCurrentStepsForId("first_race")));

        // Unknown ids answer empty text for names and descriptions and -1 for numbers.
        assertEquals("GPGS.receiveAchievementNameForId()", reply(() -> activity.requestAchievementNameForId("no_such")));
        assertEquals("GPGS.receiveAchievementTotalStepsForId(-1)", reply(() -> activity.requestAchievementTotalStepsForId("no_such")));
        assertEquals("GPGS.receiveAchievementCurrentStepsForId(-1)", reply(() -> activity.requestAchievementCurrentStepsForId("no_such")));
        assertEquals("GPGS.receiveAchievementTypeForId(-1)", reply(() -> activity.requestAchievementTypeForId("no_such")));
        assertEquals("GPGS.receiveAchievementDescriptionForId()", reply(() -> activity.requestAchievementDescriptionForId("no_such")));
        assertEquals("GPGS.receiveAchievementStateForId(-1)", reply(() -> activity.requestAchievementStateForId("no_such")));
    }

    @Test
    public void submitScoreKeepsTheBestByTheScoreOrder() {
        GPGSActivity activity = signedIn();
        long before = System.currentTimeMillis();
        assertEquals("GPGS.OnScoreSubmitted(0^best_lap)", reply(() -> activity.submitScore("best_lap", 63000)));
        // best_lap's score order is 0, under which a smaller score is better, so 70000 does not
        // beat 63000 and the stored score and its time stay as they were.
        reply(() -> activity.submitScore("best_lap", 70000));
        assertEquals("GPGS.receiveLeaderboardRawScoreForId(63000)", reply(() -> activity.requestLeaderboardRawScoreForId("best_lap", 2, 0)));
        // Rank is 1 plus the number of other players' scores that beat the player's, so 2 means
        // exactly one stored score is lower than 63000.
        assertEquals("GPGS.receiveLeaderboardRankForId(2)", reply(() -> activity.requestLeaderboardRankForId("best_lap", 2, 0)));
        String time = reply(() -> activity.requestLeaderboardTimestampMillisForId("best_lap", 2, 0));
        // Removing every non-digit leaves only the milliseconds, since neither the object name nor
        // the method name contains a digit; the value must fall between the times read before and
        // after the submission.
        long millis = Long.parseLong(time.replaceAll("\\D", ""));
        assertTrue(time, millis >= before && millis <= System.currentTimeMillis());

        assertEquals("GPGS.OnScoreSubmitted(1^no_such)", reply(() -> activity.submitScore("no_such", 1)));
    }

    @Test
    public void leaderboardLookUpsAnswerForKnownAndUnknownIds() {
        GPGSActivity activity = signedIn();
        assertEquals("GPGS.receiveLeaderboardNameForId(Best Lap)", reply(() -> activity.requestLeaderboardNameForId("best_lap")));
        assertEquals("GPGS.receiveLeaderboardScoreOrderForId(0)", reply(() -> activity.requestLeaderboardScoreOrderForId("best_lap")));
        assertEquals("GPGS.receiveLeaderboardNameForId()", reply(() -> activity.requestLeaderboardNameForId("no_such")));
        assertEquals("GPGS.receiveLeaderboardScoreOrderForId(-1)", reply(() -> activity.requestLeaderboardScoreOrderForId("no_such")));
    }

    @Test
    public void playerCenteredScoresAnswerMinusOneWithoutAScore() {
        GPGSActivity activity = signedIn();
        assertEquals("GPGS.receiveLeaderboardRawScoreForId(1200)", reply(() -> activity.requestLeaderboardRawScoreForId("high_score", 2, 0)));
        // For high_score, the stored score 1200 is beaten by two other scores in the data, giving
        // rank 1 + 2 = 3; the timestamp is the one stored in the data.
        assertEquals("GPGS.receiveLeaderboardRankForId(3)", reply(() -> activity.requestLeaderboardRankForId("high_score", 2, 0)));
        assertEquals("GPGS.receiveLeaderboardTimestampMillisForId(1765000000000)", reply(() -> activity.requestLeaderboardTimestampMillisForId("high_score", 2, 0)));

        assertEquals("GPGS.receiveLeaderboardRawScoreForId(-1)", reply(() -> activity.requestLeaderboardRawScoreForId("best_lap", 2, 0)));
        assertEquals("GPGS.receiveLeaderboardRankForId(-1)", reply(() -> activity.requestLeaderboardRankForId("best_lap", 2, 0)));
        assertEquals("GPGS.receiveLeaderboardRankForId(-1)", reply(() -> activity.requestLeaderboardRankForId("no_such", 2, 0)));
        assertEquals("GPGS.receiveLeaderboardTimestampMillisForId(-1)", reply(() -> activity.requestLeaderboardTimestampMillisForId("best_lap", 2, 0)));
    }

    @Test
    public void toastShowsFromAnyThread() throws InterruptedException {
        GPGSActivity activity = start(launchIntent(true));
        // The toast is requested off the main thread; after join, the looper must still run before
        // the toast appears, so it is posted to the main thread rather than shown directly.
        Thread thread = new Thread(() -> activity.toast("Race won"));
        thread.start();
        thread.join();
        idle();
        assertEquals("Race won", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onStateLoadedToastsTheStatusThenStaleDataOrError() {
        GPGSActivity activity = start(launchIntent(true));
        // Each call shows two toasts: the status code itself, then a message that depends on the
        // code, the stale-data one for 3 and the error one for 7, so two calls make four.
        activity.onStateLoaded(3, 0, null);
        assertTrue(ShadowToast.showedToast("3"));
        assertTrue(ShadowToast.showedToast("STATUS_NETWORK_ERROR_STALE_DATA 3"));
        activity.onStateLoaded(7, 0, null);
        assertTrue(ShadowToast.showedToast("7"));
        assertTrue(ShadowToast.showedToast("HANDLE ERROR 7"));
        assertEquals(4, ShadowToast.shownToastCount());
    }
}
