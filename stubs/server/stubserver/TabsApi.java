/*
 * Part of the shop server replacement (see ShopServer): the main tabs (categories, rebate malls, cart) and the goods pages.
 */
package stubserver;

class TabsApi {

    static void register(ShopServer s) {
    }
}
