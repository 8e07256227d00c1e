/*
 * Listener with a start signal and a tick that carries a long time value.
 */
package app.update.callback;

public interface LongCallback {

    void onStart();

    void onTick(long time);
}
