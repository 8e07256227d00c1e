/*
 * RxJava mapping function that ignores its input string. It requests the songs of the captured
 * album id for the current user through the secure API service.
 */
package app.album;

import app.api.ApiService;
import app.update.ServiceFactory;
import app.update.LormevioDataManager;
import io.reactivex.functions.Function;

public final class AlbumRequestMapper implements Function<String, Object> {

    public final String albumId;

    public AlbumRequestMapper(String str) {
        this.albumId = str;
    }

    @Override
    public final Object apply(String str) {
        // The user id is read on each call rather than at construction.
        return ServiceFactory.INSTANCE.getSecureService(ApiService.class).getSongsByAlbum(this.albumId, LormevioDataManager.Companion.getGetInstance().getUserId());
    }
}
