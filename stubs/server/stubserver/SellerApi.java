/*
 * Part of the shop server replacement (see ShopServer): the seller side (shops, their goods, orders, bills, balance).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Wires seller-side handlers onto ShopServer routes, mostly under mod "appapi" and act "sellShop".
 * Nearly every handler starts by looking up the caller's shop through shop(c), which fails with
 * "请先开店" when the user has none; openShop creates that shop row instead. Handlers read and change
 * the in-memory tables through Call's where, table and page. The shop balance "zijin" is stored as
 * a two-decimal string, and withdraw and deposit subtract from it and log the change through
 * bill(). An order's state is its "t" field: TABS turns a tab position into a "t" value, and
 * STATES turns a "t" value into its label. ship moves a sale order from "2" to "3", and
 * createOrder adds unpaid purchase orders with source "1" and t "1" that purchaseOrders lists.
 */
class SellerApi {
    /**
     * Order states by tab position (全部, 待付款, 待发货, 退款中, 待收货, 待评价) and state names by t.
     */
    static final String[] TABS = {"", "1", "2", "5", "3", "4"};
    static final String[] STATES = {"", "待付款", "待发货", "待收货", "待评价", "退款中"};

    static void register(ShopServer s) {
        String a = "sellShop";
        s.on("appapi", a, "index", SellerApi::index);
        s.on("appapi", a, "storerz", SellerApi::openShop);
        s.on("appapi", a, "shoprz", SellerApi::certify);
        s.on("appapi", "server", "authentication", SellerApi::realName);
        s.on("appapi", "user", "bill", SellerApi::bills);
        s.on("appapi", a, "frozen_capital", c -> c.page(c.where("frozen", "store_id", shop(c).getString("id")), 20));
        s.on("appapi", "payment", "yeRecharge", SellerApi::recharge);
        s.on("appapi", a, "txshow", SellerApi::withdrawInfo);
        s.on("appapi", a, "doing2", SellerApi::withdraw);
        s.on("appapi", a, "goodsTotal", SellerApi::goodsTotal);
        s.on("appapi", a, "goodsManagement", SellerApi::goodsList);
        s.on("appapi", a, "delgoods", c -> {
            c.table("goods").remove(myGoods(c));
            return new ShopServer.Msg("删除成功", "");
        });
        s.on("appapi", a, "sj", SellerApi::shelve);
        s.on("appapi", a, "issueGoods", SellerApi::release);
        s.on("appapi", a, "cate1", c -> c.where("seller_cates", "pid", "0"));
        s.on("appapi", a, "cate2", c -> c.where("seller_cates", "pid", c.param("id")));
        s.on("appapi", a, "orderManagement", SellerApi::saleOrders);
        s.on("appapi", a, "orderdetails", SellerApi::saleOrder);
        s.on("appapi", a, "fahuo", SellerApi::ship);
        s.on("appapi", a, "sourceorder", SellerApi::purchaseOrders);
        s.on("appapi", a, "sourceOrderDetail", SellerApi::purchaseOrder);
        s.on("appapi", a, "newsource", SellerApi::newSource);
        s.on("appapi", a, "source", SellerApi::source);
        s.on("appapi", a, "sourceDetail", SellerApi::sourceDetail);
        s.on("appapi", a, "submitorder", SellerApi::stockIn);
        s.on("appapi", a, "createorder", SellerApi::createOrder);
        s.on("appapi", a, "shopSet", SellerApi::settings);
        s.on("appapi", a, "isOpen", c -> set(c, "is_open", "is_show", "goodsInfo", "orderInfo"));
        s.on("appapi", a, "editname", c -> set(c, "image", "storename", "induct"));
        s.on("appapi", a, "bzj", SellerApi::deposit);
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    /**
     * The number a param holds, or dflt when it is empty or no number.
     */
    static double num(Call c, String name, double dflt) {
        try {
            return Double.parseDouble(c.param(name));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /**
     * A positive amount, else Fail.
     */
    static double amount(Call c, String name) {
        double v = num(c, name, 0);
        if (v > 0) {
            return v;
        }
        throw new ShopServer.Fail("请输入正确的金额");
    }

    static JSONObject first(List<JSONObject> rows, String msg) {
        if (rows.isEmpty()) {
            throw new ShopServer.Fail(msg);
        }
        return rows.get(0);
    }

    /**
     * The shop of the signed-in user.
     */
    static JSONObject shop(Call c) {
        return first(c.where("stores", "user_id", c.user().getString("id")), "请先开店");
    }

    static void bill(Call c, JSONObject shop, String interal, String detail, String type2) {
        JSONObject b = new JSONObject(true);
        b.put("id", c.server.store.newId());
        b.put("store_id", shop.getString("id"));
        b.put("interal", interal);
        b.put("detail", detail);
        b.put("time1", now("yyyy-MM-dd"));
        b.put("time2", now("HH:mm"));
        b.put("type2", type2);
        c.table("bills").add(b);
    }

    /**
     * The dashboard: the shop, its balance, its checks and its sales.
     */
    static Object index(Call c) {
        JSONObject s = shop(c);
        JSONObject data = new JSONObject(true);
        for (String f : new String[]{"logo", "storename", "zijin", "is_truename", "is_truebusiness", "banner"}) {
            data.put(f, s.getString(f));
        }
        List<JSONObject> orders = c.where("orders", "store_id", s.getString("id"));
        double total = 0;
        for (JSONObject o : orders) {
            total += "234".contains(o.getString("t")) ? o.getDoubleValue("payment") : 0;
        }
        data.put("total", money(total));
        data.put("storecount", String.valueOf(c.where("collect_stores", "store_id", s.getString("id")).size()));
        data.put("ordercount", String.valueOf(orders.size()));
        return data;
    }

    /**
     * A shop application: the user's shop is created (or, after a refusal, replaced) and waits
     * for review (check "1").
     */
    static Object openShop(Call c) {
        JSONObject u = c.user();
        c.need("storename", "请输入店铺名称");
        c.need("induct", "请输入店铺描述");
        String image = c.need("image", "请选择店铺logo");
        List<JSONObject> mine = c.where("stores", "user_id", u.getString("id"));
        JSONObject s = mine.isEmpty() ? new JSONObject(true) : mine.get(0);
        if (mine.isEmpty()) {
            s.put("id", c.server.store.newId());
            s.put("user_id", u.getString("id"));
            s.put("zijin", "0.00");
            s.put("is_truename", "未认证");
            s.put("is_truebusiness", "未认证");
            s.put("is_cash", "0");
            s.put("bzj", "500.00");
            c.table("stores").add(s);
        }
        for (String f : new String[]{"storename", "induct", "cid", "qq", "phone"}) {
            s.put(f, c.param(f));
        }
        s.put("lat", c.param("lat_"));
        s.put("lng", c.param("lng_"));
        s.put("logo", c.picture(image));
        u.put("check", "1");
        return new ShopServer.Msg("提交成功，请等待审核", "");
    }

    /**
     * Shop certification: the owner's name, id card and licence number with four photos.
     */
    static Object certify(Call c) {
        JSONObject s = shop(c);
        List<String> img = Arrays.asList(c.param("img").split(","));
        if (img.size() != 4 || img.contains("") || img.contains("null")) {
            throw new ShopServer.Fail("请补全图片");
        }
        s.put("truename", c.need("truename", "请补全信息"));
        s.put("identitycard", c.need("identitycard", "请补全信息"));
        s.put("businessnum", c.need("businessnum", "请补全信息"));
        s.put("licence", new JSONArray(new ArrayList<>(img)));
        s.put("is_truebusiness", "审核中");
        return new ShopServer.Msg("提交成功，请等待审核", "");
    }

    /**
     * Real-name check: name, id number and the photo of the id card.
     */
    static Object realName(Call c) {
        JSONObject s = shop(c);
        s.put("realname", c.need("realname", "请填写真实姓名"));
        s.put("id_card", c.need("ID_", "请填写身份号码"));
        s.put("id_img", c.need("ID_IMG", "请上传身份证照片"));
        s.put("is_truename", "审核中");
        return new ShopServer.Msg("提交成功，请等待审核", "");
    }

    /**
     * The shop's bills, newest first; type 1 income, 2 spending, else all; keyword in the detail.
     */
    static Object bills(Call c) {
        String type = c.param("type").equals("1") ? "收入" : c.param("type").equals("2") ? "支出" : "";
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject b : c.where("bills", "store_id", shop(c).getString("id"))) {
            if (b.getString("type2").contains(type) && b.getString("detail").contains(c.param("keyword"))) {
                rows.add(0, b);
            }
        }
        return rows;
    }

    /**
     * A top-up waits for its Alipay payment; code names it for the payment.
     */
    static Object recharge(Call c) {
        JSONObject s = shop(c);
        JSONObject r = new JSONObject(true);
        r.put("id", c.server.store.newId());
        r.put("store_id", s.getString("id"));
        r.put("money", money(amount(c, "money")));
        r.put("paid", "0");
        c.table("recharges").add(r);
        JSONObject data = new JSONObject(true);
        data.put("code", "recharge=" + r.getString("id") + "&total_fee=" + r.getString("money"));
        return data;
    }

    static Object withdrawInfo(Call c) {
        JSONObject data = new JSONObject(true);
        String alipay = c.user().getString("alipay");
        data.put("alipay", alipay == null ? "" : alipay);
        data.put("zijin", shop(c).getString("zijin"));
        return data;
    }

    /**
     * Takes the amount from the shop's balance to the bound Alipay account.
     */
    static Object withdraw(Call c) {
        JSONObject s = shop(c);
        double m = amount(c, "money");
        String alipay = c.user().getString("alipay");
        if (alipay == null || alipay.isEmpty()) {
            throw new ShopServer.Fail("请先绑定支付宝");
        }
        if (m > s.getDoubleValue("zijin")) {
            throw new ShopServer.Fail("可提现余额不足");
        }
        s.put("zijin", money(s.getDoubleValue("zijin") - m));
        bill(c, s, "-" + money(m), "提现到支付宝 " + alipay, "支出");
        return new ShopServer.Msg("提现申请已提交", "");
    }

    /**
     * The shop's goods, on sale (is_sale "1") or in the warehouse ("0").
     */
    static List<JSONObject> goods(Call c, String onSale) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : c.where("goods", "store_id", shop(c).getString("id"))) {
            if (onSale.equals(g.getString("is_sale"))) {
                rows.add(0, g);
            }
        }
        return rows;
    }

