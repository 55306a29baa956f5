/*
 * Part of the shop server replacement (see ShopServer): the Me tab and its screens (wallet,
 * coupons, collections, points, messages, settings, VIP).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class MeApi {
    /**
     * Points a daily sign-in adds.
     */
    static final int SIGN_POINTS = 5;

    static void register(ShopServer s) {
        s.on("appapi", "user", "", MeApi::user);
        s.on("appapi", "user", "sign", MeApi::sign);
        s.on("appapi", "user", "wallet", MeApi::wallet);
        s.on("appapi", "user", "getCapitalDetail", MeApi::capital);
        s.on("appapi", "user", "CollectionGoodsList", MeApi::collectedGoods);
        s.on("appapi", "goods", "cancelmylike", MeApi::cancelGoods);
        s.on("appapi", "user", "CollectionStoreList", MeApi::collectedStores);
        s.on("appapi", "user", "CollectionStore", MeApi::collectStore);
        s.on("appapi", "user", "CancelStore", MeApi::cancelStore);
        s.on("appapi", "coupon", "", MeApi::coupons);
        s.on("appapi", "footmark", "", MeApi::footmarks);
        s.on("appapi", "footmark", "addfootmark", MeApi::addFootmark);
        s.on("appapi", "footmark", "delfootmark", MeApi::deleteFootmarks);
        s.on("appapi", "help", "helpcate", c -> {
            JSONObject data = new JSONObject(true);
            data.put("cate", c.table("help_cates"));
            data.put("helpphone", c.seed().getJSONObject("settings").getString("helpphone"));
            return data;
        });
        s.on("", "api", "bindfourOrder", c -> claim(c, c.need("order_id", "订单号不能为空"), null, "绑定成功"));
        s.on("", "api", "reorder", c -> claim(c, c.need("oid", "订单号不能为空"), c.param("t"), "订单找回成功"));
        s.on("appapi", "vip", "upgrade", MeApi::vipPlans);
        s.on("appapi", "payment", "vipRecharge", MeApi::vipRecharge);
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * The signed-in user's profile with its counters: collections, orders by state (t: 1 unpaid,
     * 2 awaiting shipping, 3 awaiting receipt, 4 awaiting review, 5 after-sales) and unread
     * messages; signtype tells whether today's sign-in is done; helpphone and url are the site's
     * hotline and legal page.
     */
    static Object user(Call c) {
        JSONObject u = c.user();
        String id = u.getString("id");
        JSONObject data = new JSONObject(true);
        for (String f : new String[]{"nickname", "head_img", "phone", "sex", "integral", "lv", "lv2", "check",
                "source_check", "alipay", "is_truename"}) {
            data.put(f, u.getString(f) == null ? "" : u.getString(f));
        }
        data.put("helpphone", c.seed().getJSONObject("settings").getString("helpphone"));
        data.put("url", c.seed().getJSONObject("settings").getString("url"));
        data.put("signtype", today().equals(u.getString("sign_date")) ? "今日已签到" : "签到");
        data.put("goodscount", String.valueOf(c.where("collect_goods", "user_id", id).size()));
        data.put("storecount", String.valueOf(c.where("collect_stores", "user_id", id).size()));
        String[] counts = {"dfk_count", "dfh_count", "dsh_count", "dpj_count", "shth_count"};
        for (int t = 1; t <= counts.length; t++) {
            int n = 0;
            for (JSONObject o : c.where("orders", "user_id", id)) {
                if (String.valueOf(t).equals(o.getString("t"))) {
                    n++;
                }
            }
            data.put(counts[t - 1], String.valueOf(n));
        }
        int unread = 0;
        for (JSONObject m : c.where("messages", "user_id", id)) {
            if (!"1".equals(m.getString("is_read"))) {
                unread++;
            }
        }
        data.put("newmsg_count", String.valueOf(unread));
        return data;
    }

    /**
     * Once a day: adds SIGN_POINTS to the user's points and logs them as earned.
     */
    static Object sign(Call c) {
        JSONObject u = c.user();
        if (today().equals(u.getString("sign_date"))) {
            throw new ShopServer.Fail("今日已签到");
        }
        u.put("sign_date", today());
        u.put("integral", String.valueOf(u.getIntValue("integral") + SIGN_POINTS));
        log(c, u, "1", "每日签到", "+" + SIGN_POINTS);
        return new ShopServer.Msg("签到成功", "");
    }

    /**
     * A row of the user's capital detail: type 1 earned, 2 spent.
     */
    static void log(Call c, JSONObject u, String type, String detail, String amount) {
        JSONObject row = new JSONObject(true);
        row.put("id", c.server.store.newId());
        row.put("user_id", u.getString("id"));
        row.put("type", type);
        row.put("detail", detail);
        row.put("interal", amount);
        row.put("time1", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        c.table("capital").add(row);
    }

    static BigDecimal money(JSONObject row, String field) {
        String v = row.getString(field);
        return v == null || v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }

    /**
     * Balance (money), money in transit (ddz), commission and their total (zye).
     */
    static Object wallet(Call c) {
        JSONObject u = c.user();
        JSONObject data = new JSONObject(true);
        BigDecimal total = BigDecimal.ZERO;
        for (String f : new String[]{"ddz", "money", "commission"}) {
            data.put(f, money(u, f).setScale(2).toPlainString());
            total = total.add(money(u, f));
        }
        data.put("zye", total.setScale(2).toPlainString());
        return data;
    }

    /**
     * Points, commission and balance, with the capital detail newest first: type 1 earned, 2
     * spent, else all; 20 a page.
     */
    static Object capital(Call c) {
        JSONObject u = c.user();
        String t = c.param("type");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : c.where("capital", "user_id", u.getString("id"))) {
            if (!t.equals("1") && !t.equals("2") || t.equals(r.getString("type"))) {
                rows.add(0, r);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("jf", u.getString("integral"));
        data.put("commission", u.getString("commission"));
        data.put("money", u.getString("money"));
        data.put("list", c.page(rows, 20));
        return data;
    }

    /**
     * The user's collected goods, 20 a page: the record id, the goods and its store's name.
     */
    static Object collectedGoods(Call c) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : c.where("collect_goods", "user_id", c.user().getString("id"))) {
            JSONObject g = TabsApi.goods(c, r.getString("goods_id"));
            JSONObject row = new JSONObject(true);
            row.put("id", r.getString("id"));
            row.put("goodsId", g.getString("id"));
            row.put("goods_img", g.getString("goods_img"));
            row.put("goods_title", g.getString("goods_title"));
            row.put("goods_price", g.getString("goods_price"));
            List<JSONObject> store = c.where("stores", "id", g.getString("store_id"));
            row.put("storename", store.isEmpty() ? "" : store.get(0).getString("storename"));
            rows.add(row);
        }
        return c.page(rows, 20);
    }

    /**
     * Removes the goods of goodsid (comma-separated) from the user's collection.
     */
    static Object cancelGoods(Call c) {
        String uid = c.user().getString("id");
        List<String> ids = new ArrayList<>(Arrays.asList(c.param("goodsid").split(",")));
        ids.removeAll(Collections.singleton(""));
        if (ids.isEmpty()) {
            throw new ShopServer.Fail("请选择要删除的商品");
        }
        c.table("collect_goods").removeIf(o -> uid.equals(((JSONObject) o).getString("user_id"))
                && ids.contains(((JSONObject) o).getString("goods_id")));
        return new ShopServer.Msg("取消收藏成功", "");
    }

    /**
     * The user's collected stores; id is the store's id, as CancelStore takes it.
     */
    static Object collectedStores(Call c) {
        JSONArray out = new JSONArray();
        for (JSONObject r : c.where("collect_stores", "user_id", c.user().getString("id"))) {
            JSONObject s = store(c, r.getString("store_id"));
            JSONObject row = new JSONObject(true);
            for (String f : new String[]{"id", "logo", "storename", "score"}) {
                row.put(f, s.getString(f));
            }
            out.add(row);
        }
        return out;
    }

    static JSONObject store(Call c, String id) {
        List<JSONObject> rows = c.where("stores", "id", id);
        if (rows.isEmpty()) {
            throw new ShopServer.Fail("店铺不存在");
        }
        return rows.get(0);
    }

    static JSONObject collected(Call c, String uid, String storeId) {
        for (JSONObject r : c.where("collect_stores", "user_id", uid)) {
            if (storeId.equals(r.getString("store_id"))) {
                return r;
            }
        }
        return null;
    }

    /**
     * Collects store id; a store already collected stays collected once (the store home, which
     * does not know, asks again).
     */
    static Object collectStore(Call c) {
        String uid = c.user().getString("id");
        String id = store(c, c.param("id")).getString("id");
        if (collected(c, uid, id) != null) {
            return new ShopServer.Msg("收藏成功", "");
        }
        JSONObject row = new JSONObject(true);
        row.put("id", c.server.store.newId());
        row.put("user_id", uid);
        row.put("store_id", id);
        c.table("collect_stores").add(row);
        return new ShopServer.Msg("收藏成功", "");
    }

    static Object cancelStore(Call c) {
        JSONObject row = collected(c, c.user().getString("id"), c.param("id"));
        if (row == null) {
            throw new ShopServer.Fail("未收藏该店铺");
        }
        c.table("collect_stores").remove(row);
        return new ShopServer.Msg("取消收藏成功", "");
    }

    /**
     * The counts of the user's coupons by state (1 usable, 2 used, 3 expired: end_time, a
     * yyyy-MM-dd date, before today) and the list of those in state t.
     */
    static Object coupons(Call c) {
        int[] counts = new int[4];
        JSONArray list = new JSONArray();
        String[] names = {"", "待使用", "已使用", "已过期"};
        for (JSONObject r : c.where("coupons", "user_id", c.user().getString("id"))) {
            int state = "1".equals(r.getString("used")) ? 2 : r.getString("end_time").compareTo(today()) < 0 ? 3 : 1;
            counts[state]++;
            if (String.valueOf(state).equals(c.param("t"))) {
                JSONObject row = new JSONObject(true);
                row.putAll(r);
                row.put("usetype", names[state]);
                list.add(row);
            }
        }
        JSONObject data = new JSONObject(true);
        for (int i = 1; i <= 3; i++) {
            data.put("count" + i, String.valueOf(counts[i]));
        }
        data.put("list", list);
        return data;
    }

    /**
     * The goods the user viewed, the latest first, 20 a page.
     */
    static Object footmarks(Call c) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : c.where("footmarks", "user_id", c.user().getString("id"))) {
            JSONObject g = TabsApi.goods(c, r.getString("goods_id"));
            JSONObject row = new JSONObject(true);
            for (String f : new String[]{"id", "goods_img", "goods_title", "goods_price", "goods_cost_price"}) {
                row.put(f, g.getString(f));
            }
            row.put("goods_sales", g.getString("sales"));
            rows.add(0, row);
        }
        return c.page(rows, 20);
    }

    /**
     * Records a view of goodsid as the user's latest.
     */
    static Object addFootmark(Call c) {
        String uid = c.user().getString("id");
        String gid = TabsApi.goods(c, c.param("goodsid")).getString("id");
        c.table("footmarks").removeIf(o -> uid.equals(((JSONObject) o).getString("user_id"))
                && gid.equals(((JSONObject) o).getString("goods_id")));
        JSONObject row = new JSONObject(true);
        row.put("id", c.server.store.newId());
        row.put("user_id", uid);
        row.put("goods_id", gid);
        c.table("footmarks").add(row);
        return "";
    }

    static Object deleteFootmarks(Call c) {
        String uid = c.user().getString("id");
        c.table("footmarks").removeIf(o -> uid.equals(((JSONObject) o).getString("user_id")));
        return new ShopServer.Msg("删除成功", "");
    }

    /**
     * Ties a rebate order that is still unclaimed to the user (of kind t when t is given: 1
     * Taobao, 2 mall).
     */
    static Object claim(Call c, String orderId, String t, String done) {
        String uid = c.user().getString("id");
        for (JSONObject o : c.where("rebate_orders", "order_id", orderId)) {
            if (t == null || t.equals(o.getString("t"))) {
                if (!o.getString("user_id").isEmpty()) {
                    throw new ShopServer.Fail(uid.equals(o.getString("user_id")) ? "该订单已绑定" : "该订单已被他人绑定");
                }
                o.put("user_id", uid);
                return new ShopServer.Msg(done, "");
            }
        }
        throw new ShopServer.Fail("订单不存在");
    }

    /**
     * The VIP plans above the user's present one (plan ids rise with the level).
     */
    static JSONArray vipPlans(Call c) {
        JSONObject u = c.user();
        JSONArray out = new JSONArray();
        for (Object o : c.table("vip_plans")) {
            if (((JSONObject) o).getIntValue("id") > u.getIntValue("vip_id")) {
                out.add(o);
            }
        }
        return out;
    }

    /**
     * Upgrade to plan id: type 1 pays from the balance at once (refused when it is short); type 0
     * makes an unpaid VIP order and hands back its Alipay order string.
     */
    static Object vipRecharge(Call c) {
        JSONObject u = c.user();
        JSONObject plan = null;
        for (Object o : vipPlans(c)) {
            if (((JSONObject) o).getString("id").equals(c.param("id"))) {
                plan = (JSONObject) o;
            }
        }
        if (plan == null) {
            throw new ShopServer.Fail("请选择要升级的会员等级");
        }
        BigDecimal price = money(plan, "price");
        if ("1".equals(c.param("type"))) {
            if (money(u, "money").compareTo(price) < 0) {
                throw new ShopServer.Fail("余额不足");
            }
            u.put("money", money(u, "money").subtract(price).setScale(2).toPlainString());
            u.put("vip_id", plan.getString("id"));
            u.put("lv", plan.getString("vipname"));
            u.put("lv2", "V" + plan.getString("id"));
            log(c, u, "2", "升级" + plan.getString("vipname"), "-" + price.setScale(2).toPlainString());
            return new ShopServer.Msg("升级成功", "");
        }
        JSONObject order = new JSONObject(true);
        order.put("id", c.server.store.newId());
        order.put("user_id", u.getString("id"));
        order.put("plan_id", plan.getString("id"));
        order.put("price", price.setScale(2).toPlainString());
        order.put("paid", "0");
        c.table("vip_orders").add(order);
        JSONObject data = new JSONObject(true);
        data.put("code", "out_trade_no=vip" + order.getString("id") + "&subject=" + plan.getString("vipname")
                + "&total_fee=" + order.getString("price"));
        return data;
    }
}
