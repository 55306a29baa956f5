/*
 * Part of the shop server replacement (see ShopServer): the Me tab and its screens (wallet, coupons, collections, points, messages, settings, VIP).
 */
package stubserver;

class MeApi {

    static void register(ShopServer s) {
    }
}
