// Stand-in for the veltevio framework's PluginParser: the plugin APK's package, read through the
// PackageManager.
package com.veltevio.sdkf.core;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.veltevio.sdkf.model.PluginInfo;

public class PluginParser {

    public static void parse(Context context, String apkPath, PluginInfo pluginInfo) throws Exception {
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if (packageInfo == null) {
            throw new Exception("Unable to parse plugin package " + apkPath);
        }
        pluginInfo.setPackageName(packageInfo.packageName);
    }
}
