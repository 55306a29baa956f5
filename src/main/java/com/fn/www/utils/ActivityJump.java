/*
 * Static helpers that each build an Intent, put in the extras the target reads, and start it from
 * the given context. toCity alone needs an Activity, because it uses startActivityForResult. toQQ
 * and toPhone start implicit intents that other apps handle.
 */
package com.fn.www.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fn.www.seller.order.OrderManagementsActivity;
import com.fn.www.ui.CarActivity;
import com.fn.www.ui.GoodsDetailActivity;
import com.fn.www.ui.WebActivity;
import com.fn.www.ui.city.CityNewActivity;
import com.fn.www.ui.login.LoginActivity;
import com.fn.www.ui.order.MyOrderActivity;
import com.fn.www.ui.store.StoreHomeActivity;

/**
 * The screens that many places open, each with the extras that the screen reads.
 */
public class ActivityJump {

    public static void toLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static void toGoodsDetail(Context context, String id) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void toCar(Context context) {
        context.startActivity(new Intent(context, CarActivity.class));
    }

    public static void toStore(Context context, String storeId) {
        Intent intent = new Intent(context, StoreHomeActivity.class);
        intent.putExtra("store_id", storeId);
        context.startActivity(intent);
    }

    /**
     * p is the order tab: "0" all, "1" waiting for payment, and so on.
     */
    public static void toMyOrder(Context context, String p) {
        // MyOrderSuccessActivity passes "0" here to open the list on all orders.
        Intent intent = new Intent(context, MyOrderActivity.class);
        intent.putExtra("p", p);
        context.startActivity(intent);
    }

    public static void toSourceOrder(Context context, String p) {
        // Takes the same p extra as toMyOrder but opens the seller's order management screen.
        Intent intent = new Intent(context, OrderManagementsActivity.class);
        intent.putExtra("p", p);
        context.startActivity(intent);
    }

    public static void toWebView(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * The city screen answers request 1 with result 2 and the extra "city".
     */
    public static void toCity(Activity activity) {
        // The reply goes to the given activity's onActivityResult under request code 1, and the
        // caller has to test for that code there.
        activity.startActivityForResult(new Intent(activity, CityNewActivity.class), 1);
    }

    /**
     * A chat with the given QQ number in the QQ app.
     */
    public static void toQQ(Context context, String qq) {
        // qq is appended to the URI as it is. startActivity throws ActivityNotFoundException when
        // no installed app handles the mqqwpa scheme.
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
    }

    public static void toPhone(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
