// Stand-in for QuickSDK's QuickSdkApplication (not rebuilt): a plain Application.
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
