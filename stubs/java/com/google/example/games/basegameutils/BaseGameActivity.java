/*
 * Replacement for BaseGameActivity of Google's BaseGameUtils sample, which is not served here (see
 * README): an activity that owns the GamesClient, signs in when the user asks, and reports the
 * outcome to onSignInSucceeded or onSignInFailed. It hears of the connection through listeners of
 * its own, so a subclass's connection callbacks are left to the subclass.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.games.GamesClient;

public abstract class BaseGameActivity extends Activity {
    private GamesClient mGamesClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGamesClient = new GamesClient(this, new GooglePlayServicesClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle connectionHint) {
                onSignInSucceeded();
            }

            @Override
            public void onDisconnected() {
            }
        }, new GooglePlayServicesClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult result) {
                onSignInFailed();
            }
        });
    }

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();

    public GamesClient getGamesClient() {
        return mGamesClient;
    }

    public boolean isSignedIn() {
        return mGamesClient.isConnected();
    }

    public void beginUserInitiatedSignIn() {
        mGamesClient.connect();
    }

    public void signOut() {
        mGamesClient.disconnect();
    }
}
