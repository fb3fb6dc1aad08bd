/*
 * Serves as the SDK's public entry point and links asynchronous callbacks into three flows. init
 * handles permissions, then InitPermissionCallback runs a simulator check, and
 * SimulatorCheckCallback calls initMr to start the init request. loginWithUI reaches the caller
 * through LoginCallback and a force-update check, which then calls initClockService. pay checks
 * the charge state, and PayCallback calls gotoPay, which shows a web pay dialog or schedules a
 * delayed one on payTimer. The receiver field is set by initClockService and cleared by onStop, so
 * the two pair up across the activity's life.
 */
package com.callaren.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.callaren.common.plugin.adstatistics.CommonMrAdSdk;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.dialog.MrBindDialog;
import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.dialog.MrPayWebViewDialog;
import com.callaren.sdk.dialog.MrPermissionDialog;
import com.callaren.sdk.dialog.MrSimulatorDialog;
import com.callaren.sdk.dialog.MrSwitchByPhoneDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.request.InitRequest;
import com.callaren.sdk.entity.request.PayRequest;
import com.callaren.sdk.entity.request.RequestRoleData;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.entity.response.UidQueryResponse;
import com.callaren.sdk.handler.CrashCatchHandler;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.handler.GuestLoginHandler;
import com.callaren.sdk.handler.LoginHandler;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.handler.SdkInitHelper;
import com.callaren.sdk.handler.UidQueryHandler;
import com.callaren.sdk.model.init.InitModel;
import com.callaren.sdk.model.init.MrGameShowInfoModel;
import com.callaren.sdk.model.pay.MrChargeStateModel;
import com.callaren.sdk.model.role.RoleInfoModel;
import com.callaren.sdk.present.init.InitPresenter;
import com.callaren.sdk.present.role.RoleInfoPresenter;
import com.callaren.sdk.service.MrClockBroadcastReceiver;
import com.callaren.sdk.service.MrClockService;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.utils.TencentPayHelper;
import com.callaren.sdk.windowmanager.FloatingWindowManager;

import java.util.Timer;

/**
 * SDK入口
 */
public class MrSDK {

    // 网络状态监听广播接收者
    private MrClockBroadcastReceiver mrClockBroadcastReceiver;

    // 腾讯平台延迟调起支付用，所有支付共用这一个线程
    private Timer payTimer;

    /**
     * 模拟器检查回调
     */
    class SimulatorCheckCallback implements MrCallback<Void> {

        /**
         * These keep the init call's arguments so that a passed check can resume initMr with
         * exactly the same values.
         */
        private Activity activity;
        private MrInitEntity entity;
        private MrCallback callback;


        SimulatorCheckCallback(Activity activity, MrInitEntity entity, MrCallback<Void> callback) {
            this.activity = activity;
            this.entity = entity;
            this.callback = callback;
        }

        @Override
        public void onSuccess(Void res) {
            // 信息检查成功进行正常的SDK初始化流程
            MrLogger.d("MrSDK init() CommonMrAdSdk");
            // The ad-statistics SDK is initialised first, then initMr continues with the values
            // saved by the constructor.
            CommonMrAdSdk.getInstance().init(activity);
            initMr(activity, entity, callback);
        }

        @Override
        public void onFail(MrError err) {
            // 是模拟器 检查不通过 弹窗提示
            MrSimulatorDialog mrSimulatorDialog = new MrSimulatorDialog(activity, err.getMsg());
            // On a failed check, init stops here. The dialog shows the error's message, and the
            // caller's init callback is not called.
            mrSimulatorDialog.show();
        }
    }

