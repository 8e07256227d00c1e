package app.update.callback;

public interface DismissableCallback {

    // Empty by default: many listeners handle one event only.
    default void onStart() {}
    default void onSuccess(Object data) {}
    default void onDismiss() {}

    /** A two-button dialog's answer: 0 (confirm) is a success with 0, any other is a dismissal. */
    default void onDismissed(int which) {
        if (which == 0) {
            onSuccess(0);
        } else {
            onDismiss();
        }
    }

    /**
     * Implements every event as empty, so callers can pass this instead of null.
     */
    public static class NoOpDismissableCallback implements DismissableCallback{

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(Object data) {

        }

        @Override
        public void onDismiss() {

        }
    }
}
