/*
 * Checks the helper calls the game's scripts make on SDKCommonHelper, each against what
 * Robolectric's shadows record: messages to Unity, started intents, the sticky battery broadcast,
 * the secure device id, the saved logo file, the clipboard and held permissions. Every test resets
 * the shared static state and then starts a fresh MainActivity with the SDK's permissions granted.
 */
package com.veldevel.sysw;

import static com.veldevel.sysw.HostSupport.unityMessages;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.MediaStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SDKCommonHelperTest {
    private Activity activity;

    @Before
    public void setUp() {
        HostSupport.reset();
        // Started with READ_PHONE_STATE and both storage permissions already granted, which
        // permissionCheckTellsHeldFromNotHeld counts on.
        activity = HostSupport.startGranted().get();
    }

    /**
     * Sends a sticky broadcast, so the next registerReceiver(null, ...) in the battery code
     * returns this intent with these three extras.
     */
    private void batteryIs(int level, int scale, int status) {
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
    }

    @Test
    public void channelIdReachesUnity() {
        SDKCommonHelper.OnChannelId();

        // unityMessages strips the SDKManager.OnSDKMessage prefix, so the list holds only the JSON
        // payloads; exactly one message is expected.
        assertEquals(Arrays.asList("{\"eventName\":\"channel\",\"channelId\":5026,\"channelSign\":\"android\"}"),
                unityMessages());
    }

    @Test
    public void installApkStartsTheInstallerOnThatFile() {
        SDKCommonHelper.OnInstallApk(activity, "/sdcard/Download/update.apk");

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(new File("/sdcard/Download/update.apk")), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Only the NEW_TASK bit is checked; other flags may be set as well.
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void batteryGivesLevelAndCharging() throws Exception {
        batteryIs(57, 100, BatteryManager.BATTERY_STATUS_CHARGING);

        JSONObject state = new JSONObject(SDKCommonHelper.OnMonitorBatteryState(activity));
        assertEquals(57, state.getInt("level"));
        assertTrue(state.getBoolean("charging"));
    }

    @Test
    public void batteryLevelFollowsTheScaleAndFullCountsAsCharging() throws Exception {
        // Level follows the scale, 50 of 200 being 25 percent; FULL must count as charging, while
        // DISCHARGING must not.
        batteryIs(50, 200, BatteryManager.BATTERY_STATUS_FULL);
        JSONObject full = new JSONObject(SDKCommonHelper.OnMonitorBatteryState(activity));
        batteryIs(50, 200, BatteryManager.BATTERY_STATUS_DISCHARGING);
        JSONObject discharging = new JSONObject(SDKCommonHelper.OnMonitorBatteryState(activity));

        assertEquals(25, full.getInt("level"));
        assertTrue(full.getBoolean("charging"));
        assertFalse(discharging.getBoolean("charging"));
    }

    @Test
    public void deviceIdIsTheDevicesId() {
        assertEquals(HostSupport.DEVICE_ID, SDKCommonHelper.OnGetDeviceID(activity));
    }

    @Test
    public void photoFromTheCameraBecomesTheLogo() {
        // Before the camera answers there is no logo file, so null is expected.
        assertNull(SDKCommonHelper.GetLogoByte());
        SDKCommonHelper.TakePhotoImage(activity);
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        Bitmap thumbnail = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        thumbnail.eraseColor(Color.RED);
        // Answers as the camera would, RESULT_OK with the thumbnail under the data extra, which
        // reaches MainActivity.onActivityResult and from there ImageManage.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));

        byte[] logo = SDKCommonHelper.GetLogoByte();
        // Only the first two bytes are checked: 0xFF 0xD8 opens every JPEG stream, so this shows
        // the thumbnail was saved as JPEG.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(logo, 2));
    }

    @Test
    public void copiedTextIsOnTheClipboard() {
        SDKCommonHelper.CopyTextToClipboard(activity, "invite-code 42");
        // Runs the work posted to the main thread, where ClipboardWrapper writes the clip, before
        // the clipboard is read.
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void permissionCheckTellsHeldFromNotHeld() {
        assertTrue(SDKCommonHelper.CheckHasPermission(activity, Manifest.permission.READ_PHONE_STATE));
        // CAMERA is not among the granted SDK permissions, so it must be reported as not held.
        assertFalse(SDKCommonHelper.CheckHasPermission(activity, Manifest.permission.CAMERA));
    }
}