    /**
     * SDK初始化
     *
     * @param activity 上下文
     * @param entity   初始化参数
     * @param callback 初始化结果
     */
    public void initMr(final Context activity, final MrInitEntity entity, final MrCallback<Void> callback) {

        // Helper setup, the cached init entity and the crash handler are all in place before
        // either request below is started.
        SdkInitHelper.init(activity);
        DataCacheHandler.setInitEntity(entity);
        // The crash handler gets the application context, not the context passed in.
        CrashCatchHandler.getInstance().init(
                activity.getApplicationContext());

        // 获取游戏展示信息
        MrGameShowInfoModel mrGameShowInfoModel = new MrGameShowInfoModel();
        // The path comes from the game id that MetadataHelper reads. For example, game id 123
        // gives a URL ending in /data/123/res.txt.
        String url = String.format("http://ldp.gamesdk.example/data/%s/res.txt", MetadataHelper.getMrGameId(activity));
        mrGameShowInfoModel.execute(url);

        // InitPresenter holds the caller's callback, so the init result reaches the caller from
        // there, not from this method.
        MrLogger.d("MrSDK init() MrInitPresent start");
        // 连网初始化
        InitPresenter initPresenter = new InitPresenter(activity, callback);
        // 请求参数初始化
        InitRequest initRequest = new InitRequest(activity);
        MrLogger.d("MrSDK init() MrInitModel start");
        // 初始化数据模型
        InitModel initModel = new InitModel(initPresenter, initRequest);
        // 开始请求
        initModel.executeTask();
    }

