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
}
