/*
 * Click listener that opens FeedbackActivity from the owning FoundFragment. It builds the Intent
 * with the context of the view captured at construction, not the view that was clicked.
 */
package app.home.found;

import android.content.Intent;
import android.view.View;

import com.lormevio.keneng.module.user.FeedbackActivity;

public final class FeedbackOpenListener implements View.OnClickListener {
  public final View feedbackView;
  public final FoundFragment owner;

  public FeedbackOpenListener(View view, FoundFragment fragment) {
    feedbackView = view;
    owner = fragment;
  }

  @Override
  public final void onClick(View view) {
    owner.startActivity(new Intent(feedbackView.getContext(), FeedbackActivity.class));
  }
}
