// Stand-in for the veltevio framework's LoaderFactory.
package com.veltevio.sdkf.loader;

public class LoaderFactory {

    public static PluginLoader create() {
        return new PluginLoader();
    }
}
