/*
 * Part of the shop server replacement (see ShopServer): the seller side (shops, their goods, orders, bills, balance).
 */
package stubserver;

class SellerApi {

    static void register(ShopServer s) {
    }
}
