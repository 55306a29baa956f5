/*
 * Part of the shop server replacement (see ShopServer): the help and services board.
 */
package stubserver;

class HelpApi {

    static void register(ShopServer s) {
    }
}
