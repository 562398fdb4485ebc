/*
 * Converts the SDK login result into game callbacks. On success, the uid, token and username go
 * into an SDKUserInfo whose string form is passed to onLoginSuccess. Cancel and failure both
 * report onLoginFailure.
 */
package com.syverel.loners.sdk.channel;

import com.syverel.loners.SyverelGame;
import com.syverel.loners.sdk.SDKUserInfo;
import com.quicksdk.Extend;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;

public class QuickLoginNotifier implements LoginNotifier {
    @Override
    public void onSuccess(UserInfo userInfo) {
        SDKUserInfo sdkUserInfo = new SDKUserInfo();
        // The channel type prefix keeps uids distinct across channels; for example, type 12 and
        // UID abc give "12_abc".
        sdkUserInfo.put("uid", Extend.getInstance().getChannelType() + "_" + userInfo.getUID());
        sdkUserInfo.put("token", userInfo.getToken());
        sdkUserInfo.put("username", userInfo.getUserName());
        SyverelGame.onLoginSuccess(sdkUserInfo.toString());
    }

    @Override
    public void onCancel() {
        SyverelGame.onLoginFailure();
    }

    @Override
    public void onFailed(String message, String trace) {
        SyverelGame.onLoginFailure();
    }
}
