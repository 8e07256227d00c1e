/*
 * Single-result listener receiving a time string and a name together.
 */
package app.update.callback;

public interface PairCallback {

    void onResult(String time, String name);
}
