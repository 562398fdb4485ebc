// Stand-in for QuickSDK's QuickSdkSplashActivity (not rebuilt): a view of the background colour,
// then onSplashStop once the main looper runs.
package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class QuickSdkSplashActivity extends Activity {

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        View splash = new View(this);
        splash.setBackgroundColor(getBackgroundColor());
        setContentView(splash);
        new Handler(Looper.getMainLooper()).post(this::onSplashStop);
    }

    public abstract int getBackgroundColor();

    public abstract void onSplashStop();
}
