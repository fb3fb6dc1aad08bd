/*
 * Sends stored pay orders from PayOrderDBHandler to the server and deletes each one that gets a
 * parsed reply, retrying once a minute while any send fails. It follows the same loop as
 * PayOrderNotifyHandler. Here, though, working is package-visible, so code in this package can run
 * a pass on its own thread instead of through work.
 */
package com.callaren.sdk.handler;

import android.content.Context;
import android.os.SystemClock;

import com.callaren.sdk.entity.request.RequestNotifyOrderData;
import com.callaren.sdk.entity.response.ResponseNotifyOrderData;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.NetworkUtil;

import java.util.List;

public class PayOrderNotifyWorker {

    private static volatile PayOrderNotifyWorker SINGLETON;

    private Context mCtx;

    private List<PayOrderDBHandler.R2PayOrder> mAllPayOrders;

    private PayOrderDBHandler mDBHelper;

    private volatile boolean isWorking;

    private PayOrderNotifyWorker(Context context) {
        mCtx = context;
        mDBHelper = new PayOrderDBHandler(mCtx);
    }

    public static PayOrderNotifyWorker getInstance(Context context) {
        if (SINGLETON == null) {
            synchronized (PayOrderNotifyWorker.class) {
                if (SINGLETON == null) {
                    SINGLETON = new PayOrderNotifyWorker(context);
                }
            }
        }

        return SINGLETON;
    }

    private boolean notifySDKServer(PayOrderDBHandler.R2PayOrder order) {
        String rawResponse = NetworkUtil.doRequest(new RequestNotifyOrderData(mCtx, order));
        ResponseNotifyOrderData responseNotifyOrderData = new ResponseNotifyOrderData(rawResponse);
        // A reply whose code parses to anything but -1 counts as delivered, even an error code.
        return  responseNotifyOrderData.getCode() != -1;
    }

    /**
     * Blocks its caller for the whole run, including each 60-second sleep; being synchronized,
     * concurrent callers run one after another.
     */
    final synchronized void working() {
        MrLogger.d("PayOrderHandler working() called");
        if (isWorking) {
            MrLogger.e("THREAD FOR SENDING PAY RESULTS IS ALREADY RUNNING");
            return;
        }

        isWorking = true;
        do {
            //查询本地数据库的支付订单，有的话获取上报， 全部notify成功后删除对应订单，检测订单是否都已经上报，否则休眠60S, 继续上报
            mAllPayOrders = mDBHelper.getAllPayOrders();
            if (mAllPayOrders == null || mAllPayOrders.size() < 1) {
                MrLogger.d("no pay order in the db, so stop");
                break;
            }

            MrLogger.d("some pay orders in the db, so notify sdk server");
            boolean everHasServerDown = false;
            for (PayOrderDBHandler.R2PayOrder order : mAllPayOrders) {
                if (notifySDKServer(order)) {
                    mDBHelper.deletePayOrder(order);
                } else {
                    everHasServerDown = true;
                }
            }

            // Ends after a pass where every send succeeded, without checking for orders added
            // meanwhile.
            if (!everHasServerDown) {
                break;
            }
            SystemClock.sleep(1000 * 60);
        } while (true);

        isWorking = false;
    }

    public void work() {
        // Read without the lock; a thread started anyway waits on working's monitor and runs its
        // pass after the current one ends.
        if (isWorking) {
            MrLogger.d("PayOrderHandler is working");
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
