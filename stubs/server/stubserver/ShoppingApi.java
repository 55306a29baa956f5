/*
 * Part of the shop server replacement (see ShopServer): search, stores, orders, brands and flash sales.
 */
package stubserver;

class ShoppingApi {

    static void register(ShopServer s) {
    }
}
