/*
 * Connects a Unity game to Google Play game services: the activity hosts the Unity player view,
 * and its public methods, called from Unity, sign the player in and out, read player and game
 * details, change achievements, submit scores and open the platform's achievement and leaderboard
 * screens. Each call that needs a signed-in player checks isSignedIn first; otherwise it only
 * logs, or returns "" or -1. Asynchronous results arrive in listeners, are processed on the UI
 * thread, and go back to Unity through UnitySendMessage to the object named in objName. Because of
 * this, setObjectName must be called before any request whose answer is wanted.
 */
package com.dalveria.googleplayservicesandroidplugin;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.appstate.OnStateLoadedListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.OnSignOutCompleteListener;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.OnAchievementUpdatedListener;
import com.google.android.gms.games.achievement.OnAchievementsLoadedListener;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.OnLeaderboardMetadataLoadedListener;
import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;
import com.google.android.gms.games.leaderboard.OnScoreSubmittedListener;
import com.google.android.gms.games.leaderboard.SubmitScoreResult;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.unity3d.player.UnityPlayer;

/**
 * BaseGameActivity supplies the games client, isSignedIn, signOut and the sign-in flow used
 * throughout. Several of the listener interfaces declared here are met with empty methods near the
 * end of the class.
 */
public class GPGSActivity extends BaseGameActivity implements
  OnSignOutCompleteListener, GooglePlayServicesClient.ConnectionCallbacks,
  GooglePlayServicesClient.OnConnectionFailedListener,
  SearchManager.OnCancelListener ,OnStateLoadedListener{

    /**
     * Created in setUnity during onCreate. Its view becomes the whole content of this activity.
     */
    private UnityPlayer mUnityPlayer;
    public static GPGSActivity _instance  = null;
    public static Activity _activity;
    /**
     * Name of the Unity GameObject that gets every UnitySendMessage reply and sign-in event. It is
     * shared by all listener callbacks and set only by setObjectName.
     */
    String objName = "";

    /**
     * Order matters here: the title feature is removed before any content exists, the base class
     * is initialised next, and only then does setUnity build and attach the Unity view.
     */
    protected void onCreate(Bundle savedInstanceState) {

        // Android accepts window features only before content is added. This call must therefore
        // stay ahead of setUnity, which calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setUnity();

    }

    /**
     * This checks that Google Play services can be used on this device. If they cannot, it shows
     * the platform's error dialog, where the error has one.
     */
    public void init(){
      Log.d("NATIVE","init");

      int serviceState = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
      if (serviceState != ConnectionResult.SUCCESS) {
        // The dialog uses request code 69, so its result comes back to onActivityResult under that
        // code. Nothing is shown when the service check returns SUCCESS, or when the platform has no
        // dialog for the error (it is not user-resolvable).
        Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(serviceState, this, 69);
        if (errorDialog != null) {
          errorDialog.show();
        }
      }
    }

    /**
     * Replaces the reply target for all later callbacks. A request still in flight sends its reply
     * to whatever name is stored when its listener runs.
     */
    public void setObjectName(final String name){
      Log.d("NATIVE", "setObject "+name);
      objName = name;
    }

    /**
     * Signs out only when a player is signed in; otherwise it just logs. Nothing is sent to Unity
     * either way.
     */
    public void _signOut() {

        if (isSignedIn()) {
            signOut();
            Log.d("NATIVE","signOut");
        } else {
            Log.d("Not signed In", "Not signed In");
        }

    }

    /**
     * Reads the games client's own connection state, which can differ from the sign-in flag that
     * the other methods check.
     */
    public boolean isConnecting() {
      Log.d("NATIVE","isConn");
        return getGamesClient().isConnecting();
    }

    public boolean isConnected() {
        return getGamesClient().isConnected();
    }

    /**
     * Exposes the base class sign-in flag to Unity under a name it can call.
     */
    public boolean isSignIn() {
        return isSignedIn();
    }

    /**
     * Starts the interactive sign-in only when nobody is signed in. The outcome reaches Unity
     * through onSignInSucceeded or onSignInFailed further down.
     */
    public void signIn() {

        Log.d("NATIVE","signIn");
        if (!isSignedIn()) {
            beginUserInitiatedSignIn();
        } else {
            Log.d("Already signed In", "Already signed In");
        }
    }


    /**
     * Reads the current player synchronously. It returns "" instead of calling the client when
     * nobody is signed in.
     */
    public String getPlayerName() {

        if (isSignedIn()) {
            return getGamesClient().getCurrentPlayer().getDisplayName();
        } else {
            Log.d("Not signed In", "Not signed In");
            return "";
        }
    }

    /**
     * Same guard as getPlayerName, but returns the player's id.
     */
    public String getPlayerId() {
        if (isSignedIn()) {
            return getGamesClient().getCurrentPlayer().getPlayerId();
        } else {
            Log.d("Not signed In", "Not signed In");
            return "";
        }
    }

    /**
     * Numeric getters use -1 as the not-signed-in value, and string getters use "". Callers must
     * check the value that matches the return type.
     */
    public int getAchievementTotalCount() {
        if (isSignedIn()) {
            return getGamesClient().getCurrentGame().getAchievementTotalCount();
        } else {
            Log.d("Not signed In", "Not signed In");
            return -1;
        }
    }

    /**
     * The game-detail getters from here to getGameSecondaryCategory all read one field of
     * getCurrentGame under the same sign-in guard.
     */
    public String getGameApplicationId() {
        if (isSignedIn()) {
            return getGamesClient().getCurrentGame().getApplicationId();
        } else {
            Log.d("Not signed In", "Not signed In");
            return "";
        }
    }

    public String getGameDescription() {
        if (isSignedIn()) {
            return getGamesClient().getCurrentGame().getDescription();
        } else {
            Log.d("Not signed In", "Not signed In");
            return "";
        }
    }

    public String getGameDeveloperName() {
        if (isSignedIn()) {
            return getGamesClient().getCurrentGame().getDeveloperName();
        } else {
            Log.d("Not signed In", "Not signed In");
            return "";
        }
    }

    public String getGameDisplayName() {
        if (isSignedIn()) {
            return getGamesClient().getCurrentGame().getDisplayName();
        } else {
            Log.d("Not signed In", "Not signed In");
            return "";
        }
    }

    public String getGameInstancePackageName() {
        if (isSignedIn()) {
            return getGamesClient().getCurrentGame().getInstancePackageName();
        } else {
            Log.d("Not signed In", "Not signed In");
            return "";
        }
    }

    /**
     * Returns -1 when signed out, matching getAchievementTotalCount.
     */
    public int getLeaderboardCount() {
        if (isSignedIn()) {
            return getGamesClient().getCurrentGame().getLeaderboardCount();
        } else {
            Log.d("Not signed In", "Not signed In");
            return -1;
        }
    }

    public String getGamePrimaryCategory() {
        if (isSignedIn()) {
            return getGamesClient().getCurrentGame().getPrimaryCategory();
        } else {
            Log.d("Not signed In", "Not signed In");
            return "";
        }
    }

    public String getGameSecondaryCategory() {
        if (isSignedIn()) {
            return getGamesClient().getCurrentGame().getSecondaryCategory();
        } else {
            Log.d("Not signed In", "Not signed In");
            return "";
        }

    }

      /**
       * Uses the immediate variant, so the listener reports the server result. Unity receives
       * "status^id" on OnAchievementUnlock; for example, status 0 gives "0^" followed by the
       * achievement id that the listener was given.
       */
      public void unlockAchievement(final String achivmentId){

        if (isSignedIn()) {


          getGamesClient().unlockAchievementImmediate(
                    new OnAchievementUpdatedListener(){
                      public void onAchievementUpdated(int statusCode, String achievementId) {
                        Log.d("NATIVE","unlock Ach"+achievementId);

                        UnityPlayer.UnitySendMessage(objName, "OnAchievementUnlock",statusCode+"^"+achievementId);
                    }
                  },achivmentId);
        } else {
            Log.d("Not signed In", "Not signed In");
        }
    }

    /**
     * Adds incrementAmount steps through the immediate call. The reply on OnAchievementIncrement
     * uses the same "status^id" form as unlockAchievement.
     */
    public void  incrementAchievement(final String achivmentId,final int incrementAmount){

      if (isSignedIn()) {


        getGamesClient().incrementAchievementImmediate(
          new OnAchievementUpdatedListener(){
            public void onAchievementUpdated(int statusCode, String achievementId) {
              Log.d("NATIVE","inc ach"+achievementId);

              UnityPlayer.UnitySendMessage(objName, "OnAchievementIncrement",statusCode+"^"+achievementId);
            }
          },achivmentId,incrementAmount);
      } else {
        Log.d("Not signed In", "Not signed In");
      }
    }

    /**
     * Opens the platform achievement screen. Request code 1 is shared with both leaderboard
     * screens, so onActivityResult cannot tell these results apart by code.
     */
    public void displayAllAchievements(){

      if (isSignedIn()) {
        int requestCode = 1;

        startActivityForResult(getGamesClient().getAchievementsIntent(), requestCode);
      } else {
        Log.d("Not signed In", "Not signed In");
      }

    }
    /**
     * Reveals the achievement without a listener, so Unity gets no reply.
     */
    public void revealAchievement(String achivmentId ){

      if (isSignedIn()) {
        getGamesClient().revealAchievement(achivmentId);
      } else {
        Log.d("Not signed In", "Not signed In");
      }
    }
    /**
     * Loads every achievement and searches the buffer for the one whose id equals achivmentId. The
     * lookups below share this pattern; they differ only in the field read and in what is sent on
     * a miss. Here a miss sends "", the same as an empty name.
     */
    public void requestAchievementNameForId(final String achivmentId ){
      if (isSignedIn()) {
        getGamesClient().loadAchievements(
          new OnAchievementsLoadedListener(){
            public void onAchievementsLoaded(int statusCode, AchievementBuffer achievementBuffer) {
              // Copies into final locals so that the UI-thread Runnable can reach the id and the
              // buffer.
              final String id = achivmentId;
              final AchievementBuffer buffer = achievementBuffer;
              // The scan runs later on the UI thread, so the buffer is closed inside the Runnable
              // and not in the listener; closing it earlier would release the data before it is
              // read.
              runOnUiThread(new Runnable() {
                public void run() {
                  String name = "";
                  boolean hasNoAchievment =true;
                  // Linear scan that stops at the first matching id. Only that match is reported,
                  // so a duplicate id later in the buffer is ignored.
                  for(int i=0;i<buffer.getCount();i++)
                  {
                    if(!buffer.get(i).getAchievementId().equals(id)){
                      continue;
                    }
                    name = buffer.get(i).getName();
                    Log.d("NATIVE","request ach name"+name);
                    hasNoAchievment =false;
                    UnityPlayer.UnitySendMessage(objName, "receiveAchievementNameForId",name);
                    break;
                  }
                  // Sends exactly one reply even when no id matched, so Unity is not left waiting
                  // for an answer.
                  if(hasNoAchievment){
                    UnityPlayer.UnitySendMessage(objName, "receiveAchievementNameForId",name);
                  }
                  // Closes the buffer only after the scan and the reply. The buffer belongs to
                  // this callback and is not used afterwards.
                  buffer.close();

                }
              });
            }
          });
      } else {
        Log.d("Not signed In", "Not signed In");
      }
    }
    /**
     * Same search as requestAchievementNameForId. A hit sends the total step count as a decimal
     * string (5 becomes "5"), and a miss sends "-1".
     */
    public void requestAchievementTotalStepsForId(final String achivmentId ){
      if (isSignedIn()) {
        getGamesClient().loadAchievements(
          new OnAchievementsLoadedListener(){
            public void onAchievementsLoaded(int statusCode, AchievementBuffer achievementBuffer) {
              final String id = achivmentId;
              final AchievementBuffer buffer = achievementBuffer;
              runOnUiThread(new Runnable() {
                public void run() {
                  String totalSteps = "";
                  boolean hasNoAchievment =true;
                  for(int i=0;i<buffer.getCount();i++)
                  {
                    if(!buffer.get(i).getAchievementId().equals(id)){
                      continue;
                    }
                    totalSteps = String.valueOf(buffer.get(i).getTotalSteps());
                    Log.d("NATIVE","request ach total steps"+totalSteps);
                    hasNoAchievment =false;
                    UnityPlayer.UnitySendMessage(objName, "receiveAchievementTotalStepsForId",totalSteps);
                    break;
                  }
                  if(hasNoAchievment){
                    UnityPlayer.UnitySendMessage(objName, "receiveAchievementTotalStepsForId","-1");
                  }
                  buffer.close();

                }
              });
            }
          });
      } else {
        Log.d("Not signed In", "Not signed In");
      }
    }
    /**
     * Same search, but the step read is wrapped. An exception while reading or sending counts as
     * found and replies "-1", and a miss also replies "-1", so Unity cannot tell the two cases
     * apart.
     */
    public void requestAchievementCurrentStepsForId(final String achivmentId ){
      if (isSignedIn()) {
        getGamesClient().loadAchievements(
          new OnAchievementsLoadedListener(){
            public void onAchievementsLoaded(int statusCode, AchievementBuffer achievementBuffer) {
              final String id = achivmentId;
              final AchievementBuffer buffer = achievementBuffer;
              runOnUiThread(new Runnable() {
                public void run() {
                  String currentSteps = "";
                  boolean hasNoAchievment =true;
                  for(int i=0;i<buffer.getCount();i++)
                  {
                    if(!buffer.get(i).getAchievementId().equals(id)){
                      continue;
                    }
                    // The catch covers both the step read and the first send. If the send itself
                    // throws, a second "-1" reply is attempted.
                    try{
                      currentSteps = String.valueOf(buffer.get(i).getCurrentSteps());
                      Log.d("NATIVE","request ach current steps"+currentSteps);
                      UnityPlayer.UnitySendMessage(objName, "receiveAchievementCurrentStepsForId",currentSteps);
                    }catch(Exception ex){
                      UnityPlayer.UnitySendMessage(objName, "receiveAchievementCurrentStepsForId","-1");
                    }
                    // Set after the try, so the fallback below does not send a second reply after
                    // an exception.
                    hasNoAchievment =false;
                    break;
                  }
                  if(hasNoAchievment){
                    UnityPlayer.UnitySendMessage(objName, "receiveAchievementCurrentStepsForId","-1");
                  }
                  buffer.close();

                }
              });
            }
          });
      } else {
        Log.d("Not signed In", "Not signed In");
      }
    }
    /**
     * Sends the achievement's integer type code as a decimal string, or "-1" when the id is not
     * found.
     */
    public void requestAchievementTypeForId(final String achivmentId ){
      if (isSignedIn()) {
        getGamesClient().loadAchievements(
          new OnAchievementsLoadedListener(){
            public void onAchievementsLoaded(int statusCode, AchievementBuffer achievementBuffer) {
              final String id = achivmentId;
              final AchievementBuffer buffer = achievementBuffer;
              runOnUiThread(new Runnable() {
                public void run() {
                  String type = "";
                  boolean hasNoAchievment =true;
                  for(int i=0;i<buffer.getCount();i++)
                  {
                    if(!buffer.get(i).getAchievementId().equals(id)){
                      continue;
                    }
                    type = String.valueOf(buffer.get(i).getType());
                    Log.d("NATIVE","request ach type"+type);
                    hasNoAchievment =false;
                    UnityPlayer.UnitySendMessage(objName, "receiveAchievementTypeForId",type);
                    break;
                  }
                  if(hasNoAchievment){
                    UnityPlayer.UnitySendMessage(objName, "receiveAchievementTypeForId","-1");
                  }
                  buffer.close();

                }
              });
            }
          });
      } else {
        Log.d("Not signed In", "Not signed In");
      }
    }
    /**
     * Sends the description text, or "" when no achievement has the id.
     */
    public void requestAchievementDescriptionForId(final String achivmentId ){
      if (isSignedIn()) {
        getGamesClient().loadAchievements(
          new OnAchievementsLoadedListener(){
            public void onAchievementsLoaded(int statusCode, AchievementBuffer achievementBuffer) {
              final String id = achivmentId;
              final AchievementBuffer buffer = achievementBuffer;
              runOnUiThread(new Runnable() {
                public void run() {
                  String name = "";
                  boolean hasNoAchievment =true;
                  for(int i=0;i<buffer.getCount();i++)
                  {
                    if(!buffer.get(i).getAchievementId().equals(id)){
                      continue;
                    }
                    name = buffer.get(i).getDescription();
                    Log.d("NATIVE","request ach desc"+name);
                    hasNoAchievment =false;
                    UnityPlayer.UnitySendMessage(objName, "receiveAchievementDescriptionForId",name);
                    break;
                  }
                  if(hasNoAchievment){
                    UnityPlayer.UnitySendMessage(objName, "receiveAchievementDescriptionForId","");
                  }
                  buffer.close();

                }
              });
            }
          });
      } else {
        Log.d("Not signed In", "Not signed In");
      }
    }
    /**
     * Sends the integer state code as a decimal string, or "-1" when the id is not found.
     */
    public void requestAchievementStateForId(final String achivmentId ){
      if (isSignedIn()) {
        getGamesClient().loadAchievements(
          new OnAchievementsLoadedListener(){
            public void onAchievementsLoaded(int statusCode, AchievementBuffer achievementBuffer) {
              final String id = achivmentId;
              final AchievementBuffer buffer = achievementBuffer;
              runOnUiThread(new Runnable() {
                public void run() {
                  String state = "";
                  boolean hasNoAchievment =true;
                  for(int i=0;i<buffer.getCount();i++)
                  {
                    if(!buffer.get(i).getAchievementId().equals(id)){
                      continue;
                    }
                    state = String.valueOf(buffer.get(i).getState());
                    Log.d("NATIVE","request ach state"+state);
                    hasNoAchievment =false;
                    UnityPlayer.UnitySendMessage(objName, "receiveAchievementStateForId",state);
                    break;
                  }
                  if(hasNoAchievment){
                    UnityPlayer.UnitySendMessage(objName, "receiveAchievementStateForId","-1");
                  }
                  buffer.close();

                }
              });
            }
          });
      } else {
        Log.d("Not signed In", "Not signed In");
      }
    }

    /**
     * Leaderboards
     */
    public void submitScore(final String leaderboardId, final int score){
      // Submits through the immediate variant. Unity receives "status^leaderboardId" on
      // OnScoreSubmitted, with the id taken from the result object and not from the argument.
      if (isSignedIn()) {
        getGamesClient().submitScoreImmediate(
                new OnScoreSubmittedListener() {
                  @Override
                  public void onScoreSubmitted(int status,SubmitScoreResult scoreSubmissionData) {
                    // Reads getLeaderboardId from the result, so scoreSubmissionData must be
                    // non-null when the listener runs.
                    Log.d("NATIVE","submit score"+status+"^"+scoreSubmissionData.getLeaderboardId());
                    UnityPlayer.UnitySendMessage(objName, "OnScoreSubmitted",status+"^"+scoreSubmissionData.getLeaderboardId());

                  }
                },leaderboardId,score);
      } else {
        Log.d("Not signed In", "Not signed In");
      }
    }

    /**
     * Opens one leaderboard screen under request code 1, the same code used by the other display
     * methods.
     */
    public void displayLeaderboardForId(String leaderBoardId){
        if (isSignedIn()) {
            int requestCode = 1;
            startActivityForResult(getGamesClient().getLeaderboardIntent(leaderBoardId),
                    requestCode);

        } else {
            Log.d("Not signed In", "Not signed In");
        }

    }

    /**
     * Opens the list of every leaderboard, again under request code 1.
     */
    public void diaplayAllLeaderborads(){

        if (isSignedIn()) {
            int requestCode = 1;

            startActivityForResult(getGamesClient().getAllLeaderboardsIntent(), requestCode);
        } else {
            Log.d("Not signed In", "Not signed In");
        }



    }

    /**
     * Loads metadata for all leaderboards and searches for the matching id on the UI thread. It
     * sends the display name, or "" on a miss.
     */
    public void requestLeaderboardNameForId(final String leaderBoardId){


        if (isSignedIn()) {
            getGamesClient().loadLeaderboardMetadata(
                    new OnLeaderboardMetadataLoadedListener(){
                        public void onLeaderboardMetadataLoaded(int statusCode, LeaderboardBuffer leaderboardBuffer) {
                            final String id = leaderBoardId;
                            final LeaderboardBuffer buffer = leaderboardBuffer;
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    String name = "";
                                    boolean hasNoLeaderboard =true;
                                    for(int i=0;i<buffer.getCount();i++)
                                    {
                                        // Exact, case-sensitive match on the leaderboard id. The
                                        // first match ends the search.
                                        if(!buffer.get(i).getLeaderboardId().equals(id)){
                                            continue;
                                        }
                                        name = buffer.get(i).getDisplayName();
                                        Log.d("NATIVE","RL name"+name);
                                        hasNoLeaderboard =false;
                                        UnityPlayer.UnitySendMessage(objName, "receiveLeaderboardNameForId",name);
                                        break;
                                    }
                                    if(hasNoLeaderboard){
                                        UnityPlayer.UnitySendMessage(objName, "receiveLeaderboardNameForId",name);
                                    }
                                    // Closed inside the Runnable after the reply, for the same
                                    // reason as in the achievement lookups.
                                    buffer.close();

                                }
                            });
                        }
                    });
        } else {
            Log.d("Not signed In", "Not signed In");
        }
    }
    /**
     * Same search as requestLeaderboardNameForId. It sends the score order constant as a decimal
     * string, or "-1" when the id is not found.
     */
    public void requestLeaderboardScoreOrderForId(final String leaderBoardId ){
      if (isSignedIn()) {
        getGamesClient().loadLeaderboardMetadata(
          new OnLeaderboardMetadataLoadedListener(){
            public void onLeaderboardMetadataLoaded(int statusCode, LeaderboardBuffer leaderboardBuffer) {
              final String id = leaderBoardId;
              final LeaderboardBuffer buffer = leaderboardBuffer;
              runOnUiThread(new Runnable() {
                public void run() {
                  String scoreOrder = "";
                  boolean hasNoLeaderboard =true;
                  for(int i=0;i<buffer.getCount();i++)
                  {
                    if(!buffer.get(i).getLeaderboardId().equals(id)){
                      continue;
                    }
                    scoreOrder = String.valueOf(buffer.get(i).getScoreOrder());
                    Log.d("NATIVE","RL scoreOrder"+scoreOrder);
                    hasNoLeaderboard =false;
                    UnityPlayer.UnitySendMessage(objName, "receiveLeaderboardScoreOrderForId",scoreOrder);
                    break;
                  }
                  if(hasNoLeaderboard){
                    UnityPlayer.UnitySendMessage(objName, "receiveLeaderboardScoreOrderForId","-1");
                  }
                  buffer.close();

                }
              });
            }
          });
      } else {
        Log.d("Not signed In", "Not signed In");
      }
    }
    /**
     * The reply to Unity is the raw score as a decimal string, or "-1" when the load status is not
     * 0 or the player has no score row. timespan and collection are passed through unchanged.
     */
    public void requestLeaderboardRawScoreForId(final String leaderBoardId,final int timespan,final int collection){
      if (isSignedIn()) {
        getGamesClient().loadPlayerCenteredScores(
          new OnLeaderboardScoresLoadedListener() {
            @Override
            public void onLeaderboardScoresLoaded(int statusCode, LeaderboardBuffer leaderboardBuffer,
                                                  LeaderboardScoreBuffer leaderboardScoreBuffer) {
              final LeaderboardScoreBuffer scores = leaderboardScoreBuffer;
              // Only the score rows are read, so the leaderboard metadata buffer is closed at
              // once; the score buffer stays open until the Runnable has used it.
              leaderboardBuffer.close();
              runOnUiThread(new Runnable() {
                public void run() {
                  String rawScore = "";
                  if(statusCode==GamesClient.STATUS_OK && scores.getCount()>0){
                    // Only status 0 with a row reads it. Otherwise "-1" is sent. The request
                    // asks for one row (last argument 1), and only index 0 is read.
                    rawScore = String.valueOf(scores.get(0).getRawScore());
                    Log.d("NATIVE","RL Raw score"+rawScore);
                    UnityPlayer.UnitySendMessage(objName, "receiveLeaderboardRawScoreForId",rawScore);
                  }else{
                    Log.d("Error",String.valueOf(statusCode));
                    UnityPlayer.UnitySendMessage(objName, "receiveLeaderboardRawScoreForId","-1");
                  }
                  // Closed after either branch has replied, so the buffer is released whether or
                  // not a row was read.
                  scores.close();




                }
              });
            }
          },leaderBoardId,timespan,collection,1);

      } else {
        Log.d("Not signed In", "Not signed In");
      }
    }
    /**
     * This works the same as requestLeaderboardRawScoreForId, but sends the rank of row 0. It
     * sends "-1" on a non-zero status or when there is no row.
     */
    public void requestLeaderboardRankForId(final String leaderBoardId,final int timespan,final int collection){
      // Uses the same player-centred request for one row, with timespan and collection passed
      // through.
      if (isSignedIn()) {
        getGamesClient().loadPlayerCenteredScores(
          new OnLeaderboardScoresLoadedListener() {
            @Override
            public void onLeaderboardScoresLoaded(int statusCode, LeaderboardBuffer leaderboardBuffer,
                                                  LeaderboardScoreBuffer leaderboardScoreBuffer) {
              final LeaderboardScoreBuffer scores = leaderboardScoreBuffer;
              leaderboardBuffer.close();
              runOnUiThread(new Runnable() {
                public void run() {
                  String rank = "";
                  if(statusCode==GamesClient.STATUS_OK && scores.getCount()>0){
                    // Rank is read as a number and sent as its decimal string. For example, a rank
                    // of 12 becomes "12".
                    rank = String.valueOf(scores.get(0).getRank());
                    Log.d("NATIVE","RL rank"+rank);
                    UnityPlayer.UnitySendMessage(objName, "receiveLeaderboardRankForId",rank);
                  }else{
                    Log.d("Error",String.valueOf(statusCode));
                    UnityPlayer.UnitySendMessage(objName, "receiveLeaderboardRankForId","-1");
                  }
                  scores.close();




                }
              });
            }
          },leaderBoardId,timespan,collection,1);

      } else {
        Log.d("Not signed In", "Not signed In");
      }
    }

    /**
     * This works the same as requestLeaderboardRawScoreForId, but sends the timestamp in
     * milliseconds of row 0. It sends "-1" on a non-zero status or when there is no row.
     */
    public void requestLeaderboardTimestampMillisForId(final String leaderBoardId,final int timespan,final int collection){
      // Same request and guard as the rank lookup. The millisecond timestamp of row 0 is sent as a
      // decimal string.
      if (isSignedIn()) {
        getGamesClient().loadPlayerCenteredScores(
          new OnLeaderboardScoresLoadedListener() {
            @Override
            public void onLeaderboardScoresLoaded(int statusCode, LeaderboardBuffer leaderboardBuffer,
                                                  LeaderboardScoreBuffer leaderboardScoreBuffer) {
              final LeaderboardScoreBuffer scores = leaderboardScoreBuffer;
              leaderboardBuffer.close();
              runOnUiThread(new Runnable() {
                public void run() {
                  String timestampMillis = "";
                  if(statusCode==GamesClient.STATUS_OK && scores.getCount()>0){
                    timestampMillis = String.valueOf(scores.get(0).getTimestampMillis());
                    Log.d("NATIVE","RL Time"+timestampMillis);
                    UnityPlayer.UnitySendMessage(objName, "receiveLeaderboardTimestampMillisForId",timestampMillis);
                  }else{
                    Log.d("Error",String.valueOf(statusCode));
                    UnityPlayer.UnitySendMessage(objName, "receiveLeaderboardTimestampMillisForId","-1");
                  }
                  scores.close();




                }
              });
            }
          },leaderBoardId,timespan,collection,1);

      } else {
        Log.d("Not signed In", "Not signed In");
      }
    }

    /**
     * Runs the same player-centred load as requestLeaderboardTimestampMillisForId and reads row
     * 0's timestamp into a local. It sends no message to Unity; it only logs a non-zero status and
     * closes both buffers.
     */
    public void aaa(final String leaderBoardId,final int timespan,final int collection){
      if (isSignedIn()) {
        getGamesClient().loadPlayerCenteredScores(
          new OnLeaderboardScoresLoadedListener() {
            @Override
            public void onLeaderboardScoresLoaded(int statusCode, LeaderboardBuffer leaderboardBuffer,
                                                  LeaderboardScoreBuffer leaderboardScoreBuffer) {
              final LeaderboardScoreBuffer scores = leaderboardScoreBuffer;
              leaderboardBuffer.close();
              runOnUiThread(new Runnable() {
                public void run() {
                  String timestampMillis = "";
                  if(statusCode==GamesClient.STATUS_OK && scores.getCount()>0){
                    timestampMillis = String.valueOf(scores.get(0).getTimestampMillis());


                  }else{
                    Log.d("Error",String.valueOf(statusCode));
                  }
                  scores.close();




                }
              });
            }
          },leaderBoardId,timespan,collection,1);

      } else {
        Log.d("Not signed In", "Not signed In");
      }
    }





    /**
     * Builds the Unity player for this activity, applies its window settings, initialises
     * rendering and makes its view the activity content. onCreate calls it after super.onCreate.
     */
    public void setUnity(){

        mUnityPlayer = new UnityPlayer(this);

        // The "hide_status_bar" setting defaults to true when missing, so the window goes
        // fullscreen unless the setting is explicitly false.
        if (mUnityPlayer.getSettings ().getBoolean ("hide_status_bar", true))

            getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Reads the graphics mode from the Unity settings and falls back to 1 when the key is
        // absent.
        int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);

        // Passed to init as false, so a 32-bit colour surface is not requested.
        boolean trueColor8888 = false;

        mUnityPlayer.init(glesMode, trueColor8888);

        View playerView = mUnityPlayer.getView();

        // The Unity view becomes the whole content, so no other Android layout is shown by this
        // activity.
        setContentView(playerView);

        // Focus goes to the Unity view so that key and touch input reach the player.
        playerView.requestFocus();

    }
    /**
     * Returns the activity that Unity records as current, not the static fields declared above.
     */
    public static Activity getActivity() { return UnityPlayer.currentActivity; }


    /**
     * Can be called from any thread; the toast is always created and shown on the UI thread.
     */
    public void toast(final String msg){

        runOnUiThread(new Runnable() {
            public void run() {
                Toast toast = Toast.makeText(GPGSActivity.this, msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        });

    }


    /**
     * Forwards sign-in failure to Unity with an empty argument, on the method name
     * "onSignInFailed".
     */
    @Override
    public void onSignInFailed() {
        Log.d("NATIVE","sign in failed");
        UnityPlayer.UnitySendMessage(objName, "onSignInFailed","");
    }

    /**
     * Forwards sign-in success to Unity with an empty argument, so Unity must call the getters to
     * read player data.
     */
    @Override
    public void onSignInSucceeded() {
        Log.d("NATIVE","sign in Succeeded");
        UnityPlayer.UnitySendMessage(objName, "onSignInSucceeded","");
    }


    /**
     * Search cancel and the connection callbacks below are left empty. These events are not
     * forwarded to Unity or logged.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onDisconnected() {

    }

    /**
     * Only logs; Unity is not told that sign-out finished.
     */
    @Override
    public void onSignOutComplete() {
        Log.d("NATIVE","sign out comp ");

    }

    /**
     * Every call shows the raw status first, then a second toast, so each state load produces two
     * toasts.
     */
    @Override
    public void onStateLoaded(int statusCode, int stateKey, byte[] localData) {
        toast(String.valueOf(statusCode));
        // Status 3 gets the message labelled in the string; every other status, 0 included, gets
        // the "HANDLE ERROR" toast. The key and local data are not read.
        if(statusCode== 3)
        {
            toast("STATUS_NETWORK_ERROR_STALE_DATA "+String.valueOf(statusCode));

        }
        else
        {
            toast("HANDLE ERROR "+String.valueOf(statusCode));
        }

    }

    /**
     * Conflicts are not resolved here; the method takes no action on either data version.
     */
    @Override
    public void onStateConflict(int stateKey, String resolvedVersion, byte[] localData, byte[] serverData) {

    }
}
