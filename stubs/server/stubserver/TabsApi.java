/*
 * Part of the shop server replacement (see ShopServer): the main tabs (categories, rebate malls,
 * cart) and the goods pages.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class TabsApi {

    static void register(ShopServer s) {
        s.on("appapi", "shoppingcart", "", TabsApi::cart);
        s.on("appapi", "shoppingcart", "Add", TabsApi::addToCart);
        s.on("appapi", "shoppingcart", "Num", TabsApi::setNum);
        s.on("appapi", "shoppingcart", "Delete", TabsApi::delete);
        s.on("appapi", "shoppingcart", "placeorder", c -> {
            JSONObject data = new JSONObject(true);
            data.put("store", ShoppingApi.checkout(c));
            return data;
        });
        s.on("appapi", "category", "getCates", c -> c.where("categories", "pid", "0"));
        s.on("appapi", "category", "getCates3", TabsApi::subCategories);
        s.on("", "api", "getmallalliancecates", c -> c.table("mall_cates"));
        s.on("", "api", "getmallalliance", TabsApi::malls);
        s.on("", "api", "gettaobaoUrl", TabsApi::taobaoUrl);
    }

    static JSONObject goods(Call c, String id) {
        List<JSONObject> rows = c.where("goods", "id", id);
        if (rows.isEmpty()) {
            throw new ShopServer.Fail("商品不存在");
        }
        return rows.get(0);
    }

    /**
     * The user's cart rows, those of ids (a comma list) when it is given.
     */
    static List<JSONObject> rows(Call c) {
        List<JSONObject> rows = c.where("cart", "user_id", c.user().getString("id"));
        List<String> ids = Arrays.asList(c.param("ids").split(","));
        rows.removeIf(r -> !c.param("ids").isEmpty() && !ids.contains(r.getString("id")));
        if (rows.isEmpty() && !c.param("ids").isEmpty()) {
            throw new ShopServer.Fail("请选择商品");
        }
        return rows;
    }

    /**
     * The user's cart (the rows of ids, or of store_id, when given), one entry per store with its
     * rows, the sum of their prices and the store's postage.
     */
    static JSONArray cart(Call c) {
        Map<String, JSONObject> byStore = new LinkedHashMap<>();
        for (JSONObject row : rows(c)) {
            JSONObject g = goods(c, row.getString("goods_id"));
            if (!c.param("store_id").isEmpty() && !c.param("store_id").equals(g.getString("store_id"))) {
                continue;
            }
            JSONObject store = byStore.get(g.getString("store_id"));
            if (store == null) {
                store = new JSONObject(true);
                store.put("store_id", g.getString("store_id"));
                List<JSONObject> s = c.where("stores", "id", g.getString("store_id"));
                store.put("storename", s.isEmpty() ? "" : s.get(0).getString("storename"));
                store.put("postage", s.isEmpty() || s.get(0).getString("postage") == null ? "0" : s.get(0).getString("postage"));
                store.put("sum_price", "0");
                store.put("list", new JSONArray());
                byStore.put(g.getString("store_id"), store);
            }
            JSONObject item = new JSONObject(true);
            item.put("id", row.getString("id"));
            item.put("goods_id", g.getString("id"));
            item.put("goods_img", g.getString("goods_img"));
            item.put("goods_title", g.getString("goods_title"));
            item.put("goods_price", g.getString("goods_price"));
            item.put("goods_number", row.getString("num"));
            store.getJSONArray("list").add(item);
            store.put("sum_price", new BigDecimal(store.getString("sum_price"))
                    .add(new BigDecimal(g.getString("goods_price")).multiply(new BigDecimal(row.getString("num")))).toPlainString());
        }
        return new JSONArray(new ArrayList<>(byStore.values()));
    }

    /**
     * Sets the count of the user's cart row id to num (at least 1).
     */
    static Object setNum(Call c) {
        int num;
        try {
            num = Integer.parseInt(c.param("num"));
        } catch (NumberFormatException e) {
            num = 0;
        }
        if (num < 1) {
            throw new ShopServer.Fail("数量不能小于1");
        }
        for (JSONObject row : c.where("cart", "user_id", c.user().getString("id"))) {
            if (row.getString("id").equals(c.param("id"))) {
                row.put("num", String.valueOf(num));
                return "";
            }
        }
        throw new ShopServer.Fail("购物车中没有该商品");
    }

    /**
     * Removes the user's cart rows whose ids are in id (a comma list).
     */
    static Object delete(Call c) {
        String uid = c.user().getString("id");
        List<String> ids = Arrays.asList(c.need("id", "请选择商品").split(","));
        c.table("cart").removeIf(o -> uid.equals(((JSONObject) o).getString("user_id"))
                && ids.contains(((JSONObject) o).getString("id")));
        return new ShopServer.Msg("删除成功", "");
    }

    /**
     * Adds num (default 1) of goods gid to the user's cart; a goods already there grows by num.
     */
    static Object addToCart(Call c) {
        String uid = c.user().getString("id");
        String gid = c.need("gid", "商品不存在");
        goods(c, gid);
        int num = c.param("num").isEmpty() ? 1 : Integer.parseInt(c.param("num"));
        for (JSONObject row : c.where("cart", "user_id", uid)) {
            if (gid.equals(row.getString("goods_id"))) {
                row.put("num", String.valueOf(row.getIntValue("num") + num));
                return new ShopServer.Msg("加入购物车成功", "");
            }
        }
        JSONObject row = new JSONObject(true);
        row.put("id", c.server.store.newId());
        row.put("user_id", uid);
        row.put("goods_id", gid);
        row.put("num", String.valueOf(num));
        c.table("cart").add(row);
        return new ShopServer.Msg("加入购物车成功", "");
    }

    /**
     * The second-level categories under category id, each with its third-level ones in list.
     */
    static Object subCategories(Call c) {
        JSONArray out = new JSONArray();
        for (JSONObject two : c.where("categories", "pid", c.need("id", "分类不存在"))) {
            JSONObject row = new JSONObject(true);
            row.putAll(two);
            row.put("list", c.where("categories", "pid", two.getString("id")));
            out.add(row);
        }
        return out;
    }

    /**
     * The malls of category type; for a signed-in user each mall's address carries the user's id,
     * so the rebate of what is bought there goes to that user.
     */
    static Object malls(Call c) {
        String uid = c.param("token").isEmpty() ? "" : c.user().getString("id");
        JSONArray out = new JSONArray();
        for (JSONObject mall : c.where("malls", "scdg_fenlei_id", c.param("type"))) {
            JSONObject row = new JSONObject(true);
            row.putAll(mall);
            if (!uid.isEmpty()) {
                row.put("scdg_dizhi", mall.getString("scdg_dizhi") + "&uid=" + uid);
            }
            out.add(row);
        }
        return out;
    }

    /**
     * The Taobao rebate page, for the signed-in user when a token is sent.
     */
    static Object taobaoUrl(Call c) {
        String url = c.seed().getString("taobao_url");
        JSONObject data = new JSONObject(true);
        data.put("url", c.param("token").isEmpty() ? url : url + "&uid=" + c.user().getString("id"));
        return data;
    }
}
