/*
 * Robolectric tests of start-up: the application object, the launcher splash, the game's own
 * splash, and the game activity's creation and lifecycle. Each is checked through shadows and
 * through stub SDK classes that record what reached them. Delayed work runs only when
 * TestHost.idle is called or the main looper is advanced by a set time, so assertions about
 * started activities or posted set-up come after such a step. The SDK state is static and shared
 * between tests, so tests that count calls clear the recorded lists first.
 */
package com.syverel.loners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gunnergo.syverel.R;
import com.mob.MobSDK;
import com.quicksdk.Extend;
import com.quicksdk.Sdk;
import com.syverel.loners.sdk.ChannelSDKBase;
import com.syverel.loners.sdk.SDKManager;
import com.syverel.loners.sdk.channel.ChannelSDK;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.umeng.analytics.mobclick.game.MobClickCppHelper;
import com.umeng.message.PushAgent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The Robolectric application is created before each test, so its start-up work has already
     * run by the first assertion.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appStartSetsUpTheChannelAndRegistersPush() {
        // Start-up must go through LonersApp and pick the "dl" channel. Push registration is
        // checked by its resource package and by exactly one log line under the "device token "
        // tag with a non-empty message.
        assertTrue(app instanceof LonersApp);
        assertEquals("dl", ChannelSDKBase.CHANNEL_NAME);
        assertEquals("com.gunnergo.syverel", PushAgent.getInstance(app).getResourcePackageName());
        List<ShadowLog.LogItem> tokens = ShadowLog.getLogsForTag("device token ");
        assertEquals(1, tokens.size());
        assertFalse(tokens.get(0).msg.isEmpty());
    }

    @Test
    public void launcherSplashIsWhiteThenHandsOverToTheGame() {
        // The package's launch intent must resolve to the channel splash, so building the activity
        // from it also checks which activity is the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The start count is read first, so the check below proves this splash adds exactly one
        // start, whatever earlier tests did.
        int appStarts = PushAgent.getInstance(app).getAppStarts();
        Activity splash = Robolectric.buildActivity(com.syverel.loners.sdk.channel.SplashActivity.class, launch)
                .setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        assertEquals(appStarts + 1, PushAgent.getInstance(app).getAppStarts());
        // The hand-over to AppActivity is delayed, so nothing is expected until the looper is
        // idled; after that the splash must also be finishing.
        TestHost.idle();
        assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void gameSplashGoesStraightOnWithoutBitmapAndShowsOneFor2000ms() {
        // With no channel bitmap set, the game splash starts AppActivity and finishes during
        // setup, with no wait.
        Activity direct = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(AppActivity.class.getName(), shadowOf(direct).getNextStartedActivity().getComponent().getClassName());
        assertTrue(direct.isFinishing());

        final Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // A channel that returns a 4×4 splash bitmap switches the splash to its timed path.
        SDKManager.getInstance().setChannel(new ChannelSDK() {
            @Override
            public Bitmap getSplashBitmap(Activity activity) {
                return bitmap;
            }
        });
        Activity shown = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue((shown.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ImageView background = shown.findViewById(R.id.iv_bg);
        assertSame(bitmap, ((BitmapDrawable) background.getDrawable()).getBitmap());
        // The steps of 1900 ms and then 100 ms bracket the 2000 ms delay: nothing has started at
        // 1900, and AppActivity has started once the full 2000 have passed.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(shown).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(AppActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown.isFinishing());
    }

    @Test
    public void gameScreenInitialisesEverySdk() {
        // The recorded SDK calls are cleared and MobSDK is given null values, so the null key
        // check below shows the keys are set only after the posted work runs.
        Sdk.getInstance().getCalls().clear();
        Extend.getInstance().getCalledFunctions().clear();
        MobSDK.init(null, null, null);
        ChannelSDKBase.HAS_EXIT_GAME = true;
        AppActivity game = Robolectric.buildActivity(AppActivity.class).create().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.getRequestedOrientation());
        assertSame(game, GCloudVoiceEngine.getInstance().getActivity());
        assertEquals(game.getString(R.string.umeng_key), MobClickCppHelper.getAppKey());
        assertEquals("dl", MobClickCppHelper.getChannel());
        // Creating the activity alone must reach the channel SDK with only onCreate and the extend
        // interface with only function 103, and must leave no exit window flagged.
        assertEquals(List.of("onCreate"), Sdk.getInstance().getCalls());
        assertEquals(List.of(103), Extend.getInstance().getCalledFunctions());
        assertFalse(SyverelGame.hasExitGameWindow());
        LocationManager locations = (LocationManager) game.getSystemService(Context.LOCATION_SERVICE);
        // Creation must register exactly one location listener; the lifecycle test checks that it
        // is gone after destroy.
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
        assertNull(MobSDK.getAppKey());
        // The share keys arrive only when the main looper runs the posted set-up, so the key is
        // null before this idle and matches the string resources after it.
        TestHost.idle();
        assertEquals(game.getString(R.string.sharesdk_app_key), MobSDK.getAppKey());
        assertEquals(game.getString(R.string.sharesdk_app_secret), MobSDK.getAppSecret());
    }

    @Test
    public void lifecycleReachesTheChannelSdkAndTheReceiverOnlyWhileResumed() {
        // create runs before the call lists are cleared, so the recorded order below starts at
        // onStart.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).create();
        AppActivity game = controller.get();
        Sdk.getInstance().getCalls().clear();
        MobClickCppHelper.getCalls().clear();
        controller.start().resume();
        // The NetReceiver is registered on resume and unregistered on pause, so the count goes
        // from 1 to 0.
        assertEquals(1, netReceivers());
        controller.pause();
        assertEquals(0, netReceivers());
        controller.stop().restart().resume();
        // A new intent and a result for request code 7 must reach the channel SDK as onNewIntent
        // and onActivityResult, in the order they happen between the lifecycle steps.
        controller.newIntent(new Intent());
        game.startActivityForResult(new Intent("pick"), 7);
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivity(), Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
        assertEquals(List.of("onStart", "onResume", "onPause", "onStop", "onRestart", "onStart", "onResume",
                "onNewIntent", "onActivityResult", "onPause", "onStop", "onDestroy"),
                Sdk.getInstance().getCalls());
        // Analytics sees only the resume and pause steps, two of each across the two resumed
        // spells.
        assertEquals(List.of("onResume", "onPause", "onResume", "onPause"),
                MobClickCppHelper.getCalls());
        LocationManager locations = (LocationManager) game.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    /**
     * Counts the receivers that the application would deliver a connectivity change to and that
     * are NetReceivers.
     */
    private long netReceivers() {
        Intent connectivity = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        return shadowOf(app).getReceiversForIntent(connectivity).stream().filter(r -> r instanceof NetReceiver).count();
    }
}
