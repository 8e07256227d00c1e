// Stands in for the app's backend: the player: songs, quizzes, play records, favourites, replies, the app update and the files it serves.
package stub.server;

final class PlayerFunctions {
    static void register(StubServer server) {
    }
}
