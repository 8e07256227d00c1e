/*
 * Runnable that passes its stored text to the DownloadListener's onError when run, so a failure
 * message can be delivered later.
 */
package app.update;

import app.http.subscriber.download.DownloadListener;

public final class DeliverStringTask implements Runnable {


    public final DownloadListener callback;

    public final String text;


    @Override public final void run() {

        callback.onError(text);
    }


    public DeliverStringTask(DownloadListener callback,String text) {

        this.callback=callback;
        this.text = text;
    }
}
