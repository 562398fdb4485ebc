/*
 * Initializes the game's SDK layer through SDKManager when the process starts, then registers the
 * Umeng push agent, which logs the device token it receives on success.
 */
package com.syverel.loners;

import android.util.Log;

import com.gunnergo.syverel.R;
import com.syverel.loners.sdk.SDKManager;
import com.quicksdk.QuickSdkApplication;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

public class LonersApp extends QuickSdkApplication {
    
    @Override
    public void onCreate() {   
        super.onCreate();
        // Called after super.onCreate, so the QuickSdk base class has finished its own onCreate
        // before SDKManager gets this context.
        SDKManager.getInstance().initWithApplcation(this);//    调用SDK初始化接口
        initPushSDK();
    }
    
    private void initPushSDK()
    {
        final PushAgent pushAgent = PushAgent.getInstance(this);
        // The package name comes from the generated R class, which lives in com.gunnergo.syverel
        // rather than this class's package.
        pushAgent.setResourcePackageName(R.class.getPackage().getName());
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.d("device token ", deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
    }
}
