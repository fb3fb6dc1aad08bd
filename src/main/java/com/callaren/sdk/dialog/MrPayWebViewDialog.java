/*
 * Opens the web cashier for an MrPayEntity inside a WebView. Whenever the dialog is dismissed, for
 * any reason, it records the order and starts MrPayOrderStatusHandler to learn the outcome. The
 * page URL comes from RequestPlaceOrderData built with "web" as its third argument. The close
 * button only dismisses, and the dismiss listener does the rest. The caller receives success on
 * the UI thread with a null value, or the handler's MrError on failure.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.request.RequestPlaceOrderData;
import com.callaren.sdk.handler.MrPayOrderDBHandler;
import com.callaren.sdk.handler.MrPayOrderStatusHandler;
import com.callaren.sdk.utils.NetworkUtil;
import com.callaren.sdk.utils.ResourceUtil;

/**
 * 网页收银台：下单页面在WebView里打开，关闭后查询订单状态
 */
public class MrPayWebViewDialog extends MrBaseDialog {
    private Activity mAct;
    private MrPayEntity mEntity;
    /**
     * Must not be null: both outcomes of the status check call it directly.
     */
    private MrCallback<Void> mCallback;

    public MrPayWebViewDialog(@NonNull Activity context, MrPayEntity entity, MrCallback<Void> callback) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mAct = context;
        mEntity = entity;
        mCallback = callback;

        setContentView(ResourceUtil.getLayoutIdentifier(mAct, "mr_pay_webview"));
        WebView webView = findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_pay_webview"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // A plain WebViewClient keeps page navigation inside this WebView instead of handing links
        // to another app.
        webView.setWebViewClient(new WebViewClient());

        // 收银台地址已带 ?ac=sdkOrder，参数接在后面
        RequestPlaceOrderData req = new RequestPlaceOrderData(mAct, mEntity, "web");
        // For example, a resolved url ending in ?ac=sdkOrder with params a=1&b=2 loads as
        // ...?ac=sdkOrder&a=1&b=2.
        webView.loadUrl(NetworkUtil.resolveUrl(req.getRequestUrl()) + "&" + req.getRequestParams());

        View closeView = findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_pay_close"));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MrPayWebViewDialog.this.dismiss();
            }
        });

        // 关闭后保存订单并查询支付结果
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, so closing the page without paying still starts a
                // status check; Dialog.cancel also ends in dismiss.
                checkOrderStatus();
            }
        });
    }

    private void checkOrderStatus() {
        new MrPayOrderDBHandler(mAct).insertPayOrder(mEntity.getUid(), mEntity.getGamecno());
        MrPayOrderStatusHandler handler = MrPayOrderStatusHandler.getInstance(mAct.getApplicationContext());
        handler.setMrCallback(new MrCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                // 查询在子线程，回到主线程通知
                mAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onSuccess(null);
                    }
                });
            }

            @Override
            public void onFail(MrError error) {
                // Failures are forwarded on whatever thread the handler reports from, without the
                // UI-thread switch used for success.
                mCallback.onFail(error);
            }
        });
        handler.work();
    }
}
