/* Stand-in for the sign-in and payment SDK's signed-in user, which the game's build brings. */
package com.tanwan.mobile.net.status;

public class TwUserInfo {
    private final String uid;
    private final String token;
    private final String userName;

    public TwUserInfo(String uid, String token, String userName) {
        this.uid = uid;
        this.token = token;
        this.userName = userName;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public boolean getWhiteListFlag() {
        return false;
    }
}
