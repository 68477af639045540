/*
 * Opens the APK at the given filesystem path in the system's package installer, through an
 * ACTION_VIEW intent with a plain file Uri and the new-task flag.
 */
package com.veldevel.sysw;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class InstallApk {

    public static void OnInstallApk(Activity mainActivity , String apkPath){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)) , "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainActivity.startActivity(intent);
    }
}
