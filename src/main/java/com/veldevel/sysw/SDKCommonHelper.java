/*
 * Gives the Unity side one entry point for device and platform helpers. Most methods hand the
 * activity and arguments straight to the helper class that does the work. CopyTextToClipboard
 * catches and prints any exception, and OnChannelId builds its own event. Results come back as
 * return values or, for the channel event, as a JSON string sent to Unity.
 */
package com.veldevel.sysw;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKCommonHelper {

    /**
     * Sends a fixed channel event to Unity.
     */
    public static void OnChannelId(){
        CommonTools.LogPrint("Get OnChannelId channelId");
        // The event carries a fixed eventName, channelId and channelSign; a JSONException is only
        // printed, and whatever fields were already put are still sent.
        JSONObject jobj = new JSONObject();
        try{
            jobj.put("eventName" , "channel");
            jobj.put("channelId" , 5026);
            jobj.put("channelSign" , "android");
        }catch(JSONException e){
            e.printStackTrace();
        }
        CommonTools.onSendMsgToUnity(jobj.toString());
    }

    public static void OnInstallApk(Activity mainActivity , String apkPath){
        InstallApk.OnInstallApk(mainActivity , apkPath);
    }

    public static String OnMonitorBatteryState(Activity mainActivity){
        return PhoneDevice.MonitorBatteryState(mainActivity);
    }

    public static String OnGetDeviceID(Activity mainActivity){
        return PhoneDevice.GetDeviceId(mainActivity);
    }

    public static void TakePhotoImage(Activity mainActivity){
        ImageManage.TakePhotoImage(mainActivity);
    }

    public static void CopyTextToClipboard(Activity mainActivity , String text){
        try{
            ClipboardWrapper.TextToClipboard(mainActivity , text);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static boolean CheckHasPermission(Activity mainActivity , String permission){
        return PermissionsRequest.hasPermission(mainActivity , permission);
    }

    public static byte[] GetLogoByte(){
        CommonTools.LogPrint("==Start==获取logo字节流====");
        return ImageManage.readFileLogo();
    }
}
