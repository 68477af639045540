package com.veldevel.sysw;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardWrapper {

    /**
     * Unity calls from its own thread, so the clipboard is written on the activity's UI thread.
     */
    public static void TextToClipboard(final Activity mainActivity , final String text){
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("text" , text));
            }
        });
    }
}
