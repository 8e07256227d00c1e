/*
 * Shows study progress against a total that the server returns as a bare number. The whole body is
 * read and decoded as UTF-8 text, then parsed as an int. That int becomes the progress bar's
 * maximum and the denominator of the "progress / total" label.
 */
package app.home.collection;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lormevio.keneng.http.exception.ApiException;

import java.io.IOException;
import java.nio.charset.Charset;

import app.http.subscriber.LoadingSubscriber;
import okhttp3.ResponseBody;

/**
 * 学习进度请求回调
 */
public final class ProgressCallback extends LoadingSubscriber<ResponseBody> {
  public final int progress;
  public final MyFragment host;

  public ProgressCallback(Context hostContext, Context context, boolean showProgressDialog, boolean isOnlyLoadInWifi, MyFragment host, int expLevel, int progress) {
    super(context, showProgressDialog, isOnlyLoadInWifi);
    this.host = host;
    this.progress = progress;
  }

  @Override public void onSuccess(@NonNull ResponseBody response) {
    byte[] bytes;
    try {
      bytes = response.bytes();
    } catch (IOException e) {
      // The throw keyword lets the compiler see that bytes is always assigned after the try, while
      // the IOException itself propagates unwrapped.
      throw sneakyThrow(e);
    }
    // A body that is not a plain decimal integer, including surrounding whitespace, makes parseInt
    // throw NumberFormatException.
    int total = Integer.parseInt(new String(bytes, Charset.forName("utf-8")));
    // With progress 40 and a body of "100", the label reads "40 / 100".
    this.host.getTvExp().setText(new StringBuilder("").append(this.progress).append(" / ").append(total).toString());
    // The maximum is set before the progress, so a value above the old maximum is not clamped by
    // the bar.
    this.host.getIvProgress().setMax(total);
    this.host.getIvProgress().setProgress(this.progress);
  }

  @Override public void logApiException(@NonNull ApiException apiException) {

  }

  // 受检异常不经包装原样抛出
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime and T is inferred as RuntimeException at the call site,
    // so a checked exception leaves without being declared.
    throw (T) thrown;
  }
}
