// Stands in for the app's backend: recharge prices, orders, the payment channels' orders and the points balance.
package stub.server;

final class PayFunctions {
    static void register(StubServer server) {
    }
}
