/*
 * BaseFragment that only inflates fragment_schedule_search. Its initView and lazyLoad do nothing,
 * and its view cache, when present, is emptied as the view is destroyed.
 */
package app.schedule.courses;

import android.os.Bundle;
import android.view.View;

import app.fragment.BaseFragment;

import com.wuyuan.keneng.R;

import java.util.HashMap;

public final class ScheduleSearchFragment extends BaseFragment {
  public HashMap viewCache;

  @Override
  public void clearViewCache() {
    HashMap viewCache = this.viewCache;
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_schedule_search;
  }

  @Override
  public void initView(View view, Bundle bundle) {
  }

  @Override
  public void lazyLoad(boolean z) {
  }

  @Override
  public void onDestroyView() {
    // The base teardown runs first, then cached entries are cleared so they are not reused by a
    // later view.
    super.onDestroyView();
    clearViewCache();
  }
}
