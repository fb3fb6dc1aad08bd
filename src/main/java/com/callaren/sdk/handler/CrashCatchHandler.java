/*
 * Process-wide crash reporter. init installs the singleton as the default uncaught-exception
 * handler and remembers the previous one. On a crash, the stack trace is sent as a crash-report
 * request and then passed on to that previous handler.
 */
package com.callaren.sdk.handler;

import android.content.Context;

import com.callaren.sdk.entity.request.RequestCrashReportData;
import com.callaren.sdk.utils.NetworkUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 崩溃上报：把堆栈发给服务器，再交给原来的处理器
 */
public class CrashCatchHandler implements Thread.UncaughtExceptionHandler {

    /**
     * A single shared instance, so repeated init calls cannot stack several reporters.
     */
    private static final CrashCatchHandler INSTANCE = new CrashCatchHandler();

    private Context mCtx;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashCatchHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mCtx = context;
        // Without this guard, a second init would store this object as the previous handler, and
        // uncaughtException would then call itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        // The report is sent on the crashing thread, and the previous handler runs only after
        // doRequest returns.
        NetworkUtil.doRequest(new RequestCrashReportData(mCtx, writer.toString()));
        // If no handler existed before init, nothing runs after the report.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
