// Stands in for the app's backend: achievements, kids, album purchases, announcements and teams.
package stub.server;

final class AchieveFunctions {
    static void register(StubServer server) {
    }
}
