/*
 * Part of the shop server replacement (see ShopServer): search, stores, orders, brands and flash sales.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

class ShoppingApi {

    static void register(ShopServer s) {
        s.on("appapi", "shop", "", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : c.table("stores")) {
                if (HomeApi.matches(c, (JSONObject) o, "cid")) {
                    rows.add((JSONObject) o);
                }
            }
            return c.page(rows, 20);
        });
        s.on("appapi", "settlement", "CreateOrder", ShoppingApi::createOrder);
        s.on("appapi", "payment", "alipay", ShoppingApi::pay);
    }

    /**
     * One unpaid order (t 1) per store from the user's cart rows ids, sent to the user's address
     * aid; the rows leave the cart.
     */
    static Object createOrder(Call c) {
        String uid = c.user().getString("id");
        List<JSONObject> address = c.where("addresses", "id", c.need("aid", "请先选择收货地址"));
        if (address.isEmpty() || !uid.equals(address.get(0).getString("user_id"))) {
            throw new ShopServer.Fail("请先选择收货地址");
        }
        c.need("ids", "请选择商品");
        List<JSONObject> rows = TabsApi.rows(c);
        JSONArray out = new JSONArray();
        for (Object o : TabsApi.cart(c)) {
            JSONObject store = (JSONObject) o;
            JSONObject order = new JSONObject(true);
            order.put("id", c.server.store.newId());
            order.put("user_id", uid);
            order.put("store_id", store.getString("store_id"));
            order.put("t", "1");
            order.put("aid", c.param("aid"));
            order.put("price", new BigDecimal(store.getString("sum_price")).add(new BigDecimal(store.getString("postage"))).toPlainString());
            order.put("list", store.getJSONArray("list"));
            c.table("orders").add(order);
            JSONObject r = new JSONObject(true);
            r.put("orderId", order.getString("id"));
            out.add(r);
        }
        c.table("cart").removeAll(rows);
        return out;
    }

    /**
     * Pays the user's unpaid order orderId: type 1 hands back the Alipay order string (code),
     * type 2 takes the price from the wallet, refused when it is short.
     */
    static Object pay(Call c) {
        JSONObject u = c.user();
        JSONObject order = null;
        for (JSONObject o : c.where("orders", "id", c.param("orderId"))) {
            order = u.getString("id").equals(o.getString("user_id")) ? o : null;
        }
        if (order == null) {
            throw new ShopServer.Fail("订单不存在");
        }
        if (!"1".equals(order.getString("t"))) {
            throw new ShopServer.Fail("订单已支付");
        }
        BigDecimal price = new BigDecimal(order.getString("price"));
        if ("1".equals(c.param("type"))) {
            JSONObject data = new JSONObject(true);
            data.put("code", "out_trade_no=" + order.getString("id") + "&total_amount=" + price.toPlainString());
            return data;
        }
        BigDecimal money = new BigDecimal(u.getString("money"));
        if (money.compareTo(price) < 0) {
            throw new ShopServer.Fail("余额不足");
        }
        u.put("money", money.subtract(price).setScale(2).toPlainString());
        order.put("t", "2");
        return new ShopServer.Msg("支付成功", "");
    }
}
