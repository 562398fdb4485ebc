// Stand-in for the veltevio framework's DefaultPluginStore.
package com.veltevio.sdkf.store;

public class DefaultPluginStore implements PluginStore {
}
