/*
 * Shows the product id and game order number, and the pay button calls YSDKApi.recharge with the
 * product id. A non-zero ret from the pay listener is shown on the form and reported as
 * MrError(ret, msg) while the dialog stays open. A zero ret turns the receipt into a
 * RequestNotifyOrderData, stores its order in PayOrderDBHandler and starts PayOrderNotifyHandler.
 * It then dismisses and reports success with null. Closing reports CANCEL_ERROR.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.request.RequestNotifyOrderData;
import com.callaren.sdk.handler.PayOrderDBHandler;
import com.callaren.sdk.handler.PayOrderNotifyHandler;
import com.callaren.sdk.utils.ResourceUtil;
import com.tencent.ysdk.api.PayListener;
import com.tencent.ysdk.api.PayRet;
import com.tencent.ysdk.api.YSDKApi;

/**
 * 应用宝支付
 */
public class MrYsdkPayDialog extends MrBaseDialog {
    private Activity mAct;
    private MrPayEntity mEntity;
    /**
     * A raw MrCallback: onSuccess always receives null and onFail an MrError, so any type argument
     * fits.
     */
    private MrCallback mCallback;
    private TextView mMsgTv;

    public MrYsdkPayDialog(@NonNull Activity context, MrPayEntity entity, MrCallback callback) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mAct = context;
        mEntity = entity;
        mCallback = callback;
        // 只能通过关闭按钮取消，保证回调收到结果
        setCancelable(false);

        setContentView(ResourceUtil.getLayoutIdentifier(mAct, "mr_ysdk_pay_dialog"));
        TextView productTv = findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_ysdk_product"));
        // Shows two lines; for example, product p1 and order g9 appear as 商品：p1 and then 订单号：g9.
        productTv.setText("商品：" + mEntity.getProductid() + "\n订单号：" + mEntity.getGamecno());
        mMsgTv = findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_ysdk_msg"));

        View closeView = findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_ysdk_close"));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MrYsdkPayDialog.this.dismiss();
                mCallback.onFail(MrConstants.CANCEL_ERROR);
            }
        });
        Button payBtn = findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_ysdk_pay"));
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    private void pay() {
        YSDKApi.recharge(mAct, mEntity.getProductid(), new PayListener() {
            @Override
            public void onPayResult(PayRet ret) {
                if (ret.ret != 0) {
                    // 未支付
                    mMsgTv.setText(ret.msg);
                    // The dialog stays open, so a later retry or the close button can call onFail
                    // again on the same callback.
                    mCallback.onFail(new MrError(ret.ret, ret.msg));
                    return;
                }
                // 已支付：保存凭据并上报服务器
                RequestNotifyOrderData req = new RequestNotifyOrderData(mAct, ret.receipt, mEntity.getGamecno(), mEntity.getChannel());
                new PayOrderDBHandler(mAct).insertPayOrder(req.getR2PayOrder());
                PayOrderNotifyHandler.getInstance(mAct.getApplicationContext()).work();
                // Success is reported as soon as work() returns.
                MrYsdkPayDialog.this.dismiss();
                mCallback.onSuccess(null);
            }
        });
    }
}
