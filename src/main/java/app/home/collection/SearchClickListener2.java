/*
 * Starts SearchActivity in its schedule-search mode when the view is clicked. The launch context
 * is taken from the view given at construction.
 */
package app.home.collection;

import android.content.Context;
import android.view.View;

import com.lormevio.keneng.module.search.SearchActivity;

public final class SearchClickListener2 implements View.OnClickListener {
  public final View view;

  @Override
  public final void onClick(View it) {
    SearchActivity.Companion companion = SearchActivity.Companion;
    // The context comes from the stored view rather than from the clicked one.
    Context context = this.view.getContext();
    companion.start(context, SearchActivity.Companion.getTYPE_SCHEDULE_SEARCH());
  }

  public SearchClickListener2(View view) {
    this.view = view;
  }
}
