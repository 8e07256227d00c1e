/*
 * Two-tab screen of purchased items. The constructor fixes two tab titles, and onCreate adds
 * CollectionPurchasedFragment and then PurchaseListFragment, so fragment i pairs with title i. The
 * pager adapter reads fragments for its pages and tabTitles for its count. A CommonNavigator whose
 * tabs come from PurchaseTabAdapter is bound to the ViewPager. The back and search containers get
 * PurchaseActionClickListener with codes 0 and 1, and the album purchase stats are requested last.
 */
package com.lormevio.keneng.module.user;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import androidx.fragment.app.FragmentPagerAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.api.ApiService;
import app.fragment.BaseFragment;
import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;
import app.update.ServiceFactory;
import app.user.ui.PurchaseSummaryCallback;
import app.user.ui.PurchaseTabAdapter;
import app.purchase.CollectionPurchasedFragment;
import app.purchase.PurchaseListFragment;

import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseActivity;

import d.b.b.Intrinsics;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.ArrayList;
import java.util.HashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;

import unnamed.PurchaseActionClickListener;

public final class MyPurchaseListActivity extends BaseActivity {
   public HashMap viewCache;
   /**
    * Its length sets both the page count and the offscreen limit, so it must never exceed
    * fragments.size(). Two titles with two fragments gives pages 0 and 1.
    */
   public final String[] tabTitles;
   public ArrayList<BaseFragment> fragments;

   public MyPurchaseListActivity() {
      this.tabTitles = new String[]{"\u5df2\u8d2d\u8bfe\u7a0b", "\u5df2\u8d2d\u4e13\u8f91"};
      this.fragments = new ArrayList<>();
   }

   /**
    * Static accessors the inner pager adapter uses to reach the activity's fragment list and
    * titles.
    */
   public static final ArrayList getFragments(MyPurchaseListActivity activity) {
      return activity.fragments;
   }

   public static final String[] getTabTitles(MyPurchaseListActivity activity) {
      return activity.tabTitles;
   }

   private final void getUserAlbumPurchaseStats() {
      // The callback gets this activity twice, with both flags false.
      ServiceFactory.INSTANCE.getSecureService(ApiService.class).getUserAlbumPurchaseStats().a(IoScheduler.INSTANCE).a(MainScheduler.INSTANCE).a(new PurchaseSummaryCallback(this, this, false, false));
   }

   @Override
   public View findCachedView(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view;
      View cached = (View)this.viewCache.get(Integer.valueOf(id));
      if(cached == null) {
         view = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      } else {
         view = cached;
      }

      return view;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_my_purchase_list);
      ((RelativeLayout)this.findCachedView(R.id.ivBack)).setOnClickListener(new PurchaseActionClickListener(0, this));
      // Order matters: position 0 is CollectionPurchasedFragment and position 1 is
      // PurchaseListFragment.
      this.fragments.add(new CollectionPurchasedFragment());
      this.fragments.add(new PurchaseListFragment());
      ViewPager pager = (ViewPager)this.findCachedView(R.id.viewPager);
      Intrinsics.a(pager, "viewPager");
      // A limit of 2 keeps the other page alive while one is shown, so swiping between the two
      // tabs does not destroy either fragment's view.
      pager.setOffscreenPageLimit(this.tabTitles.length);
      pager = (ViewPager)this.findCachedView(R.id.viewPager);
      Intrinsics.a(pager, "viewPager");
      pager.setAdapter(new MyPurchaseListActivity.PurchasePagerAdapter());
      CommonNavigator navigator = new CommonNavigator(this);
      navigator.setScrollPivotX(0.65F);
      // With adjust mode off, the tabs keep their own widths instead of splitting the bar's width
      // equally.
      navigator.setAdjustMode(false);
      navigator.setAdapter(new PurchaseTabAdapter(this));
      MagicIndicator indicator = (MagicIndicator)this.findCachedView(R.id.magic_indicator);
      Intrinsics.a(indicator, "magic_indicator");
      indicator.setNavigator(navigator);
      // Keeps the indicator in step with the pager's scrolling and page selection.
      ViewPagerHelper.bind((MagicIndicator)this.findCachedView(R.id.magic_indicator), (ViewPager)this.findCachedView(R.id.viewPager));
      ((RelativeLayout)this.findCachedView(R.id.rlSearchContainer)).setOnClickListener(new PurchaseActionClickListener(1, this));
      this.getUserAlbumPurchaseStats();
   }

   private final class PurchasePagerAdapter extends FragmentPagerAdapter {
      public PurchasePagerAdapter() {
         // FragmentPagerAdapter keeps the fragments it creates in the activity's support fragment
         // manager and calls getItem only for a position that has none yet.
         super(MyPurchaseListActivity.this.getSupportFragmentManager());
      }

      @Override
      public Fragment getItem(int position) {
         Object fragment = MyPurchaseListActivity.getFragments(MyPurchaseListActivity.this).get(position);
         Intrinsics.a(fragment, "mFragments[position]");
         return (Fragment)fragment;
      }

      @Override
      public int getCount() {
         return MyPurchaseListActivity.getTabTitles(MyPurchaseListActivity.this).length;
      }
   }
}
