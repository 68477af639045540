/*
 * Runs every bridge call once in a single scripted session and prints each result instead of
 * asserting it. Device setup comes first, then the game's scripts, then a pause and resume, logout
 * and the trapped exit, so each call sees the state the earlier ones left behind.
 */
package com.veldevel.sysw;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Insets;
import android.os.BatteryManager;
import android.os.Looper;

import com.sydatec.core.SafeAreaHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the host: Android, the camera and the game's scripts, calling each job once. Run it with
 * mvn -q -B test -Dtest=UnityHostExample; the Unity messages show under the tag "Unity".
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    private static void show(String job, Object result) {
        // The == prefix sets results apart from the log lines streamed to the same console.
        System.out.println("== " + job + " -> " + result);
    }

    @Test
    public void playTheHost() {
        // Streams every Robolectric log line, the Unity messages and TwPlatform calls included, to
        // the console.
        ShadowLog.stream = System.out;
        // Must run before the activity starts, since it clears the bridge's static state and sets
        // the device id that login later reports.
        HostSupport.reset();

        // Android: the battery's sticky broadcast, the game's activity, and the answer to its permission request.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 83)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // Started without granted permissions, unlike the tests' startGranted, so the next line
        // has to answer the request before the SDK is up.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        HostSupport.answerPermissionRequest(activity, PackageManager.PERMISSION_GRANTED);
        // A 96 px top inset at rotation 0, so updateCutoutRect should report true with only the
        // top padding non-zero: 96 divided by the screen's long side.
        HostSupport.giveCutout(activity, Insets.of(0, 96, 0, 0));

        // The game's scripts.
        boolean hasCutout = SafeAreaHelper.updateCutoutRect();
        show("SafeAreaHelper.updateCutoutRect", hasCutout);
        if (hasCutout) {
            show("padding top, right, bottom, left", SafeAreaHelper.getPaddingTop() + ", " + SafeAreaHelper.getPaddingRight()
                    + ", " + SafeAreaHelper.getPaddingButtom() + ", " + SafeAreaHelper.getPaddingLeft());
        }
        SDKCommonHelper.OnChannelId();
        SDKCommonHelper.OnInstallApk(activity, "/sdcard/Download/update.apk");
        // getNextStartedActivity takes the installer intent off the queue, so the camera call
        // below finds its own intent next.
        show("OnInstallApk started", shadowOf(activity).getNextStartedActivity());
        // Gives level 83 and charging true, from the sticky broadcast sent before the activity
        // started.
        show("OnMonitorBatteryState", SDKCommonHelper.OnMonitorBatteryState(activity));
        show("OnGetDeviceID", SDKCommonHelper.OnGetDeviceID(activity));
        SDKCommonHelper.TakePhotoImage(activity);
        Intent capture = shadowOf(activity).getNextStartedActivity();
        show("TakePhotoImage started", capture);
        // The camera answers with its thumbnail.
        Bitmap thumbnail = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        thumbnail.eraseColor(Color.BLUE);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        // The thumbnail arrives through onActivityResult and is saved as the logo JPEG, which
        // GetLogoByte reads back.
        show("GetLogoByte", SDKCommonHelper.GetLogoByte().length + " bytes of JPEG");
        SDKCommonHelper.CopyTextToClipboard(activity, "invite-code 42");
        // The clipboard write is posted to the main thread, so its looper must run before the clip
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        show("CopyTextToClipboard, clipboard holds",
                ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        show("CheckHasPermission READ_PHONE_STATE", SDKCommonHelper.CheckHasPermission(activity, Manifest.permission.READ_PHONE_STATE));
        // CAMERA was never asked for, so this prints false.
        show("CheckHasPermission CAMERA", SDKCommonHelper.CheckHasPermission(activity, Manifest.permission.CAMERA));

        TanwanSDK.LoginRequest();
        TanwanSDK.SwitchAccount();
        TanwanSDK.ReportRoleInfo(HostSupport.ROLE);
        TanwanSDK.TanWanPay(HostSupport.ORDER);
        TanwanSDK.showUserCenter();
        TanwanSDK.showCustomerService();
        // Android: the player leaves the game for a while and comes back.
        controller.pause().resume();
        TanwanSDK.LogoutRequest();
        // Exit comes last because it logs out and calls System.exit, which exitStatusOf traps and
        // returns as its status.
        show("SdkExitRequest", "System.exit(" + HostSupport.exitStatusOf(TanwanSDK::SdkExitRequest) + ") would end the process");
    }
}
