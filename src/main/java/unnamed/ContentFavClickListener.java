/*
 * Click handler on the collection detail fragment that passes the id of the shown collection to
 * the fragment's callback. Both action codes run the same steps, so two views can share this
 * behaviour under different codes.
 */
package unnamed;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import app.home.HomeActionCallback;
import app.home.collection.CollectionDetailFragment;
import app.home.listeners.item.CollectionPageClickListener;
import d.b.b.Intrinsics;

public final class ContentFavClickListener implements View.OnClickListener {
    public final int action;
    public final Object holder;

    public ContentFavClickListener(int action, Object holder) {
        this.action = action;
        this.holder = holder;
    }


    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                // Nothing happens if the fragment has no collection data yet or has no callback,
                // so a click before loading is ignored.
                JSONObject collectJson = CollectionDetailFragment.getCollectionData((CollectionDetailFragment) holder);
                if (collectJson != null) {
                    HomeActionCallback callback =
                           CollectionDetailFragment.getCallback((CollectionDetailFragment) holder);
                    // The callback is typed as HomeActionCallback but is cast to
                    // CollectionPageClickListener below, so any other implementation raises
                    // ClassCastException.
                    if (callback != null) {
                        // The id is nested as _id.$id in the JSON; a missing _id object makes
                        // getJSONObject return null, and the chained getString then throws.
                        String contentId = collectJson.getJSONObject("_id").getString("$id");
                        Intrinsics.a(contentId, "this.getJSONObject(\"_id\").getString(\"\\$id\")");
                        ((CollectionPageClickListener) callback).onCollectionClick(contentId);
                    }
                }
                break;
            }
            case 1: {
                JSONObject collectJs = CollectionDetailFragment.getCollectionData((CollectionDetailFragment) holder);
                if (collectJs != null) {
                    HomeActionCallback callback =
                            CollectionDetailFragment.getCallback((CollectionDetailFragment) holder);
                    if (callback != null) {
                        String contentId = collectJs.getJSONObject("_id").getString("$id");
                        Intrinsics.a(contentId, "this.getJSONObject(\"_id\").getString(\"\\$id\")");
                        ((CollectionPageClickListener) callback).onCollectionClick(contentId);
                    }
                }
                break;
            }
            default:
                throw null;
        }
    }
}
