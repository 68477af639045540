package com.veldevel.sysw;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.view.InsetsState;
import android.view.View;

import com.tanwan.mobile.TwPlatform;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the tests and the example share: a clean start, the device, the logs, and a trapped exit. */
public final class HostSupport {
    static final String[] SDK_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    static final String DEVICE_ID = "9774d56d682e549c";
    /** A role report and an order as the game's scripts send them. */
    static final String ROLE = "{\"serverId\":\"3\",\"serverName\":\"S3\",\"roleLevel\":\"42\","
            + "\"roleId\":\"r-7\",\"roleName\":\"Hero\",\"remainCoin\":\"1500\",\"reportType\":\"2\"}";
    static final String ORDER = "{\"serverId\":\"3\",\"serverName\":\"S3\",\"roleId\":\"r-7\","
            + "\"roleName\":\"Hero\",\"roleLevel\":\"42\",\"otherProductId\":\"gem_60\",\"cpOrderId\":\"o-1\","
            + "\"ctext\":\"pass-through\"}";

    private HostSupport() {
    }

    /** Gives the activity's screen a display cutout with these safe insets, as the device would. */
    public static void giveCutout(Activity activity, Insets safeInsets) {
        View decorView = activity.getWindow().getDecorView();
        InsetsState state = new InsetsState();
        state.setDisplayFrame(new Rect(0, 0, decorView.getWidth(), decorView.getHeight()));
        state.setDisplayCutout(new DisplayCutout(safeInsets, null, null, null, null));
        decorView.getViewRootImpl().getInsetsController().onStateChanged(state);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clears the static state that the bridge and the stand-ins keep, and gives the device its id. */
    public static void reset() {
        TanwanSDK.mainActivity = null;
        TanwanSDK.isTanwan = false;
        TwPlatform.getInstance().isAPPinit = false;
        TwPlatform.payResult = -62;
        UnityPlayer.currentActivity = null;
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    /** The game's activity, started with the SDK's permissions already granted. */
    public static ActivityController<MainActivity> startGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SDK_PERMISSIONS);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Answers the activity's permission request as the system does; gives the permissions asked for. */
    static String[] answerPermissionRequest(Activity activity, int answer) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, answer);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return request.requestedPermissions;
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The messages the game object SDKManager received through OnSDKMessage. */
    static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (String line : logs("Unity")) {
            messages.add(line.replaceFirst("^SDKManager\\.OnSDKMessage: ", ""));
        }
        return messages;
    }

    /** Runs the call with System.exit refused; gives the status it tried to exit with, or null. */
    @SuppressWarnings("removal")
    static Integer exitStatusOf(Runnable call) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ExitTrapped(status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            call.run();
            return null;
        } catch (ExitTrapped exit) {
            return exit.status;
        } finally {
            System.setSecurityManager(previous);
        }
    }

    private static final class ExitTrapped extends SecurityException {
        final int status;

        ExitTrapped(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }
}
