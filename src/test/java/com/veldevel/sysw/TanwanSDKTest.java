/*
 * Checks the TanwanSDK bridge end to end against TwPlatform, which logs each call it receives
 * under the tag TwPlatform and answers through the listener it was given. sdkGot scans those logs
 * by call name, logs("SDKManager") holds the bridge's own lines, and unityMessages holds what
 * reached Unity. Tests either start MainActivity with the permissions granted or answer its
 * permission request themselves; the denied case checks that no guarded call reaches the SDK or
 * Unity.
 */
package com.veldevel.sysw;

import static com.veldevel.sysw.HostSupport.DEVICE_ID;
import static com.veldevel.sysw.HostSupport.ORDER;
import static com.veldevel.sysw.HostSupport.ROLE;
import static com.veldevel.sysw.HostSupport.logs;
import static com.veldevel.sysw.HostSupport.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tanwan.mobile.TwPlatform;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TanwanSDKTest {
    @Before
    public void setUp() {
        HostSupport.reset();
    }

    /**
     * Matches by prefix, so a bare name such as twPay matches any call of it, while twLogout( or
     * twOnDestroy() pins the exact call.
     */
    private static boolean sdkGot(String call) {
        for (String line : logs("TwPlatform")) {
            if (line.startsWith(call)) {
                return true;
            }
        }
        return false;
    }

    /** Starts the activity without the permissions and answers its request as the system would. */
    private static void startAndAnswer(int answer) {
        // Built without granting anything, so the activity has to ask; the assertion below
        // requires exactly the three SDK permissions, in their order.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] asked = HostSupport.answerPermissionRequest(activity, answer);
        assertEquals(Arrays.asList(HostSupport.SDK_PERMISSIONS), Arrays.asList(asked));
    }

    @Test
    public void sdkStartsOnceThePermissionsAreGranted() {
        startAndAnswer(PackageManager.PERMISSION_GRANTED);

        // isTanwan turns true only once the permissions are granted and the SDK's init has
        // answered back.
        assertTrue(TanwanSDK.isTanwan);
        assertTrue(logs("SDKManager").contains("tanwan init success"));
    }

    @Test
    public void deniedPermissionLeavesEveryGuardedCallRefused() {
        startAndAnswer(PackageManager.PERMISSION_DENIED);
        TanwanSDK.LoginRequest();
        TanwanSDK.LogoutRequest();
        TanwanSDK.SwitchAccount();
        TanwanSDK.ReportRoleInfo(ROLE);
        TanwanSDK.TanWanPay(ORDER);
        TanwanSDK.Resume();
        TanwanSDK.Pause();
        TanwanSDK.Destroy();

        // With the permissions denied isTanwan stays false, and even the lifecycle calls Resume,
        // Pause and Destroy are kept from the SDK, as is init itself.
        assertFalse(TanwanSDK.isTanwan);
        for (String call : new String[]{"twInitSDK", "chooselogin", "twLogout", "switchAccount",
                "twSubmitExtendData", "twPay", "twOnResume", "twOnPause", "twOnDestroy"}) {
            assertFalse(call, sdkGot(call));
        }
        // The denied path must send nothing to Unity either.
        assertEquals(Arrays.asList(), unityMessages());
    }

    @Test
    public void loginSendsUidAndPackedUserName() throws Exception {
        HostSupport.startGranted();
        TanwanSDK.LoginRequest();

        // TwPlatform signs in a guest whose uid is the device's ANDROID_ID, which reset set to
        // DEVICE_ID.
        JSONObject login = new JSONObject(unityMessages().get(0));
        assertEquals("login", login.getString("eventName"));
        assertEquals(DEVICE_ID, login.getString("uid"));
        // userName packs three pipe-separated parts: 45, the uid, and a third part that only has
        // to be non-empty; pwd is always the string 0 here.
        String[] parts = login.getString("userName").split("\\|");
        assertEquals(3, parts.length);
        assertEquals("45", parts[0]);
        assertEquals(DEVICE_ID, parts[1]);
        assertFalse(parts[2].isEmpty());
        assertEquals("0", login.getString("pwd"));
    }

    @Test
    public void logoutReachesTheSdk() {
        HostSupport.startGranted();
        TanwanSDK.LogoutRequest();

        assertTrue(sdkGot("twLogout("));
    }

    @Test
    public void switchAccountReopensLoginAndTellsUnity() throws Exception {
        HostSupport.startGranted();
        TanwanSDK.SwitchAccount();

        // SwitchAccount must open login with showLogin false; TwPlatform's login answer then
        // yields the login message before the switchaccount one, in that order.
        assertTrue(logs("TwPlatform").stream().anyMatch(call -> call.startsWith("chooselogin(") && call.endsWith(", false)")));
        List<String> messages = unityMessages();
        assertEquals("login", new JSONObject(messages.get(0)).getString("eventName"));
        assertEquals("switchaccount", new JSONObject(messages.get(1)).getString("eventName"));
    }

    @Test
    public void exitLogsOutTellsUnityAndEndsTheProcess() throws Exception {
        HostSupport.startGranted();

        // SdkExitRequest must end with System.exit(0); exitStatusOf traps the exit, so the test
        // keeps running and can then check the logout and the exit message.
        assertEquals(Integer.valueOf(0), HostSupport.exitStatusOf(TanwanSDK::SdkExitRequest));
        assertTrue(sdkGot("twLogout("));
        assertEquals("exit", new JSONObject(unityMessages().get(0)).getString("eventName"));
    }

    @Test
    public void roleReportHandsTheSevenValuesOn() {
        HostSupport.startGranted();
        TanwanSDK.ReportRoleInfo(ROLE);

        // The seven JSON strings reach the SDK as one record: reportType 2 becomes dataType and
        // remainCoin 1500 becomes moneyNum.
        assertTrue(sdkGot("twSubmitExtendData(TwUserExtraData{dataType=2, serverId=3, serverName=S3, roleId=r-7,"
                + " roleName=Hero, roleLevel=42, moneyNum=1500})"));
    }

    @Test
    public void roleReportStopsOnAMissingKeyOrAValueThatIsNoNumber() throws Exception {
        HostSupport.startGranted();
        // A roleLevel of 12.5 is not accepted, and a missing reportType is refused too; either
        // must stop the report before it reaches the SDK.
        TanwanSDK.ReportRoleInfo(new JSONObject(ROLE).put("roleLevel", "12.5").toString());
        JSONObject missing = new JSONObject(ROLE);
        missing.remove("reportType");
        TanwanSDK.ReportRoleInfo(missing.toString());

        assertFalse(sdkGot("twSubmitExtendData"));
    }

    @Test
    public void paymentMapsTheOrderAndLogsTheAnswer() {
        HostSupport.startGranted();
        TanwanSDK.TanWanPay(ORDER);
        // The two calls get different answers from TwPlatform, -62 by default and then -63, and
        // the bridge must log one as a payment failure and the other as a success.
        TwPlatform.payResult = -63;
        TanwanSDK.TanWanPay(ORDER);

        // Shows the key mapping: otherProductId goes to pruductId, cpOrderId stays, ctext goes to
        // ext1, and ext2 and ext3 are left empty.
        assertTrue(logs("TwPlatform").toString().contains("TwPayParams{serverId=3, serverName=S3, roleId=r-7,"
                + " roleName=Hero, roleLevel=42, pruductId=gem_60, cpOrderId=o-1, ext1=pass-through, ext2=, ext3=}"));
        List<String> ours = logs("SDKManager");
        assertTrue(ours.contains("支付失败"));
        assertTrue(ours.contains("支付成功"));
    }

    @Test
    public void paymentStopsOnAMissingKey() throws Exception {
        HostSupport.startGranted();
        JSONObject order = new JSONObject(ORDER);
        order.remove("otherProductId");
        // Without otherProductId the order must not reach twPay at all.
        TanwanSDK.TanWanPay(order.toString());

        assertFalse(sdkGot("twPay"));
    }

    @Test
    public void userCentreAndCustomerServiceOpen() {
        HostSupport.startGranted();
        TanwanSDK.showUserCenter();
        TanwanSDK.showCustomerService();

        // Matched by prefix on the activity's class name, since an activity's default string ends
        // in an identity hash.
        assertTrue(sdkGot("showUserCenter(com.veldevel.sysw.MainActivity"));
        assertTrue(sdkGot("showCustomerService(com.veldevel.sysw.MainActivity"));
    }

    @Test
    public void activityCallbacksReachTheSdk() {
        ActivityController<MainActivity> controller = HostSupport.startGranted();
        Intent other = new Intent("other");
        controller.get().startActivityForResult(other, 7);
        // A cancelled result for an unrelated request still has to reach the SDK; ImageManage
        // simply ignores it.
        shadowOf(controller.get()).receiveResult(other, Activity.RESULT_CANCELED, null);
        // Pausing and destroying drives onPause and onDestroy; onResume already ran during setup,
        // so twOnResume is logged too.
        controller.pause().stop().destroy();

        assertTrue(sdkGot("twOnActivityResult("));
        assertTrue(sdkGot("twOnResume("));
        assertTrue(sdkGot("twOnPause("));
        assertTrue(sdkGot("twOnDestroy()"));
    }
}
