/* Stand-in for the sign-in and payment SDK's permission callback type, which the game's build brings. */
package com.tanwan.mobile.permission;

public class PermissionCallBack {
    public interface PermissionCallBackListener {
        void onPCBResult(boolean granted);
    }
}
