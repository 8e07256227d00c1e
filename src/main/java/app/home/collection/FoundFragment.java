/*
 * Hosts the discovery screen: a search button, a tab indicator and a pager whose tabs come from
 * the server. getHomepageTab requests the tab list for the current mode, kid or parent, and hands
 * the response to HomepageCallback. setupTabs, reached from outside through the static
 * onTabsLoaded, builds one page per tab and ties the indicator to the pager. The request is sent
 * from initView and again on every lazyLoad, and each run of setupTabs replaces the pager adapter,
 * the navigator and the page listeners.
 */
package app.home.collection;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wuyuan.keneng.R;

import java.util.ArrayList;
import java.util.HashMap;

import androidx.fragment.app.FragmentPagerAdapter;
import app.api.ApiService;
import app.fragment.BaseFragment;
import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;
import app.update.LormevioDataManager;
import app.update.ServiceFactory;
import call.core.ApiCall;
import d.b.b.Intrinsics;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public final class FoundFragment extends BaseFragment {
   public ImageView searchView;
   public MagicIndicator magicIndicator;
   public ViewPager viewPager;
   public HashMap cache;

   public static final ViewPager getViewPager(FoundFragment fragment) {
      ViewPager pager = fragment.viewPager;
      if (pager == null) {
         Intrinsics.b("viewPager");
         throw null;
      }
      return pager;
   }

   private final void getHomepageTab() {
      String kname = LormevioDataManager.Companion.getGetInstance().isKid() ? "kid" : "parent";
      ServiceFactory factory = ServiceFactory.INSTANCE;
      ApiCall request = ServiceFactory.getSecureService(ApiService.class).getHomepageTab(kname).a(IoScheduler.INSTANCE).a(MainScheduler.INSTANCE);
      // The request needs a context, so calling this while the fragment has no context is rejected
      // before the callback is attached.
      Context context = this.getContext();
      if (context == null) {
         Intrinsics.a();
         throw null;
      }
      Intrinsics.a(context, "context!!");
      request.a(new HomepageCallback(this, context, false, false));
   }

   @Override
   public void initView(View view, Bundle savedInstanceState) {
      if (view != null) {
         View found = view.findViewById(R.id.ivSearch);
         Intrinsics.a(found, "findViewById(R.id.ivSearch)");
         this.searchView = (ImageView) found;
         ImageView search = this.searchView;
         if (search == null) {
            Intrinsics.b("ivSearch");
            throw null;
         }
         // The listener keeps the root view and uses its context at click time.
         search.setOnClickListener(new SearchClickListener(view));
         found = view.findViewById(R.id.magic_indicator);
         Intrinsics.a(found, "findViewById(R.id.magic_indicator)");
         this.magicIndicator = (MagicIndicator) found;
         found = view.findViewById(R.id.viewPager);
         Intrinsics.a(found, "findViewById(R.id.viewPager)");
         this.viewPager = (ViewPager) found;
         // Tabs are requested only after the pager and indicator are found, because setupTabs
         // reads both fields.
         this.getHomepageTab();
      }
   }

   @Override
   public void lazyLoad(boolean isVisibleToUser) {
      // Sends a fresh tab request on every call, whatever the value of isVisibleToUser.
      this.getHomepageTab();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   @Override
   public void onResume() {
      super.onResume();
   }

   /**
    * Static entry point that forwards a loaded tab array to setupTabs.
    */
   public static final void onTabsLoaded(FoundFragment fragment, JSONArray array) {
      fragment.setupTabs(array);
   }

   @Override
   public void onAttach(Activity activity) {
      if (activity == null) {
         Intrinsics.a("activity");
         throw null;
      }
      super.onAttach(activity);
   }

   @Override
   public void onAttach(Context context) {
      if (context == null) {
         Intrinsics.a("context");
         throw null;
      }
      super.onAttach(context);
   }

   /**
    * Builds one found page per server tab, in server order, passing the tab index along. The
    * titles and fragments lists stay parallel; the pager count comes from titles.
    */
   public final void setupTabs(JSONArray array) {
      // The pages are app.home.found.FoundFragment, a different class from this one despite the
      // same simple name, so the full name is needed. An empty array leaves both lists empty and
      // the pager with no pages.
      ArrayList fragments = new ArrayList<>();
      ArrayList titles = new ArrayList<>();
      int size = array.size();
      for (int i = 0; i < size; i++) {
         JSONObject tab = array.getJSONObject(i);
         String name = tab.getString("name");
         String id = tab.getString("homepage_id");
         titles.add(name);
         Intrinsics.a(id, "id");
         fragments.add(app.home.found.FoundFragment.newInstance(id, i));
      }

      ViewPager pager = this.viewPager;
      if (pager == null) {
         Intrinsics.b("viewPager");
         throw null;
      }
      // keep every tab page alive
      pager.setOffscreenPageLimit(titles.size());
      pager = this.viewPager;
      if (pager == null) {
         Intrinsics.b("viewPager");
         throw null;
      }
      pager.setAdapter(new TabPagerAdapter(fragments, titles));
      CommonNavigator commonNavigator = new CommonNavigator(this.getContext());
      commonNavigator.setScrollPivotX(0.65F);
      commonNavigator.setAdjustMode(false);
      commonNavigator.setAdapter(new HomeTabAdapter(this, titles));
      MagicIndicator indicator = this.magicIndicator;
      if (indicator == null) {
         Intrinsics.b("magic_indicator");
         throw null;
      }
      indicator.setNavigator(commonNavigator);
      indicator = this.magicIndicator;
      if (indicator == null) {
         Intrinsics.b("magic_indicator");
         throw null;
      }
      pager = this.viewPager;
      if (pager == null) {
         Intrinsics.b("viewPager");
         throw null;
      }
      // Old listeners are removed first so that repeated runs do not stack page-change listeners
      // from earlier binds; BlankPageListener is then added again.
      pager.clearOnPageChangeListeners();
      ViewPagerHelper.bind(indicator, pager);
      pager = this.viewPager;
      if (pager == null) {
         Intrinsics.b("viewPager");
         throw null;
      }
      pager.addOnPageChangeListener(new BlankPageListener());
      pager = this.viewPager;
      if (pager == null) {
         Intrinsics.b("viewPager");
         throw null;
      }
      // Every rebuild returns the pager to the first tab.
      pager.setCurrentItem(0);
   }

   @Override
   public void clearViewCache() {
      HashMap cache = this.cache;
      if (cache != null) {
         cache.clear();
      }
   }

   @Override
   public int getLayoutId() {
      return R.layout.fragment_found;
   }

   /**
    * Built on the child fragment manager because its pages are nested inside this fragment.
    * getItem and getCount rely on the two lists staying the same length.
    */
   private final class TabPagerAdapter extends FragmentPagerAdapter {
      public final ArrayList<app.home.found.FoundFragment> fragments;
      public final ArrayList<String> titles;

      public TabPagerAdapter(ArrayList<app.home.found.FoundFragment> fragments, ArrayList<String> titles) {
         super(FoundFragment.this.getChildFragmentManager());
         if (fragments == null) {
            Intrinsics.a("fragments");
            throw null;
         }
         if (titles == null) {
            Intrinsics.a("titles");
            throw null;
         }
         this.fragments = fragments;
         this.titles = titles;
      }

      @Override
      public Fragment getItem(int position) {
         Object item = this.fragments.get(position);
         Intrinsics.a(item, "fragments[position]");
         return (Fragment) item;
      }

      @Override
      public int getCount() {
         return this.titles.size();
      }
   }
}
