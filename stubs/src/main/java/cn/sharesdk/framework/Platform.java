// Stand-in for ShareSDK's Platform (a share service, not rebuilt): a share completes when the
// platform has app info from ShareSDK.setPlatformDevInfo and fails without it.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_SHARE = 9;

    private static ShareParams lastShared;

    private final String name;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The params of the last share made on any platform. */
    public static ShareParams getLastShared() {
        return lastShared;
    }

    public void share(ShareParams params, PlatformActionListener listener) {
        lastShared = params;
        if (ShareSDK.getPlatformDevInfo(name) != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        } else {
            listener.onError(this, ACTION_SHARE, new IllegalStateException("no app info for " + name));
        }
    }

    /** What is shared, in a live map. */
    public static class ShareParams {
        private final HashMap<String, Object> map;

        public ShareParams(HashMap<String, Object> map) {
            this.map = map;
        }

        public int getShareType() {
            Object type = map.get("shareType");
            return type == null ? 0 : (Integer) type;
        }

        public String getImagePath() {
            return (String) map.get("imagePath");
        }

        public HashMap<String, Object> toMap() {
            return map;
        }
    }
}