    /**
     * SDK初始化 外部主动调用SDK初始化
     *
     * @param activity 上下文
     * @param entity   初始化参数
     * @param callback 初始化结果
     */
    public void init(final Context activity, final MrInitEntity entity,
                     final MrCallback<Void> callback) {

        // Any exception from InitEntry is only printed, and init still goes on to the permission
        // step.
        try {
            JLibrary.InitEntry(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 请求权限
        MrPermissionDialog mrPermissionDialog = new MrPermissionDialog();

        // The rest of init runs from InitPermissionCallback. activity must be an Activity, because
        // that chain casts it.
        mrPermissionDialog.handlePermission(activity, new InitPermissionCallback(this, activity, entity, callback));

    }


    /**
     * Unregisters the receiver that initClockService registered and clears the field, so a later
     * initClockService, for example from onRestart, registers a new one. It does nothing when no
     * receiver is held.
     */
    public void onStop(final Activity activity) {
        if (mrClockBroadcastReceiver != null) {
            activity.unregisterReceiver(mrClockBroadcastReceiver);
            mrClockBroadcastReceiver = null;
        }
    }

    /**
     * Activity onRestart 周期通知。
     */
    public void onRestart(final Activity activity) {

        // Re-registers the receiver dropped in onStop and may start the clock service again.
        initClockService(activity);
    }

    /**
     * CP 在 Activity onDestroy 周期通知。
     */
    public void onDestroy(final Activity activity) {
        //关闭闹钟服务
        MrClockService.stopService(activity);
    }

    /**
     * 初始化闹钟服务
     *
     * @param activity 上下文
     */
    final void initClockService(final Activity activity) {
        // The null check keeps at most one receiver registered. It listens for connectivity
        // changes and the SDK's own broadcast action.
        if (mrClockBroadcastReceiver == null) {
            mrClockBroadcastReceiver = new MrClockBroadcastReceiver();
            IntentFilter mrIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            mrIntentFilter.addAction("com.callaren.broadcast.MY_NOTIFICATION");
            activity.registerReceiver(mrClockBroadcastReceiver, mrIntentFilter);
        }
        String tokenString = MrLoginTokenUtil.getToken(activity);
        // The service starts only when login upload is enabled and a saved token exists. Otherwise
        // the receiver stays registered, but no service is started.
        if (DataCacheHandler.isUploadLoginOpen() && !TextUtils.isEmpty(tokenString)) {
            //start clock service
            MrClockService.startService(activity);
        }
    }


    /**
     * 根据第三方平台的uid查询uid
     *
     * @param activity 上下文
     * @param tpToken  token
     */
    private void queryUidByTPUid(final Activity activity, final String uid, final String tpToken,
                                 final MrCallback<UidQueryResponse> mrCallback) {
        MrLogger.d("queryUidByTPUid() is called in the thread = " + Thread.currentThread().getId());
        UidQueryHandler.queryUid(activity, uid, tpToken, mrCallback);
    }


    /**
     * 角色数据上传
     */
    private void sendRoleInfoData(Activity activity, MrRoleEntity mrRoleEntity) {

        // The entity's type was already set by the public caller. The result goes to a
        // RoleInfoPresenter created here, so no caller callback is involved.
        RoleInfoPresenter roleInfoPresenter = new RoleInfoPresenter();
        // 请求参数初始化
        RequestRoleData roleInfoRequest = new RequestRoleData(activity, mrRoleEntity);
        // 初始化数据模型
        RoleInfoModel roleInfoModel = new RoleInfoModel(roleInfoPresenter, roleInfoRequest);
        // 开始请求
        roleInfoModel.executeTask();
    }

    /**
     * 绑定手机号
     *
     * @param activity 上下文
     * @param callback 绑定回调
     */
    public void bindPhone(final Activity activity, final MrCallback<ResponseBindData> callback) {
        MrLogger.d("bindPhone() is called in the thread = " + Thread.currentThread().getId());
        // The bind result reaches the caller only through the dialog, which gets the callback.
        MrBindDialog mrBindDialog = new MrBindDialog(activity, callback);
        mrBindDialog.show();
    }

    /**
     * 用手机号登录，
     *
     * @param mActivity 上下文
     * @param callback  顾名思义
     */
    public void switchUidByPhone(final Activity mActivity, final MrCallback<ResponseLoginData> callback) {
        MrLogger.d("switchUidByPhone() is called in the thread = " + Thread.currentThread().getId());
        MrSwitchByPhoneDialog mrSwitchByPhoneDialog = new MrSwitchByPhoneDialog(mActivity, callback);
        mrSwitchByPhoneDialog.show();
    }

    /**
     * 游客登录
     *
     * @param activity 上下文
     * @param callback 回调
     */
    public void loginByGuest(final Activity activity, final MrCallback<ResponseLoginData> callback) {
        MrLogger.d("loginByGuest() is called in the thread = " + Thread.currentThread().getId());
        // Guest login skips LoginCallback, so no force-update check and no clock service start
        // follow from this path.
        GuestLoginHandler.login(activity, callback);
    }

    /**
     * 登录游戏，拉起登录界面
     *
     * @param activity 上下文
     * @param callback 登录回调
     */
    public void loginWithUI(final Activity activity, MrCallback<ResponseLoginData> callback) {
        MrLogger.d("loginWithUI() is called in the thread = " + Thread.currentThread().getId());
        // The saved token picks the path. With no token, the login dialog opens; with a non-empty
        // token, the dialog is skipped and LoginHandler is called. Both paths report through the
        // same LoginCallback.
        String tokenString = MrLoginTokenUtil.getToken(activity.getApplicationContext());

        LoginCallback loginCallback = new LoginCallback(this, activity, callback);

        if (TextUtils.isEmpty(tokenString)) {
            MrLoginDialog mrLoginDialog = new MrLoginDialog(activity, loginCallback);
            mrLoginDialog.show();
        } else {
            LoginHandler.login(activity, loginCallback);
        }
    }

    public void registerLogout(final Context activity, MrCallback<Void> callback) {
        MrLogger.d("setLogoutListener() is called");
        // Stores the callback in DataCacheHandler; nothing is called at this point.
        DataCacheHandler.setLogoutCallback(callback);
    }

    /**
     * 注销
     *
     * @param activity 上下文
     */
    public void logOut(final Context activity, MrCallback<Void> callback) {
        // The token is cleared before the callback runs, so a loginWithUI made from inside the
        // callback finds no token and shows the login dialog. callback must be non-null.
        MrLogger.d("logOut() is called in the thread = " + Thread.currentThread().getId());
        //清空本地TOKEN
        MrLoginTokenUtil.clearToken(activity);
        // 通知注销成功
        callback.onSuccess(null);
        //关闭闹钟服务
        MrClockService.stopService(activity);
    }

    /**
     * 如果成功创建订单，SDK就根据cp传过来的param调起支付界面。
     * 如果失败，回调中会拿到错误信息。
     *
     * @param activity   上下文
     * @param mrPayEntity   接入参数
     * @param mrCallback 支付结果统一回调
     */
    public void pay(final Activity activity, MrPayEntity mrPayEntity, final MrCallback<Void> mrCallback) {
        MrLogger.d("pay() is called in the thread = " + Thread.currentThread().getId());

        // An invalid entity stops here, and mrCallback gets PARAM_ERROR.
        if (!mrPayEntity.isValid()) {
            MrLogger.e("mrPayEntity is not valid");
            mrCallback.onFail(MrConstants.PARAM_ERROR);
            return;
        }
        // Only the uid and product id go into the charge-check request. The whole entity travels
        // on through PayCallback to the pay dialog.
        String userId = mrPayEntity.getUid();
        String productId = mrPayEntity.getProductid();
        // 请求参数初始化
        PayRequest mrPayRequest = new PayRequest(activity, userId, productId);
        // The charge is checked first. PayCallback opens the pay UI on success and hands the error
        // to mrCallback on failure.
        new MrChargeStateModel(mrPayRequest, new PayCallback(this, activity, mrPayEntity, mrCallback)).executeTask();
    }

    /**
     * 根据不同的充值类型 进行不同的充值方式
     */
    final void gotoPay(Activity activity, MrPayEntity mrPayEntity, MrCallback<Void> mrCallback) {
        // The dialog is chosen by platform metadata and paystatus. Platform "tencent" with
        // paystatus 1 takes the delayed YSDK path; any other combination uses MrPayWebViewDialog.
        MrPayWebViewDialog mrPayDialog;
        //腾讯平台的封包
        if (MetadataHelper.getMrPlatform(activity).equals("tencent")) {
            if (mrPayEntity.getPaystatus() == 1) {
                // prepare runs at once, and the dialog follows 2500 ms later from the Timer thread
                // that all these payments share. Returning here skips the shared show() below.
                TencentPayHelper.prepare(activity);
                //延迟2.5秒再调起支付
                if (payTimer == null) {
                    // The Timer is created on the first delayed payment only, and later payments
                    // reuse it.
                    payTimer = new Timer();
                }
                payTimer.schedule(new PayDelayTask(this, activity, mrPayEntity, mrCallback), 2500);
                return;
            } else {
                mrPayDialog = new MrPayWebViewDialog(activity, mrPayEntity, mrCallback);
            }
        } else {
            mrPayDialog = new MrPayWebViewDialog(activity, mrPayEntity, mrCallback);
        }
        mrPayDialog.show();
    }



    /**
     * 上报创建角色数据
     * type 值是 create
     *
     * @param activity      上下文
     * @param mrRoleEntity 角色信息类
     */
    public void sendRoleCreateData(Activity activity, MrRoleEntity mrRoleEntity) {
        // The type is set before sendRoleInfoData builds the request, so the upload carries
        // "create".
        mrRoleEntity.setType("create");
        sendRoleInfoData(activity, mrRoleEntity);

        //cache some roleinfo
        DataCacheHandler.setRoleEntity(mrRoleEntity);
        // The role is cached in DataCacheHandler before the floating window is handled.
        showFloatingWindow(activity);

        //save role info to database if it is create role info
        MrUserInfoDbHelper dbHelper = new MrUserInfoDbHelper(activity);
        // Only the create path sets the user id from SharedPreferenceUtil before inserting into
        // the database.
        mrRoleEntity.setUserid(SharedPreferenceUtil.getUid(activity));
        dbHelper.insertRoleEntity(mrRoleEntity);
    }

    /**
     * 上报角色登录数据
     * type 值是 login
     *
     * @param activity      上下文
     * @param mrRoleEntity 角色信息类
     */
    public void sendRoleLoginData(Activity activity, MrRoleEntity mrRoleEntity) {
        // Same steps as sendRoleCreateData, but with type "login", and the entity goes into the
        // database without its user id being set.
        mrRoleEntity.setType("login");
        sendRoleInfoData(activity, mrRoleEntity);

        //cache some roleinfo
        DataCacheHandler.setRoleEntity(mrRoleEntity);
        showFloatingWindow(activity);

        //save role info to database if it is login role info
        MrUserInfoDbHelper dbHelper = new MrUserInfoDbHelper(activity);
        dbHelper.insertRoleEntity(mrRoleEntity);
    }


    /**
     * 显示悬浮窗
     *
     * @param activity 上下文
     */
    public void showFloatingWindow(final Activity activity) {
        // The window is shown only when DataCacheHandler reports it open, but setCanShow(true)
        // runs in every case.
        MrLogger.d("MrSDK showFloatingWindow");
        //悬浮窗开启时显示悬浮窗
        if (DataCacheHandler.isFloatOpen()) {
            FloatingWindowManager.show(activity);
        }
        // 触发可显示框
        FloatingWindowManager.setCanShow(true);
    }
}
