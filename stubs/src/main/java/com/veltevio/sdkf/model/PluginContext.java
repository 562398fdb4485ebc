// Stand-in for the veltevio framework's PluginContext: the app's context with the plugin's
// resources and assets; its class loader is the app's, into which the plugin's classes go.
package com.veltevio.sdkf.model;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

public class PluginContext extends ContextWrapper {

    private final PluginInfo pluginInfo;

    public PluginContext(Context base, PluginInfo pluginInfo) {
        super(base);
        this.pluginInfo = pluginInfo;
    }

    @Override
    public Resources getResources() {
        return pluginInfo.getResources();
    }

    @Override
    public AssetManager getAssets() {
        return pluginInfo.getAssetManager();
    }
}
