/*
 * Part of the shop server replacement (see ShopServer): users, sign-in and the account.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

class AccountApi {

    static void register(ShopServer s) {
        s.on("appapi", "register", "login", AccountApi::login);
        s.on("appapi", "city", "getProvince", c -> c.table("provinces"));
        s.on("appapi", "city", "getCity", c -> c.where("cities", "ProvinceID", c.param("ProvinceID")));
        s.on("appapi", "city", "getDistrict", c -> c.where("districts", "CityID", c.param("CityID")));
        s.on("appapi", "user", "Receiptaddress", c -> c.where("addresses", "user_id", c.user().getString("id")));
        s.on("", "api", "updateUser", AccountApi::updateUser);
    }

    /**
     * Sets the fields given: nickname, the Alipay account zfb_au (bound once only) with realname.
     */
    static Object updateUser(Call c) {
        JSONObject u = c.user();
        if (!c.param("zfb_au").isEmpty()) {
            if (u.getString("alipay") != null && !u.getString("alipay").isEmpty()) {
                throw new ShopServer.Fail("支付宝只能绑定一次，如要更改请联系客服");
            }
            u.put("alipay", c.param("zfb_au"));
            u.put("realname", c.need("realname", "请输入正确的姓名"));
        }
        if (!c.param("nickname").isEmpty()) {
            u.put("nickname", c.param("nickname"));
        }
        return new ShopServer.Msg("修改成功", "");
    }

    /**
     * username and pwd (the md5 of the password) must match a user; the user gets a new token,
     * which later calls carry.
     */
    static Object login(Call c) {
        String name = c.param("username");
        for (JSONObject u : c.where("users", "username", name)) {
            if (!name.isEmpty() && u.getString("pwd").equals(c.param("pwd"))) {
                u.put("token", UUID.randomUUID().toString().replace("-", ""));
                JSONObject data = new JSONObject(true);
                data.put("token", u.getString("token"));
                data.put("loginname", name);
                return data;
            }
        }
        throw new ShopServer.Fail("用户名或密码错误");
    }
}
