// Stand-in for the veltevio framework's DexInjector: prepare checks that the plugin file is there.
package com.veltevio.sdkf.dex;

import java.io.File;
import java.io.FileNotFoundException;

public class DexInjector {

    private static final DexInjector sInstance = new DexInjector();

    public static DexInjector getInstance() {
        return sInstance;
    }

    public void prepare(File pluginFile) throws FileNotFoundException {
        if (!pluginFile.isFile()) {
            throw new FileNotFoundException(pluginFile.getAbsolutePath());
        }
    }
}
