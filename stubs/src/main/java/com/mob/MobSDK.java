// Stand-in for Mob's MobSDK (not rebuilt): init keeps the app key and secret.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static String appKey;
    private static String appSecret;

    public static void init(Context context, String key, String secret) {
        appKey = key;
        appSecret = secret;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppSecret() {
        return appSecret;
    }
}
