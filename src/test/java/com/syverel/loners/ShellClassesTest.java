/*
 * Robolectric tests of ImageCrop's pick-then-crop chain, NetReceiver's network type, the local
 * address and ImageCrop.scaleImage. Results of started activities are fed back with receiveResult,
 * which reaches ImageCrop through the listener it registered with the game helper. Each step's
 * request code therefore decides which branch of onActivityResult runs. The stub LuaGame records
 * calls into the game, so the photo path is read back from the recorded onPhotoCallback string.
 */
package com.syverel.loners;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.List;

import org.cocos2dx.lua.LuaGame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class ShellClassesTest {

    @Test
    public void openPhotoPicksCropsAndHandsTheSavedFileToTheGame() {
        // openPhoto starts a pick intent with PHOTO_ZOOM; an OK result carrying a URI makes
        // onActivityResult call startCrop with that URI.
        AppActivity game = TestHost.startGame().get();
        SyverelGame.openPhoto(64);
        TestHost.idle();
        IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(SyverelGame.PHOTO_ZOOM, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        Uri picked = Uri.parse("content://media/external/images/1");
        shadowOf(game).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        IntentForResult crop = shadowOf(game).getNextStartedActivityForResult();
        // The crop request uses PHOTO_RESULT, so its result takes the save branch; outputX and
        // outputY carry the 64 given to openPhoto.
        assertEquals(SyverelGame.PHOTO_RESULT, crop.requestCode);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());
        assertEquals(64, crop.intent.getIntExtra("outputX", 0));
        assertEquals(64, crop.intent.getIntExtra("outputY", 0));
        // The two defaults differ, 0 and -1, so this check fails unless both aspect extras are set
        // and equal.
        assertEquals(crop.intent.getIntExtra("aspectX", 0), crop.intent.getIntExtra("aspectY", -1));
        assertTrue(crop.intent.getBooleanExtra("return-data", false));
        Bitmap cropped = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // The cropped bitmap comes back under "data"; savePhoto writes it as a PNG in the files
        // directory, and the game gets its absolute path.
        shadowOf(game).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        List<String> calls = LuaGame.getCalls();
        assertEquals(1, calls.size());
        // The regex strips the call's wrapper to leave the saved path, which must decode to a
        // bitmap 64 pixels wide.
        String path = calls.get(0).replaceAll("^onPhotoCallback\\(\"(.*)\"\\)$", "$1");
        assertEquals(64, BitmapFactory.decodeFile(path).getWidth());
    }

    @Test
    public void aCancelledPickOrCropEndsWithNoCallback() {
        AppActivity game = TestHost.startGame().get();
        SyverelGame.openPhoto(64);
        TestHost.idle();
        // A cancelled pick passes the request-code check but fails the RESULT_OK check, so no crop
        // starts and no callback is made.
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(game).getNextStartedActivity());
        SyverelGame.openPhoto(64);
        TestHost.idle();
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/2")));
        // A cancelled crop also ends without onPhotoCallback, so the call list stays empty after
        // both attempts.
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(LuaGame.getCalls().isEmpty());
    }

    @Test
    public void networkTypeAndHostAddressAreKeptForTheGame() {
        WifiInfo wifi = ReflectionHelpers.callConstructor(WifiInfo.class);
        ReflectionHelpers.callInstanceMethod(wifi, "setInetAddress",
                ClassParameter.from(InetAddress.class, InetAddress.getLoopbackAddress()));
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals("127.0.0.1", AppActivity.getLocalIpAddress());
        assertEquals("none", NetReceiver.getNetworkType());

        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // With a connected Wi-Fi network, a broadcast while resumed makes tryGetNetworkType store
        // "wifi".
        app.sendBroadcast(change);
        TestHost.idle();
        assertEquals("wifi", NetReceiver.getNetworkType());

        // While paused the receiver is unregistered, so the change to mobile is missed and "wifi"
        // stays until a broadcast after resume.
        game.pause();
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(change);
        TestHost.idle();
        assertEquals("wifi", NetReceiver.getNetworkType());
        game.resume();
        app.sendBroadcast(change);
        TestHost.idle();
        assertEquals("mobile", NetReceiver.getNetworkType());
    }

    @Test
    public void scaleImageShrinksOnlyWideImagesAndFailsOnUnreadableOnes() throws Exception {
        AppActivity game = TestHost.startGame().get();
        ImageCrop crop = ImageCrop.getInstance();
        File wide = ShareSDKUtilsTest.writeImage(new File(game.getFilesDir(), "wide.png"), 300, 90);
        // Scaling 300×90 to width 100 keeps its aspect: height = max(1, 90 × 100 / 300) = 30, and
        // the PNG is written back in place.
        assertTrue(crop.scaleImage(wide.getPath(), 100));
        Bitmap scaled = BitmapFactory.decodeFile(wide.getPath());
        assertEquals(100, scaled.getWidth());
        assertEquals(30, scaled.getHeight());

        File narrow = ShareSDKUtilsTest.writeImage(new File(game.getFilesDir(), "narrow.png"), 80, 80);
        byte[] before = Files.readAllBytes(narrow.toPath());
        // An image 80 pixels wide is not wider than 100, so scaleImage returns true without
        // writing and the bytes are unchanged.
        assertTrue(crop.scaleImage(narrow.getPath(), 100));
        assertArrayEquals(before, Files.readAllBytes(narrow.toPath()));

        // A missing file and a text file both decode to null, so scaleImage returns false for
        // each.
        assertFalse(crop.scaleImage(new File(game.getFilesDir(), "missing.png").getPath(), 100));
        File text = new File(game.getFilesDir(), "text.png");
        Files.write(text.toPath(), "not an image".getBytes());
        assertFalse(crop.scaleImage(text.getPath(), 100));
    }
}
