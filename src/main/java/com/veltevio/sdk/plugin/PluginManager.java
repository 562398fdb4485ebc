/*
 * Loads one SDK plugin APK into the host app through a process-wide singleton that init must
 * create before getInstance is used. loadPlugin runs in a fixed order: it reads the plugin's JSON
 * config into a PluginInfo and builds Resources from the APK. It then extracts each listed dex and
 * the native libs, creates a PluginContext and an Application bound to it, injects the dexes in
 * sorted order and loads plugin data. An injected dex may expose an IGPApi object, which
 * hasInterface and getApi find by interface name. pluginInfo, pluginContext and the shared
 * dexClassLoader are written during loadPlugin and read afterwards.
 */
package com.veltevio.sdk.plugin;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import com.veltevio.sdk.access.IGPApi;
import com.veltevio.sdkf.classloader.DelegateClassLoader;
import com.veltevio.sdkf.config.PluginConfig;
import com.veltevio.sdkf.core.Logger;
import com.veltevio.sdkf.core.PluginParser;
import com.veltevio.sdkf.dex.DexInjectUtils;
import com.veltevio.sdkf.dex.DexInjector;
import com.veltevio.sdkf.dex.LibExtractor;
import com.veltevio.sdkf.dex.OperSelfDataManager;
import com.veltevio.sdkf.dex.PluginDataManager;
import com.veltevio.sdkf.env.SdkEnv;
import com.veltevio.sdkf.event.DexLoadNotifier;
import com.veltevio.sdkf.loader.LoaderFactory;
import com.veltevio.sdkf.loader.PluginLoader;
import com.veltevio.sdkf.model.DexInfo;
import com.veltevio.sdkf.model.PluginContext;
import com.veltevio.sdkf.model.PluginInfo;
import com.veltevio.sdkf.setup.PluginSetup;
import com.veltevio.sdkf.store.DefaultPluginStore;
import com.veltevio.sdkf.store.PluginStore;
import com.veltevio.sdkf.util.ContextHolder;
import com.veltevio.sdkf.util.FileUtils;
import com.veltevio.sdkf.util.Log2;
import com.veltevio.sdkf.util.StreamUtils;
import com.veltevio.sdkf.util.Toaster;

import dalvik.system.DelegateLastClassLoader;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 管理者类
 */
public class PluginManager implements FileFilter {

    /**
     * Set only by init; while it is null, getInstance throws IllegalStateException.
     */
    private static PluginManager _instance;

    private PluginLoader pluginLoader;

    private PluginStore pluginStore;

    private Context appContext;

    private PluginInfo pluginInfo;

    private PluginContext pluginContext;

    /**
     * Becomes true at the end of loadDex whatever each dex injection returned.
     */
    private boolean dexLoaded = false;

    private PluginManager(Context ctx) {
        pluginStore = new DefaultPluginStore();
        pluginLoader = LoaderFactory.create();
        appContext = ctx;
        SdkEnv.init(ctx);
    }

    public static PluginManager getInstance() {
        ensureInitialized();
        return _instance;
    }

    private static void ensureInitialized() {
        if (_instance == null)
            throw new IllegalStateException("Please init the PluginManager first!");
    }

    /**
     * 初始化
     */
    public static void init(Context ctx) {
        // A second call keeps the first instance and its context; the new ctx is not used.
        if (_instance != null) {
            Logger.log("PluginManager have been initialized, YOU needn't initialize it again!");
            return;
        }

        Logger.log("init PluginManager...");
        _instance = new PluginManager(ctx);
    }

    public PluginInfo getPluginInfo() {
        return pluginInfo;
    }

