/*
 * PairCallback that forwards the chosen weight and arrange type to the activity's
 * updateAlbumWeight. It sends them for a fixed collection id, with the type "collection" and an
 * empty last argument.
 */
package app.collect;

import app.update.callback.PairCallback;
import com.lormevio.keneng.module.collect.CollectionDetailActivity;
import d.b.b.g_2;

public final class CollectionArrangeListener implements PairCallback {

    @Override
    public void onResult(String contentWeight, String arrangeType) {
        // Both values must be non-null. A null in either one throws before updateAlbumWeight is
        // called.
        if (contentWeight == null) {
            g_2.a("content_weight");
            throw null;
        }
        if (arrangeType == null) {
            g_2.a("arrange_type");
            throw null;
        }
        this.activity.updateAlbumWeight(this.collectionId, contentWeight, arrangeType, "collection", "");
    }

    /**
     * Both the collection id and the activity are fixed here. Each result of this callback goes to
     * that one collection.
     */
    public CollectionArrangeListener(CollectionDetailActivity activity, String collectionId) {
        super();
        this.activity = activity;
        this.collectionId = collectionId;
    }

    public final CollectionDetailActivity activity;
    public final String collectionId;
}
