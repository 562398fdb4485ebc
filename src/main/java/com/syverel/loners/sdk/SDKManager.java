/*
 * Process-wide singleton facade between the game and the current channel. The game passes role and
 * payment data as JSON strings, and this class parses them and forwards JSONObjects to the
 * channel. Lifecycle and activity-result events are also forwarded. initWithApplcation must run
 * first, because it installs the ChannelSDK. Methods that use the channel without a null check
 * throw NullPointerException before that. Parse failures are only printed, except in pay, which
 * reports a failure to the game.
 */
package com.syverel.loners.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.syverel.loners.SyverelGame;
import com.syverel.loners.sdk.channel.ChannelSDK;

import java.util.Random;

import org.json.JSONObject;

public class SDKManager {

    private ChannelSDKBase channel;

    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static SDKManager sInstance = new SDKManager();

    public static SDKManager getInstance() {
        return sInstance;
    }

    public void setChannel(ChannelSDKBase channel) {
        this.channel = channel;
    }

    public void initWithApplcation(Application application){
        setChannel(new ChannelSDK());
        channel.initWithApplication(application);
    }

    public void initWithActivity(Activity activity){
        channel.initWithActivity(activity);
    }

    /**
     * An empty type selects the channel's default login, and any other string is passed through to
     * loginByType; a null loginType throws NullPointerException.
     */
    public void login(String loginType) {
        if (loginType.equals("")) {
            channel.login();
        } else {
            channel.loginByType(loginType);
        }
    }

    public void loginOut(){
        if (channel != null){
            channel.loginOut();
        }
    }

    public boolean isLogin() {
        return channel.isLogin();
    }

    /**
     * Bad JSON or a missing channel is caught and printed; the game gets no callback either way.
     */
    public void enterGame(String enterInfo) {
        try {
            JSONObject enterInfoJson = new JSONObject(enterInfo);
            channel.enterGame(enterInfoJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createRole(String roleInfo) {
        try {
            JSONObject roleInfoJson = new JSONObject(roleInfo);
            channel.createRole(roleInfoJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The raw pay string is logged before parsing. With no channel installed, the call does
     * nothing and the game hears neither success nor failure.
     */
    public void pay(String payInfo) {
        Log.d("SDKManager", payInfo);
        if (channel != null) {
            try {
                JSONObject payInfoJson = new JSONObject(payInfo);
                channel.pay(payInfoJson);
            } catch (Exception e) {
                e.printStackTrace();
                // Covers both JSON syntax errors and any exception escaping channel.pay.
                SyverelGame.onPayFaliure("parse json error");
            }
        }
    }

    public void switchAccount(){
        if (channel != null){
            channel.switchAccount();
        }
    }

    public void onStart(Activity activity) {
        if (channel != null) {
            channel.onStart(activity);
        }
    }

    public void onResume(Activity activity) {
        if (channel != null) {
            channel.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (channel != null) {
            channel.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        if (channel != null) {
            channel.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (channel != null) {
            channel.onDestroy(activity);
        }
    }

    public void onFinish(Activity activity) {
        if (channel != null) {
            channel.onFinish(activity);
        }
    }

    public void onRestart(Activity activity) {
        if (channel != null) {
            channel.onRestart(activity);
        }
    }

    public void onNewIntent(Intent intent) {
        if (channel != null) {
            channel.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (channel != null) {
            channel.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reads the static flag that ChannelSDK.onSuccess overwrites after SDK init; before init
     * completes it is still true.
     */
    public boolean hasExitGameWindow(){
        return ChannelSDK.HAS_EXIT_GAME;
    }

    public void onGameExit(Context context){
        if (channel != null){
            channel.onGameExit(context);
        }
    }

    public void sendRoleInfo(String roleInfo){
        if (channel != null){
            try {
                JSONObject roleInfoJson = new JSONObject(roleInfo);
                channel.sendRoleInfo(roleInfoJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getVIPType (){
        return channel.getVIPType();
    }

    public Bitmap getSplashBitmap(Activity activity){
        return channel.getSplashBitmap(activity);
    }

    /**
     * The random value is appended to the millisecond count: 5000 ms and 250 give "5000250".
     */
    public static String getPayOrderId(){
        // nextInt(1000) gives 0 to 999 with no zero padding, so ids vary in length; for example,
        // 5000 ms and 7 give "50007".
        return System.currentTimeMillis() + "" + new Random().nextInt(1000);
    }

    public static String getMoneyString(int goodsId, int rate) {
        return String.valueOf(getMoneyInteger(goodsId, rate));
    }

    /**
     * Multiplies the table entry by the caller's rate; for example, goodsId 4 and rate 100 give 68
     * * 100 = 6800. A goodsId outside 0..8 throws.
     */
    public static int getMoneyInteger(int goodsId, int rate) {

        return SDKConstants.GOODSID_TO_MONEY[goodsId] * rate;
    }
}
