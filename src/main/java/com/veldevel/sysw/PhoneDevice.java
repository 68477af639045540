/*
 * Reads device facts for the game: the ANDROID_ID string from secure settings, and a small JSON
 * battery report built from the sticky battery broadcast.
 */
package com.veldevel.sysw;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneDevice {

    public static String GetDeviceId(Activity mainActivity){
        return Settings.Secure.getString(mainActivity.getContentResolver() , Settings.Secure.ANDROID_ID);
    }

    /**
     * Reads the sticky battery broadcast: level in percent, and charging while it charges or is full.
     */
    public static String MonitorBatteryState(Activity mainActivity){
        // With a null receiver nothing is registered; the call only hands back the last sticky
        // ACTION_BATTERY_CHANGED intent.
        Intent battery = mainActivity.registerReceiver(null , new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL , 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE , 100);
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS , BatteryManager.BATTERY_STATUS_UNKNOWN);
        JSONObject jobj = new JSONObject();
        try{
            // Integer percent, rounded down: level 50 on scale 200 gives 50 * 100 / 200 = 25.
            jobj.put("level" , level * 100 / scale);
            jobj.put("charging" , status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);
        }catch(JSONException e){
            e.printStackTrace();
        }
        // After a JSON error the object still comes back, holding whichever keys were put before
        // it.
        return jobj.toString();
    }
}
