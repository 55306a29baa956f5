/*
 * Part of the shop server replacement (see ShopServer): the Me tab and its screens (wallet,
 * coupons, collections, points, messages, settings, VIP).
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class MeApi {

    static void register(ShopServer s) {
        s.on("appapi", "user", "", MeApi::user);
        s.on("appapi", "footmark", "addfootmark", MeApi::addFootmark);
    }

    /**
     * Records that the user looked at goods goodsid; a goods seen before moves to the front.
     */
    static Object addFootmark(Call c) {
        String uid = c.user().getString("id");
        String gid = TabsApi.goods(c, c.need("goodsid", "商品不存在")).getString("id");
        for (JSONObject row : c.where("footmarks", "user_id", uid)) {
            if (gid.equals(row.getString("goods_id"))) {
                c.table("footmarks").remove(row);
            }
        }
        JSONObject row = new JSONObject(true);
        row.put("id", c.server.store.newId());
        row.put("user_id", uid);
        row.put("goods_id", gid);
        c.table("footmarks").add(0, row);
        return "";
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * The signed-in user's profile with its counters: collections, orders by state (t: 1 unpaid,
     * 2 awaiting shipping, 3 awaiting receipt, 4 awaiting review, 5 after-sales) and unread
     * messages; signtype tells whether today's sign-in is done.
     */
    static Object user(Call c) {
        JSONObject u = c.user();
        String id = u.getString("id");
        JSONObject data = new JSONObject(true);
        for (String f : new String[]{"nickname", "head_img", "phone", "sex", "integral", "lv", "lv2", "check",
                "source_check", "alipay"}) {
            data.put(f, u.getString(f) == null ? "" : u.getString(f));
        }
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
}
