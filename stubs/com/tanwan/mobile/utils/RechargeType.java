/* Stand-in for the sign-in and payment SDK's choice of payment channels, which the game's build brings. */
package com.tanwan.mobile.utils;

import android.util.Log;

public class RechargeType {
    public static final int ALL_TYPE = 0;

    public static void setType(int type) {
        Log.i("TwPlatform", "RechargeType.setType(" + type + ")");
    }
}
