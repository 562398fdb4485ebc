// Stand-in for ShareSDK's ShareSDK: the app info of each platform.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, HashMap<String, Object>> devInfos = new HashMap<>();

    public static void setPlatformDevInfo(String platform, HashMap<String, Object> info) {
        devInfos.put(platform, info);
    }

    public static HashMap<String, Object> getPlatformDevInfo(String platform) {
        return devInfos.get(platform);
    }
}
