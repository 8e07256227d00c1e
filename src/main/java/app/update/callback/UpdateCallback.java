package app.update.callback;

/**
 * Told when the user's role has changed (role switch dialogs), so the screen shows the new role.
 */
public interface UpdateCallback {

    void refresh();
}
