// Stand-in for the veltevio framework's Toaster: a Toast over the kept context.
package com.veltevio.sdkf.util;

import android.widget.Toast;

public class Toaster {

    public static void show(String message) {
        Toast.makeText(ContextHolder.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
