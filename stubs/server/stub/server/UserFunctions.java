// Stands in for the app's backend: the mine tab and the user centre: levels, growth track, check-in, experience, wishes, feedback, settings, invitations.
package stub.server;

final class UserFunctions {
    static void register(StubServer server) {
    }
}
