/*
 * Forwards a successful SDK logout to the game; a failed logout is not reported.
 */
package com.syverel.loners.sdk.channel;

import com.syverel.loners.SyverelGame;
import com.quicksdk.notifier.LogoutNotifier;

public class QuickLoginOutNotifier implements LogoutNotifier {
    @Override
    public void onSuccess() {
        SyverelGame.onLoginOut();
    }

    @Override
    public void onFailed(String message, String trace) {

    }
}
