// Stand-in for the veltevio framework's DexInfo: one dex entry of the plugin's config; as a
// comparator it orders entries by priority, the lowest number first.
package com.veltevio.sdkf.model;

import com.veltevio.sdk.access.IGPApi;

import java.util.Comparator;
import java.util.HashSet;

public class DexInfo implements Comparator<DexInfo> {
    private String name;
    private String path;
    private String dummyClass;
    private boolean newInstance;
    private boolean extendClassLoader;
    private int priority;
    private HashSet<String> interfaces = new HashSet<>();
    private IGPApi api;

    @Override
    public int compare(DexInfo a, DexInfo b) {
        return Integer.compare(a.priority, b.priority);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDummyClass() {
        return dummyClass;
    }

    public void setDummyClass(String dummyClass) {
        this.dummyClass = dummyClass;
    }

    public boolean isNewInstance() {
        return newInstance;
    }

    public void setNewInstance(boolean newInstance) {
        this.newInstance = newInstance;
    }

    public boolean isExtendClassLoader() {
        return extendClassLoader;
    }

    public void setExtendClassLoader(boolean extendClassLoader) {
        this.extendClassLoader = extendClassLoader;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public HashSet<String> getInterfaces() {
        return interfaces;
    }

    public void setInterfaces(HashSet<String> interfaces) {
        this.interfaces = interfaces;
    }

    public IGPApi getApi() {
        return api;
    }

    public void setApi(IGPApi api) {
        this.api = api;
    }
}
