package unnamed;

import app.api.ApiService;
import app.update.ServiceFactory;

/**
 * Maps a trigger value to an API request: 0 loads the content weight settings, 1 the albums the kid wants.
 */
final public class ContentWeightMapper<T, R> implements io.reactivex.functions.Function {
    public final int i;
    public ContentWeightMapper(int index) { this.i = index; }
    final public static ContentWeightMapper CONTENT_WEIGHT = new ContentWeightMapper(0);
    final public static ContentWeightMapper KID_WANT = new ContentWeightMapper(1);
    @Override
    final public Object apply(Object o) {
        // Returns the request object from the secure ApiService. Any other index throws
        // NullPointerException.
        switch (i) {
        case 0: {
            return ServiceFactory.getSecureService(ApiService.class).getContentWeightSetting();
        }
        case 1: {
            return ServiceFactory.getSecureService(ApiService.class).getKidWantAlbums();
        }
        default:
            throw null;
        }
    }
}
