// Stands in for the app's backend: the found tab's home pages, tabs, blocks, channels and search.
package stub.server;

final class HomeFunctions {
    static void register(StubServer server) {
    }
}
