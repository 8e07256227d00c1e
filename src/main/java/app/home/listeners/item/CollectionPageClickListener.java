/*
 * Implements the home action callback for a collection page view. It answers onCollectionClick by
 * starting collection detail from the view's context, with the given id and the customerUrl type.
 */
package app.home.listeners.item;

import android.content.Intent;

import app.home.HomeActionCallback;

import com.lormevio.keneng.module.collect.CollectionDetailActivity;
import com.lormevio.keneng.module.home.widget.impl.CollectionPageViewImpl;

public final class CollectionPageClickListener implements HomeActionCallback {

  public final CollectionPageViewImpl view;

  public CollectionPageClickListener(CollectionPageViewImpl view) {
    this.view = view;
  }

  @Override public void onCollectionClick(String collectionId) {
    Intent intent = new Intent(view.getContext(), CollectionDetailActivity.class);
    intent.putExtra("id", collectionId);
    intent.putExtra("type", "customerUrl");
    view.getContext().startActivity(intent);
  }
}
