/*
 * Static bridge between the Cocos2d-x game code and Android. Calls from the game are forwarded to
 * SDKManager, ShareSDKUtils, ImageCrop and file helpers, while the native methods carry results
 * back into the game. Calls that drive SDK UI are posted to the activity's UI thread with
 * runOnUiThread and return at once. isLogin, hasExitGameWindow and getVIPType query SDKManager
 * directly on the caller's thread. Location values are held in static fields and handed back
 * through onGetLocation.
 */
package com.syverel.loners;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.syverel.loners.sdk.SDKManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.cocos2dx.lib.Cocos2dxHelper;

public class SyverelGame {
    public final static int PHOTO_ZOOM = 1;
    public final static int PHOTO_RESULT = 2;
    
    /**
     * Cached location, starting at zero and empty strings; getLocation sends whatever these fields
     * hold at the time.
     */
    static double sLongitude = 0.0;
    static double sLatitude = 0.0;
    static String sProvince = "";
    static String sCity = "";
    
    /**    登录    **/
    public static void login(final String loginType){
        // Posts to the UI thread and returns at once, so the caller gets no result from this call.
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKManager.getInstance().login(loginType);
            }
        });
    }
    
    /**    支付    **/
    public static void pay(final String payInfo) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKManager.getInstance().pay(payInfo);
            }
        });
    }
    
    /**    切换账号    **/
    public static void switchAccount() {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKManager.getInstance().switchAccount();
            }
        });
    }
    
    public static boolean isLogin() {
        // Runs on the calling thread, unlike the posting methods around it.
        return SDKManager.getInstance().isLogin();
    }
    
    public static void loginOut()
    {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKManager.getInstance().loginOut();
            }
        });
    }
    
    public static boolean hasExitGameWindow(){//渠道是否有退游戏窗口接口，true为有，false无,
        return SDKManager.getInstance().hasExitGameWindow();
    }
    
    public static void exitGame(){//调用渠道的退出游戏接口
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // getActivity is read again inside the runnable, at the time it runs on the UI
                // thread.
                SDKManager.getInstance().onGameExit(Cocos2dxHelper.getActivity());
            }
            
        });
    }
    
    /**    玩家创建角色时调用此接口    **/
    public static void createRole(final String roleInfoJson) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKManager.getInstance().createRole(roleInfoJson);
            }            
        });
    }
    
    /**    角色升级时调用此接口    **/
    public static void sendRoleInfo(final String roleInfoJson) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKManager.getInstance().sendRoleInfo(roleInfoJson);
            }            
        });
    }
    
    /**    玩家进入游戏    **/
    public static void enterGame(final String infoJson) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKManager.getInstance().enterGame(infoJson);
            }            
        });
    }
    
    public static void openUrl(String url) {
        Cocos2dxHelper.openURL(url);
    }
    
    
    public static void openPhoto(final int size) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // getInstance is called before the static openPhoto, so the ImageCrop instance
                // exists when openPhoto runs.
                ImageCrop.getInstance();
                ImageCrop.openPhoto(size);
            }
        });
    }
    
    /**
     * Copies the file into the external storage root under the same file name, truncating any
     * existing file there, and returns the new path. For example, /data/x/shot.png becomes
     * <root>/shot.png. Any failure prints the trace and returns null.
     */
    public static String saveFileToExternStorage(String path) {
        try {
            File file = new File(path);
            String name = file.getName();
        
            String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath(); //SD卡根目录  
            String output = rootPath + File.separator + name;
            
            // try-with-resources closes both streams even when a read or write throws.
            try (FileInputStream fileInputStream = new FileInputStream(path);
                    FileOutputStream fileOutputStream = new FileOutputStream(output)) {
            
                int len = 0;
                byte[] buffer = new byte[1024];
            
                // read returns -1 at end of file, and each pass writes only the len bytes actually
                // read, so the last partial chunk is not padded to 1024.
                while ((len = fileInputStream.read(buffer)) != -1)
                {
                    fileOutputStream.write(buffer, 0, len);
                }
            }
            
            return output;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Instance method, unlike the rest of this class, so it needs a SyverelGame object.
     */
    public String getExternalStorage()
    {   
        return Environment.getExternalStorageDirectory().getAbsolutePath();   //获取根目录   
    }

    public static native void onShareSuccess();
    public static native void onShareFailure();
    public static void share(String data) {
        // The game learns the share result later, through onShareSuccess or onShareFailure, called
        // from ShareSDKUtils' listener.
        ShareSDKUtils.shareSyverel(data);
    }
    
    public static void deleteFile(String path) {
        // Null paths are skipped, and the boolean from File.delete is not checked, so a missing
        // file is not treated as an error.
        try {
            if (path != null) {
                File file = new File(path);
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static boolean joinQQGroup(String key)
    {
        Intent intent = new Intent();
        // key is appended to the fixed URI as given, with no encoding.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // startActivity throws when no installed app handles this URI, which makes the method
            // return false.
            Cocos2dxHelper.getActivity().startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }
    
    public static native void onEndGame();
    public static void endGame() {
        AppUtil.exitGameProcess(Cocos2dxHelper.getActivity());
    }
    
    public static int getVIPType() {
        return SDKManager.getInstance().getVIPType();
    }
    
    public static native void onLoginOut();
    public static native void onLoginSuccess(String data);
    public static native void onLoginFailure();
    public static native void onPayCallback(boolean isSuccess, String data);
    public static native void onGetLocation(double longitude, double latitude, String province, String city);
    public static native String getLuaTraceback();
    
    public static void onPaySuccess(String data) {
        // Success and failure share one native callback and are told apart by the boolean.
        onPayCallback(true, data);
    }
    
    public static void onPayFaliure(String data) {
        onPayCallback(false, data);
    }
    
    public static void getLocation()
    {
        // Sends the cached location synchronously through the native callback instead of returning
        // it.
        onGetLocation(sLongitude, sLatitude, sProvince, sCity);
    }
    
    public static String getLonersDebug()
    {
        // Builds the path with a trailing slash but does not create the directory.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/loners_debug/";
    }
}
