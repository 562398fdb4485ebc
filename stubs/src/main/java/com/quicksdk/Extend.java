// Stand-in for QuickSDK's Extend (not rebuilt): the channel type, and the extra functions called,
// kept in order.
package com.quicksdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Extend {

    /** The channel type this stand-in reports. */
    public static final int CHANNEL_TYPE = 1;

    private static final Extend sInstance = new Extend();

    private final List<Integer> calledFunctions = new ArrayList<>();

    public static Extend getInstance() {
        return sInstance;
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }

    public boolean isFunctionSupported(int funcType) {
        return true;
    }

    public void callFunction(Activity activity, int funcType) {
        calledFunctions.add(funcType);
    }

    public List<Integer> getCalledFunctions() {
        return calledFunctions;
    }
}
