/*
 * Process-wide payment entry point for WeChat and Alipay. pay checks WeChat readiness for pay type
 * 1, then asks the settlement server for payment parameters and hands them to the matching SDK.
 * Every outcome is reported as a PayEvent on the LiveDataBus, with 1 for success and 2 for
 * failure. Alipay results are read directly, while WeChat results arrive later as a PayResultEvent
 * that the observer registered in initWeChat translates.
 */
package com.telbevik.malltoc;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;
import androidx.lifecycle.Observer;

/**
 * 微信支付和支付宝支付
 */
public class PayManager {
    // 单例
    private static PayManager instance;

    /**
     * Application context from Mall2CApp, used to create the WeChat API.
     */
    Context context;

    private static String TAG = "MCPayManager";

    private IWXAPI wxApi;

    /**
     * Activity from the latest pay call; PayTask later runs against it, so each pay call replaces
     * the one an Alipay payment uses.
     */
    private Activity activity;

    private SettlementRepository repository;

    private PayManager() {
        initWeChat();
    }

    /**
     * Double-checked locking means the first call creates the instance and runs initWeChat, so
     * WeChat registration and the bus observer happen once per process.
     */
    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    void initWeChat() {
        context = Mall2CApp.getInstance();
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        repository = new SettlementRepository();

        // The observer stays registered for the life of the process and maps the event value to a
        // result: 0 posts success, -3 and -2 post failure, and any other value posts nothing.
        LiveDataBus.getInstance().observeForever2("BBo00Oo00oOo00oO",
                new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        onPayResult((PayResultEvent) o);
                    }

                    public void onPayResult(PayResultEvent event) {
                        if (event != null) {
                            switch (event.getValue()) {
                                case 0:
                                    postPayResult(1);
                                    break;
                                case -3:
                                    postPayResult(2);
                                    break;
                                case -2:
                                    postPayResult(2);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
        );
    }

    public void pay(Activity activity, SettlementPayParams params) {
        this.activity = activity;

        // Null params only show a toast; no PayEvent is posted.
        if (params != null) {
            // Only pay type 1 is checked against WeChat; every other type goes straight to the
            // server request.
            if (params.getPayType() == 1) {
                if (!isWeChatInstalled()) {
                    ToastUtils.show(activity, "您未安装微信");
                    return;
                }

                if (!isWeChatPaySupported()) {
                    ToastUtils.show(activity, "您的微信版本不支持支付");
                    return;
                }
            }
            requestPay(params);
        } else {
            ToastUtils.show(activity, "参数为空");
        }

    }

    private void requestPay(SettlementPayParams params) {
        // The loading indicator cannot be cancelled and is dismissed in both callbacks before any
        // result is posted.
        LoadingUtils.showNotCancelable(activity);
        repository.requestPayInfo(params, new RequestCallback<ApiResponse<PayParams>>() {

            @Override
            public void onSuccess(ApiResponse<PayParams> response) {
                LoadingUtils.dismiss();
                // A payment starts only when ret is 1 and data is present; any other reply posts
                // failure.
                if (response.getRet() == 1 && response.getData() != null) {
                    PayManager.this.launchPayment(params.getPayType(), response.getData());
                } else {
                    PayManager.this.postPayResult(2);
                }
            }

            @Override
            public void onError(Throwable t) {
                LoadingUtils.dismiss();
                PayManager.this.postPayResult(2);
            }
        });
    }

    private void launchPayment(int payType, PayParams payParams) {
        // Pay types other than 1 and 2 end here, with no SDK call and no PayEvent.
        switch (payType) {
            case 1:
                PayReq req = new PayReq();
                req.appId = payParams.getAppId();
                req.partnerId = payParams.getPartnerId();
                req.prepayId = payParams.getPrepayId();
                req.nonceStr = payParams.getNonceStr();
                req.timeStamp = payParams.getTimestamp();
                req.sign = payParams.getSign();
                req.packageValue = payParams.getPackageValue();
                // sendReq only hands the request to WeChat; the outcome comes back through the bus
                // observer set up in initWeChat.
                wxApi.sendReq(req);
                break;
            case 2:
                // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and
                // the result is posted from that thread.
                Thread payThread = new Thread(() -> runAlipayAsync(payParams));
                payThread.start();
                break;
            default:
                break;
        }

    }

    private void runAlipayAsync(PayParams payParams) {
        payWithAlipay(payParams);
    }

    // 1 支付成功，2 支付失败
    private void postPayResult(int result) {
        LiveDataBus.getInstance().post(new PayEvent(result));
    }

    private void payWithAlipay(PayParams payParams) {
        String orderInfo = payParams.getAliPayTicket();
        // Passing true lets the Alipay SDK show its own loading UI while it works.
        Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
        handleAlipayResult(result);
    }

    private void handleAlipayResult(Map<String, String> result) {
        PayResult payResult = new PayResult(result);
        String resultStatus = payResult.getResultStatus();
        // Only status 9000 counts as success; every other status, including a null one, posts
        // failure.
        if (TextUtils.equals(resultStatus, "9000")) {
            postPayResult(1);
        } else {
            postPayResult(2);
        }
    }

    private boolean isWeChatInstalled() {
        if (!wxApi.isWXAppInstalled()) {
            return false;
        }
        return true;
    }

    private boolean isWeChatPaySupported() {
        // API level reported by the installed WeChat app; payment is allowed only at or above the
        // fixed level below.
        int wxSdkVersion = wxApi.getWXAppSupportAPI();
        // 支持支付的最低微信版本
        return wxSdkVersion >= 620823552;
    }
}
