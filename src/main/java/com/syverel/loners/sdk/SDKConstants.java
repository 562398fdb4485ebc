/*
 * Shared constants for the channel layer: display names, ware ids, a goods-id-to-money table, and
 * the JSON keys the game uses for role and payment info. ChannelSDK.getGameRoleInfo and
 * ChannelSDK.pay read these keys, so the game's JSON must use exactly these names.
 */
package com.syverel.loners.sdk;

public class SDKConstants {

    public final static String COMPANY_NAME = "examplestudio";

    public final static String APP_NAME = "反斗联盟";

    public final static String GOLD_NAME = "斗币";

    public final static String TICKET_NAME = "斗券";

    public final static String GEM_NAME = "斗钻";

    public static final int WARES_ID_1 = 1;
    public static final int WARES_ID_2 = 2;
    public static final int WARES_ID_3 = 3;
    public static final int WARES_ID_4 = 4;
    public static final int WARES_ID_5 = 5;
    public static final int WARES_ID_6 = 6;
    public static final int WARES_ID_7 = 7;
    public static final int WARES_ID_8 = 8;

    /**
     * Indexed directly by goods id, so entry 0 is a filler 0 and ids 1 to 8 line up with
     * WARES_ID_1..8; for example, WARES_ID_3 maps to 45. Any id outside 0..8 makes
     * SDKManager.getMoneyInteger throw ArrayIndexOutOfBoundsException.
     */
    public final static int[] GOODSID_TO_MONEY = {0, 1, 6, 45, 68, 118, 198, 348, 648};

    /**
     * Role info keys; ChannelSDK.getGameRoleInfo reads only some of them and substitutes an empty
     * string for any key that is absent.
     */
    public final static String ROLEINFO_SERVERID = "server_id";
    public final static String ROLEINFO_SERVERNAME = "server_name";
    public final static String ROLEINFO_USERID = "user_id";
    public final static String ROLEINFO_USERNAME = "user_name";
    public final static String ROLEINFO_CLANNAME = "user_clan_name";
    public final static String ROLEINFO_CLANID = "user_clan_id";
    public final static String ROLEINFO_VIP = "user_vip";
    public final static String ROLEINFO_GOLD = "user_gold";
    public final static String ROLEINFO_USERLEVEL = "user_level";
    public final static String ROLEINFO_GEM = "user_gem";
    public final static String ROLEINFO_TICKET = "user_ticket";
    public final static String ROLEINFO_CREATETIME = "user_create_time";
    public final static String ROLEINFO_SEX = "user_sex";

    /**
     * Pay keys; ChannelSDK.pay requires goods_money as an integer plus cpOrderId, goods_name and
     * goods_id, and fails the payment if any is missing.
     */
    public final static String PAYINFO_GOODS_ID = "goods_id";
    public final static String PAYINFO_GOODS_NAME = "goods_name";
    public final static String PAYINFO_GOODS_DESC = "goods_desc";
    public final static String PAYINFO_GOODS_MONEY = "goods_money";
    public final static String PAYINFO_GOODS_COUNT = "goods_count";
    public final static String PAYINFO_CPORDERID = "cpOrderId";
    public final static String PAYINFO_GAME_UID = "game_uid";
    public final static String PAYINFO_GAME_USER_NAME = "game_user_name";

    /**
     * User-facing error texts for payment failures.
     */
    public final static String PAYERROR_CLIENT_PARAMS = "客户端参数错误";
    public final static String PAYERROR_REQUEST_TIMEOUT = "请求超时";

    public final static String PAY_CALLBACK_URL = "http://recharge.example:13103/recharge_callback/";
}
