// Stand-in for the veltevio framework's StreamUtils: a file read as text, a folder tree deleted.
package com.veltevio.sdkf.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

public class StreamUtils {

    public static StringBuilder readFile(String path, String charset) throws IOException {
        return new StringBuilder(new String(Files.readAllBytes(new File(path).toPath()), Charset.forName(charset)));
    }

    public static void deleteDir(String dir) {
        File[] children = new File(dir).listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child.getPath());
            }
        }
        new File(dir).delete();
    }
}