    static JSONObject myGoods(Call c) {
        for (JSONObject g : c.where("goods", "store_id", shop(c).getString("id"))) {
            if (g.getString("id").equals(c.param("id"))) {
                return g;
            }
        }
        throw new ShopServer.Fail("商品不存在");
    }

    static Object goodsTotal(Call c) {
        JSONObject data = new JSONObject(true);
        data.put("salecount", String.valueOf(goods(c, "1").size()));
        data.put("ckcount", String.valueOf(goods(c, "0").size()));
        return data;
    }

    static Object goodsList(Call c) {
        JSONArray out = new JSONArray();
        for (Object o : c.page(goods(c, c.param("t")), (int) num(c, "num", 20))) {
            JSONObject g = (JSONObject) o;
            JSONObject row = new JSONObject(true);
            for (String f : new String[]{"id", "goods_img", "goods_title", "goods_price", "stock"}) {
                row.put(f, g.getString(f));
            }
            row.put("goods_sales", g.getString("sales"));
            out.add(row);
        }
        return out;
    }

    /**
     * type 1 takes the goods off sale into the warehouse, type 0 puts it on sale.
     */
    static Object shelve(Call c) {
        JSONObject g = myGoods(c);
        boolean off = c.param("type").equals("1");
        g.put("is_sale", off ? "0" : "1");
        g.put(off ? "end_time" : "start_time", off ? c.param("end_time") : c.param("start_time"));
        return new ShopServer.Msg(off ? "下架成功" : "上架成功", "");
    }

