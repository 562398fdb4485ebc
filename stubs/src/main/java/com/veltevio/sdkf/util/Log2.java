// Stand-in for the veltevio framework's Log2.
package com.veltevio.sdkf.util;

import android.util.Log;

public class Log2 {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
