/*
 * Bridges share requests from the Cocos2d-x game to ShareSDK's one-key share panel. shareSyverel
 * parses a JSON request, registers per-platform app credentials, fills an OnekeyShare according to
 * the share type and shows it. A content callback adjusts image shares for each platform before
 * sending. A result listener deletes the shared image file and reports success or failure back to
 * native code through SyverelGame. The image path is kept in a static field between the request
 * and that listener's callback.
 */
package com.syverel.loners;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.plugin.PluginWrapper;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All state is static. initSDK, which calls prepare, must run before shareSyverel, because prepare
 * sets the context that oks.show uses.
 */
public class ShareSDKUtils {
    /**
     * Activity captured by prepare; shareSyverel passes it to oks.show and the UI-thread task in
     * initSDK passes it to MobSDK.init.
     */
    private static Context context;
    /**
     * Built by prepare; it forwards a message's obj string to onJavaCallback on the GL thread and
     * returns false.
     */
    private static Handler.Callback cb;
    /**
     * Image path of the share in progress: set by shareSyverel for image and web shares and null
     * otherwise, then read by the result listener to delete the file.
     */
    private static String sShareImagePath = "";
    
    private ShareSDKUtils() {
        
    }
    
    public static void prepare() {
        context = Cocos2dxHelper.getActivity();
        
        cb = new Handler.Callback() {
            @Override
            public boolean handleMessage(final Message msg) {
                //回调需要在OpenGL线程中执行
                PluginWrapper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // msg.obj is cast to String, so a message carrying any other type throws
                        // ClassCastException on the GL thread.
                        onJavaCallback((String) msg.obj);
                    }
                });
                return false;
            }
        };
    }
    
    /**
     * 初始化shareSDK
     */
    public static void initSDK(final String appKey, final String appSecret) {

        // prepare runs synchronously, so context is already set when the queued UI-thread message
        // below calls MobSDK.init.
        prepare();

        // MobSDK.init is deferred to the UI thread through UIHandler; returning true marks the
        // message as handled.
        UIHandler.sendEmptyMessage(1, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                MobSDK.init(context, appKey, appSecret);
                return true;
            }
        });
    }
    
    public static native void onJavaCallback(String data);

    
    private static class SyverelShareContentCustomizeCallback implements ShareContentCustomizeCallback
    {
        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) 
        {
            // Type 2 is the image share set up by shareSyverel; every other type passes through
            // unchanged.
            if (paramsToShare.getShareType() == 2) {
                if (QQ.NAME.equals(platform.getName())) {
                    // For QQ, the title entry is removed from the map returned by toMap.
                    paramsToShare.toMap().remove("title");
                }
                else{
                    try {
                        // 依次尝试缩放到这些宽度，直到成功
                        int[] widths = { 1334, 1024, 960 };
                        // Tries 1334, then 1024, then 960, stopping at the first width for which
                        // scaleImage returns true. If all three return false the loop simply ends,
                        // and an exception stops it and is only printed.
                        for (int width : widths) {
                            if (ImageCrop.getInstance().scaleImage(paramsToShare.getImagePath(), width))
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }    
    }
    
    private static class SyverelPlatformActionListener implements PlatformActionListener
    {

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            // Each outcome deletes the shared image before notifying the game; deleteFile skips
            // the null path left by text shares.
            SyverelGame.deleteFile(sShareImagePath);
            SyverelGame.onShareSuccess();
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            SyverelGame.deleteFile(sShareImagePath);
            // Errors and cancellations are both reported to the game as failure.
            SyverelGame.onShareFailure();
        }

        @Override
        public void onCancel(Platform platform, int action) {
            SyverelGame.deleteFile(sShareImagePath);
            SyverelGame.onShareFailure();
        }
    }
    
    public static boolean shareSyverel(String data)
    {
        // Turns false only when building the request throws, for example on malformed JSON or a
        // missing required key; the share's real outcome arrives later through
        // SyverelPlatformActionListener.
        boolean result = true;
        
        try {
            // Cleared first so that a text share cannot leave an older image path for the listener
            // to delete.
            sShareImagePath = null;
            
            JSONObject json = new JSONObject(data);
            OnekeyShare oks = new OnekeyShare();          
            
            JSONArray shareSDK = json.optJSONArray("configShareSDK");
            // configShareSDK is optional. An entry whose platform is exactly "QQ" supplies app_id
            // and app_key; any other entry is treated as app_id and app_secret and applied to both
            // Wechat and WechatMoments.
            if(shareSDK != null)
            {
                for(int i = 0; i < shareSDK.length(); ++i){
                    JSONObject obj = shareSDK.getJSONObject(i);
                    if(obj.getString("platform").equals("QQ"))
                    {
                        HashMap<String,Object> hashMap = new HashMap<String,Object>();
                        hashMap.put("app_id", obj.getString("app_id"));
                        hashMap.put("app_key", obj.getString("app_key"));
                        ShareSDK.setPlatformDevInfo(QQ.NAME, hashMap);
                    }
                    else {
                        HashMap<String,Object> hashMap = new HashMap<String,Object>();
                        hashMap.put("app_id", obj.getString("app_id"));
                        hashMap.put("app_secret", obj.getString("app_secret"));
                        ShareSDK.setPlatformDevInfo(Wechat.NAME, hashMap);
                        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, hashMap);
                    }
                }
            }
            
            JSONArray hidePlatforms = json.optJSONArray("hidePlatforms");
            // Each name in hidePlatforms is hidden from the share panel.
            if(hidePlatforms != null)
            {
                for(int i = 0; i < hidePlatforms.length(); ++i){
                    oks.addHiddenPlatform(hidePlatforms.getString(i));
                }
            }
            
            // shareType is required, because getInt throws when it is absent and the method then
            // returns false. Types other than 1, 2 and 4 set no title, text or image.
            int shareType = json.getInt("shareType");
            oks.setShareType(shareType);
            
            if (shareType == 1) { //文本
                // title标题，微信、QQ和QQ空间等平台使用
                oks.setTitle(json.getString("title"));
                // text是分享文本，所有平台都需要这个字段
                oks.setText(json.getString("text"));
            } else if (shareType == 2) { //图片
                // title标题，微信、QQ和QQ空间等平台使用
                oks.setTitle(json.getString("title"));
                // imagePath是图片的本地路径，微信平台需要此字段
                sShareImagePath = json.getString("imagePath");
                oks.setImagePath(sShareImagePath);
            } else if (shareType == 4) { //网页
                // title标题，微信、QQ和QQ空间等平台使用
                oks.setTitle(json.getString("title"));
                // text是分享文本，所有平台都需要这个字段
                oks.setText(json.getString("text"));
                // titleUrl是标题的链接
                oks.setTitleUrl(json.getString("url"));
                // url在微信、微博，Facebook等平台中使用
                oks.setUrl(json.getString("url"));
                // imagePath是图片的本地路径，微信平台需要此字段
                sShareImagePath = json.getString("imagePath");
                oks.setImagePath(sShareImagePath);
            }
            
            // 关闭SSO授权
            oks.disableSSOWhenAuthorize(); 
            
            // Both callbacks are attached before show, so the content adjustment and the result
            // handling apply to this share.
            oks.setCallback(new SyverelPlatformActionListener());
            oks.setShareContentCustomizeCallback(new SyverelShareContentCustomizeCallback());
            // 显示分享视图
            oks.show(context);
            
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        
        return result;
    }
}