    /**
     * A new product of the shop, on sale (t "1") or in the warehouse; images come as "[b64, b64]".
     */
    static Object release(Call c) {
        JSONObject s = shop(c);
        JSONObject g = new JSONObject(true);
        g.put("id", c.server.store.newId());
        g.put("goods_title", c.need("goods_title", "请输入商品标题"));
        g.put("goods_price", money(amount(c, "goods_price")));
        List<String> images = Arrays.asList(c.need("image", "请选择商品图片").replaceAll("^\\[|\\]$", "").split(", "));
        g.put("goods_img", c.picture(images.get(0)));
        g.put("goods_type", "1");
        g.put("is_index", "0");
        g.put("cid", c.need("cate_id", "请选择类目"));
        g.put("store_id", s.getString("id"));
        g.put("sales", "0");
        g.put("superspike", "0");
        if (!c.param("stock").matches("\\d+")) {
            throw new ShopServer.Fail("请输入库存");
        }
        g.put("stock", c.param("stock"));
        g.put("postage", c.param("postage"));
        g.put("aid", c.param("aid"));
        g.put("is_sale", c.param("t").equals("1") ? "1" : "0");
        g.put("images", new JSONArray(new ArrayList<>(images)));
        g.put("detail_images", new JSONArray(new ArrayList<>(Arrays.asList(
                c.param("detail_image").replaceAll("^\\[|\\]$", "").split(", ")))));
        c.table("goods").add(g);
        return new ShopServer.Msg("发布成功", "");
    }