    public PluginInfo loadPlugin(File pluginFile) {
        PluginInfo pluginInfo = new PluginInfo();
        // The field is set before parsing, so getPluginInfo returns this partly filled object even
        // if later steps fail.
        this.pluginInfo = pluginInfo;
        pluginInfo.setFileName(pluginFile.getName());
        // 读取插件信息
        readInfoFromPlugin(pluginFile.getAbsolutePath(), pluginInfo);

        // 检查assets中是否包含插件
        checkAssetsPlugin();

        pluginInfo.setApkPath(pluginFile.getAbsolutePath());
        try {
            // Parse or setup errors are printed, and loading goes on with whatever fields are
            // already set.
            PluginParser.parse(appContext, pluginFile.getAbsolutePath(), pluginInfo);
            PluginSetup.run();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 初始化Resources
        try {
            AssetManager assetManager = AssetManager.class.newInstance();
            // addAssetPath is not public API, so it is called by reflection on a fresh
            // AssetManager pointed at the plugin APK. The Resources reuse the host's display
            // metrics and configuration. A failure in this block aborts loadPlugin with a
            // RuntimeException.
            assetManager.getClass().getMethod("addAssetPath", String.class).invoke(assetManager, pluginFile.getAbsolutePath());
            pluginInfo.setAssetManager(assetManager);
            Resources hostResources = appContext.getResources();
            pluginInfo.setResources(new Resources(assetManager, hostResources.getDisplayMetrics(), hostResources.getConfiguration()));
        } catch (Exception e) {
            throw new RuntimeException("Unable to create Resources&Assets for " + pluginInfo.getPackageName() + " : "
                    + e.getMessage());
        }

        // 初始化Dex跟lib目录
        prepareDex(pluginInfo);
        // Created after the dex files are extracted and before the Application, because
        // replaceBaseContext reads this field.
        pluginContext = new PluginContext(appContext.getApplicationContext(), pluginInfo);

        // 加载Application
        Application plugApplication;
        try {
            // The class loaded is the framework's own Application, found through PluginInfo's
            // loader, so the result is a bare Application whose base context is set next.
            Class<?> plugAppClass = pluginInfo.getClass().getClassLoader()
                    .loadClass(Application.class.getCanonicalName());
            plugApplication = (Application) plugAppClass.newInstance();
            replaceBaseContext(pluginInfo, plugApplication);
            pluginInfo.setApplication(plugApplication);
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadDex(pluginInfo);
        Logger.log("Build pluginInfo => " + pluginInfo);
        return pluginInfo;
    }


    private void replaceBaseContext(PluginInfo pluginInfo, Application plugApplication) {
        try {
            // mBase is the private field that ContextWrapper delegates to; setting it by
            // reflection makes the Application answer with the plugin context.
            Field f = ContextWrapper.class.getDeclaredField("mBase");
            f.setAccessible(true);
            f.set(plugApplication, pluginContext);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean accept(File pathname) {
        // Accepts regular files whose name ends in ".apk" exactly: "a.apk" passes, while a
        // directory named "x.apk" or a file "a.APK" does not.
        return !pathname.isDirectory() && pathname.getName().endsWith(".apk");
    }

    public PluginLoader getPluginLoader() {
        return pluginLoader;
    }

    public PluginContext getPluginContext() {
        return pluginContext;
    }

    /**
     * 从插件包中读取信息
     */
    private void readInfoFromPlugin(String pluginPath, PluginInfo pluginInfo) {

        Log2.d("PluginManager", "readInfoFromPlugin");
        String configStr = null;

        try {

            String path = PluginConfig.extractDir;


            File pluginFile = new File(pluginPath);
            // The config entry is extracted from the APK into PluginConfig.extractDir and read
            // back as UTF-8. If extraction fails, configStr stays null and no version or dex
            // entries are set.
            FileUtils.Result fileOperResult = FileUtils.extractEntry(pluginFile, path + File.separator,
                    PluginConstants.CONFIG_FILE_NAME, false);


            if (fileOperResult.success) {
                configStr = StreamUtils.readFile(path + File.separator + PluginConstants.CONFIG_FILE_NAME, "utf-8")
                        .toString();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            if (null != configStr) {
                JSONObject configJson = new JSONObject(configStr);
                pluginInfo.setVersion(configJson.getString("version"));
                Log2.d("PluginManager", "readInfoFromPlugin mVersion " + pluginInfo.getVersion());
                // "version" and "dex" are required, and each entry needs name, dummy_class,
                // new_instance and priority. A JSONException on entry k stops the loop with
                // entries 0 to k-1 already added.
                JSONArray jsonArray = configJson.getJSONArray("dex");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    DexInfo dex = new DexInfo();
                    dex.setName(object.getString("name"));
                    // Points into dexDir under the entry's name, the same place prepareDex
                    // extracts that entry to.
                    dex.setPath(PluginConfig.dexDir + File.separator + dex.getName());
                    dex.setDummyClass(object.getString("dummy_class"));
                    dex.setNewInstance(object.getBoolean("new_instance"));
                    // is_extend_classLoader defaults to false and include_interface to an empty
                    // set when absent.
                    dex.setExtendClassLoader(object.optBoolean("is_extend_classLoader", false));
                    dex.setPriority(object.getInt("priority"));
                    HashSet<String> apiSet = new HashSet<String>();
                    if (object.has("include_interface")) {
                        JSONArray interfaceArray = object.getJSONArray("include_interface");
                        for (int m = 0; m < interfaceArray.length(); m++) {
                            apiSet.add(interfaceArray.getString(m));
                        }
                    }
                    dex.setInterfaces(apiSet);
                    pluginInfo.addDex(dex);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
            Log2.d("PluginManager", e.getMessage());
        }
    }

    private void checkAssetsPlugin() {
        Context context = ContextHolder.getContext();
        AssetManager am = context.getAssets();
        try {
            // Only checks that the asset can be opened; if it is missing, a toast is shown and
            // loading continues.
            am.open("gp_sdk_plugin.apk").close();
        } catch (IOException e) {
            Toaster.show("请确保assets中的资源已经全部拷贝到工程目录下");
        }
    }

    /**
     * 开始加载Dex
     */
    private void loadDex(PluginInfo pluginInfo) {
        Log2.d("PluginManager", "开始加载Dex");
        try {
            File apkFile = new File(pluginInfo.getApkPath());
            DexInjector.getInstance().prepare(apkFile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new DexInfo serves as the comparator, so its compare decides the injection order and
        // which dex getApi matches first.
        Collections.sort(pluginInfo.getDexList(), new DexInfo());
        ArrayList<DexInfo> dexs = pluginInfo.getDexList();
        for (int i = 0; i < dexs.size(); i++) {
            Log2.d("PluginManager", "开始加载Dex : " + dexs.get(i).getName());
            if (injectDex(dexs.get(i))) {
                // Listeners are notified once per successfully injected dex, not once at the end.
                notifyDexLoaded();
            } else {
                Log2.d("PluginManager", "加载Dex:" + dexs.get(i).getName() + "失败");
            }
        }

        finishLoading();
    }

    private void finishLoading() {
        try {
            File pluginFile = new File(pluginInfo.getApkPath());
            PluginDataManager.load(getInstance().getPluginContext(), pluginFile);
            OperSelfDataManager.load(getInstance().getPluginContext(), pluginFile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set even when the data managers fail to load.
        dexLoaded = true;
    }

    /**
     * Shared by every dex flagged is_extend_classLoader: it is built from the path of the first
     * such dex and reused for the rest.
     */
    private ClassLoader dexClassLoader = null;

    /**
     * 通知Dex加载完成
     */
    private void notifyDexLoaded() {
        DexLoadNotifier.getInstance().notifyLoaded();
    }

    /**
     * 插入dex
     */
    private boolean injectDex(DexInfo dexInfo) {
        Class<?> dummyClass = null;
        boolean flag = true;
        Log2.d("PluginManager", "load sdk dex:" + dexInfo.getName());
        // Probes for the dummy class. Any failure leaves dummyClass null, which means injection is
        // still needed.
        try {
            // Class.forName with initialize true runs the dummy class's static initializer;
            // finding the class means the dex is already loadable, so injection is skipped.
            if (dexInfo.isExtendClassLoader()) {
                if (dexClassLoader == null) {
                    // From API 27 the platform DelegateLastClassLoader is used, which looks in its
                    // own dex before the parent; older releases use DelegateClassLoader with the
                    // optimized-dex and lib directories.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                        dexClassLoader = new DelegateLastClassLoader(dexInfo.getPath(),
                                PluginManager.class.getClassLoader());
                    } else {
                        dexClassLoader = new DelegateClassLoader(dexInfo.getPath(), PluginConfig.optDexDir,
                                PluginConfig.libDir, PluginManager.class.getClassLoader());
                    }
                }
                dummyClass = Class.forName(
                        dexInfo.getDummyClass(), true, dexClassLoader);
            } else {
                dummyClass = Class.forName(dexInfo.getDummyClass());
            }
        } catch (Exception e) {
            // 类尚未加载，继续注入
        }
        try {
            if (dummyClass != null) {
                Log2.d("PluginManager", "dex has been injected, skipped");
            } else {
                Log2.d("PluginManager", "dex not injected, continue");
                long start = System.currentTimeMillis();

                // Injects into the shared loader for dexes flagged is_extend_classLoader and into
                // this class's own loader otherwise; flag carries the result.
                flag = DexInjectUtils.inject(dexInfo.getPath(),
                        PluginConfig.optDexDir,
                        PluginConfig.libDir,
                        dexInfo.getDummyClass(),
                        dexInfo.isExtendClassLoader() ? dexClassLoader : PluginManager.class.getClassLoader());

                Log2.d("PluginManager", "inject dex result : " + flag + ", cost "
                        + (System.currentTimeMillis() - start));
            }

            if (flag) {
                // 验证sdk是否可用，并实例化对外接口
                if (dexInfo.isNewInstance()) {
                    // The class is resolved again because dummyClass is still null when injection
                    // has just happened.
                    if (dexInfo.isExtendClassLoader()) {
                        if (dexClassLoader == null) {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                                dexClassLoader = new DelegateLastClassLoader(dexInfo.getPath(),
                                        PluginManager.class.getClassLoader());
                            } else {
                                dexClassLoader = new DelegateClassLoader(dexInfo.getPath(), PluginConfig.optDexDir,
                                        PluginConfig.libDir, PluginManager.class.getClassLoader());
                            }
                        }
                        dummyClass = Class.forName(
                                dexInfo.getDummyClass(), true, dexClassLoader);
                    } else {
                        dummyClass = Class.forName(dexInfo.getDummyClass());
                    }

                    // The dummy class needs a constructor taking a Context and must implement
                    // IGPApi; it receives the plugin context, and any reflection or cast failure
                    // marks the dex as failed.
                    IGPApi api = (IGPApi) dummyClass.getConstructor(Context.class).newInstance(
                            getInstance().getPluginContext());
                    dexInfo.setApi(api);
                }

            }
        } catch (Exception ex) {
            Log2.d("PluginManager", " inject dex fail");
            ex.printStackTrace();
            flag = false;
        }


        if (!flag) {
            // Each failed dex shows its own toast but does not stop the remaining dexes.
            Toaster.show("Dex:" + dexInfo.getName() + "初始化失败，功能使用可能不正常");

        }

        return flag;
    }

    /**
     * 判断是否有某个接口实现
     */
    public boolean hasInterface(String clazz) {
        if (null != pluginInfo && null != pluginInfo.getDexList()) {
            for (DexInfo dexInfo : pluginInfo.getDexList()) {
                // Unlike getApi, a dex counts here only once its API object exists, so an
                // interface listed by a dex that failed to instantiate yields false.
                if (null != dexInfo.getApi() &&
                        dexInfo.getInterfaces().contains(clazz)) {
                    return true;
                }
            }
        }
        return false;
    }

    public IGPApi getApi(String clazz) {
        if (null != pluginInfo && null != pluginInfo.getDexList()) {
            for (DexInfo dexInfo : pluginInfo.getDexList()) {
                // Returns the first dex in list order that lists the interface, even if its API is
                // null; if two dexes both list "pay", the earlier one wins.
                if (dexInfo.getInterfaces().contains(clazz)) {
                    return dexInfo.getApi();
                }
            }
        }
        return null;
    }

    /**
     * 初始化Dex
     */
    public boolean prepareDex(PluginInfo pluginInfo) {
        /* 为PION APK准备好dex */
        StreamUtils.deleteDir(PluginConfig.dexDir);

        // dexDir is emptied first so dex files from an earlier load cannot mix with this plugin's;
        // the optimized-dex and lib directories are kept.
        PluginConfig.ensureDir(PluginConfig.dexDir);
        PluginConfig.ensureDir(PluginConfig.optDexDir);
        PluginConfig.ensureDir(PluginConfig.libDir);
        for (int index = 0; index < pluginInfo.getDexList().size(); index++) {
            File apkFile = new File(pluginInfo.getApkPath());
            FileUtils.Result extractResult = FileUtils.extractEntry(apkFile, PluginConfig.dexDir + File.separator,
                    pluginInfo.getDexList().get(index).getName(), false);
            // Stops at the first entry that cannot be extracted, before the native libraries are
            // unpacked.
            if (!extractResult.success) {
                return false;
            }
        }

        // Native libraries are unpacked into libDir, the directory also passed to the class
        // loaders and the injector.
        LibExtractor.getInstance().extract(ContextHolder.getContext(), pluginInfo.getApkPath(), PluginConfig.libDir);
        return true;
    }

    public boolean isDexLoaded() {
        return dexLoaded;
    }

}
