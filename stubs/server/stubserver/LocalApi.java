/*
 * Part of the shop server replacement (see ShopServer): local stores and takeout.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class LocalApi {

    static void register(ShopServer s) {
        s.on("appapi", "characteristic", "", c -> c.table("local_cates"));
        s.on("appapi", "characteristic", "storelist", LocalApi::storeList);
        s.on("appapi", "characteristic", "storedetail", LocalApi::storeDetail);
        s.on("appapi", "characteristic", "storealbum", LocalApi::album);
        s.on("appapi", "characteristic", "PreferentialPayCalculation", c -> payment(c, store(c)));
        s.on("appapi", "characteristic", "PreferentialPay", LocalApi::localPay);
        s.on("appapi", "sellShop", "zftype", c -> pick(c.user(), "money"));
        s.on("appapi", "shop", "getcate", LocalApi::cates);
        s.on("appapi", "shop", "gettakeoutgoods", LocalApi::takeoutGoods);
        s.on("appapi", "evaluate", "goodsevaluate", LocalApi::comments);
    }

    static JSONObject store(Call c) {
        List<JSONObject> rows = c.where("stores", "id", c.param("store_id"));
        if (rows.isEmpty()) {
            throw new ShopServer.Fail("店铺不存在");
        }
        return rows.get(0);
    }

    /**
     * A new row holding the fields of row.
     */
    static JSONObject pick(JSONObject row, String... fields) {
        JSONObject out = new JSONObject(true);
        for (String f : fields) {
            out.put(f, row.getString(f));
        }
        return out;
    }

    /**
     * Metres from the "lat,lon" of lal to the store, or -1 when lal is not a position.
     */
    static double metres(String lal, JSONObject store) {
        try {
            String[] p = lal.split(",");
            double la1 = Math.toRadians(Double.parseDouble(p[0]));
            double la2 = Math.toRadians(store.getDoubleValue("lat"));
            double dLon = Math.toRadians(store.getDoubleValue("lng") - Double.parseDouble(p[1]));
            double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLon / 2), 2);
            return 2 * 6371000 * Math.asin(Math.sqrt(a));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String distance(double m) {
        return m < 0 ? "" : m < 1000 ? Math.round(m) + "m" : String.format("%.1fkm", m / 1000);
    }

    /**
     * Local stores (stores with a local_cid), of category cid when given, whose name or products
     * hold keyword, nearest to lal first, 20 a page.
     */
    static Object storeList(Call c) {
        String lal = c.param("lal");
        String cid = c.param("cid");
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : c.table("stores")) {
            JSONObject s = (JSONObject) o;
            String text = s.getString("storename") + " " + s.getString("product");
            if (s.containsKey("local_cid") && (cid.isEmpty() || cid.equals(s.getString("local_cid")))
                    && text.contains(c.param("keyword"))) {
                rows.add(s);
            }
        }
        rows.sort(Comparator.comparingDouble(s -> metres(lal, s)));
        JSONArray out = new JSONArray();
        for (Object o : c.page(rows, 20)) {
            JSONObject s = (JSONObject) o;
            JSONObject r = pick(s, "id", "logo", "storename", "product", "address", "md_str", "wm_str", "score");
            r.put("distance", distance(metres(lal, s)));
            out.add(r);
        }
        return out;
    }

    /**
     * The comments of the store_id sent (of every store when it is empty).
     */
    static List<JSONObject> storeComments(Call c) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : c.table("comments")) {
            if (HomeApi.matches(c, (JSONObject) o, "store_id")) {
                rows.add((JSONObject) o);
            }
        }
        return rows;
    }

    static Comparator<JSONObject> newest() {
        return Comparator.comparing((JSONObject r) -> r.getString("time")).reversed();
    }

    /**
     * A local store with its goods, its best sellers, its comments (newest first), the number of
     * paid orders it has taken and the number of its album's photos.
     */
    static Object storeDetail(Call c) {
        JSONObject s = store(c);
        String id = s.getString("id");
        JSONObject store = pick(s, "banner", "storename", "address", "phone", "wm_str", "BusinessHours", "score");
        store.put("img_count", String.valueOf(c.where("store_photos", "store_id", id).size()));
        store.put("jvli", distance(metres(c.param("lal"), s)));
        int paid = 0;
        for (JSONObject o : c.where("orders", "store_id", id)) {
            paid += "1".equals(o.getString("t")) ? 0 : 1;
        }
        store.put("paycount", String.valueOf(paid));
        List<JSONObject> goods = c.where("goods", "store_id", id);
        JSONArray list = new JSONArray();
        for (JSONObject g : goods) {
            JSONObject r = pick(g, "goods_img", "goods_title", "goods_price", "goods_cost_price");
            r.put("goods_sales", g.getString("sales"));
            r.put("BusinessHours", s.getString("BusinessHours"));
            list.add(r);
        }
        goods.sort(Comparator.comparingInt((JSONObject g) -> g.getIntValue("sales")).reversed());
        List<JSONObject> comments = storeComments(c);
        comments.sort(newest());
        JSONObject data = new JSONObject(true);
        data.put("store", store);
        data.put("goodslist", list);
        data.put("recommend", goods.subList(0, Math.min(3, goods.size())));
        data.put("commentcount", String.valueOf(comments.size()));
        data.put("comment", comments);
        return data;
    }

    /**
     * The photos of store_id in album category cid, 20 a page.
     */
    static Object album(Call c) {
        List<JSONObject> rows = c.where("store_photos", "store_id", store(c).getString("id"));
        rows.removeIf(r -> !r.getString("cid").equals(c.param("cid")));
        return c.page(rows, 20);
    }

    static BigDecimal money(String v) {
        try {
            return new BigDecimal(v.isEmpty() ? "0" : v);
        } catch (NumberFormatException e) {
            throw new ShopServer.Fail("请输入正确的金额");
        }
    }

    /**
     * What the user pays at the store: the store's discount on sumprice less nprice, plus nprice
     * in full.
     */
    static JSONObject payment(Call c, JSONObject store) {
        c.user();
        BigDecimal sum = money(c.param("sumprice"));
        BigDecimal n = money(c.param("nprice"));
        if (sum.signum() <= 0 || n.signum() < 0) {
            throw new ShopServer.Fail("请输入正确的金额");
        }
        if (n.compareTo(sum) > 0) {
            throw new ShopServer.Fail("不参与优惠金额不能大于总金额");
        }
        BigDecimal pay = sum.subtract(n).multiply(money(store.getString("discount"))).add(n);
        JSONObject data = new JSONObject(true);
        data.put("payment", pay.setScale(2, RoundingMode.HALF_UP).toPlainString());
        return data;
    }

    /**
     * An unpaid order (t 1) for the discounted amount; payment/alipay pays it.
     */
    static Object localPay(Call c) {
        JSONObject s = store(c);
        JSONObject order = new JSONObject(true);
        order.put("id", c.server.store.newId());
        order.put("orderId", order.getString("id"));
        order.put("user_id", c.user().getString("id"));
        order.put("store_id", s.getString("id"));
        order.put("t", "1");
        order.put("sumprice", c.param("sumprice"));
        order.put("nprice", c.param("nprice"));
        order.put("payment", payment(c, s).getString("payment"));
        c.table("orders").add(order);
        JSONObject data = new JSONObject(true);
        data.put("orderId", order.getString("id"));
        return data;
    }

    /**
     * Store categories of kind t (0 shops, 1 takeout).
     */
    static Object cates(Call c) {
        JSONArray out = new JSONArray();
        for (JSONObject r : c.where("shop_cates", "t", c.param("t").isEmpty() ? "0" : c.param("t"))) {
            out.add(pick(r, "id", "names", "banner"));
        }
        return out;
    }

    /**
     * A takeout store's menu by category, each goods with the user's cart row and count.
     */
    static Object takeoutGoods(Call c) {
        String uid = c.user().getString("id");
        Map<String, JSONObject> cates = new LinkedHashMap<>();
        for (JSONObject g : c.where("goods", "store_id", store(c).getString("id"))) {
            JSONObject cate = cates.computeIfAbsent(g.getString("category_name"), name -> {
                JSONObject r = new JSONObject(true);
                r.put("category_name", name);
                r.put("list", new JSONArray());
                return r;
            });
            JSONObject r = pick(g, "id", "goods_title", "goods_price", "goods_img");
            r.put("goods_sales", g.getString("sales"));
            r.put("shoppingcart_id", "");
            r.put("shoppingcart_num", "0");
            for (JSONObject row : c.where("cart", "user_id", uid)) {
                if (g.getString("id").equals(row.getString("goods_id"))) {
                    r.put("shoppingcart_id", row.getString("id"));
                    r.put("shoppingcart_num", row.getString("num"));
                }
            }
            cate.getJSONArray("list").add(r);
        }
        return new JSONArray(new ArrayList<>(cates.values()));
    }

    /**
     * Comments of store_id; t: 1 all, 2 with pictures, 3 low scores (under 3), 4 newest first.
     * 20 a page.
     */
    static Object comments(Call c) {
        String t = c.param("t");
        List<JSONObject> rows = storeComments(c);
        rows.removeIf(r -> "2".equals(t) && r.getJSONArray("imgList").isEmpty() || "3".equals(t) && r.getDoubleValue("score") >= 3);
        if ("4".equals(t)) {
            rows.sort(newest());
        }
        return c.page(rows, 20);
    }
}
