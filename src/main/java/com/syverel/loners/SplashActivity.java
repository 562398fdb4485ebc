/*
 * Shows a full-screen splash bitmap from SDKManager for 2000 ms before launching AppActivity. When
 * SDKManager returns no bitmap, it launches AppActivity at once. On both paths the splash activity
 * finishes itself after starting AppActivity.
 */
package com.syverel.loners;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gunnergo.syverel.R;
import com.syverel.loners.sdk.SDKManager;

public class SplashActivity  extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.activity_splash);
        
        Bitmap splashBitmap = SDKManager.getInstance().getSplashBitmap(this);
        // A null bitmap means no splash is shown: AppActivity starts immediately and the image
        // view is never filled.
        if (null == splashBitmap)
        {
            Intent intent = new Intent(SplashActivity.this, AppActivity.class);
            startActivity(intent);
            finish();
        }
        else {
            ImageView bgView = findViewById(R.id.iv_bg);
            bgView.setScaleType(ImageView.ScaleType.FIT_XY);
            
            bgView.setImageBitmap(splashBitmap);
            
            
            Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    Intent intent = new Intent(SplashActivity.this, AppActivity.class);
                    SplashActivity.this.startActivity(intent);
                    SplashActivity.this.finish();
                    return false;
                }
            });
            // The Handler is created on the UI thread in onCreate, so this delayed message is
            // handled there after 2000 ms.
            handler.sendEmptyMessageDelayed(0, 2000);
        }
    }
   
}
