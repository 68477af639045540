/*
 * Hosts the Unity player and passes each lifecycle, permission and activity-result callback on to
 * the static TanwanSDK bridge, always after the Unity activity's own handling of it.
 */
package com.veldevel.sysw;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's activity: starts the SDK and forwards Android's callbacks to it.
 */
public class MainActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK starts only after the Unity activity's own setup has run; without granted
        // permissions the tests see the activity ask for the SDK's three permissions here.
        TanwanSDK.InitTanwanSDK(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TanwanSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TanwanSDK.OnActivityResult(requestCode, resultCode, data);
        // Every result goes to both handlers; ImageManage acts only on its own camera request code
        // and returns at once for any other.
        ImageManage.OnActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TanwanSDK.Resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TanwanSDK.Pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TanwanSDK.Destroy();
    }
}
