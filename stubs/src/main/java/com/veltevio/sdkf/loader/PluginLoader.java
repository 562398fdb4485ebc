// Stand-in for the veltevio framework's PluginLoader: PluginManager only holds and hands it out.
package com.veltevio.sdkf.loader;

public class PluginLoader {
}
