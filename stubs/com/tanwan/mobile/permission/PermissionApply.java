/*
 * Stand-in for the sign-in and payment SDK's permission helper, which the game's build brings. It
 * does the real work: checks the permissions it was given, asks the system for the missing ones,
 * and answers true only when every one is granted.
 */
package com.tanwan.mobile.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class PermissionApply {
    private static final int REQUEST_CODE = 0x7701;
    private static PermissionApply instance;

    private String[] permissions = new String[0];
    private PermissionCallBack.PermissionCallBackListener listener;

    public static synchronized PermissionApply getInstance() {
        if (instance == null) {
            instance = new PermissionApply();
        }
        return instance;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public void initPermiss(Activity activity, PermissionCallBack.PermissionCallBackListener listener) {
        this.listener = listener;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPCBResult(true);
        } else {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        listener.onPCBResult(granted);
    }
}
