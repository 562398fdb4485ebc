// Stand-in for the veltevio framework's PluginInfo: the loaded plugin's data and dex list.
package com.veltevio.sdkf.model;

import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.util.ArrayList;

public class PluginInfo {
    private String fileName;
    private String apkPath;
    private String packageName;
    private String version;
    private AssetManager assetManager;
    private Resources resources;
    private Application application;
    private final ArrayList<DexInfo> dexList = new ArrayList<>();

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    public void setAssetManager(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    public Resources getResources() {
        return resources;
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public ArrayList<DexInfo> getDexList() {
        return dexList;
    }

    public void addDex(DexInfo dex) {
        dexList.add(dex);
    }

    @Override
    public String toString() {
        return "PluginInfo{file=" + fileName + ", package=" + packageName + ", version=" + version
                + ", dex=" + dexList.size() + "}";
    }
}
