/*
 * Runnable that hands a finished download's File to the stored DownloadListener's onSuccess on
 * whatever thread runs it.
 */
package app.update;

import app.http.subscriber.download.DownloadListener;

import java.io.File;

public final class DeliverFileTask implements Runnable {


    public final DownloadListener callback;

    public final File file;


    @Override public final void run() {

        callback.onSuccess(file);
    }


    public DeliverFileTask(DownloadListener callback,File file) {

        this.callback=callback;
        this.file = file;
    }
}
