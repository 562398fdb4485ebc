/*
 * Launch splash built on QuickSDK's splash activity, with a white background. It starts the push
 * agent when created. When the splash ends, it opens AppActivity and finishes itself, so Back does
 * not return to the splash.
 */
package com.syverel.loners.sdk.channel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.syverel.loners.AppActivity;
import com.quicksdk.QuickSdkSplashActivity;
import com.umeng.message.PushAgent;

public class SplashActivity extends QuickSdkSplashActivity {

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        this.initPushSDK();
    }

    private void initPushSDK() {
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        Intent intent = new Intent(SplashActivity.this, AppActivity.class);
        startActivity(intent);
        finish();
    }
}
