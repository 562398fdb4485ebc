// Stand-in for QuickSDK's Payment (billing service, not rebuilt): it keeps the order and answers
// unpaid. Only a test's own call on the PayNotifier makes a payment succeed or cancel.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {

    private static final Payment sInstance = new Payment();

    private OrderInfo orderInfo;

    public static Payment getInstance() {
        return sInstance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        this.orderInfo = orderInfo;
        QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), "unpaid",
                "no billing service on this device");
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }
}
