/*
 * Robolectric tests of the calls the game makes into the Java layer: login, logout and account
 * switch, payment, role info, exit, links, file copies, location, crash reports, money helpers and
 * process helpers. Each test starts the game through TestHost, calls a SyverelGame or helper
 * method, and idles the main looper so posted work runs. It then checks the stub SDKs' recorded
 * state and the strings the stub LuaGame records for each call into the game. Later SDK outcomes
 * are produced by calling the stub notifiers directly.
 */
package com.syverel.loners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Process;
import android.os.SystemClock;

import com.mob.analysdk.AnalySDK;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.PayNotifier;
import com.syverel.loners.sdk.SDKManager;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lua.LuaGame;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class SyverelGameTest {

    private final List<String> calls = LuaGame.getCalls();
    private AppActivity game;

    @Before
    public void startGame() {
        game = TestHost.startGame().get();
    }

    @Test
    public void loginReportsTheAccountAndFailures() throws Exception {
        // An empty login type is expected to log in at once and send the account as JSON, with a
        // uid made of the channel type, an underscore and digits.
        SyverelGame.login("");
        TestHost.idle();
        String data = calls.get(0).replaceAll("^onLoginSuccess\\(\"(.*)\"\\)$", "$1");
        JSONObject user = new JSONObject(data);
        assertTrue(user.getString("uid").matches(Extend.CHANNEL_TYPE + "_\\d+"));
        assertFalse(user.getString("token").isEmpty());
        assertFalse(user.getString("username").isEmpty());
        assertFalse(SyverelGame.isLogin());
        calls.clear();
        // With the "qq" type, a cancel and a failure from the login notifier are each reported as
        // onLoginFailure.
        SyverelGame.login("qq");
        TestHost.idle();
        QuickSDK.getInstance().getLoginNotifier().onCancel();
        QuickSDK.getInstance().getLoginNotifier().onFailed("m", "t");
        assertEquals(List.of("onLoginFailure()", "onLoginFailure()"), calls);
    }

    @Test
    public void logoutAndAccountSwitchReachTheGame() {
        SyverelGame.loginOut();
        TestHost.idle();
        UserInfo user = new UserInfo();
        user.setUID("1001");
        user.setToken("t");
        user.setUserName("n");
        // Switching to a new account reports onLoginSuccess with the uid prefixed "1_" and the
        // token; a cancelled switch reports onLoginFailure.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(user);
        QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
        assertEquals(List.of("onLoginOut()", "onLoginSuccess(\"{\"uid\":\"1_1001\",\"token\":\"t\"}\")",
                "onLoginFailure()"), calls);
    }

    @Test
    public void payHandsTheOrderToTheSdkAndReportsEachOutcome() {
        // goods_money 655 is expected to become a count of 65 and an amount of 6.55, and user_id
        // r9 becomes the extras "1_r9", the same prefix the uids carry.
        SyverelGame.pay("{\"cpOrderId\":\"c1\",\"goods_name\":\"gems\",\"goods_id\":\"3\",\"goods_money\":655,"
                + "\"user_id\":\"r9\"}");
        TestHost.idle();
        OrderInfo order = Payment.getInstance().getOrderInfo();
        assertEquals("c1", order.getCpOrderID());
        assertEquals("gems", order.getGoodsName());
        assertEquals("3", order.getGoodsID());
        assertEquals(65, order.getCount());
        assertEquals(6.55, order.getAmount(), 0.0001);
        assertEquals("1_r9", order.getExtrasParams());
        PayNotifier notifier = QuickSDK.getInstance().getPayNotifier();
        // Notifier outcomes map to pay_success and pay_cancel; invalid JSON and an order without
        // cpOrderId both report "parse json error".
        notifier.onSuccess("s1", "c1", "1_r9");
        notifier.onCancel("c1");
        SyverelGame.pay("{");
        SyverelGame.pay("{\"goods_name\":\"gems\",\"goods_id\":\"3\",\"goods_money\":600}");
        TestHost.idle();
        assertEquals(List.of("onPayCallback(false, \"pay_fail\")", "onPayCallback(true, \"pay_success\")",
                "onPayCallback(false, \"pay_cancel\")", "onPayCallback(false, \"parse json error\")",
                "onPayCallback(false, \"parse json error\")"), calls);
    }

    @Test
    public void roleInfoReachesTheSdkWithTheCreateFlag() {
        // createRole sets the create flag and leaves absent fields, such as server name and party
        // id, as empty strings.
        SyverelGame.createRole("{\"server_id\":\"s1\",\"user_id\":\"r1\",\"user_ticket\":\"30\"}");
        TestHost.idle();
        GameRoleInfo role = User.getInstance().getGameRoleInfo();
        assertEquals("s1", role.getServerID());
        assertEquals("r1", role.getGameRoleID());
        assertEquals("30", role.getGameBalance());
        assertEquals("", role.getServerName());
        assertEquals("", role.getPartyId());
        assertTrue(User.getInstance().isCreateRole());
        // sendRoleInfo clears the flag. When createRole and enterGame are both queued, the later
        // call's role info and flag are the ones left.
        SyverelGame.sendRoleInfo("{\"user_name\":\"n1\"}");
        TestHost.idle();
        assertEquals("n1", User.getInstance().getGameRoleInfo().getGameRoleName());
        assertFalse(User.getInstance().isCreateRole());
        SyverelGame.createRole("{\"server_name\":\"east\"}");
        SyverelGame.enterGame("{\"server_name\":\"west\"}");
        TestHost.idle();
        assertEquals("west", User.getInstance().getGameRoleInfo().getServerName());
        assertFalse(User.getInstance().isCreateRole());
    }

    @Test
    public void exitAsksFirstThenEndsTheGameProcess() {
        // Two processes are set up, the game at pid 77 and its ":gcsdk" process at pid 78, so the
        // kill checks can tell them apart.
        String pkg = game.getPackageName();
        ActivityManager am = (ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(List.of(new RunningAppProcessInfo(pkg, 77, null),
                new RunningAppProcessInfo(pkg + ":gcsdk", 78, null)));
        assertFalse(SyverelGame.hasExitGameWindow());
        // With no exit window from the SDK, exitGame shows the game's own confirm dialog before
        // anything ends.
        SyverelGame.exitGame();
        TestHost.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("退出", shadowOf(dialog).getTitle());
        // The blocker turns System.exit into a SecurityException, so the test can count exit
        // attempts and keep running.
        ExitBlocker exits = new ExitBlocker();
        System.setSecurityManager(exits);
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestHost.idle();
            assertEquals(1, exits.count);
            assertTrue(game.isFinishing());
            // Confirming finishes the activity, kills the game's pid 77, leaves pid 78 alive and
            // attempts one exit.
            assertTrue(ShadowProcess.wasKilled(77));
            assertFalse(ShadowProcess.wasKilled(78));
            // When the SDK shows its own exit dialog, exitGame goes straight to exit: the count
            // reaches 2 and no new dialog appears.
            QuickSDK.getInstance().setShowExitDialog(true);
            SyverelGame.exitGame();
            TestHost.idle();
            assertEquals(2, exits.count);
            assertSame(dialog, ShadowDialog.getLatestDialog());
        } finally {
            // The security manager and the SDK flag are reset in finally, so later tests in the
            // same JVM start from the defaults.
            System.setSecurityManager(null);
            QuickSDK.getInstance().setShowExitDialog(false);
        }
    }

    /** Keeps the test JVM alive when the game ends its process. */
    @DoNotInstrument
    static class ExitBlocker extends SecurityManager {
        /**
         * Number of exit attempts made while this manager was installed.
         */
        int count = 0;

        /**
         * Left empty so that installing the manager blocks nothing through permission checks; only
         * exits are stopped.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            count++;
            // Throwing here stops the exit; the status goes into the message.
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void vipTypeUrlAndQqGroup() {
        // getVIPType is 0 in this setup; openUrl starts a view intent for the given address.
        assertEquals(0, SyverelGame.getVIPType());
        SyverelGame.openUrl("https://example.com/news");
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());
        assertTrue(SyverelGame.joinQQGroup("k1"));
        assertTrue(shadowOf(game).getNextStartedActivity().getDataString().endsWith("%3Dandroid%26k%3Dk1"));
        // Once Robolectric refuses intents that no activity handles, the same QQ group join
        // returns false, so its result shows whether an activity was found.
        shadowOf(game.getApplication()).checkActivities(true);
        assertFalse(SyverelGame.joinQQGroup("k1"));
    }

    @Test
    public void filesCopyToExternalStorageAndDelete() throws Exception {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Only the last of the 2500 bytes is non-zero, so the content check shows the copy reaches
        // the very end of the file.
        byte[] bytes = new byte[2500];
        bytes[2499] = 7;
        File source = new File(game.getFilesDir(), "save.dat");
        Files.write(source.toPath(), bytes);
        String copy = SyverelGame.saveFileToExternStorage(source.getPath());
        assertEquals(root + File.separator + "save.dat", copy);
        assertEquals(2500, Files.readAllBytes(new File(copy).toPath()).length);
        assertEquals(7, Files.readAllBytes(new File(copy).toPath())[2499]);
        // A source that does not exist gives null, and deleteFile accepts null.
        assertNull(SyverelGame.saveFileToExternStorage(new File(game.getFilesDir(), "none").getPath()));
        SyverelGame.deleteFile(copy);
        SyverelGame.deleteFile(null);
        assertFalse(new File(copy).exists());
        // The debug folder and the external storage path both sit under the external storage root.
        assertEquals(root + "/loners_debug/", SyverelGame.getLonersDebug());
        assertEquals(root, new SyverelGame().getExternalStorage());
    }

    /**
     * Geocoder shadow that answers any point with one address holding only a province, so the test
     * sees the fallback for a missing city.
     */
    @Implements(Geocoder.class)
    public static class ShadowKnownGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("Guangdong");
            return List.of(address);
        }
    }

    @Test
    @Config(shadows = ShadowKnownGeocoder.class)
    public void locationReachesTheGameAfterAFixWithTheProvinceForAMissingCity() {
        // Before any fix the game gets zeros and empty strings. After the simulated fix it gets
        // longitude first, then latitude, and the province in both place fields.
        SyverelGame.getLocation();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(113.25);
        fix.setLatitude(23.125);
        LocationManager locations = (LocationManager) game.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(fix);
        TestHost.idle();
        SyverelGame.getLocation();
        assertEquals(List.of("onGetLocation(0.0, 0.0, \"\", \"\")",
                "onGetLocation(113.25, 23.125, \"Guangdong\", \"Guangdong\")"), calls);
        assertEquals(113.25, AnalySDK.getLocation()[0], 0);
        // The listener is removed once a fix is handled, and the analytics SDK gets the same
        // longitude.
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void crashReportAsksTheGameForItsLuaTraceback() throws Exception {
        // The blocker is installed so that an exit on the crash path cannot end the test JVM.
        System.setSecurityManager(new ExitBlocker());
        try {
            // An uncaught exception on a new thread must make the crash handling ask the game for
            // its Lua traceback.
            Thread crash = new Thread(() -> {
                throw new IllegalStateException("crash");
            });
            crash.start();
            crash.join();
            // The list is polled up to 100 times at 50 ms, 5 s in all, before the final check.
            for (int i = 0; i < 100 && !calls.contains("getLuaTraceback()"); i++) {
                Thread.sleep(50);
            }
            assertTrue(calls.contains("getLuaTraceback()"));
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void moneyAndOrderIds() {
        // The money helpers are checked by fixed pairs only: (3, 100) gives 4500, (8, 1) gives
        // "648", and 0 gives 0.
        assertEquals(4500, SDKManager.getMoneyInteger(3, 100));
        assertEquals("648", SDKManager.getMoneyString(8, 1));
        assertEquals(0, SDKManager.getMoneyInteger(0, 100));
        // The random part follows the clock's millis, so ids of one millisecond differ only in it.
        SystemClock.setCurrentTimeMillis(1_800_000_000_000L);
        // With the clock fixed, the id's first 13 digits are 1800000000000, so the rest is parsed
        // on its own and must be below 1000.
        String id = SDKManager.getPayOrderId();
        assertTrue(id.startsWith("1800000000000") && Integer.parseInt(id.substring(13)) < 1000);
    }

    @Test
    public void processHelpersFindTheirProcessesOrNone() {
        String pkg = game.getPackageName();
        ActivityManager am = (ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE);
        // The game's own entry uses the real pid, so getCurrentProcessName finds the package name,
        // and the ":gcsdk" process at 4242 is the one exitSdkPluginProcess kills.
        shadowOf(am).setProcesses(List.of(new RunningAppProcessInfo(pkg, Process.myPid(), null),
                new RunningAppProcessInfo(pkg + ":gcsdk", 4242, null)));
        assertEquals(pkg, AppUtil.getCurrentProcessName(game));
        AppUtil.exitSdkPluginProcess(game);
        assertTrue(ShadowProcess.wasKilled(4242));
        // An unknown pid gives -1; with an empty process list the name is null and
        // exitSdkPluginProcess returns without error.
        assertEquals(-1, AppUtil.getPPid(Integer.MAX_VALUE));
        shadowOf(am).setProcesses(List.of());
        assertNull(AppUtil.getCurrentProcessName(game));
        AppUtil.exitSdkPluginProcess(game);
    }
}
