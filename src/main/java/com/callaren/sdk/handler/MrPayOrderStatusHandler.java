/*
 * Polls the server for the status of pay orders stored by MrPayOrderDBHandler until none remain.
 * work starts a background thread running working, which waits 10 seconds, then repeatedly loads
 * every stored order, asks the server about each one, and deletes it once a reply parses. Orders
 * whose status is 2 are reported through the callback set with setMrCallback, so that callback
 * must be set before work runs. After a pass in which some request got no parsed reply, it sleeps
 * 60 seconds before the next pass.
 */
package com.callaren.sdk.handler;

import android.content.Context;
import android.os.SystemClock;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.request.RequestOrderStatusData;
import com.callaren.sdk.entity.response.ResponseOrderStatusData;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.NetworkUtil;

import java.util.List;

public class MrPayOrderStatusHandler {

    /**
     * The first caller's context is kept; contexts passed to later getInstance calls are ignored.
     */
    private static volatile MrPayOrderStatusHandler SINGLETON;

    private Context mCtx;
    private List<MrPayOrderDBHandler.PayOrderEntity> mAllPayOrders;

    private MrCallback<Integer> mrCallback;
    private MrPayOrderDBHandler mDBHelper;

    private volatile boolean isWorking;

    private MrPayOrderStatusHandler(Context context) {
        mCtx = context;
        mDBHelper = new MrPayOrderDBHandler(mCtx);
    }

    public static MrPayOrderStatusHandler getInstance(Context context) {
        if (SINGLETON == null) {
            synchronized (MrPayOrderStatusHandler.class) {
                if (SINGLETON == null) {
                    SINGLETON = new MrPayOrderStatusHandler(context);
                }
            }
        }

        return SINGLETON;
    }

    private boolean isServerResponsed(MrPayOrderDBHandler.PayOrderEntity order) {
        String rawResponse = NetworkUtil.doRequest(new RequestOrderStatusData(mCtx, order.getUid(), order.getCno()));
        ResponseOrderStatusData responseOrderData = new ResponseOrderStatusData(rawResponse);
        // A code of -1 means the reply did not parse or carried no code, so the order stays in the
        // database for the next pass; any other code counts as answered.
        boolean isServerResponsed = responseOrderData.getCode() != -1;
        if (isServerResponsed) {
            // The order is deleted after any answer, but only status 2 passes the result to the
            // callback.
            if (responseOrderData.getStatus() == 2) {
                mrCallback.onSuccess(responseOrderData.getResult());
            }
        }
        return isServerResponsed;
    }

    final synchronized void working() {
        MrLogger.d("MrPayOrderStatusHandler working() called");
        if (isWorking) {
            MrLogger.e("THREAD FOR SENDING PAY RESULTS IS ALREADY RUNNING");
            return;
        }

        isWorking = true;
        SystemClock.sleep(10000);
        // The loop exits only at the break below, when a fresh read finds no orders; a fully
        // answered pass loops again straight away, and that read then finds the table empty.
        do {
            //查询本地数据库的支付订单，有的话获取上报， 全部notify成功后删除对应订单，检测订单是否都已经上报，否则休眠60S, 继续上报
            this.mAllPayOrders = mDBHelper.getAllPayOrder();
            if (this.mAllPayOrders == null || this.mAllPayOrders.size() < 1) {
                MrLogger.d("no pay order in the db, so stop");
                break;
            }

            MrLogger.d("some pay orders in the db, so notify sdk server");
            boolean everHasServerDown = false;
            for (MrPayOrderDBHandler.PayOrderEntity order : this.mAllPayOrders) {
                if (isServerResponsed(order)) {
                    mDBHelper.deletePayOrder(order);
                } else {
                    everHasServerDown = true;
                }
            }

            if (everHasServerDown) {
                SystemClock.sleep(60 * 1000);
            }
        } while (true);

        isWorking = false;
    }

    public void setMrCallback(MrCallback<Integer> mrCallback) {
        this.mrCallback = mrCallback;
    }

    public void work() {
        MrLogger.d("isWorking: " + String.valueOf(isWorking));
        if (isWorking) {
            MrLogger.d("MrPayOrderStatusHandler is working");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                working();
            }
        }).start();
    }
}
