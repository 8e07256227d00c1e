/*
 * On click, sends the album's want request with type "album" through the secure API service. The
 * call runs on the IO scheduler, its result is delivered on the main scheduler, and
 * CourseApplyCallback handles it.
 */
package app.album;

import android.view.View;

import com.lormevio.keneng.module.songs.AlbumDetailActivity;

import app.api.ApiService;
import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;
import app.update.ServiceFactory;

public final class CourseApplyClickListener implements View.OnClickListener {

    public final AlbumDetailActivity activity;

    public CourseApplyClickListener(AlbumDetailActivity albumDetailActivity) {
        this.activity = albumDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        ServiceFactory.INSTANCE.getSecureService(ApiService.class).wantAlbum(this.activity.album_id, "album").a(IoScheduler.INSTANCE).a(MainScheduler.INSTANCE).a(new CourseApplyCallback(this, this.activity, false, true));
    }
}
