/*
 * RxJava consumer that takes a Boolean result for DownloadActivity and starts the download when it
 * is true, or closes the activity when it is false.
 */
package app.ui;

import io.reactivex.functions.Consumer;

import com.lormevio.keneng.module.DownloadActivity;

import d.b.b.g_2;

public final class DownloadResultConsumer<T> implements Consumer {
    public final DownloadActivity activity;

    @Override
    public void accept(Object result) {
        // The raw Consumer receives Object, so the value is cast; a value of any other type throws
        // ClassCastException.
        Boolean it = (Boolean) result;
        g_2.a(it,"it");
        if(it) {
            activity.startDownload();
        } else {
            activity.finish();
        }

    }

    public DownloadResultConsumer(DownloadActivity activity) {
        super();
        this.activity = activity;
    }
}
