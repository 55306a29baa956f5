/*
 * Part of the shop server replacement (see ShopServer): search, stores, orders, brands and flash sales.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

class ShoppingApi {

    static void register(ShopServer s) {
        s.on("appapi", "payment", "alipay", ShoppingApi::pay);
        s.on("appapi", "user", "CancelOrder", ShoppingApi::cancel);
    }

    /**
     * The user's order with the given field, else Fail.
     */
    static JSONObject order(Call c, String field, String value) {
        for (JSONObject o : c.where("orders", "user_id", c.user().getString("id"))) {
            if (value.equals(o.getString(field))) {
                return o;
            }
        }
        throw new ShopServer.Fail("订单不存在");
    }

    /**
     * Pays an unpaid order (t "1"): type 1 hands back the Alipay order string that names it,
     * type 2 takes the total (payment) from the user's balance, and the order awaits shipping.
     */
    static Object pay(Call c) {
        JSONObject o = order(c, "orderId", c.param("orderId"));
        if (!"1".equals(o.getString("t"))) {
            throw new ShopServer.Fail("订单已支付");
        }
        if (c.param("type").equals("1")) {
            JSONObject data = new JSONObject(true);
            data.put("code", "out_trade_no=" + o.getString("orderId") + "&total_fee=" + o.getString("payment"));
            return data;
        }
        JSONObject u = c.user();
        double due = o.getDoubleValue("payment");
        if (due > u.getDoubleValue("money")) {
            throw new ShopServer.Fail("余额不足");
        }
        u.put("money", String.format("%.2f", u.getDoubleValue("money") - due));
        o.put("t", "2");
        o.put("zftype", "账户余额");
        o.put("payDate", String.valueOf(System.currentTimeMillis() / 1000));
        return new ShopServer.Msg("支付成功", "");
    }

    /**
     * Cancels an unpaid order of the user; it leaves the lists.
     */
    static Object cancel(Call c) {
        JSONObject o = order(c, "id", c.param("id"));
        if (!"1".equals(o.getString("t"))) {
            throw new ShopServer.Fail("该订单不能取消");
        }
        c.table("orders").remove(o);
        return new ShopServer.Msg("取消成功", "");
    }
}
