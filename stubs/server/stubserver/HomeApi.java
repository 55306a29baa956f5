/*
 * Part of the shop server replacement (see ShopServer): the home feed and the goods lists.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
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
     * keyword in the title; cid, store_id, city), sorted by sort (1 sales, 2 price up, 3 price
     * down, else as listed), 20 a page.
     */
    static Object goods(Call c) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : c.table("goods")) {
            JSONObject g = (JSONObject) o;
            if (matches(c, g, "is_index") && matches(c, g, "cid") && matches(c, g, "store_id")
                    && matches(c, g, "city")
                    && g.getString("goods_title").contains(c.param("keyword"))) {
                rows.add(g);
            }
        }
        switch (c.param("sort")) {
            case "1":
                rows.sort(Comparator.comparingInt((JSONObject g) -> g.getIntValue("sales")).reversed());
                break;
            case "2":
                rows.sort(Comparator.comparingDouble(g -> g.getDoubleValue("goods_price")));
                break;
            case "3":
                rows.sort(Comparator.comparingDouble((JSONObject g) -> g.getDoubleValue("goods_price")).reversed());
                break;
            default:
                break;
        }
        JSONArray page = c.page(rows, 20);
        return page;
    }

    /**
     * An empty param or "0" filters nothing.
     */
    static boolean matches(Call c, JSONObject row, String field) {
        String want = c.param(field);
        return want.isEmpty() || want.equals("0") || want.equals(row.getString(field));
    }
}
