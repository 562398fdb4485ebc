// Stand-in for the veltevio framework's PluginStore: PluginManager only holds one.
package com.veltevio.sdkf.store;

public interface PluginStore {
}
