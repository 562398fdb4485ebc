/*
 * Robolectric tests of the share flow. A JSON request reaches the game, a platform sheet is shown
 * and a platform is picked; the stub Platform keeps the parameters of the last share while the
 * game is told of success or failure. shareOn drives that whole path, so each test states only the
 * request and the expected fields and callbacks. calls is the list of strings the stub LuaGame
 * records for each call into the game.
 */
package com.syverel.loners;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lua.LuaGame;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareSDKUtilsTest {

    private final List<String> calls = LuaGame.getCalls();
    private AppActivity game;

    @Before
    public void startGame() {
        game = TestHost.startGame().get();
    }

    /**
     * Writes a blank ARGB bitmap of the given size as a lossless PNG and returns the same file, so
     * tests can set exact pixel sizes; ShellClassesTest reuses it.
     */
    static File writeImage(File file, int width, int height) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The looper is idled after the share request so that the sheet exists, and again after the
     * click so that the share has finished before its parameters are read.
     */
    private Map<String, Object> shareOn(String json, String platform) {
        SyverelGame.share(json);
        TestHost.idle();
        AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
        CharSequence[] platforms = shadowOf(sheet).getItems();
        // Items are matched by platform name; with no match nothing is clicked, and the previously
        // recorded share is returned.
        for (int i = 0; i < platforms.length; i++) {
            if (platforms[i].equals(platform)) {
                shadowOf(sheet).clickOnItem(i);
            }
        }
        TestHost.idle();
        return Platform.getLastShared().toMap();
    }

    @Test
    public void imageShareIsScaledOnWechatAndLosesItsTitleOnQq() throws Exception {
        // Each share deletes the path it is given; a link to the image keeps the scaled file.
        File image = new File(game.getFilesDir(), "link.png");
        // A 2000×1000 image shared on Wechat is expected to shrink to 1334 wide with its aspect
        // kept: 1000 × 1334 / 2000 = 667.
        File scaled = writeImage(new File(game.getFilesDir(), "shot.png"), 2000, 1000);
        Files.createSymbolicLink(image.toPath(), scaled.toPath());
        String json = "{\"configShareSDK\":[{\"platform\":\"QQ\",\"app_id\":\"q1\",\"app_key\":\"qk\"},"
                + "{\"platform\":\"Wechat\",\"app_id\":\"w1\",\"app_secret\":\"ws\"}],"
                + "\"hidePlatforms\":[\"WechatMoments\"],\"shareType\":2,\"title\":\"t\",\"imagePath\":\"" + image + "\"}";
        Map<String, Object> shared = shareOn(json, Wechat.NAME);
        // hidePlatforms removes WechatMoments from the sheet, leaving QQ and Wechat in that order.
        assertArrayEquals(new CharSequence[] {QQ.NAME, Wechat.NAME},
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getItems());
        assertEquals("t", shared.get("title"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(scaled.getPath(), bounds);
        assertEquals(1334, bounds.outWidth);
        assertEquals(667, bounds.outHeight);
        assertEquals(Map.of("app_id", "q1", "app_key", "qk"), ShareSDK.getPlatformDevInfo(QQ.NAME));
        // The Wechat config entry is expected to apply to WechatMoments as well.
        assertEquals(Map.of("app_id", "w1", "app_secret", "ws"), ShareSDK.getPlatformDevInfo(WechatMoments.NAME));

        // Sharing the same request on QQ drops the title and passes the link's own path as
        // imagePath.
        shared = shareOn(json, QQ.NAME);
        assertFalse(shared.containsKey("title"));
        assertEquals(image.getPath(), shared.get("imagePath"));
        assertEquals(List.of("onShareSuccess()", "onShareSuccess()"), calls);
    }

    @Test
    public void textAndWebSharesCarryTheirFieldsAndFailWithoutAppInfo() {
        // Clearing the WechatMoments app info makes each share fail, but the parameters still
        // reach the platform, so both field maps and the two failure callbacks can be checked.
        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, null);
        Map<String, Object> shared = shareOn("{\"shareType\":1,\"title\":\"t\",\"text\":\"x\"}", WechatMoments.NAME);
        assertEquals(Map.of("shareType", 1, "title", "t", "text", "x"), shared);
        // Type 4 sends the url both as titleUrl and as url.
        shared = shareOn("{\"shareType\":4,\"title\":\"t\",\"text\":\"x\",\"url\":\"u\",\"imagePath\":\"i\"}",
                WechatMoments.NAME);
        assertEquals(Map.of("shareType", 4, "title", "t", "text", "x", "titleUrl", "u", "url", "u", "imagePath", "i"),
                shared);
        assertEquals(List.of("onShareFailure()", "onShareFailure()"), calls);
    }

    @Test
    public void badShareJsonReturnsFalseWithNoSheetAndNoCallback() {
        Dialog before = ShadowDialog.getLatestDialog();
        // Each of these requests is rejected before any sheet is shown: unparsable JSON, a type-1
        // share with no text, and a QQ entry without app_key.
        assertFalse(ShareSDKUtils.shareSyverel("{"));
        assertFalse(ShareSDKUtils.shareSyverel("{\"shareType\":1,\"title\":\"t\"}"));
        assertFalse(ShareSDKUtils.shareSyverel("{\"configShareSDK\":[{\"platform\":\"QQ\",\"app_id\":\"q\"}],"
                + "\"shareType\":1,\"title\":\"t\",\"text\":\"x\"}"));
        TestHost.idle();
        assertSame(before, ShadowDialog.getLatestDialog());
        assertTrue(calls.isEmpty());
    }
}