    /**
     * Orders of a list, newest first, by the state of the tab position given.
     */
    static List<JSONObject> orders(Call c, String field, String value, String tab) {
        int i = tab.matches("[0-5]") ? Integer.parseInt(tab) : 0;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : c.where("orders", field, value)) {
            if (TABS[i].isEmpty() || TABS[i].equals(o.getString("t"))) {
                rows.add(0, o);
            }
        }
        return rows;
    }

    static String state(JSONObject o) {
        return STATES[o.getIntValue("t")];
    }

    /**
     * The shop's sale orders; t is the tab position plus one.
     */
    static Object saleOrders(Call c) {
        String t = String.valueOf((int) num(c, "t", 1) - 1);
        JSONArray out = new JSONArray();
        for (Object x : c.page(orders(c, "store_id", shop(c).getString("id"), t), 20)) {
            JSONObject o = (JSONObject) x;
            JSONObject row = new JSONObject(true);
            row.put("id", o.getString("id"));
            StringBuilder info = new StringBuilder();
            for (JSONObject g : goodsOf(o)) {
                info.append(g.getString("goods_title")).append(" ×").append(g.getString("goods_number")).append(" ");
            }
            row.put("goods_img", goodsOf(o).get(0).getString("goods_img"));
            row.put("goodsInfo", info + state(o));
            row.put("goods_price", o.getString("payment"));
            out.add(row);
        }
        return out;
    }

    /**
     * The order's goods: an order placed in the app keeps them under "goods", a seeded sale order
     * holds its one goods itself.
     */
    static List<JSONObject> goodsOf(JSONObject o) {
        return o.containsKey("goods") ? o.getJSONArray("goods").toJavaList(JSONObject.class) : Collections.singletonList(o);
    }

    static JSONObject saleOrderOf(Call c) {
        for (JSONObject o : c.where("orders", "store_id", shop(c).getString("id"))) {
            if (o.getString("id").equals(c.param("id"))) {
                return o;
            }
        }
        throw new ShopServer.Fail("订单不存在");
    }

    static Object saleOrder(Call c) {
        JSONObject o = saleOrderOf(c);
        JSONObject data = new JSONObject(true);
        for (String f : new String[]{"orderId", "nickname", "postage", "fhtime", "logid", "alipay_id", "zftype", "shr",
                "email", "SSX", "address", "zipcode", "mobile", "info", "goods_title", "createDate", "payDate"}) {
            data.put(f, o.getString(f));
        }
        data.put("status", state(o));
        JSONArray list = new JSONArray();
        for (JSONObject x : goodsOf(o)) {
            JSONObject item = new JSONObject(true);
            item.put("goods_title", x.getString("goods_title"));
            item.put("goods_price", x.getString("goods_price"));
            item.put("goods_number", x.getString("goods_number"));
            List<JSONObject> g = c.where("goods", "id", x.getString("goods_id"));
            item.put("stock", g.isEmpty() ? "" : g.get(0).getString("stock"));
            list.add(item);
        }
        data.put("list", list);
        return data;
    }

    /**
     * Ships an order that waits for shipping: it now waits for receipt.
     */
    static Object ship(Call c) {
        JSONObject o = saleOrderOf(c);
        if (!"2".equals(o.getString("t"))) {
            throw new ShopServer.Fail("该订单不是待发货状态");
        }
        o.put("t", "3");
        o.put("fhtime", now("yyyy-MM-dd HH:mm"));
        return new ShopServer.Msg("发货成功", "");
    }

    /**
     * The user's purchase orders from suppliers; type is the tab position.
     */
    static Object purchaseOrders(Call c) {
        String uid = c.user().getString("id");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject o : orders(c, "user_id", uid, c.param("type"))) {
            if ("1".equals(o.getString("source"))) {
                mine.add(o);
            }
        }
        JSONArray out = new JSONArray();
        for (Object x : c.page(mine, 20)) {
            JSONObject o = (JSONObject) x;
            JSONObject row = new JSONObject(true);
            for (String f : new String[]{"id", "orderId", "t", "goods_title", "goods_img", "goods_price"}) {
                row.put(f, o.getString(f));
            }
            row.put("storename", first(c.where("stores", "id", o.getString("store_id")), "店铺不存在").getString("storename"));
            row.put("status", state(o));
            row.put("goodsNum", o.getString("goods_number"));
            out.add(row);
        }
        return out;
    }

    static Object purchaseOrder(Call c) {
        JSONObject o = null;
        for (JSONObject x : c.where("orders", "user_id", c.user().getString("id"))) {
            o = x.getString("id").equals(c.param("id")) ? x : o;
        }
        if (o == null) {
            throw new ShopServer.Fail("订单不存在");
        }
        JSONObject store = first(c.where("stores", "id", o.getString("store_id")), "店铺不存在");
        JSONObject d = new JSONObject(true);
        d.put("id", o.getString("id"));
        d.put("orderId", o.getString("orderId"));
        d.put("storename", store.getString("storename"));
        d.put("qq", store.getString("qq"));
        d.put("peisong_1", "快递 ");
        d.put("peisong_2", "运费￥" + o.getString("postage"));
        d.put("status", state(o));
        d.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(o.getLongValue("createDate") * 1000)));
        d.put("address", o.getString("SSX") + o.getString("address"));
        d.put("consignee", o.getString("shr"));
        d.put("mobile", o.getString("mobile"));
        d.put("payment", o.getString("payment"));
        d.put("paymentType", o.getString("zftype"));
        d.put("fapiao_1", "不开发票");
        d.put("fapiao_2", "");
        JSONObject item = new JSONObject(true);
        item.put("goods_img", o.getString("goods_img"));
        item.put("goods_title", o.getString("goods_title"));
        item.put("goodsNum", o.getString("goods_number"));
        JSONObject group = new JSONObject(true);
        group.put("list", Collections.singletonList(item));
        d.put("list", Collections.singletonList(group));
        return Collections.singletonList(d);
    }

    static List<JSONObject> sourceGoods(Call c) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : c.table("source_goods")) {
            rows.add((JSONObject) o);
        }
        return rows;
    }

    /**
     * The newest supply goods first, p and num paging them.
     */
    static Object newSource(Call c) {
        List<JSONObject> rows = sourceGoods(c);
        rows.sort(Comparator.comparingInt((JSONObject g) -> g.getIntValue("id")).reversed());
        JSONObject data = new JSONObject(true);
        data.put("image", "https://img.shop.example/source/new.jpg");
        data.put("url", "");
        data.put("goods", c.page(rows, (int) num(c, "num", 20)));
        return data;
    }

    /**
     * Supply goods of category cid ("0" all) within lowprice..highprice, sorted by type (1
     * purchases down, 2 purchases up, 3 sales down), num a page.
     */
    static Object source(Call c) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : sourceGoods(c)) {
            double p = g.getDoubleValue("goods_price");
            if (HomeApi.matches(c, g, "cid") && p >= num(c, "lowprice", 0) && p <= num(c, "highprice", p)) {
                rows.add(g);
            }
        }
        Comparator<JSONObject> bought = Comparator.comparingDouble(g -> g.getDoubleValue("freight_num"));
        rows.sort(c.param("type").equals("2") ? bought : c.param("type").equals("3")
                ? Comparator.comparingInt((JSONObject g) -> g.getIntValue("sales")).reversed() : bought.reversed());
        return c.page(rows, (int) num(c, "num", 20));
    }

    static JSONObject sourceOf(Call c, String id) {
        return first(c.where("source_goods", "id", id), "商品不存在");
    }

    static Object sourceDetail(Call c) {
        JSONObject d = new JSONObject(true);
        d.putAll(sourceOf(c, c.param("id")));
        List<JSONObject> cate = c.where("seller_cates", "id", d.getString("cid"));
        d.put("category", cate.isEmpty() ? "" : cate.get(0).getString("category_name"));
        d.put("phone", first(c.where("stores", "id", d.getString("store_id")), "店铺不存在").getString("phone"));
        return d;
    }

    /**
     * The number to stock in: a whole number from 1 to the stock.
     */
    static int number(Call c, JSONObject g) {
        int n;
        try {
            n = Integer.parseInt(c.param("goods_number"));
        } catch (NumberFormatException e) {
            throw new ShopServer.Fail("请选择进货数量");
        }
        if (n < 1 || n > g.getIntValue("stock")) {
            throw new ShopServer.Fail(n < 1 ? "请选择进货数量" : "库存不足");
        }
        return n;
    }

    /**
     * Stock-in: the purchase order to confirm, grouped by supplier.
     */
    static Object stockIn(Call c) {
        c.user();
        JSONObject g = sourceOf(c, c.param("gid"));
        int n = number(c, g);
        JSONObject item = new JSONObject(true);
        for (String f : new String[]{"goods_img", "goods_title", "goods_price"}) {
            item.put(f, g.getString(f));
        }
        item.put("goods_number", String.valueOf(n));
        JSONObject store = new JSONObject(true);
        store.put("storename", first(c.where("stores", "id", g.getString("store_id")), "店铺不存在").getString("storename"));
        store.put("sum_price", money(g.getDoubleValue("goods_price") * n));
        store.put("postage", g.getString("postage"));
        store.put("list", Collections.singletonList(item));
        JSONObject data = new JSONObject(true);
        data.put("store", Collections.singletonList(store));
        return data;
    }

    /**
     * A purchase order (source "1") of the user from the supplier, unpaid, to the address aid.
     */
    static Object createOrder(Call c) {
        JSONObject u = c.user();
        JSONObject g = sourceOf(c, c.param("gid"));
        JSONObject a = null;
        for (JSONObject x : c.where("addresses", "user_id", u.getString("id"))) {
            a = x.getString("id").equals(c.param("aid")) ? x : a;
        }
        if (a == null) {
            throw new ShopServer.Fail("请先选择收货地址!");
        }
        int n = number(c, g);
        JSONObject o = new JSONObject(true);
        String id = c.server.store.newId();
        o.put("id", id);
        o.put("orderId", "P" + id);
        o.put("user_id", u.getString("id"));
        o.put("store_id", g.getString("store_id"));
        o.put("source", "1");
        o.put("t", "1");
        o.put("goods_id", g.getString("id"));
        for (String f : new String[]{"goods_title", "goods_img", "goods_price", "postage"}) {
            o.put(f, g.getString(f));
        }
        o.put("goods_number", String.valueOf(n));
        o.put("payment", money(g.getDoubleValue("goods_price") * n + g.getDoubleValue("postage")));
        o.put("zftype", "");
        o.put("shr", a.getString("name"));
        for (String f : new String[]{"mobile", "SSX", "address", "zipcode"}) {
            o.put(f, a.getString(f));
        }
        o.put("createDate", String.valueOf(System.currentTimeMillis() / 1000));
        o.put("payDate", "0");
        c.table("orders").add(o);
        JSONObject data = new JSONObject(true);
        data.put("orderId", o.getString("orderId"));
        return data;
    }

    static Object settings(Call c) {
        JSONObject s = shop(c);
        JSONObject data = new JSONObject(true);
        for (String f : new String[]{"logo", "storename", "induct", "address1", "address2", "is_open", "is_cash", "is_show",
                "goodsInfo", "orderInfo"}) {
            data.put(f, s.getString(f));
        }
        return data;
    }

    /**
     * Sets each of the shop's fields given; the image becomes the logo.
     */
    static Object set(Call c, String... fields) {
        JSONObject s = shop(c);
        boolean any = false;
        for (String f : fields) {
            if (!c.param(f).isEmpty()) {
                s.put(f.equals("image") ? "logo" : f, f.equals("image") ? c.picture(c.param(f)) : c.param(f));
                any = true;
            }
        }
        if (!any) {
            throw new ShopServer.Fail("没有要修改的内容");
        }
        return new ShopServer.Msg("修改成功", "");
    }

    /**
     * The deposit: type 1 tells its amount; type 2 pays it from the shop's balance (ordertype 1)
     * or hands back the Alipay order (ordertype 2).
     */
    static Object deposit(Call c) {
        JSONObject s = shop(c);
        double bzj = s.getDoubleValue("bzj");
        if (c.param("type").equals("1")) {
            JSONObject data = new JSONObject(true);
            data.put("bzj", s.getString("bzj"));
            return data;
        }
        if ("1".equals(s.getString("is_cash"))) {
            throw new ShopServer.Fail("保证金已缴纳");
        }
        if (c.param("ordertype").equals("2")) {
            JSONObject data = new JSONObject(true);
            data.put("code", "deposit=" + s.getString("id") + "&total_fee=" + money(bzj));
            return data;
        }
        if (bzj > s.getDoubleValue("zijin")) {
            throw new ShopServer.Fail("余额不足");
        }
        s.put("zijin", money(s.getDoubleValue("zijin") - bzj));
        s.put("is_cash", "1");
        bill(c, s, "-" + money(bzj), "缴纳保证金", "支出");
        return new ShopServer.Msg("缴纳成功", "");
    }
}
