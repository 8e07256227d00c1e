/*
 * Opens the search screen with SearchActivity's TYPE_PACKAGE type when tapped. It uses the context
 * of the view given at construction rather than the clicked view, and a view without a context is
 * rejected before the screen starts.
 */
package app.home.collection;

import android.content.Context;
import android.view.View;

import com.lormevio.keneng.module.search.SearchActivity;

import d.b.b.Intrinsics;

public final class SearchClickListener implements View.OnClickListener {
   public final View view;

   @Override
   public final void onClick(View v) {
      SearchActivity.Companion companion = SearchActivity.Companion;
      Context context = this.view.getContext();
      if (context == null) {
         Intrinsics.a();
         throw null;
      }
      companion.start(context, SearchActivity.Companion.getTYPE_PACKAGE());
   }

   public SearchClickListener(View view) {
      this.view = view;
   }
}
