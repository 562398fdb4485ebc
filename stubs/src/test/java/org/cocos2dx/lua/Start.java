// The start: the host part of a device. Robolectric creates the app, the launcher activity and
// each activity started after it; then the game's Lua side is played from standard input, one
// call a line: "<Class>.<method> [argument]" on a class of com.syverel.loners, or "click <text>"
// on the showing dialog.
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class Start {

    private static final int[] BUTTONS = {
        DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Host.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        private ActivityController<? extends Activity> front;
        private Dialog shownDialog;

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("app: " + app.getClass().getName());
            show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            settle();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                line = line.trim();
                try {
                    if (line.startsWith("click ")) {
                        click(line.substring(6));
                    } else if (!line.isEmpty()) {
                        call(line);
                    }
                } catch (Exception e) {
                    System.out.println("error: " + (e.getCause() != null ? e.getCause() : e));
                }
                settle();
            }
        }

        /** Brings an activity of the app to the front, as the device's activity manager does. */
        private void show(Intent intent) throws ClassNotFoundException {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> last = front;
            if (last != null) {
                last.pause();
            }
            front = Robolectric.buildActivity(type, intent).setup();
            System.out.println("activity: " + type.getName());
            if (last != null) {
                last.stop();
                if (last.get().isFinishing()) {
                    last.destroy();
                }
            }
        }

        /** Runs the main looper until idle and follows what it started. */
        private void settle() throws ClassNotFoundException {
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    show(next);
                } else {
                    System.out.println("intent: " + next);
                }
                shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing() && dialog != shownDialog) {
                shownDialog = dialog;
                AlertDialog alert = (AlertDialog) dialog;
                System.out.println("dialog: " + shadowOf(alert).getTitle());
                CharSequence message = shadowOf(alert).getMessage();
                if (message != null && message.length() > 0) {
                    System.out.println("  " + message);
                }
                CharSequence[] items = items(alert);
                for (int i = 0; i < items.length; i++) {
                    System.out.println("  - " + items[i]);
                }
                for (int which : BUTTONS) {
                    Button button = alert.getButton(which);
                    if (button != null && button.getText().length() > 0) {
                        System.out.println("  [" + button.getText() + "]");
                    }
                }
            }
        }

        private void click(String text) {
            if (!(shownDialog instanceof AlertDialog) || !shownDialog.isShowing()) {
                System.out.println("no dialog shows");
                return;
            }
            AlertDialog alert = (AlertDialog) shownDialog;
            for (int which : BUTTONS) {
                Button button = alert.getButton(which);
                if (button != null && text.contentEquals(button.getText())) {
                    button.performClick();
                    return;
                }
            }
            CharSequence[] items = items(alert);
            for (int i = 0; i < items.length; i++) {
                if (text.contentEquals(items[i])) {
                    shadowOf(alert).clickOnItem(i);
                    return;
                }
            }
            System.out.println("no such button or item: " + text);
        }

        private static CharSequence[] items(AlertDialog alert) {
            return alert.getListView() == null ? new CharSequence[0] : shadowOf(alert).getItems();
        }

        /** Calls a public static method as the engine's Lua bridge does. */
        private void call(String line) throws Exception {
            int space = line.indexOf(' ');
            String target = space < 0 ? line : line.substring(0, space);
            String argument = space < 0 ? "" : line.substring(space + 1);
            int dot = target.lastIndexOf('.');
            Class<?> type = Class.forName("com.syverel.loners." + target.substring(0, dot));
            for (Method method : type.getMethods()) {
                if (method.getName().equals(target.substring(dot + 1))
                        && Modifier.isStatic(method.getModifiers()) && method.getParameterCount() <= 1) {
                    Object[] args = {};
                    if (method.getParameterCount() == 1) {
                        args = new Object[] {method.getParameterTypes()[0] == int.class
                                ? (Object) Integer.parseInt(argument) : argument};
                    }
                    Object result = method.invoke(null, args);
                    if (method.getReturnType() != void.class) {
                        System.out.println("= " + result);
                    }
                    return;
                }
            }
            System.out.println("no such call: " + line);
        }
    }
}
