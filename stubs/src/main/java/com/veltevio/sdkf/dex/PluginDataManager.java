// Stand-in for the veltevio framework's PluginDataManager: nothing that it loads is read by this
// project, so load only checks that the plugin file is there.
package com.veltevio.sdkf.dex;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;

public class PluginDataManager {

    public static void load(Context context, File pluginFile) throws FileNotFoundException {
        DexInjector.getInstance().prepare(pluginFile);
    }
}
