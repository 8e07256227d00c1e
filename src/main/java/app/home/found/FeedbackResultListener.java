/*
 * Listener of type d_2 whose a(...) callback checks that its argument is non-null and then has the
 * owning FoundFragment run loadContent().
 */
package app.home.found;

import b.h.a.a.a.i_2;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackResultListener implements b.h.a.a.e.d_2 {
  public final FoundFragment owner;

  public FeedbackResultListener(FoundFragment fragment) {
    owner = fragment;
  }

  @Override
  public final void a(i_2 refreshLayout) {
    Intrinsics.checkParameterIsNotNull(refreshLayout, "it");
    owner.loadContent();
  }
}
