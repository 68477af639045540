/*
 * Stand-in for the sign-in and payment SDK's TwPlatform, which the game's build brings. It is no
 * SDK: it logs every call it gets, with its arguments, under the tag "TwPlatform", signs in a
 * guest named after the device's ANDROID_ID, and answers a payment as unpaid (-62) unless a test
 * sets payResult itself.
 */
package com.tanwan.mobile;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.tanwan.mobile.haiwai.TwCallBack;
import com.tanwan.mobile.net.model.TwPayParams;
import com.tanwan.mobile.net.model.TwUserExtraData;
import com.tanwan.mobile.net.status.TwUserInfo;

import java.util.UUID;

public class TwPlatform {
    private static final String TAG = "TwPlatform";
    private static TwPlatform instance;
    /** The answer twPay gives: unpaid, unless a test's own call sets another. */
    public static int payResult = -62;

    public boolean isAPPinit = false;
    private TwCallBack.TwCallBackListener listener;

    public static synchronized TwPlatform getInstance() {
        if (instance == null) {
            instance = new TwPlatform();
        }
        return instance;
    }

    private static void log(String call) {
        Log.i(TAG, call);
    }

    public void twInitFacebook(Activity activity) {
        log("twInitFacebook(" + activity + ")");
    }

    public void twSetScreenOrientation(int orientation) {
        log("twSetScreenOrientation(" + orientation + ")");
    }

    public void twInitSDK(Activity activity, TwCallBack.TwCallBackListener listener) {
        log("twInitSDK(" + activity + ")");
        this.listener = listener;
        isAPPinit = true;
        listener.onInitResult();
    }

    public void chooselogin(Activity activity, boolean showLogin) {
        log("chooselogin(" + activity + ", " + showLogin + ")");
        String uid = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        listener.onLoginResult(new TwUserInfo(uid, UUID.randomUUID().toString(), "guest_" + uid));
    }

    public void twLogout(Activity activity) {
        log("twLogout(" + activity + ")");
        listener.onLogoutResult();
    }

    public void switchAccount(Activity activity) {
        log("switchAccount(" + activity + ")");
        listener.onSwitchAccount();
    }

    public void twSubmitExtendData(TwUserExtraData data) {
        log("twSubmitExtendData(" + data + ")");
    }

    public void twPay(Activity activity, TwPayParams params) {
        log("twPay(" + activity + ", " + params + ")");
        listener.onPayResult(payResult);
    }

    public void showUserCenter(Activity activity) {
        log("showUserCenter(" + activity + ")");
    }

    public void showCustomerService(Activity activity) {
        log("showCustomerService(" + activity + ")");
    }

    public void twOnActivityResult(int requestCode, int resultCode, Intent data) {
        log("twOnActivityResult(" + requestCode + ", " + resultCode + ", " + data + ")");
    }

    public void twOnResume(Activity activity) {
        log("twOnResume(" + activity + ")");
    }

    public void twOnPause(Activity activity) {
        log("twOnPause(" + activity + ")");
    }

    public void twOnDestroy() {
        log("twOnDestroy()");
    }
}
