// Stand-in for the veltevio framework's Logger.
package com.veltevio.sdkf.core;

import android.util.Log;

public class Logger {

    public static void log(String message) {
        Log.i("veltevio", message);
    }
}
