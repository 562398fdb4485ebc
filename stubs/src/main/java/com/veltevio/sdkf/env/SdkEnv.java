// Stand-in for the veltevio framework's SdkEnv: it keeps the context and puts the plugin folders
// under the app's private storage.
package com.veltevio.sdkf.env;

import android.content.Context;

import com.veltevio.sdkf.config.PluginConfig;
import com.veltevio.sdkf.util.ContextHolder;

import java.io.File;

public class SdkEnv {

    public static void init(Context context) {
        ContextHolder.setContext(context);
        File base = new File(context.getFilesDir(), "plugin");
        PluginConfig.extractDir = new File(base, "extract").getAbsolutePath();
        PluginConfig.dexDir = new File(base, "dex").getAbsolutePath();
        PluginConfig.optDexDir = new File(base, "odex").getAbsolutePath();
        PluginConfig.libDir = new File(base, "lib").getAbsolutePath();
    }
}
