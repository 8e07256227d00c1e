// Stands in for the app's backend: albums, songs, packages and collections, purchases with points, wishes, favourites and recent plays.
package stub.server;

final class CatalogFunctions {
    static void register(StubServer server) {
    }
}
