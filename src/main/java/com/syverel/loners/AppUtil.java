/*
 * Static helpers that look up this app's processes in ActivityManager's running-process list. They
 * find the current process name by pid, read a parent pid through a hidden Process method, exit
 * the whole game, and kill the process whose name ends in ":gcsdk".
 */
package com.syverel.loners;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppUtil {

    /**
     * Returns null when the list is unavailable or no entry carries Process.myPid().
     */
    public static String getCurrentProcessName(Context context) {
        String currentProcessName = null;

        Iterator<ActivityManager.RunningAppProcessInfo> processInfos = getRunningProcesses(context);
        if (processInfos != null) {
            while (processInfos.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = processInfos.next();
                if (info.pid == Process.myPid()) {
                    currentProcessName = info.processName;
                    break;
                }
            }
        }

        return currentProcessName;
    }

    public static int getPPid(int pid) {
        int pPid = -1;

        try {
            // getParentPid is reached by reflection; any failure, including its absence, is
            // printed and -1 is returned.
            Method getPPidMethod = Process.class.getDeclaredMethod("getParentPid", int.class);
            pPid = (Integer) getPPidMethod.invoke(null, pid);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return pPid;
    }

    public static void exitGameProcess(Activity context) {
        try {
            // 退出主进程
            ArrayList<Integer> pids = new ArrayList<>();
            Iterator<ActivityManager.RunningAppProcessInfo> processInfos = getRunningProcesses(context);
            if (processInfos != null) {
                final String pkgName = context.getPackageName();
                while (processInfos.hasNext()) {
                    ActivityManager.RunningAppProcessInfo info = processInfos.next();
                    // Exact equality selects only processes named after the package, not ones with
                    // a ":suffix".
                    if (info.processName.equals(pkgName)) {
                        pids.add(info.pid);
                    }
                }
            }

            // Finishing before the kills lets the activity's finish hook run first.
            if (!context.isFinishing()) {
                context.finish();
            }

            for (int pid : pids) {
                if (pid != 0) {
                    Process.killProcess(pid);
                }
            }
            // Ends the calling process in case it was not among the killed pids.
            System.exit(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void exitSdkPluginProcess(Context context) {
        try {
            // 退出插件进程
            int pid = 0;
            Iterator<ActivityManager.RunningAppProcessInfo> processInfos = getRunningProcesses(context);
            if (processInfos != null) {
                final String pkgName = context.getPackageName();
                while (processInfos.hasNext()) {
                    ActivityManager.RunningAppProcessInfo info = processInfos.next();
                    // Only the first process named with the ":gcsdk" suffix is killed; a pid left
                    // at 0 means none was found.
                    if (info.processName.equals(pkgName + ":gcsdk")) {
                        pid = info.pid;
                        break;
                    }
                }
            }

            if (pid != 0) {
                Process.killProcess(pid);
            }
        } catch (Exception e) {
            // 忽略异常
        }
    }

    private static Iterator<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context) {
        Iterator<ActivityManager.RunningAppProcessInfo> processInfos = null;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager
                .getRunningAppProcesses();
        // A null list and an empty list both yield null, so callers test for null before
        // iterating.
        if (appProcessInfos != null && !appProcessInfos.isEmpty()) {
            processInfos = appProcessInfos.iterator();
        }

        return processInfos;
    }
}
