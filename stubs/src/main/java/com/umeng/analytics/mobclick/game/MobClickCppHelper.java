// Stand-in for Umeng's MobClickCppHelper (game analytics, in no served package): it keeps the
// app key, the channel and the session calls in order.
package com.umeng.analytics.mobclick.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobClickCppHelper {

    private static String appKey;
    private static String channel;
    private static final List<String> calls = new ArrayList<>();

    public static void init(Context context, String key, String channelId) {
        appKey = key;
        channel = channelId;
        calls.add("init");
    }

    public static void onResume(Context context) {
        calls.add("onResume");
    }

    public static void onPause(Context context) {
        calls.add("onPause");
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannel() {
        return channel;
    }

    public static List<String> getCalls() {
        return calls;
    }
}
