// Stand-in for the veltevio framework's ContextHolder: the context SdkEnv.init keeps.
package com.veltevio.sdkf.util;

import android.content.Context;

public class ContextHolder {

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    public static void setContext(Context context) {
        sContext = context;
    }
}
