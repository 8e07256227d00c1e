/*
 * Listener of type d_2 whose a(...) callback, given a non-null argument, has the owning
 * ScheduleCoursesFragment run callRefreshView again.
 */
package app.schedule.courses;

import b.h.a.a.a.i_2;

import kotlin.jvm.internal.Intrinsics;

public final class ScheduleRefreshListener implements b.h.a.a.e.d_2 {
  public final ScheduleCoursesFragment owner;

  public ScheduleRefreshListener(ScheduleCoursesFragment fragment) {
    owner = fragment;
  }

  @Override
  public final void a(i_2 refreshLayout) {
    Intrinsics.checkParameterIsNotNull(refreshLayout, "it");
    ScheduleCoursesFragment.callRefreshView(owner);
  }
}
