// Stand-in for ShareSDK's OnekeyShare (a share service, not rebuilt): show opens a dialog of the
// platforms not hidden; picking one builds the ShareParams from what was set, hands them to the
// customize callback, then shares on that platform.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OnekeyShare {

    private final HashMap<String, Object> params = new HashMap<>();
    private final Set<String> hiddenPlatforms = new HashSet<>();
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    public void addHiddenPlatform(String platform) {
        hiddenPlatforms.add(platform);
    }

    public void setShareType(int shareType) {
        params.put("shareType", shareType);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    /** The stand-in never authorises through a platform app, so there is no SSO to disable. */
    public void disableSSOWhenAuthorize() {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
        this.customizeCallback = customizeCallback;
    }

    public void show(Context context) {
        final List<Platform> platforms = new ArrayList<>();
        // Only QQ, Wechat and WechatMoments are offered, in that order, whatever the app has
        // configured; the real OnekeyShare lists the platforms set up for the app.
        for (Platform platform : new Platform[] {new QQ(), new Wechat(), new WechatMoments()}) {
            if (!hiddenPlatforms.contains(platform.getName())) {
                platforms.add(platform);
            }
        }
        String[] names = new String[platforms.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = platforms.get(i).getName();
        }
        // A plain AlertDialog list stands in for the real OnekeyShare's own platform page.
        new AlertDialog.Builder(context).setTitle("分享")
                .setItems(names, (dialog, which) -> share(platforms.get(which)))
                .show();
    }

    private void share(Platform platform) {
        Platform.ShareParams shareParams = new Platform.ShareParams(new HashMap<>(params));
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, shareParams);
        }
        platform.share(shareParams, callback);
    }
}
