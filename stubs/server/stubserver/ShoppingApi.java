/*
 * Part of the shop server replacement (see ShopServer): search, stores, orders, brands and flash sales.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class ShoppingApi {
    static final String[] STATUS = {"", "待付款", "待发货", "待收货", "待评价", "售后"};

    static void register(ShopServer s) {
        s.on("appapi", "screen", "", c -> {
            JSONObject data = new JSONObject(true);
            data.put("source", c.table("search_sources"));
            data.put("attribute", c.table("search_attributes"));
            return data;
        });
        s.on("appapi", "shop", "", ShoppingApi::stores);
        s.on("appapi", "dp", "index", ShoppingApi::storeHome);
        s.on("appapi", "dp", "store_detail", ShoppingApi::storeDetail);
        s.on("appapi", "settlement", "CreateOrder", ShoppingApi::createOrder);
        s.on("appapi", "payment", "alipay", ShoppingApi::pay);
        s.on("appapi", "user", "order", ShoppingApi::orders);
        s.on("appapi", "user", "OrderDetails", ShoppingApi::orderDetail);
        s.on("appapi", "user", "CancelOrder", c -> {
            c.table("orders").remove(order(c, "1"));
            return new ShopServer.Msg("订单已取消", "");
        });
        s.on("appapi", "settlement", "ConfirmReceipt", c -> {
            order(c, "3").put("t", "4");
            return new ShopServer.Msg("已确认收货", "");
        });
        s.on("appapi", "evaluate", "PublishStore", ShoppingApi::review);
        s.on("appapi", "miaosha", "", c -> {
            JSONObject data = new JSONObject(true);
            data.put("app_miaosha_time", slots());
            return data;
        });
        s.on("appapi", "miaosha", "getgoods", ShoppingApi::spikeGoods);
        s.on("appapi", "miaosha", "addremind", ShoppingApi::addRemind);
        s.on("appapi", "miaosha", "remind", ShoppingApi::reminds);
        s.on("appapi", "miaosha", "delremind", c -> {
            JSONObject r = remind(c, c.param("gid"));
            if (r == null) {
                throw new ShopServer.Fail("未设置提醒");
            }
            c.table("reminds").remove(r);
            return new ShopServer.Msg("已取消提醒", "");
        });
    }

    static JSONObject store(Call c, String id) {
        List<JSONObject> rows = c.where("stores", "id", id);
        if (rows.isEmpty()) {
            throw new ShopServer.Fail("店铺不存在");
        }
        return rows.get(0);
    }

    /**
     * Stores of category cid ("0" or none: all) in city cityname (none: all) whose name holds
     * keyword, each with its stored fields (the takeout directory reads them) and its name as
     * names; 20 a page.
     */
    static Object stores(Call c) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : c.table("stores")) {
            JSONObject s = (JSONObject) o;
            if (HomeApi.matches(c, s, "cid") && (c.param("cityname").isEmpty() || c.param("cityname").equals(s.getString("city")))
                    && s.getString("storename").contains(c.param("keyword"))) {
                JSONObject row = new JSONObject(true);
                row.putAll(s);
                row.put("names", s.getString("storename"));
                rows.add(row);
            }
        }
        return c.page(rows, 20);
    }

    /**
     * A store's home: banner, logo, storename, count (its collectors) and a page of its goods
     * (20 a page) whose title holds key. stype picks the tab: 0 home (is_index 1), 2 new (is_new),
     * 3 promotion, else (or none) all; t sorts the in-store search: 1 sales, 2 newest, 4 price up, 5 down.
     */
    static Object storeHome(Call c) {
        JSONObject s = store(c, c.param("id"));
        String field = Map.of("0", "is_index", "2", "is_new", "3", "promotion").getOrDefault(c.param("stype"), "");
        List<JSONObject> goods = new ArrayList<>();
        for (JSONObject g : c.where("goods", "store_id", s.getString("id"))) {
            if (g.getString("goods_title").contains(c.param("key")) && (field.isEmpty() || "1".equals(g.getString(field)))) {
                goods.add(HomeApi.listed(c, g));
            }
        }
        Map<String, String> codes = Map.of("1", "3", "2", "6", "4", "4", "5", "5");
        HomeApi.sort(goods, codes.getOrDefault(c.param("t"), ""));
        JSONObject data = new JSONObject(true);
        for (String f : new String[]{"banner", "logo", "storename"}) {
            data.put(f, s.getString(f));
        }
        data.put("count", String.valueOf(c.where("collect_stores", "store_id", s.getString("id")).size()));
        data.put("goods", c.page(goods, 20));
        return data;
    }

    /**
     * A store's details: its stored profile, its collectors (count) and its goods: allgoods, newgoods
     * (is_new) and salegoods (pieces sold).
     */
    static Object storeDetail(Call c) {
        JSONObject s = store(c, c.param("id"));
        JSONObject data = new JSONObject(true);
        for (String f : new String[]{"storename", "company", "address", "time", "induct", "ms", "fw", "wl", "trends"}) {
            data.put(f, s.getString(f));
        }
        data.put("count", String.valueOf(c.where("collect_stores", "store_id", s.getString("id")).size()));
        List<JSONObject> goods = c.where("goods", "store_id", s.getString("id"));
        int fresh = 0;
        int sold = 0;
        for (JSONObject g : goods) {
            fresh += "1".equals(g.getString("is_new")) ? 1 : 0;
            sold += g.getIntValue("sales");
        }
        data.put("allgoods", String.valueOf(goods.size()));
        data.put("newgoods", String.valueOf(fresh));
        data.put("salegoods", String.valueOf(sold));
        return data;
    }

    /**
     * The user's cart rows named by ids (a comma list), one entry per store: storename, store_id,
     * postage, sum_price and its rows (list: goods_id, goods_img, goods_title, goods_price,
     * goods_number). Refused when no row is named.
     */
    static JSONArray checkout(Call c) {
        String uid = c.user().getString("id");
        List<String> ids = Arrays.asList(c.param("ids").split(","));
        Map<String, JSONObject> byStore = new LinkedHashMap<>();
        for (JSONObject row : c.where("cart", "user_id", uid)) {
            if (!ids.contains(row.getString("id"))) {
                continue;
            }
            JSONObject g = TabsApi.goods(c, row.getString("goods_id"));
            JSONObject s = store(c, g.getString("store_id"));
            JSONObject entry = byStore.computeIfAbsent(s.getString("id"), k -> {
                JSONObject e = new JSONObject(true);
                e.put("store_id", k);
                e.put("storename", s.getString("storename"));
                e.put("postage", s.getString("postage"));
                e.put("sum_price", "0.00");
                e.put("list", new JSONArray());
                return e;
            });
            JSONObject item = new JSONObject(true);
            item.put("cart_id", row.getString("id"));
            item.put("goods_id", g.getString("id"));
            item.put("goods_img", g.getString("goods_img"));
            item.put("goods_title", g.getString("goods_title"));
            item.put("goods_price", g.getString("goods_price"));
            item.put("goods_number", row.getString("num"));
            entry.getJSONArray("list").add(item);
            entry.put("sum_price", money(entry.getDoubleValue("sum_price") + g.getDoubleValue("goods_price") * row.getIntValue("num")));
        }
        if (byStore.isEmpty()) {
            throw new ShopServer.Fail("请选择要结算的商品");
        }
        return new JSONArray(new ArrayList<>(byStore.values()));
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    /**
     * Turns the cart rows ids into unpaid orders (t 1), one per store, all under one new order
     * number, sent to the user's address aid; the rows leave the cart. data[0].orderId is the
     * number to pay. Kept as the seeded sale orders are: createDate in epoch seconds, the buyer's
     * nickname, shr and SSX apart from address.
     */
    static Object createOrder(Call c) {
        JSONObject u = c.user();
        JSONArray stores = checkout(c);
        JSONObject address = null;
        for (JSONObject a : c.where("addresses", "user_id", u.getString("id"))) {
            address = a.getString("id").equals(c.param("aid")) ? a : address;
        }
        if (address == null) {
            throw new ShopServer.Fail("请先选择收货地址!");
        }
        String number = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + c.server.store.newId();
        JSONArray out = new JSONArray();
        for (Object o : stores) {
            JSONObject s = (JSONObject) o;
            JSONObject order = new JSONObject(true);
            order.put("id", c.server.store.newId());
            order.put("user_id", u.getString("id"));
            order.put("store_id", s.getString("store_id"));
            order.put("orderType", "0");
            order.put("orderId", number);
            order.put("t", "1");
            order.put("createDate", String.valueOf(System.currentTimeMillis() / 1000));
            order.put("nickname", u.getString("nickname"));
            order.put("consignee", address.getString("name"));
            order.put("shr", address.getString("name"));
            order.put("mobile", address.getString("mobile"));
            order.put("SSX", address.getString("SSX"));
            order.put("address", address.getString("address"));
            order.put("zipcode", address.getString("zipcode"));
            order.put("postage", s.getString("postage"));
            order.put("payment", money(s.getDoubleValue("sum_price") + s.getDoubleValue("postage")));
            order.put("zftype", "");
            order.put("CashonDelivery", c.param("CashonDelivery"));
            order.put("goods", s.getJSONArray("list"));
            order.put("goods_title", s.getJSONArray("list").stream().map(i -> ((JSONObject) i).getString("goods_title")).collect(Collectors.joining("、")));
            c.table("orders").add(order);
            for (Object i : s.getJSONArray("list")) {
                c.table("cart").removeAll(c.where("cart", "id", ((JSONObject) i).getString("cart_id")));
            }
            JSONObject row = new JSONObject(true);
            row.put("id", order.getString("id"));
            row.put("orderId", number);
            out.add(row);
        }
        return out;
    }

    /**
     * Pays the user's unpaid orders under order number orderId. type 1 (Alipay) hands back the
     * order string for the Alipay SDK and changes nothing; any other type pays from the wallet
     * balance (users.money), refused when it is short, and the orders await shipping (t 2) from
     * payDate on.
     */
    static Object pay(Call c) {
        JSONObject u = c.user();
        List<JSONObject> unpaid = new ArrayList<>();
        double total = 0;
        for (JSONObject o : c.where("orders", "orderId", c.param("orderId"))) {
            if (u.getString("id").equals(o.getString("user_id")) && "1".equals(o.getString("t"))) {
                unpaid.add(o);
                total += o.getDoubleValue("payment");
            }
        }
        if (unpaid.isEmpty()) {
            throw new ShopServer.Fail("订单不存在或已支付");
        }
        JSONObject data = new JSONObject(true);
        if ("1".equals(c.param("type"))) {
            data.put("code", "out_trade_no=" + c.param("orderId") + "&total_fee=" + money(total) + "&subject=订单" + c.param("orderId"));
            return data;
        }
        if (u.getDoubleValue("money") < total) {
            throw new ShopServer.Fail("余额不足");
        }
        u.put("money", money(u.getDoubleValue("money") - total));
        for (JSONObject o : unpaid) {
            o.put("t", "2");
            o.put("zftype", "账户余额");
            o.put("payDate", String.valueOf(System.currentTimeMillis() / 1000));
        }
        data.put("money", u.getString("money"));
        return new ShopServer.Msg("支付成功", data);
    }

    /**
     * The user's orders of source orderType (1 Taobao rebate orders: type2 0 all, 1 unsettled,
     * 2 settled; else mall orders: type 0 all or the state t), newest first, 20 a page. A mall order
     * shows its first goods.
     */
    static Object orders(Call c) {
        String uid = c.user().getString("id");
        boolean taobao = c.param("orderType").equals("1");
        String state = c.param(taobao ? "type2" : "type");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : c.where("orders", "orderType", c.param("orderType"))) {
            if (!uid.equals(o.getString("user_id")) || !(state.isEmpty() || state.equals("0") || state.equals(o.getString(taobao ? "type2" : "t")))) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.putAll(o);
            if (!taobao) {
                JSONObject first = o.getJSONArray("goods").getJSONObject(0);
                row.remove("goods");
                row.put("storename", store(c, o.getString("store_id")).getString("storename"));
                row.put("status", STATUS[o.getIntValue("t")]);
                row.put("goods_title", first.getString("goods_title"));
                row.put("goods_img", first.getString("goods_img"));
                row.put("goods_price", first.getString("goods_price"));
                row.put("goodsNum", first.getString("goods_number"));
            }
            rows.add(0, row);
        }
        return c.page(rows, 20);
    }

    /**
     * One of the user's orders by row id; refused unless its state is one of states (none: any).
     */
    static JSONObject order(Call c, String... states) {
        String uid = c.user().getString("id");
        for (JSONObject o : c.where("orders", "id", c.param("id"))) {
            if (uid.equals(o.getString("user_id"))) {
                if (states.length > 0 && !Arrays.asList(states).contains(o.getString("t"))) {
                    throw new ShopServer.Fail("订单当前状态为" + STATUS[o.getIntValue("t")]);
                }
                return o;
            }
        }
        throw new ShopServer.Fail("订单不存在");
    }

    static Object orderDetail(Call c) {
        JSONObject o = order(c);
        JSONObject d = new JSONObject(true);
        for (String f : new String[]{"id", "orderId", "consignee", "mobile", "payment"}) {
            d.put(f, o.getString(f));
        }
        d.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(o.getLongValue("createDate") * 1000)));
        d.put("address", o.getString("SSX") + o.getString("address"));
        d.put("paymentType", o.getString("zftype"));
        d.put("storename", store(c, o.getString("store_id")).getString("storename"));
        d.put("status", STATUS[o.getIntValue("t")]);
        d.put("peisong_1", "快递 运费：");
        d.put("peisong_2", o.getString("postage"));
        d.put("fapiao_1", "不开发票");
        d.put("fapiao_2", "");
        d.put("qq", store(c, o.getString("store_id")).getString("qq"));
        JSONArray items = new JSONArray();
        for (Object i : o.getJSONArray("goods")) {
            JSONObject item = new JSONObject(true);
            item.putAll((JSONObject) i);
            item.put("goodsNum", item.getString("goods_number"));
            items.add(item);
        }
        JSONObject group = new JSONObject(true);
        group.put("list", items);
        d.put("list", new JSONArray(Arrays.asList(group)));
        return new JSONArray(Arrays.asList(d));
    }

    /**
     * The user's review, a row of the comments table as the comment lists read it (LocalApi); the
     * app sends neither store nor score.
     */
    static Object review(Call c) {
        JSONObject u = c.user();
        JSONObject row = new JSONObject(true);
        row.put("id", c.server.store.newId());
        row.put("user_id", u.getString("id"));
        row.put("store_id", "");
        row.put("nickname", u.getString("nickname"));
        row.put("head_img", u.getString("head_img"));
        row.put("score", "");
        row.put("time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        row.put("comment", c.need("content", "请输入评价内容"));
        row.put("imgList", new JSONArray());
        c.table("comments").add(row);
        return new ShopServer.Msg("评价成功", "");
    }

    /**
     * The flash-sale slots of HomeApi.SLOT_HOURS: the running one (已开抢, end_time its end) and the
     * next (即将开抢, end_time its start, where its countdown ends); times in epoch seconds.
     */
    static JSONArray slots() {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, start.get(Calendar.HOUR_OF_DAY) / HomeApi.SLOT_HOURS * HomeApi.SLOT_HOURS);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        long next = start.getTimeInMillis() / 1000 + HomeApi.SLOT_HOURS * 3600;
        JSONArray slots = new JSONArray();
        slots.add(slot(start.get(Calendar.HOUR_OF_DAY), next, "已开抢"));
        slots.add(slot((start.get(Calendar.HOUR_OF_DAY) + HomeApi.SLOT_HOURS) % 24, next, "即将开抢"));
        return slots;
    }

    static JSONObject slot(int hour, long end, String str) {
        JSONObject slot = new JSONObject(true);
        slot.put("time", String.format("%02d:00", hour));
        slot.put("end_time", String.valueOf(end));
        slot.put("str", str);
        return slot;
    }

    /**
     * A flash-sale row of goods g: a running sale (superspike 1) shows 马上抢 and the share sold of
     * its lot of 100 (str2), a coming one (spike_next 1) 即将开抢 and its start (str2).
     */
    static JSONObject spike(Call c, JSONObject g) {
        JSONArray slots = slots();
        boolean running = "1".equals(g.getString("superspike"));
        JSONObject row = HomeApi.listed(c, g);
        row.put("str", running ? "马上抢" : "即将开抢");
        row.put("str2", running ? Math.min(100, g.getIntValue("sales")) + "%" : slots.getJSONObject(1).getString("time") + "开抢");
        return row;
    }

    /**
     * The goods of slot time_ (a slot's time), 20 a page.
     */
    static Object spikeGoods(Call c) {
        JSONArray slots = slots();
        String field = c.param("time_").equals(slots.getJSONObject(0).getString("time")) ? "superspike"
                : c.param("time_").equals(slots.getJSONObject(1).getString("time")) ? "spike_next" : "";
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : c.where("goods", field, "1")) {
            rows.add(spike(c, g));
        }
        return c.page(rows, 20);
    }

    static JSONObject remind(Call c, String gid) {
        String uid = c.user().getString("id");
        for (JSONObject r : c.where("reminds", "gid", gid)) {
            if (uid.equals(r.getString("user_id"))) {
                return r;
            }
        }
        return null;
    }

    /**
     * A reminder for the coming sale of the goods whose fnuo_id is gid.
     */
    static Object addRemind(Call c) {
        String gid = c.param("gid");
        List<JSONObject> goods = gid.isEmpty() ? new ArrayList<>() : c.where("goods", "fnuo_id", gid);
        if (goods.isEmpty() || !"1".equals(goods.get(0).getString("spike_next"))) {
            throw new ShopServer.Fail("该商品没有即将开始的秒杀");
        }
        if (remind(c, gid) != null) {
            return new ShopServer.Msg("已设置过提醒", "");
        }
        JSONObject r = new JSONObject(true);
        r.put("id", c.server.store.newId());
        r.put("user_id", c.user().getString("id"));
        r.put("gid", gid);
        c.table("reminds").add(r);
        return new ShopServer.Msg("设置提醒成功，开抢前将通知您", "");
    }

    /**
     * The goods the user set reminders for, as flash-sale rows, 20 a page.
     */
    static Object reminds(Call c) {
        String uid = c.user().getString("id");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : c.where("reminds", "user_id", uid)) {
            for (JSONObject g : c.where("goods", "fnuo_id", r.getString("gid"))) {
                rows.add(spike(c, g));
            }
        }
        return c.page(rows, 20);
    }
}
