package com.veldevel.sysw;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class CommonTools {
    private static final String TAG = "SDKManager";

    public static void LogPrint(String msg){
        Log.i(TAG , msg);
    }

    /**
     * Hands the message to the game object SDKManager, whose OnSDKMessage receives it.
     */
    public static void onSendMsgToUnity(String msg){
        UnityPlayer.UnitySendMessage("SDKManager" , "OnSDKMessage" , msg);
    }
}
