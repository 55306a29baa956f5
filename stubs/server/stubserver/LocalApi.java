/*
 * Part of the shop server replacement (see ShopServer): local stores and takeout.
 */
package stubserver;

class LocalApi {

    static void register(ShopServer s) {
        s.on("appapi", "shop", "getcate", c -> c.where("shop_cates", "t", c.param("t")));
    }
}
