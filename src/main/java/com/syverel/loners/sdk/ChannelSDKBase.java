/*
 * Base class for the login and payment channels, with default implementations that subclasses
 * override as needed. Only login and pay are abstract. All other hooks default to no-ops, except
 * that loginOut notifies the game directly, isLogin reports false, getVIPType returns 0 and
 * getSplashBitmap returns null. The fields HAS_EXIT_GAME and CHANNEL_NAME are static, so a
 * subclass that writes them, as ChannelSDK does, changes them for every reader.
 */
package com.syverel.loners.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.syverel.loners.SyverelGame;

import org.json.JSONException;
import org.json.JSONObject;

//渠道sdk基类，所有渠道要实现下面的接口
public abstract class ChannelSDKBase {
    //代表渠道sdk在游戏内部是否有退出接口
    public static boolean HAS_EXIT_GAME = true;
    //合作渠道名称
    public static String CHANNEL_NAME = "channel_name";

    public void initWithApplicationInAttachBaseContext(Application application) {
    }

    public void initWithApplication(Application application) {
    }

    public void initWithActivity(Activity activity) {
    }

    /**
     * Defaults to false, so a channel that does not track login state always reports logged out.
     */
    public boolean isLogin() {
        return false;
    }

    public void loginByType(String loginType) {
    }

    /**
     * The result must be reported back to the game asynchronously; nothing is returned here.
     */
    public abstract void login();

    public void enterGame(JSONObject roleInfoJson) throws JSONException {}

    public void createRole(JSONObject roleInfoJson) throws JSONException {}


    /**
     * Default logout tells the game immediately; subclasses that override it must report the
     * logout themselves.
     */
    public void loginOut() {
        SyverelGame.onLoginOut();
    }

    public void switchAccount(){
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onFinish(Activity activity){
    }

    public void onRestart(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * Implementations receive the already parsed JSON from SDKManager.pay, which reports a failure
     * to the game if this throws.
     */
    public abstract void pay(JSONObject payInfoJson) throws JSONException;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onGameExit(Context context){
    }

    public void sendRoleInfo(JSONObject roleInfoJson) throws JSONException {}

    public int getVIPType(){
        return 0;
    }

    /**
     * Null means the channel supplies no splash image.
     */
    public Bitmap getSplashBitmap(Activity activity){
        return null;
    }
}
