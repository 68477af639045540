/*
 * Reports whether this process, named by its own pid and uid, holds the given permission right
 * now; a denied permission gives false.
 */
package com.veldevel.sysw;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Process;

public class PermissionsRequest {

    public static boolean hasPermission(Activity mainActivity , String permission){
        return mainActivity.checkPermission(permission , Process.myPid() , Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
