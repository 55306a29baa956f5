/*
 * Sends shop requests (footprint, cart, order payment) and opens item or link pages in the trade
 * SDK, then acts on the results for the Activity it wraps. Network calls go through NetAccess with
 * a flag string, and onAccessComplete picks its branch by that flag. For an "order" response it
 * either takes a payment string from the JSON and passes it to pay(), or jumps straight to a
 * success screen. pay() runs Alipay's payV2 on a new thread and posts the result map to mHandler,
 * which finishes or navigates based on PAY_FLAG. Each constructor sets a different subset of
 * orderId, type, PAY_FLAG and price, and the public request methods return this so calls can be
 * chained.
 */
package com.fn.www.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.TradeService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.alibaba.sdk.android.trade.page.ItemDetailPage;
import com.alibaba.sdk.android.trade.page.Page;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.ui.local.AuthResult;
import com.fn.www.ui.local.PayResult;
import com.fn.www.ui.local.PaySuccessActivity;
import com.fn.www.ui.order.MyOrderSuccessActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Passed as the listener to every NetAccess request, so each server response reaches
 * onAccessComplete.
 */
public class RequestUtils implements NetAccess.NetAccessListener {

    public static final String APPID = "";


    public static final String RSA_PRIVATE = "";

    /**
     * Used as the message "what" code so that mHandler sends a pay() result to its payment branch.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Possible PAY_FLAG values, each choosing what happens after payment; a constructor without
     * pay_flag leaves PAY_FLAG at 0, which takes the generic order branch.
     */
    private static final int FLAG_UPDATE_VIP = 1;
    private static final int FLAG_CASH_PAY = 2;
    private static final int FLAG_YOUHUI = 3;
    private static final int FLAG_SOURCE = 4;
    public static final String PID = "";
    public static final String TARGET_ID = "";

    private Activity activity;
    private String orderId;
    /**
     * Read by both onAccessComplete and mHandler; it is set only in the constructors, so it is
     * fixed for the life of this object.
     */
    private int PAY_FLAG;
    /**
     * Sent as the "type" parameter by orderPay; an "order" response compares it to "1", so it must
     * be set before that response arrives.
     */
    private String type;
    /**
     * Passed on to PaySuccessActivity for FLAG_YOUHUI; in the generic branch a non-empty price
     * means the current screen stays open after payment.
     */
    private String price;
    private String store_id;

    public RequestUtils(Activity activity) {
        this.activity = activity;
    }

    public RequestUtils(Activity activity, String orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    public RequestUtils(Activity activity, String orderId, String type) {
        this.activity = activity;
        this.orderId = orderId;
        this.type = type;
    }

    public RequestUtils(Activity activity, String orderId, int pay_flag) {
        this.activity = activity;
        this.orderId = orderId;
        this.PAY_FLAG = pay_flag;
    }

    public RequestUtils(Activity activity, String orderId, int pay_flag, String type) {
        this.activity = activity;
        this.orderId = orderId;
        this.PAY_FLAG = pay_flag;
        this.type = type;
    }

    public RequestUtils(Activity activity, String orderId, int pay_flag, String type, String price) {
        this.activity = activity;
        this.orderId = orderId;
        this.PAY_FLAG = pay_flag;
        this.type = type;
        this.price = price;
    }

    //足迹
    public RequestUtils addFoot(String id) {
        // The token is read from preferences and is "" when no one is logged in. The response is
        // tagged "foot", and onAccessComplete has no branch for that flag, so nothing happens when
        // it returns.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(activity));
        map.put("goodsid", id);
        NetAccess.request(activity).setFlag("foot").setParams(map).
                byPost("https://api.shop.example/?mod=appapi&act=footmark&ctrl=addfootmark", this);
        return this;
    }

    //添加到购物车
    public RequestUtils addCar(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(activity));
        map.put("goodsid", id);
        // The "car" flag makes onAccessComplete show a toast once NetResult accepts the response.
        NetAccess.request(activity).setFlag("car").setParams(map).
                byPost("https://api.shop.example/?mod=appapi&act=shoppingcart&ctrl=Add", this);
        return this;
    }

    //直接转到淘宝
    public RequestUtils openBaichuan(String id) {
        TradeService tradeService = AlibabaSDK.getService(TradeService.class);
        Map<String, String> exParams = new HashMap<String, String>();
        // isv_code is the token with the goods id appended, e.g. token "ab" and id "123" give
        // "ab123"; with no login it is just the id.
        exParams.put("isv_code", Token.getToken(activity) + id);
        exParams.put("itemDetailViewType", "taobaoH5");
        ItemDetailPage itemDetailPage = new ItemDetailPage(id, exParams);
        TaokeParams taokeParams = new TaokeParams();
        taokeParams.pid = Pid.pid;
        // Both callbacks only write to the log, so the caller learns nothing about the trade
        // outcome.
        tradeService.show(itemDetailPage, taokeParams, activity, null, new TradeProcessCallback() {
            @Override
            public void onFailure(int i, String s) {
                L.i("失败 " + i + s);
            }

            @Override
            public void onPaySuccess(TradeResult tradeResult) {
                L.i("成功，订单号：" + tradeResult.paySuccessOrders);
            }
        });
        return this;
    }

