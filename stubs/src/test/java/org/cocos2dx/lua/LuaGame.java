// Stand-in for the cocos2d-x engine's Lua side, the game itself: Robolectric shadows of the
// native methods that the Java shell declares. Each call the game receives prints as a line
// "game <- name(args)" and is kept for tests.
package org.cocos2dx.lua;

import com.syverel.loners.ImageCrop;
import com.syverel.loners.ShareSDKUtils;
import com.syverel.loners.SyverelGame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class LuaGame {

    /** What getLuaTraceback answers: the stand-in runs no Lua. */
    public static final String TRACEBACK = "stack traceback:\n\t[engine stand-in]: no Lua state";

    private static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public static List<String> getCalls() {
        return calls;
    }

    static void receive(String name, Object... args) {
        StringBuilder line = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            line.append(i > 0 ? ", " : "");
            line.append(args[i] instanceof String ? "\"" + args[i] + "\"" : String.valueOf(args[i]));
        }
        calls.add(line.append(')').toString());
        System.out.println("game <- " + line);
    }

    @Implements(SyverelGame.class)
    public static class ShadowSyverelGame {
        @Implementation
        protected static void onShareSuccess() {
            receive("onShareSuccess");
        }

        @Implementation
        protected static void onShareFailure() {
            receive("onShareFailure");
        }

        @Implementation
        protected static void onEndGame() {
            receive("onEndGame");
        }

        @Implementation
        protected static void onLoginOut() {
            receive("onLoginOut");
        }

        @Implementation
        protected static void onLoginSuccess(String data) {
            receive("onLoginSuccess", data);
        }

        @Implementation
        protected static void onLoginFailure() {
            receive("onLoginFailure");
        }

        @Implementation
        protected static void onPayCallback(boolean isSuccess, String data) {
            receive("onPayCallback", isSuccess, data);
        }

        @Implementation
        protected static void onGetLocation(double longitude, double latitude, String province, String city) {
            receive("onGetLocation", longitude, latitude, province, city);
        }

        @Implementation
        protected static String getLuaTraceback() {
            receive("getLuaTraceback");
            return TRACEBACK;
        }
    }

    @Implements(ShareSDKUtils.class)
    public static class ShadowShareSDKUtils {
        @Implementation
        protected static void onJavaCallback(String data) {
            receive("onJavaCallback", data);
        }
    }

    @Implements(ImageCrop.class)
    public static class ShadowImageCrop {
        @Implementation
        protected static void onPhotoCallback(String path) {
            receive("onPhotoCallback", path);
        }
    }
}
