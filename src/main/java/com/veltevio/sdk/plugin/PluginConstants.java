package com.veltevio.sdk.plugin;

public class PluginConstants {

    /**
     * The plugin APK's config entry: the JSON with the version and the dex list.
     */
    public static final String CONFIG_FILE_NAME = "plugin_config.json";
}
