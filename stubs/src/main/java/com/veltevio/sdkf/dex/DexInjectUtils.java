// Stand-in for the veltevio framework's DexInjectUtils. This host runs Java classes, not dex: a
// plugin's dex entry here is a Java class archive (jar), which inject adds to the given class
// loader (a URLClassLoader) before it checks that the dummy class loads.
package com.veltevio.sdkf.dex;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

public class DexInjectUtils {

    public static boolean inject(String dexPath, String optDexDir, String libDir, String dummyClass,
            ClassLoader loader) {
        try {
            Method addURL = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);
            addURL.setAccessible(true);
            addURL.invoke(loader, new File(dexPath).toURI().toURL());
            Class.forName(dummyClass, true, loader);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
}
