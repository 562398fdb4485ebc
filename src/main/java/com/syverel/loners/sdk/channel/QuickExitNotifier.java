/*
 * Receives the SDK exit result; success ends the game, and failure is ignored.
 */
package com.syverel.loners.sdk.channel;

import com.syverel.loners.SyverelGame;
import com.quicksdk.notifier.ExitNotifier;

public class QuickExitNotifier implements ExitNotifier {
    @Override
    public void onSuccess() {
        SyverelGame.endGame();
    }

    @Override
    public void onFailed(String message, String trace) {

    }
}
