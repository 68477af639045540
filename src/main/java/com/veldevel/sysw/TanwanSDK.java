/*
 * Wraps the TwPlatform SDK for a Unity game. InitTanwanSDK stores the activity, calls
 * twInitFacebook, fixes portrait orientation, enables all recharge types and then requests
 * phone-state and storage permissions; only after they are granted is the SDK itself initialised,
 * and its init callback sets isTanwan. Login, logout, account switch, role reporting, payment and
 * the Resume, Pause and Destroy forwards check that flag and return early before it is set. Login
 * and switch-account results reach Unity as JSON strings. Calls that need an activity use the one
 * saved at init, so InitTanwanSDK must run first.
 */
package com.veldevel.sysw;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.tanwan.mobile.TwPlatform;
import com.tanwan.mobile.haiwai.TwCallBack;
import com.tanwan.mobile.net.model.TwPayParams;
import com.tanwan.mobile.net.model.TwUserExtraData;
import com.tanwan.mobile.net.status.TwUserInfo;
import com.tanwan.mobile.permission.PermissionApply;
import com.tanwan.mobile.permission.PermissionCallBack;
import com.tanwan.mobile.utils.RechargeType;

import org.json.JSONException;
import org.json.JSONObject;

public class TanwanSDK {
    /**
     * Saved by InitTanwanSDK and used by the later SDK calls and callbacks; static, so the whole
     * process shares it.
     */
    static Activity mainActivity;
    /**
     * Set to true only in the SDK's init callback, which runs after permissions were granted;
     * nothing here sets it back to false.
     */
    static boolean isTanwan = false;
    public static void InitTanwanSDK(Activity mainActivity){
        TanwanSDK.mainActivity = mainActivity;
        TwPlatform.getInstance().twInitFacebook(mainActivity);
        // 屏幕方向
        TwPlatform.getInstance().twSetScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
        RechargeType.setType(RechargeType.ALL_TYPE);
        /**
         * 权限动态申请
         */
        String[] sdkPermissions = { Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };
        // PermissionApply receives the request results only through onRequestPermissionsResult
        // below, so the activity has to forward them there before this callback can fire.
        PermissionApply.getInstance().setPermissions(sdkPermissions);
        PermissionApply.getInstance().initPermiss(TanwanSDK.mainActivity, new PermissionCallBack.PermissionCallBackListener() {
            @Override
            public void onPCBResult(boolean granted) {
                if (granted) {
                    // The SDK is initialised only when permission was granted and the platform is
                    // not already initialised; if permission is refused, isTanwan stays false and
                    // every guarded call below returns early.
                    if (!TwPlatform.getInstance().isAPPinit) {
                        TwPlatform.getInstance().twInitSDK(TanwanSDK.mainActivity, new TwCallBack.TwCallBackListener() {
                            /**
                             * 初始化成功回调
                             */
                            @Override
                            public void onInitResult() {
                                CommonTools.LogPrint("tanwan init success");
                                isTanwan = true;
                            }
                            /**
                             * 登陆成功监听
                             * @param userInfo
                             *            TwUserInfo
                             */
                            @Override
                            public void onLoginResult(TwUserInfo userInfo) {
                                // Sends a login event to Unity; userName joins the fixed prefix
                                // 45, the uid and the token with '|', and pwd is a fixed "0".
                                // Example: uid 1001 and token abc give "45|1001|abc".
                                String uid = userInfo.getUid(); // 用户ID
                                String token = userInfo.getToken(); // 用户token
                                CommonTools.LogPrint("登陆成功监听 userName="+userInfo.getUserName()+" uid="+uid);

                                JSONObject jobj = new JSONObject();
                                try{
                                    jobj.put("eventName" , "login");
                                    jobj.put("code" , "success");
                                    jobj.put("uid",uid);
                                    jobj.put("userName","45|"+uid+"|"+token);
                                    jobj.put("pwd" , "0");
                                }catch(JSONException e){
                                    e.printStackTrace();
                                }
                                CommonTools.onSendMsgToUnity(jobj.toString());

                            }

                            @Override
                            public void onLogoutResult() {
                            }

                            /**
                             * 登陆后，账号升级成功的监听
                            */
                            @Override
                            public void onAccountUpgrade(TwUserInfo userInfo) {
                                // The upgraded account details are only logged; nothing is sent to
                                // Unity.
                                boolean flag = userInfo.getWhiteListFlag();
                                String uid = userInfo.getUid(); // 用户ID
                                String oldUserName = userInfo.getUserName();
                                CommonTools.LogPrint("whiteListFlag="+flag+" uid="+uid+" UserName="+oldUserName);
                            }

                            @Override
                            public void onSwitchAccount() {
                                CommonTools.LogPrint("切换账号方法");
                                // Opens the login choice again and tells Unity at once that the
                                // switch succeeded, without waiting for the new login.
                                TwPlatform.getInstance().chooselogin(TanwanSDK.mainActivity,false);
                                JSONObject jobj = new JSONObject();
                                try{
                                    jobj.put("eventName" , "switchaccount");
                                    jobj.put("code" , "success");
                                }catch(JSONException e){
                                    e.printStackTrace();
                                }
                                CommonTools.onSendMsgToUnity(jobj.toString());
                            }

                            /**
                             * 海外充值回调结果
                             * @param tag 支付结果码
                             */
                            @Override
                            public void onPayResult(int tag) {
                                // Pay results are only logged: -63, -62 and -61 as labelled, and
                                // any other code is ignored. Unity is not told either way.
                                if (tag == -63) {
                                    CommonTools.LogPrint("支付成功");
                                } else if (tag == -62) {
                                    CommonTools.LogPrint("支付失败");
                                } else if (tag == -61) {
                                    CommonTools.LogPrint("支付取消");
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    public static void LoginRequest(){
        if(!isTanwan){
            CommonTools.LogPrint("贪玩SDK初始化失败，无法登录");
            return;
        }
        // Passes true to chooselogin, whereas the switch-account callback passes false.
        TwPlatform.getInstance().chooselogin(mainActivity , true);
    }

    public static void LogoutRequest(){
        if(!isTanwan){
            CommonTools.LogPrint("贪玩SDK初始化失败，无法登出");
            return;
        }
        TwPlatform.getInstance().twLogout(mainActivity);
    }

    public static void SwitchAccount(){
        if(!isTanwan){
            CommonTools.LogPrint("贪玩SDK初始化失败，切换帐号");
            return;
        }
        TwPlatform.getInstance().switchAccount(mainActivity);
    }

    /**
     * Logs out, which does nothing before init, then sends an exit event to Unity and ends the
     * process with System.exit(0). If building the JSON throws, the message and the exit are both
     * skipped.
     */
    public static void SdkExitRequest() {
        CommonTools.LogPrint("退出游戏");
        try {
            LogoutRequest();
            JSONObject jobj = new JSONObject();
            jobj.put("eventName" , "exit");
            jobj.put("code" , "success");
            CommonTools.onSendMsgToUnity(jobj.toString());
            System.exit(0);
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    public static final void ReportRoleInfo(String jsonData){
        if(!isTanwan){
            CommonTools.LogPrint("贪玩SDK初始化失败，无法上报信息接口");
            return;
        }
        try{
            // Every key is required and read with getString, which also accepts JSON numbers and
            // returns their text; serverId, roleLevel, remainCoin and reportType must then parse
            // as integers. Any failure is logged, and nothing is submitted.
            JSONObject jobj  = new JSONObject(jsonData);
            String serverId = jobj.getString("serverId");
            String serverName = jobj.getString("serverName");
            String roleLevel = jobj.getString("roleLevel");
            String roleId = jobj.getString("roleId");
            String roleName = jobj.getString("roleName");
            String remainCoin = jobj.getString("remainCoin");
            String reportType = jobj.getString("reportType");

            TwUserExtraData userext = new TwUserExtraData();
            // 上报的事件类型
            userext.setDataType( Integer.parseInt(reportType));
            // 当前登录的服务器ID
            userext.setServerId(Integer.parseInt(serverId));
            // 当前登录的服务器。
            userext.setServerName(serverName);
            // 当前用户在该服务器上的角色ID
            userext.setRoleId(roleId);
            // 用户角色名称
            userext.setRoleName(roleName);
            // 用户等级
            userext.setRoleLevel(Integer.parseInt(roleLevel));
            // 用户所拥有的虚拟币
            userext.setMoneyNum(Integer.parseInt(remainCoin));
            TwPlatform.getInstance().twSubmitExtendData(userext);
        }catch(Exception e){
            CommonTools.LogPrint("上报信息接口出错 error="+e.getMessage());
            e.printStackTrace();
        }
    }

    public static final void TanWanPay(String jsonData) {
        if(!isTanwan){
            CommonTools.LogPrint("贪玩SDK初始化失败，无法支付");
            return;
        }
        try{
            CommonTools.LogPrint("TanWanPay jsonData="+jsonData);
            // A missing key throws before any payment starts; otherProductId becomes the product
            // id, ctext goes to Ext1, and Ext2 and Ext3 are sent empty. Unlike role reporting,
            // every value stays a string.
            JSONObject jobj  = new JSONObject(jsonData);
            String serverId = jobj.getString("serverId");       //服务器id
            String serverName = jobj.getString("serverName");       //服务器名
            String roleId = jobj.getString("roleId");           //用户角色id
            String roleName = jobj.getString("roleName");       //用户角色名
            String roleLevel = jobj.getString("roleLevel");     //用户等级
            String productId = jobj.getString("otherProductId");           //游戏方商品id
            String cpOrderId = jobj.getString("cpOrderId");         //cp订单号
            String ext1 = jobj.getString("ctext");                 //扩展信息

            // 支付对象
            TwPayParams pay = new TwPayParams();
            // 服务器ID
            pay.setServerId(serverId);
            // 服务器名
            pay.setServerName(serverName);
            // 角色ID
            pay.setRoleId(roleId);
            // 角色名
            pay.setRoleName(roleName);
            // 角色等级
            pay.setRoleLevel(roleLevel);
            // 商品ID
            pay.setPruductId(productId);
            // cp订单号
            pay.setCpOrderId(cpOrderId);

            // 透传参数
            pay.setExt1(ext1);
            pay.setExt2("");
            pay.setExt3("");
            TwPlatform.getInstance().twPay(mainActivity, pay);
        }catch(Exception e){
            CommonTools.LogPrint("支付出错 error="+e.getMessage());
            e.printStackTrace();
        }
    }
    // 海外用户中心
    public static void showUserCenter(){
        // This call and showCustomerService do not check isTanwan, unlike login and payment.
        TwPlatform.getInstance().showUserCenter(mainActivity);
    }
    // 显示客服中心
    public static void showCustomerService(){
        TwPlatform.getInstance().showCustomerService(mainActivity);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // Forwards the activity's permission results so the permission request made in
        // InitTanwanSDK can deliver its callback.
        PermissionApply.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    public static void OnActivityResult(int requestCode, int resultCode, Intent data){
        // Forwards activity results to the SDK without checking isTanwan.
        TwPlatform.getInstance().twOnActivityResult(requestCode, resultCode, data);
    }
    public static void Resume(){
        // Resume, Pause and Destroy skip the SDK until its init callback has set isTanwan.
        if(!isTanwan)return;
        TwPlatform.getInstance().twOnResume(mainActivity);
    }
    public static void Pause(){
        if(!isTanwan)return;
        TwPlatform.getInstance().twOnPause(mainActivity);
    }
    public static void Destroy(){
        if(!isTanwan)return;
        TwPlatform.getInstance().twOnDestroy();
    }
}
