/*
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer). No game runs here:
 * the view is an empty black frame, every lifecycle call and input event is logged, and
 * UnitySendMessage logs what the game would receive, with tag "Unity" as
 * "<gameObject>.<method>: <message>".
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "Unity";

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setFocusable(true);
        setFocusableInTouchMode(true);
        Log.i(TAG, "player created");
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + ": " + message);
    }

    public void quit() {
        Log.i(TAG, "quit");
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void lowMemory() {
        Log.i(TAG, "lowMemory");
    }

    public void configurationChanged(Configuration newConfig) {
        Log.i(TAG, "configurationChanged: orientation " + newConfig.orientation);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "windowFocusChanged: " + hasFocus);
    }

    /** The game takes every key and motion event it is given. */
    public boolean injectEvent(InputEvent event) {
        Log.d(TAG, "injectEvent: " + event);
        return true;
    }
}
