// Stand-in for QuickSDK's PayNotifier (sign-in and billing service, not rebuilt).
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);
    void onCancel(String cpOrderID);
    void onFailed(String cpOrderID, String error, String errorMsg);
}
