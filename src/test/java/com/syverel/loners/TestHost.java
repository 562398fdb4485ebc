package com.syverel.loners;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lua.LuaGame;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the game screen as the host does once the splash hands over. */
final class TestHost {

    static ActivityController<AppActivity> startGame() {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        LuaGame.getCalls().clear();
        return game;
    }

    /** Runs the main looper until idle, delayed tasks included. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }
}
