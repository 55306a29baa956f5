/*
 * Part of the shop server replacement (see ShopServer): the help and services board. Needs
 * (demands) with their message boards, services, and the categories and modes they are filed under.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class HelpApi {

    static void register(ShopServer s) {
        s.on("appapi", "server", "renren", HelpApi::nearby);
        s.on("appapi", "server", "getcate", c -> c.where("service_cates", "pid", "0"));
        s.on("appapi", "server", "servercate", c -> {
            JSONObject data = new JSONObject(true);
            data.put("serverCate", c.where("service_cates", "pid", "0"));
            data.put("serverMode", c.table("service_modes"));
            return data;
        });
        s.on("appapi", "server", "getcate2", c -> c.where("service_cates", "pid", c.param("id")));
        s.on("appapi", "server", "demand", c -> c.where("demands", "user_id", c.user().getString("id")));
        s.on("appapi", "server", "demanddetail", HelpApi::demand);
        s.on("appapi", "server", "deldemand", HelpApi::deleteDemands);
        s.on("appapi", "server", "message", HelpApi::messages);
        s.on("appapi", "server", "messageAdd", HelpApi::addMessage);
        s.on("appapi", "server", "", c -> c.where("services", "user_id", c.user().getString("id")));
        s.on("appapi", "server", "serverdetail", c -> poster(c, find(c, "services", c.param("id"), "服务不存在")));
        s.on("appapi", "server", "addserver", HelpApi::addService);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static JSONObject find(Call c, String table, String id, String msg) {
        List<JSONObject> rows = c.where(table, "id", id);
        if (rows.isEmpty()) {
            throw new ShopServer.Fail(msg);
        }
        return rows.get(0);
    }

    /**
     * A copy of the row with its poster's head_img and nickname.
     */
    static JSONObject poster(Call c, JSONObject row) {
        JSONObject out = new JSONObject(true);
        out.putAll(row);
        List<JSONObject> u = c.where("users", "id", row.getString("user_id"));
        out.put("head_img", u.isEmpty() ? "" : u.get(0).getString("head_img"));
        out.put("nickname", u.isEmpty() ? "" : u.get(0).getString("nickname"));
        return out;
    }

    /**
     * "lat,lon" as two numbers, or null.
     */
    static double[] point(String lal) {
        try {
            String[] p = lal.split(",");
            return new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Kilometres from here to the row's lal, or MAX_VALUE when either is unknown.
     */
    static double km(double[] here, JSONObject row) {
        double[] there = point(row.getString("lal"));
        return here == null || there == null ? Double.MAX_VALUE : Math.hypot((there[0] - here[0]) * 111.0,
                (there[1] - here[1]) * 111.0 * Math.cos(Math.toRadians(here[0])));
    }

    /**
     * Needs, filtered by cid (a top category), each with its distance from lal; sort 1 nearest
     * first, 2 newest first, else as listed; 20 a page.
     */
    static Object nearby(Call c) {
        double[] here = point(c.param("lal"));
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : c.table("demands")) {
            JSONObject d = (JSONObject) o;
            if (HomeApi.matches(c, d, "cid")) {
                JSONObject row = poster(c, d);
                double k = km(here, d);
                row.put("distance", k == Double.MAX_VALUE ? "" : k < 1 ? Math.round(k * 1000) + "m"
                        : String.format("%.1fkm", k));
                rows.add(row);
            }
        }
        if (c.param("sort").equals("1")) {
            rows.sort(Comparator.comparingDouble(r -> km(here, r)));
        } else if (c.param("sort").equals("2")) {
            rows.sort(Comparator.comparing((JSONObject r) -> r.getString("time")).reversed());
        }
        return c.page(rows, 20);
    }

    static Object demand(Call c) {
        String id = c.param("id");
        JSONObject out = poster(c, find(c, "demands", id, "需求不存在"));
        out.put("message_count", String.valueOf(c.where("demand_messages", "demand_id", id).size()));
        return out;
    }

    /**
     * Deletes the user's needs in ids (comma list) with their messages; another's need is refused.
     */
    static Object deleteDemands(Call c) {
        String uid = c.user().getString("id");
        List<String> ids = Arrays.asList(c.need("ids", "请选择需求").split(","));
        List<JSONObject> gone = new ArrayList<>();
        for (String id : ids) {
            JSONObject d = find(c, "demands", id, "需求不存在");
            if (!uid.equals(d.getString("user_id"))) {
                throw new ShopServer.Fail("只能删除自己的需求");
            }
            gone.add(d);
        }
        c.table("demands").removeAll(gone);
        c.table("demand_messages").removeIf(m -> ids.contains(((JSONObject) m).getString("demand_id")));
        return "";
    }

    /**
     * The messages on a need, newest first, 20 a page.
     */
    static Object messages(Call c) {
        String id = c.param("demand_id");
        find(c, "demands", id, "需求不存在");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : c.where("demand_messages", "demand_id", id)) {
            rows.add(0, poster(c, m));
        }
        return c.page(rows, 20);
    }

    static Object addMessage(Call c) {
        String uid = c.user().getString("id");
        String id = c.param("demand_id");
        find(c, "demands", id, "需求不存在");
        JSONObject row = new JSONObject(true);
        row.put("id", c.server.store.newId());
        row.put("demand_id", id);
        row.put("user_id", uid);
        row.put("content", c.need("content", "内容不能为空"));
        row.put("time", now());
        c.table("demand_messages").add(row);
        return new ShopServer.Msg("留言成功", "");
    }

    /**
     * Publishes a service of the user under a sub category (type) and a mode (pattern). image is
     * the list of the pictures' base64 strings, "[a, b]"; the first is kept as the service's image.
     */
    static Object addService(Call c) {
        String uid = c.user().getString("id");
        String title = c.need("title", "标题不能为空");
        JSONObject type = find(c, "service_cates", c.need("type", "请选择服务种类"), "请选择服务种类");
        if ("0".equals(type.getString("pid"))) {
            throw new ShopServer.Fail("请选择服务种类");
        }
        String content = c.need("content", "描述不能为空");
        String pattern = find(c, "service_modes", c.need("pattern", "请选择方式"), "请选择方式").getString("id");
        String images = c.param("image").replaceAll("^\\[|\\]$", "").trim();
        int pics = images.isEmpty() ? 0 : images.split(", ").length;
        JSONObject row = new JSONObject(true);
        row.put("id", c.server.store.newId());
        row.put("user_id", uid);
        row.put("title", title);
        row.put("type", type.getString("id"));
        row.put("content", content);
        row.put("pattern", pattern);
        row.put("lal", c.need("lal", "请确定服务范围"));
        row.put("is_pay", c.param("is_pay"));
        row.put("reward", c.param("reward"));
        row.put("pics", String.valueOf(pics));
        row.put("image", pics == 0 ? "" : c.picture(images.split(", ")[0]));
        row.put("time", now());
        c.table("services").add(row);
        return new ShopServer.Msg("发布成功", "");
    }
}
