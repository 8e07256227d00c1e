/*
 * OkHttp callback that streams a response body into a fixed target file and reports the outcome
 * through DownloadFileManager's static helpers. Failures end with notifyFailure and then
 * DownloadFileManager.release for the same manager. Success ends with notifySuccess and then
 * release. The listener, callback and file given to the constructor are passed unchanged to those
 * helpers.
 */
package app.update;

import app.http.subscriber.download.DownloadListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadCallback implements Callback {

    public final DownloadFileManager listener;

    public final DownloadListener callback;

    public final File file;


    @Override
    public void onFailure(Call call, IOException e) {

        // A failure with a null message is reported by its exception name, and release still runs.
        if (null != e.getMessage()) {

            DownloadFileManager.notifyFailure(listener, callback, e.getMessage());
        } else {

            DownloadFileManager.notifyFailure(listener, callback, e.toString());
        }

        DownloadFileManager.release(listener);

    }

    @Override
    public void onResponse(Call call, Response response) {

        try {

            BufferedInputStream input;
            ResponseBody body = response.body();

            // a missing body goes the failure path before the file is created
            if (body == null) throw new NullPointerException();

            // A non-2xx status closes the body itself and fails with the message "HTTP " plus the
            // code, e.g. "HTTP 404".
            if (!response.isSuccessful()) {
                body.close();
                throw new IOException("HTTP " + response.code());
            }

            InputStream inputStream = body.byteStream();

            input = new BufferedInputStream(inputStream);

            BufferedOutputStream output;
            // If the file can't be opened, the response stream is closed before rethrowing,
            // because the finally below is not reached yet.
            try {
                output = new BufferedOutputStream(new FileOutputStream(file));
            } catch (IOException e) {
                inputStream.close();
                throw e;
            }

            // Copied 1024 bytes at a time: a 2500-byte body reads 1024, 1024, 452, then -1 ends
            // the loop.
            byte[] buffer = new byte[1024];

            try {
                //到底了没？
                for (int len = input.read(buffer); (len != -1); len = input.read(buffer)) {

                    output.write(buffer, 0, len);

                    // Flushing after every chunk pushes each write through to the file stream
                    // rather than holding it in the buffer.
                    output.flush();
                }
            } finally {

                //注意关闭流

                output.close();

                input.close();

                inputStream.close();
            }
        } catch (Exception e2) {

            // An exception with no message is reported by its exception name. This includes the
            // NullPointerException thrown for a missing body.
            if (null != e2.getMessage()) {

                DownloadFileManager.notifyFailure(listener, callback, e2.getMessage());
            } else {

                DownloadFileManager.notifyFailure(listener, callback, e2.toString());
            }

            DownloadFileManager.release(listener);

            // Returning here keeps a failed download from also being reported as a success.
            return;
        }

        DownloadFileManager.notifySuccess(listener, callback, file);

        DownloadFileManager.release(listener);

    }

    public DownloadCallback(DownloadFileManager listener,DownloadListener callback,File file) {

        this.listener = listener;

        this.callback = callback;

        this.file = file;
    }


}
