/*
 * Part of the shop server replacement (see ShopServer): local stores and takeout.
 */
package stubserver;

class LocalApi {

    static void register(ShopServer s) {
        s.on("appapi", "shop", "getcate", c -> c.where("shopcates", "t", c.param("t")));
    }
}
