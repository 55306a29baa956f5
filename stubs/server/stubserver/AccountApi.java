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
