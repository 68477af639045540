/* Stand-in for the sign-in and payment SDK's callback type, which the game's build brings. */
package com.tanwan.mobile.haiwai;

import com.tanwan.mobile.net.status.TwUserInfo;

public class TwCallBack {
    public interface TwCallBackListener {
        void onInitResult();

        void onLoginResult(TwUserInfo userInfo);

        void onLogoutResult();

        void onAccountUpgrade(TwUserInfo userInfo);

        void onSwitchAccount();

        void onPayResult(int tag);
    }
}
