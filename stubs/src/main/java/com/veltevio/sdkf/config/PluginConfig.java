// Stand-in for the veltevio framework's PluginConfig: the plugin folders, set by SdkEnv.init.
package com.veltevio.sdkf.config;

import java.io.File;

public class PluginConfig {

    public static String extractDir;
    public static String dexDir;
    public static String optDexDir;
    public static String libDir;

    public static void ensureDir(String dir) {
        new File(dir).mkdirs();
    }
}
