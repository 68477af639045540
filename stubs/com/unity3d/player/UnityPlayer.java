/*
 * Stand-in for the Unity engine's UnityPlayer, which the game's build brings. It holds only what
 * this project calls: the current activity, and UnitySendMessage, which here logs what the game
 * would receive under the tag "Unity" as "gameObject.methodName: message".
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + ": " + message);
    }
}
