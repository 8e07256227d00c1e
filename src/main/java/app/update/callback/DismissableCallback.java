package app.update.callback;

public interface DismissableCallback {

    void onStart();
    void onSuccess(Object data);
    void onDismiss();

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
