/*
 * Maps SDK payment outcomes to game callbacks using fixed strings: pay_success, pay_cancel or
 * pay_fail. Order ids and error details are only logged, never passed to the game.
 */
package com.syverel.loners.sdk.channel;

import android.util.Log;

import com.syverel.loners.SyverelGame;
import com.quicksdk.notifier.PayNotifier;

public class QuickPayNotifier implements PayNotifier {
    @Override
    public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
        Log.d("quick_pay_succes", sdkOrderID + ", " + cpOrderID + ", " + extrasParams);
        SyverelGame.onPaySuccess("pay_success");
    }


    @Override
    public void onCancel(String cpOrderID) {
        Log.d("quick_pay_cancel", cpOrderID);
        // Cancel and failure share onPayFaliure and differ only in the string passed.
        SyverelGame.onPayFaliure("pay_cancel");
    }


    @Override
    public void onFailed(String cpOrderID, String error, String errorMsg) {
        Log.d("quick_pay_fail", error + errorMsg);
        SyverelGame.onPayFaliure("pay_fail");
    }
}
