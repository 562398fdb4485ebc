/*
 * Treats an account switch as a new login, reporting the new uid and token through onLoginSuccess.
 * Unlike QuickLoginNotifier, it sends no username. Cancel and failure report onLoginFailure.
 */
package com.syverel.loners.sdk.channel;

import com.syverel.loners.SyverelGame;
import com.syverel.loners.sdk.SDKUserInfo;
import com.quicksdk.Extend;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.SwitchAccountNotifier;

public class QuickSwitchAccountNotifier implements SwitchAccountNotifier {
    @Override
    public void onSuccess(UserInfo userInfo) {
        SDKUserInfo sdkUserInfo = new SDKUserInfo();
        sdkUserInfo.put("uid", Extend.getInstance().getChannelType() + "_" + userInfo.getUID());
        sdkUserInfo.put("token", userInfo.getToken());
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