    //显示连接
    public RequestUtils showUrl(String url) {
        Map<String, Object> exParams = new HashMap<>();
        // The url itself is used as isv_code, and both callbacks below are empty, so the result of
        // the page is ignored.
        exParams.put("isv_code", url);
        Page page = new Page(url,exParams);
        TaokeParams taokeParams = new TaokeParams();
        taokeParams.pid = Pid.pid;
        AlibabaSDK.getService(TradeService.class).show(page, taokeParams, activity, null, new TradeProcessCallback() {
            @Override
            public void onPaySuccess(TradeResult tradeResult) {

            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
        return this;
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String object, VolleyError error, String flag) {
        // Any exception thrown while parsing or navigating, such as a response with no "data"
        // object, ends in the catch, which shows a payment-failure toast instead of crashing.
        try {
            if (flag.equals("car")) {
                if (NetResult.isSuccess(activity, isSuccess, object, error)) {
                    T.showMessage(activity, "添加到购物车成功");
                }
            }
            if (flag.equals("order")) {
                if (NetResult.isSuccess(activity, isSuccess, object, error)) {
                    // Type "1" means the server returns a payment string: for
                    // {"data":{"code":"X"}}, orderInfo becomes "X" and pay() starts Alipay with
                    // it.
                    if (type.equals("1")) {
                        JSONObject object1 = JSONObject.parseObject(object);
                        orderInfo = object1.getJSONObject("data").getString("code");
                        pay();
                    } else {
                        // Any type other than "1" is treated as settled without Alipay:
                        // FLAG_YOUHUI opens PaySuccessActivity with price, and every other flag
                        // opens MyOrderSuccessActivity; in both cases the current screen is then
                        // closed.
                        if (PAY_FLAG == FLAG_YOUHUI) {
                            Intent intent = new Intent(activity, PaySuccessActivity.class);
                            intent.putExtra("price", price);
                            intent.putExtra("store_id", store_id);
                            activity.startActivity(intent);
                            activity.finish();
                        } else {
                            Intent intent = new Intent(activity, MyOrderSuccessActivity.class);
                        activity.startActivityForResult(intent, 1);
                        activity.finish();
                        }
                    }
                }
            }
        } catch (Exception e) {
            L.i("支付请求处理失败 " + e);
            T.showMessage(activity, "支付请求失败");
        }
    }

    //订单支付
    public RequestUtils orderPay() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(activity));
        map.put("orderId", orderId);
        map.put("type", type);
        // showDialog(false) turns off NetAccess's request dialog; the "order" flag sends the
        // response to the order branch of onAccessComplete.
        NetAccess.request(activity).setFlag("order").showDialog(false).setParams(map).
                byPost("https://api.shop.example/?mod=appapi&act=payment&ctrl=alipay", this);
        return this;
    }

    //开通会员
    public RequestUtils UpdateVip() {
        // Here orderId already holds the complete payment string, so it goes to payV2 as is, with
        // no server round trip.
        orderInfo = orderId;
        pay();
        return this;
    }

    /**
     * Written by onAccessComplete or UpdateVip, then read on the payment thread; it must be
     * assigned before pay() is called.
     */
    private String orderInfo;

    public void pay() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the user leaves the Alipay flow, which is why it runs on its
                // own thread rather than the UI thread.
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result cannot touch the UI from this thread, so it is handed to mHandler,
                // which runs handleMessage on the looper of the thread that built this object.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success: FLAG_SOURCE only closes the screen, FLAG_CASH_PAY returns
                        // result code 4 to the caller, FLAG_UPDATE_VIP shows a toast, and
                        // FLAG_YOUHUI opens PaySuccessActivity.
                        if(PAY_FLAG == FLAG_SOURCE){
                            //源码支付
                            activity.finish();
                        }else if(PAY_FLAG == FLAG_CASH_PAY) {
                            T.showMessage(activity,"缴纳成功！");
                            activity.setResult(4);
                            activity.finish();
                        }else if(PAY_FLAG == FLAG_UPDATE_VIP){
                            //vip
                            T.showMessage(activity, "升级成功！");
                            activity.finish();
                        }else if(PAY_FLAG == FLAG_YOUHUI){
                            Intent intent = new Intent(activity, PaySuccessActivity.class);
                            intent.putExtra("price",price);
                            intent.putExtra("store_id",store_id);
                            activity.startActivity(intent);
                            activity.finish();
                        }else {
                            // Generic orders with a non-empty price stay on the current screen;
                            // without a price they open MyOrderSuccessActivity and close this one.
                            if (price != null && !price.equals("")) {
                            } else {
                                Intent intent = new Intent(activity, MyOrderSuccessActivity.class);
                                activity.startActivityForResult(intent, 1);
                                activity.finish();
                            }
                        }
                    } else {
                        // On failure or cancel, FLAG_YOUHUI, FLAG_CASH_PAY and FLAG_UPDATE_VIP
                        // leave the user where they are. FLAG_SOURCE and generic orders without a
                        // price go to their order lists with argument "1".
                        if(PAY_FLAG == FLAG_YOUHUI||PAY_FLAG == FLAG_CASH_PAY||PAY_FLAG == FLAG_UPDATE_VIP){

                        }else if(PAY_FLAG == FLAG_SOURCE){
                            ActivityJump.toSourceOrder(activity,"1");
                            activity.finish();
                        }else {
                            if (price != null && !price.equals("")) {
                            } else {
                                ActivityJump.toMyOrder(activity, "1");
                                activity.finish();
                            }
                        }
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // The auth code is shown in the toast on both success and failure.
                        Toast.makeText(activity,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(activity,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
