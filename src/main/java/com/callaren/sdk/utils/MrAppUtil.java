/*
 * Finishes the given activity, then kills the current process outright, ending the whole game.
 */
package com.callaren.sdk.utils;

import android.app.Activity;
import android.os.Process;

public class MrAppUtil {

    /**
     * 关闭页面并结束游戏进程
     */
    public static void exitGameProcess(Activity activity) {
        activity.finish();
        Process.killProcess(Process.myPid());
    }
}
