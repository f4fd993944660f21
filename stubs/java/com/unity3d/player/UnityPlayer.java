/*
 * Stand-in for the Unity engine's player, which is not served here (see README). It renders
 * nothing: its view is a plain focusable view, and UnitySendMessage, by which the engine hands a
 * message to a script's object, logs the object, method and payload under the tag "Unity".
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

public class UnityPlayer {
    public static Activity currentActivity;

    private final Activity mActivity;
    private final View mView;

    public UnityPlayer(Activity activity) {
        currentActivity = activity;
        mActivity = activity;
        mView = new View(activity);
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);
    }

    /** The player settings: the launching intent's extras. */
    public Bundle getSettings() {
        Bundle extras = mActivity.getIntent().getExtras();
        return extras != null ? extras : new Bundle();
    }

    /** The engine would set up its renderer here; the stand-in has none. */
    public void init(int glesMode, boolean trueColor8888) {
    }

    public View getView() {
        return mView;
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
