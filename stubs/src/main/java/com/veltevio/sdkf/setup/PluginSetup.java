// Stand-in for the veltevio framework's PluginSetup: the load needs no setup step on this host.
package com.veltevio.sdkf.setup;

public class PluginSetup {

    public static void run() {
    }
}
