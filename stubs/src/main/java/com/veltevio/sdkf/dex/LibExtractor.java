// Stand-in for the veltevio framework's LibExtractor: the plugin APK's native libraries for the
// first of the device's ABIs that the APK holds.
package com.veltevio.sdkf.dex;

import android.content.Context;
import android.os.Build;

import com.veltevio.sdkf.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipFile;

public class LibExtractor {

    private static final LibExtractor sInstance = new LibExtractor();

    public static LibExtractor getInstance() {
        return sInstance;
    }

    public int extract(Context context, String apkPath, String libDir) {
        try (ZipFile zip = new ZipFile(apkPath)) {
            for (String abi : Build.SUPPORTED_ABIS) {
                List<String> libs = new ArrayList<>();
                Enumeration<? extends java.util.zip.ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    if (name.startsWith("lib/" + abi + "/") && name.endsWith(".so")) {
                        libs.add(name);
                    }
                }
                for (String lib : libs) {
                    FileUtils.extractEntry(new File(apkPath), libDir + File.separator, lib, false);
                }
                if (!libs.isEmpty()) {
                    return libs.size();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
