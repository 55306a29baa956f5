/*
 * Part of the shop server replacement (see ShopServer): the home feed and the goods lists.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

class HomeApi {
    /**
     * Flash sales run in two-hour slots.
     */
    static final int SLOT_HOURS = 2;

    static void register(ShopServer s) {
        s.on("appapi", "index", "getindex", HomeApi::index);
        s.on("appapi", "goods", "", HomeApi::goods);
    }

    /**
     * The home header: banners, icons, the running flash-sale slot with its goods and end time
     * (epoch seconds), and the notices.
     */
    static Object index(Call c) {
        JSONObject data = new JSONObject(true);
        data.put("slide", c.table("slides"));
        data.put("appIcon", c.table("icons"));
        Calendar now = Calendar.getInstance();
        int start = now.get(Calendar.HOUR_OF_DAY) / SLOT_HOURS * SLOT_HOURS;
        Calendar end = (Calendar) now.clone();
        end.set(Calendar.HOUR_OF_DAY, 0);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        end.add(Calendar.HOUR_OF_DAY, start + SLOT_HOURS);
        JSONObject spike = new JSONObject(true);
        spike.put("list", c.where("goods", "superspike", "1"));
        spike.put("nowtime", start + "点场");
        spike.put("end_time", String.valueOf(end.getTimeInMillis() / 1000));
        data.put("superspike", spike);
        data.put("pmd", c.table("notices"));
        return data;
    }

    /**
     * Goods, filtered by each param that is given (is_index: 1 home, 2 cart recommendations;
     * keyword in the title; cid, store_id, city, promotion, freeshipping; start_price and end_price
     * bound the price; source: a comma list of shop_id; districtname: the store's district), sorted
     * by sort (the app's codes: 1 or 3 sales, 4 price up, 5 price down, 6 newest, else as listed),
     * 20 a page. Each row also carries its storename, goods_sales and shop_id (1 Taobao for
     * goods_type 0, else 4 a shop of this mall), its store's shop_type, fcommission (the price times
     * the store's fbili percent) and open_iid (its fnuo_id).
     */
    static Object goods(Call c) {
        List<JSONObject> rows = new ArrayList<>();
        List<String> sources = Arrays.asList(c.param("source").split(","));
        for (Object o : c.table("goods")) {
            JSONObject g = (JSONObject) o;
            JSONObject row = listed(c, g);
            if (matches(c, g, "is_index") && matches(c, g, "cid") && matches(c, g, "store_id")
                    && matches(c, g, "city") && matches(c, g, "promotion") && matches(c, g, "freeshipping")
                    && g.getString("goods_title").contains(c.param("keyword"))
                    && (c.param("start_price").isEmpty() || g.getDoubleValue("goods_price") >= Double.parseDouble(c.param("start_price")))
                    && (c.param("end_price").isEmpty() || g.getDoubleValue("goods_price") <= Double.parseDouble(c.param("end_price")))
                    && (c.param("source").isEmpty() || sources.contains(row.getString("shop_id")))
                    && (c.param("districtname").isEmpty() || c.param("districtname").equals(store(c, g).getString("district")))) {
                rows.add(row);
            }
        }
        sort(rows, c.param("sort"));
        return c.page(rows, 20);
    }

    static void sort(List<JSONObject> rows, String code) {
        switch (code) {
            case "1":
            case "3":
                rows.sort(Comparator.comparingInt((JSONObject g) -> g.getIntValue("sales")).reversed());
                break;
            case "4":
                rows.sort(Comparator.comparingDouble(g -> g.getDoubleValue("goods_price")));
                break;
            case "5":
                rows.sort(Comparator.comparingDouble((JSONObject g) -> g.getDoubleValue("goods_price")).reversed());
                break;
            case "6":
                rows.sort(Comparator.comparingInt((JSONObject g) -> g.getIntValue("id")).reversed());
                break;
            default:
                break;
        }
    }

    static JSONObject store(Call c, JSONObject g) {
        List<JSONObject> store = c.where("stores", "id", g.getString("store_id"));
        return store.isEmpty() ? new JSONObject() : store.get(0);
    }

    /**
     * A goods row as the lists show it (see goods).
     */
    static JSONObject listed(Call c, JSONObject g) {
        JSONObject row = new JSONObject(true);
        JSONObject store = store(c, g);
        row.putAll(g);
        row.put("storename", store.getString("storename"));
        row.put("goods_sales", g.getString("sales"));
        row.put("shop_id", "0".equals(g.getString("goods_type")) ? "1" : "4");
        row.put("shop_type", store.getString("shop_type"));
        row.put("fcommission", ShoppingApi.money(g.getDoubleValue("goods_price") * store.getDoubleValue("fbili") / 100));
        row.put("open_iid", g.getString("fnuo_id"));
        return row;
    }

    /**
     * An empty param or "0" filters nothing.
     */
    static boolean matches(Call c, JSONObject row, String field) {
        String want = c.param(field);
        return want.isEmpty() || want.equals("0") || want.equals(row.getString(field));
    }
}
