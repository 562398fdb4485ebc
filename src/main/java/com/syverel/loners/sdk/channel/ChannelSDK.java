/*
 * Channel backed by QuickSDK, installed by SDKManager.initWithApplcation. It does not override
 * initWithApplication, so real setup happens in initWithActivity. That method registers this
 * object and five notifier classes with QuickSDK, then creates and initialises the SDK. Login,
 * logout, switch-account, pay and exit results arrive asynchronously through those notifiers,
 * which call back into SyverelGame. The init result arrives in onSuccess/onFailed here. Role and
 * pay JSON are converted to GameRoleInfo by getGameRoleInfo, so pay JSON must carry role keys as
 * well as goods keys.
 */
package com.syverel.loners.sdk.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.gunnergo.syverel.R;
import com.syverel.loners.SyverelGame;
import com.syverel.loners.sdk.ChannelSDKBase;
import com.syverel.loners.sdk.SDKConstants;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.InitNotifier;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelSDK extends ChannelSDKBase implements InitNotifier {

    public ChannelSDK(){
        // CHANNEL_NAME is static in the base class, so constructing this object changes it for
        // every reader.
        CHANNEL_NAME = "dl";
    }

    @Override
    public void initWithActivity(Activity activity) {
        // Every notifier is registered before Sdk.init is called, so the init result and all later
        // callbacks have a listener to reach.
        QuickSDK.getInstance().setIsLandScape(true);
        QuickSDK.getInstance().setInitNotifier(this);
        QuickSDK.getInstance().setLoginNotifier(new QuickLoginNotifier());
        QuickSDK.getInstance().setLogoutNotifier(new QuickLoginOutNotifier());
        QuickSDK.getInstance().setSwitchAccountNotifier(new QuickSwitchAccountNotifier());
        QuickSDK.getInstance().setPayNotifier(new QuickPayNotifier());
        QuickSDK.getInstance().setExitNotifier(new QuickExitNotifier());
        Sdk.getInstance().onCreate(activity);
        // The product code and key come from string resources.
        Sdk.getInstance().init(activity, activity.getString(R.string.quicksdk_product_code),
                activity.getString(R.string.quicksdk_product_key));
    }

    @Override
    public void login() {
        // Uses the Cocos2dx activity, not one passed in; the result arrives in QuickLoginNotifier.
        User.getInstance().login(Cocos2dxHelper.getActivity());
    }

    @Override
    public void loginOut() {
        // Replaces the base behaviour, so the game learns of the logout only when
        // QuickLoginOutNotifier.onSuccess fires.
        User.getInstance().logout(Cocos2dxHelper.getActivity());
    }

    @Override
    public void onGameExit(Context context) {
        // If QuickSDK shows its own exit dialog, the exit is delegated at once; otherwise the game
        // first asks for confirmation. Either way the outcome reaches QuickExitNotifier, and the
        // cancel button just dismisses the dialog.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(Cocos2dxHelper.getActivity());
        }else {
            new AlertDialog.Builder(Cocos2dxHelper.getActivity()).setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Sdk.getInstance().exit(Cocos2dxHelper.getActivity());
                                }
                            })
                    .setNegativeButton("取消", null).show();
        }
    }

    @Override
    public void pay(JSONObject payInfoJson) throws JSONException {
        try {
            GameRoleInfo roleInfo = getGameRoleInfo(payInfoJson);
            if (roleInfo != null){
                OrderInfo orderInfo = new OrderInfo();
                // goods_money is in fen. With 600, count becomes 600/10 = 60 by integer division,
                // and the amount becomes 600/100.0 = 6.0 yuan.
                int moneyFen = payInfoJson.getInt(SDKConstants.PAYINFO_GOODS_MONEY);
                orderInfo.setCpOrderID(payInfoJson.getString(SDKConstants.PAYINFO_CPORDERID));
                orderInfo.setGoodsName(payInfoJson.getString(SDKConstants.PAYINFO_GOODS_NAME));
                orderInfo.setCount(moneyFen/10);
                orderInfo.setAmount(moneyFen/100.0);
                orderInfo.setGoodsID(payInfoJson.getString(SDKConstants.PAYINFO_GOODS_ID));
                // The extras string is the channel type, "_" and the role id; for example, channel
                // type 12 and role 99 give "12_99".
                orderInfo.setExtrasParams(Extend.getInstance().getChannelType() + "_" + roleInfo.getGameRoleID());
                Payment.getInstance().pay(Cocos2dxHelper.getActivity(), orderInfo, roleInfo);
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        SyverelGame.onPayFaliure("parse json error");
    }

    @Override
    public void switchAccount() {
    }

    @Override
    public void createRole(JSONObject roleInfoJson) throws JSONException {
        GameRoleInfo roleInfo = getGameRoleInfo(roleInfoJson);
        if (roleInfo != null){
            // Differs from sendRoleInfo only in passing true as the last argument.
            User.getInstance().setGameRoleInfo(Cocos2dxHelper.getActivity(), roleInfo, true);
        }
    }

    @Override
    public void enterGame(JSONObject roleInfoJson) throws JSONException {
        // Entering the game reports the role exactly as sendRoleInfo does.
        sendRoleInfo(roleInfoJson);
    }

    @Override
    public void sendRoleInfo(JSONObject roleInfoJson) throws JSONException {
        GameRoleInfo roleInfo = getGameRoleInfo(roleInfoJson);
        if (roleInfo != null){
            User.getInstance().setGameRoleInfo(Cocos2dxHelper.getActivity(), roleInfo, false);
        }
    }

    @Override
    public void onStart(Activity activity) {
        Sdk.getInstance().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Sdk.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Sdk.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Sdk.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Sdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Sdk.getInstance().onRestart(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the Cocos2dx activity to the SDK in place of a caller-supplied one.
        Sdk.getInstance().onActivityResult(Cocos2dxHelper.getActivity(), requestCode, resultCode, data);
    }

    /**
     * Each absent key becomes an empty string, and present values are read as strings. The balance
     * comes from user_ticket. Party id, gender, power and the remaining fields are always empty,
     * so the clan id and sex keys are never read here. A null return tells callers to skip the SDK
     * call.
     */
    private GameRoleInfo getGameRoleInfo(JSONObject roleInfoJson) {
        try {
            GameRoleInfo roleInfo = new GameRoleInfo();

            roleInfo.setServerID(roleInfoJson.has(SDKConstants.ROLEINFO_SERVERID) ? roleInfoJson.getString(SDKConstants.ROLEINFO_SERVERID) : "");
            roleInfo.setServerName(roleInfoJson.has(SDKConstants.ROLEINFO_SERVERNAME) ? roleInfoJson.getString(SDKConstants.ROLEINFO_SERVERNAME) : "");
            roleInfo.setGameRoleName(roleInfoJson.has(SDKConstants.ROLEINFO_USERNAME) ? roleInfoJson.getString(SDKConstants.ROLEINFO_USERNAME) : "");
            roleInfo.setGameRoleID(roleInfoJson.has(SDKConstants.ROLEINFO_USERID) ? roleInfoJson.getString(SDKConstants.ROLEINFO_USERID) : "");
            roleInfo.setGameUserLevel(roleInfoJson.has(SDKConstants.ROLEINFO_USERLEVEL) ? roleInfoJson.getString(SDKConstants.ROLEINFO_USERLEVEL) : "");
            roleInfo.setGameBalance(roleInfoJson.has(SDKConstants.ROLEINFO_TICKET) ? roleInfoJson.getString(SDKConstants.ROLEINFO_TICKET) : "");
            roleInfo.setVipLevel(roleInfoJson.has(SDKConstants.ROLEINFO_VIP) ? roleInfoJson.getString(SDKConstants.ROLEINFO_VIP) : "");
            roleInfo.setRoleCreateTime(roleInfoJson.has(SDKConstants.ROLEINFO_CREATETIME) ? roleInfoJson.getString(SDKConstants.ROLEINFO_CREATETIME) : "");
            roleInfo.setPartyName(roleInfoJson.has(SDKConstants.ROLEINFO_CLANNAME) ? roleInfoJson.getString(SDKConstants.ROLEINFO_CLANNAME) : "");

            roleInfo.setPartyId("");
            roleInfo.setGameRoleGender("");
            roleInfo.setGameRolePower("");
            roleInfo.setPartyRoleId("");
            roleInfo.setPartyRoleName("");
            roleInfo.setProfessionId("");
            roleInfo.setProfession("");
            roleInfo.setFriendlist("");

            return roleInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onSuccess() {
        // Overwrites the shared static flag once init succeeds, and SDKManager.hasExitGameWindow
        // reads it from then on.
        HAS_EXIT_GAME = QuickSDK.getInstance().isShowExitDialog();
        // Extension 103 is called only when the channel reports it as supported.
        if (Extend.getInstance().isFunctionSupported(103)) {
            Extend.getInstance().callFunction(Cocos2dxHelper.getActivity(), 103);
        }
    }

    @Override
    public void onFailed(String message, String trace) {

    }
}
