/*
 * Part of the shop server replacement (see ShopServer): users, sign-in and the account.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

class AccountApi {

    static void register(ShopServer s) {
        s.on("appapi", "register", "login", AccountApi::login);
        s.on("appapi", "register", "threelogin", AccountApi::threeLogin);
        s.on("appapi", "register", "getcode", AccountApi::getCode);
        s.on("appapi", "register", "checkcode", AccountApi::checkCode);
        s.on("appapi", "register", "doing", AccountApi::signUp);
        s.on("appapi", "register", "forgetPwd", AccountApi::forgetPwd);
        s.on("appapi", "register", "GetDot", AccountApi::dots);
        s.on("appapi", "user", "updateUser", AccountApi::updateUser);
        s.on("", "api", "updateUser", AccountApi::updateUser);
        s.on("appapi", "user", "alipay", AccountApi::alipay);
        s.on("appapi", "city", "getProvince", c -> c.table("provinces"));
        s.on("appapi", "city", "getCity", c -> c.where("cities", "ProvinceID", c.param("ProvinceID")));
        s.on("appapi", "city", "getDistrict", c -> c.where("districts", "CityID", c.param("CityID")));
        s.on("appapi", "user", "Receiptaddress", AccountApi::addresses);
        s.on("appapi", "user", "AddReceiptaddress", c -> saveAddress(c, new JSONObject(true)));
        s.on("appapi", "user", "UpdateReceiptaddress", c -> saveAddress(c, address(c)));
        s.on("appapi", "user", "DeleteReceiptaddress", c -> {
            c.table("addresses").remove(address(c));
            return new ShopServer.Msg("删除成功", "");
        });
        s.on("appapi", "user", "ReceiptaddressDefault", AccountApi::defaultAddress);
    }

    /**
     * username and pwd (the md5 of the password) must match a user; the user gets a new token,
     * which later calls carry.
     */
    static Object login(Call c) {
        String name = c.param("username");
        for (JSONObject u : c.where("users", "username", name)) {
            if (!name.isEmpty() && u.getString("pwd").equals(c.param("pwd"))) {
                return signIn(u);
            }
        }
        throw new ShopServer.Fail("用户名或密码错误");
    }

    static JSONObject signIn(JSONObject u) {
        u.put("token", UUID.randomUUID().toString().replace("-", ""));
        JSONObject data = new JSONObject(true);
        data.put("token", u.getString("token"));
        data.put("loginname", u.getString("username"));
        return data;
    }

    static JSONObject newUser(Call c, String username, String nickname) {
        JSONObject u = new JSONObject(true);
        u.put("id", c.server.store.newId());
        u.put("username", username);
        u.put("pwd", "");
        u.put("token", "");
        u.put("nickname", nickname);
        for (String f : new String[]{"head_img", "phone", "sex", "sign_date", "alipay"}) {
            u.put(f, "");
        }
        u.put("integral", "0");
        u.put("money", "0.00");
        u.put("commission", "0.00");
        u.put("lv", "普通会员");
        u.put("lv2", "V0");
        u.put("check", "0");
        u.put("source_check", "0");
        c.table("users").add(u);
        return u;
    }

    /**
     * QQ (type 1, openid) or WeChat (type 3, weixinid): signs in the user bound to that account,
     * made on its first sign-in from the platform profile.
     */
    static Object threeLogin(Call c) {
        boolean qq = "1".equals(c.param("type"));
        String field = qq ? "qq_openid" : "weixinid";
        String openid = c.need(qq ? "openid" : "weixinid", "授权失败");
        List<JSONObject> bound = c.where("users", field, openid);
        if (!bound.isEmpty()) {
            return signIn(bound.get(0));
        }
        JSONObject u = newUser(c, (qq ? "qq" : "wx") + c.server.store.newId(),
                c.param(qq ? "nickname" : "weixin_screen_name"));
        u.put(field, openid);
        u.put("sex", c.param("user_sex"));
        u.put("head_img", c.param(qq ? "figureurl_qq_2" : "weixin_avatar_hd"));
        return signIn(u);
    }

    static JSONObject account(Call c, String name) {
        for (Object o : c.table("users")) {
            JSONObject u = (JSONObject) o;
            if (!name.isEmpty() && (name.equals(u.getString("username")) || name.equals(u.getString("phone")))) {
                return u;
            }
        }
        return null;
    }

    /**
     * Sends a new six-digit code to the phone or email (kept in the codes table); with check=1
     * (registering) the account must not exist yet.
     */
    static Object getCode(Call c) {
        String name = c.need("username", "请输入手机号或邮箱");
        if ("1".equals(c.param("check")) && account(c, name) != null) {
            throw new ShopServer.Fail("该账号已注册");
        }
        c.table("codes").removeAll(c.where("codes", "username", name));
        JSONObject row = new JSONObject(true);
        row.put("username", name);
        row.put("code", String.format("%06d", new Random().nextInt(1000000)));
        row.put("checked", "0");
        c.table("codes").add(row);
        return new ShopServer.Msg("验证码已发送", "");
    }

    static Object checkCode(Call c) {
        for (JSONObject row : c.where("codes", "username", c.param("username"))) {
            if (row.getString("code").equals(c.param("captch"))) {
                row.put("checked", "1");
                return new ShopServer.Msg("验证成功", "");
            }
        }
        throw new ShopServer.Fail("验证码错误");
    }

    /**
     * The name's code was checked; the code is used up.
     */
    static void verified(Call c, String name) {
        for (JSONObject row : c.where("codes", "username", name)) {
            if ("1".equals(row.getString("checked"))) {
                c.table("codes").remove(row);
                return;
            }
        }
        throw new ShopServer.Fail("请先验证手机或邮箱");
    }

    /**
     * Registers the verified phone (type 1) or email (type 2) with its password, referrer, region
     * and service point.
     */
    static Object signUp(Call c) {
        String name = c.need("username", "请输入手机号或邮箱");
        String pwd = c.need("pwd", "请输入密码");
        if (account(c, name) != null) {
            throw new ShopServer.Fail("该账号已注册");
        }
        verified(c, name);
        JSONObject u = newUser(c, name, name);
        u.put("pwd", pwd);
        u.put("1".equals(c.param("type")) ? "phone" : "email", name);
        for (String f : new String[]{"tid", "ProvinceName", "CityName", "DistrictName", "position", "wid"}) {
            u.put(f, c.param(f));
        }
        return new ShopServer.Msg("注册成功", "");
    }

    static Object forgetPwd(Call c) {
        JSONObject u = account(c, c.param("username"));
        if (u == null) {
            throw new ShopServer.Fail("该账号不存在");
        }
        String pwd = c.need("pwd", "请输入新密码");
        verified(c, c.param("username"));
        u.put("pwd", pwd);
        return new ShopServer.Msg("密码修改成功", "");
    }

    /**
     * The service points of the district, nearest to position ("lat,lon") first.
     */
    static Object dots(Call c) {
        List<JSONObject> rows = new ArrayList<>(c.where("dots", "DistrictName", c.param("DistrictName")));
        String[] at = c.param("position").split(",");
        if (at.length == 2) {
            try {
                double lat = Double.parseDouble(at[0]), lon = Double.parseDouble(at[1]);
                rows.sort(Comparator.comparingDouble(d -> Math.hypot(d.getDoubleValue("lat") - lat,
                        d.getDoubleValue("lon") - lon)));
            } catch (NumberFormatException ignored) {
                // no position: as listed
            }
        }
        return rows;
    }

    /**
     * Changes the signed-in user's profile fields that are sent (img is the new avatar); the Alipay
     * account (zfb_au, with realname) is bound once only.
     */
    static Object updateUser(Call c) {
        JSONObject u = c.user();
        if (!c.param("zfb_au").isEmpty()) {
            if (u.getString("alipay") != null && !u.getString("alipay").isEmpty()) {
                throw new ShopServer.Fail("支付宝只能绑定一次，如要更改请联系客服");
            }
            c.need("realname", "请输入正确的姓名");
        }
        String[][] fields = {{"nickname", "nickname"}, {"sex", "sex"}, {"phone", "phone"}, {"img", "head_img"},
                {"zfb_au", "alipay"}, {"realname", "realname"}};
        boolean changed = false;
        for (String[] f : fields) {
            if (!c.param(f[0]).isEmpty()) {
                u.put(f[1], f[0].equals("img") ? c.picture(c.param("img")) : c.param(f[0]));
                changed = true;
            }
        }
        if (!changed) {
            throw new ShopServer.Fail("没有要修改的资料");
        }
        return new ShopServer.Msg("修改成功", "");
    }

    static Object alipay(Call c) {
        JSONObject u = c.user();
        u.put("alipay", c.need("alipay", "请输入支付宝账号"));
        u.put("realname", c.need("realname", "请输入真实姓名"));
        return new ShopServer.Msg("绑定成功", "");
    }

    /**
     * The user's addresses in the book that return picks (0 shipping, 1 returns; shipping when it
     * is not sent).
     */
    static Object addresses(Call c) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : c.where("addresses", "user_id", c.user().getString("id"))) {
            if ((c.param("return").isEmpty() ? "0" : c.param("return")).equals(book(a))) {
                rows.add(a);
            }
        }
        return rows;
    }

    static String book(JSONObject a) {
        return a.getString("return") == null ? "0" : a.getString("return");
    }

    /**
     * The user's address named by id.
     */
    static JSONObject address(Call c) {
        for (JSONObject a : c.where("addresses", "user_id", c.user().getString("id"))) {
            if (a.getString("id").equals(c.param("id"))) {
                return a;
            }
        }
        throw new ShopServer.Fail("地址不存在");
    }

    static String region(Call c, String table, String kind) {
        List<JSONObject> rows = c.where(table, kind + "ID", c.param(kind + "ID"));
        if (rows.isEmpty()) {
            throw new ShopServer.Fail("请选择所在地区");
        }
        return rows.get(0).getString(kind + "Name");
    }

    /**
     * Fills a new (no id yet) or existing address from the params; a user's first address in a
     * book is its default.
     */
    static Object saveAddress(Call c, JSONObject a) {
        String uid = c.user().getString("id");
        String ssx = region(c, "provinces", "Province") + region(c, "cities", "City")
                + region(c, "districts", "District");
        c.need("name", "请输入收货人");
        c.need("mobile", "请输入手机号码");
        c.need("address", "请输入详细地址");
        for (String f : new String[]{"name", "mobile", "address", "ProvinceID", "CityID", "DistrictID"}) {
            a.put(f, c.param(f));
        }
        a.put("SSX", ssx);
        if (a.getString("id") == null) {
            a.put("return", c.param("return").isEmpty() ? "0" : c.param("return"));
            boolean first = true;
            for (JSONObject other : c.where("addresses", "user_id", uid)) {
                first &= !book(other).equals(book(a));
            }
            a.put("defauls", first ? "1" : "0");
            a.put("id", c.server.store.newId());
            a.put("user_id", uid);
            a.put("zipcode", "");
            c.table("addresses").add(a);
            return new ShopServer.Msg("添加成功", "");
        }
        return new ShopServer.Msg("修改成功", "");
    }

    /**
     * Makes the address the only default of its book.
     */
    static Object defaultAddress(Call c) {
        JSONObject chosen = address(c);
        for (JSONObject a : c.where("addresses", "user_id", chosen.getString("user_id"))) {
            if (book(a).equals(book(chosen))) {
                a.put("defauls", a == chosen ? "1" : "0");
            }
        }
        return new ShopServer.Msg("设置成功", "");
    }
}
