/*
 * Screen listing the medals of one track. start packs track_id, progress, title and intro into the
 * launch Intent. onCreate shows the title and intro, sets up the grid, stores progress and
 * requests the track's medals from the secure ApiService through MedalRuleCallback. setMedalList
 * installs a MedalRuleAdapter for a JSONArray of medals. The adapter shows each medal's unlocked
 * badge once the stored progress reaches that medal's threshold, and the locked badge otherwise.
 */
package com.lormevio.keneng.module.user;

import common.util.UiUtils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiService;
import app.dialog.GridDividerDecoration;
import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;
import app.image.ImageLoaderKt;
import app.update.ServiceFactory;
import app.user.ui.MedalRuleCallback;

import common.text.DataBinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseActivity;
import com.lormevio.keneng.widget.Titlebar;

import d.b.b.Intrinsics;

import java.util.HashMap;

public final class MedalRuleActivity extends BaseActivity {
   public HashMap viewCache;
   /**
    * Read from the Intent in onCreate, defaulting to 0 when the extra is absent. It is compared
    * with each medal's threshold on every bind.
    */
   public int progress;

   public static final int getProgress(MedalRuleActivity activity) {
      return activity.progress;
   }

   /**
    * Replaces whatever adapter the list already had, so a second call rebuilds the grid from the
    * new array.
    */
   public static final void setMedalList(MedalRuleActivity activity, JSONArray medals) {
      activity.showMedals(medals);
   }

   /**
    * Every string argument must be non-null. A null one never gets past the checks below, and no
    * activity is started.
    */
   public static final void start(Context context, String trackId, int progress, String title, String intro) {
      if(context == null) {
         Intrinsics.a("context");
         throw null;
      }
      if(trackId == null) {
         Intrinsics.a("track_id");
         throw null;
      }
      if(title == null) {
         Intrinsics.a("title");
         throw null;
      }
      if(intro == null) {
         Intrinsics.a("intro");
         throw null;
      }

      // These extra keys must match the keys that onCreate reads back.
      Intent intent = new Intent(context, MedalRuleActivity.class);
      intent.putExtra("track_id", trackId);
      intent.putExtra("progress", progress);
      intent.putExtra("title", title);
      intent.putExtra("intro", intro);
      context.startActivity(intent);
   }

   /**
    * Depends on onCreate having set the content view, because the RecyclerView comes from that
    * layout.
    */
   public final void showMedals(JSONArray medals) {
      RecyclerView recyclerView = (RecyclerView)this.findCachedView(R.id.recycleView);
      Intrinsics.a(recyclerView, "recycleView");
      recyclerView.setAdapter(new MedalRuleActivity.MedalRuleAdapter(medals));
   }

   @Override
   public View findCachedView(int id) {
      // Memoizes findViewById per id, creating the map lazily. A cached null is treated as a miss
      // and looked up again.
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
      this.setContentView(R.layout.activity_medal_rule);
      ((Titlebar)this.findCachedView(R.id.titleBar)).setTitle("");
      ((Titlebar)this.findCachedView(R.id.titleBar)).useTransparentStyle();
      TextView textView = (TextView)this.findCachedView(R.id.tvName);
      Intrinsics.a(textView, "tvName");
      textView.setText(this.getIntent().getStringExtra("title"));
      textView = (TextView)this.findCachedView(R.id.tvRule);
      Intrinsics.a(textView, "tvRule");
      textView.setText(this.getIntent().getStringExtra("intro"));
      GridLayoutManager manager;
      Resources resources;
      int rowPadding;
      int columnPadding;
      GridDividerDecoration decoration;
      // Five columns when UiUtils.isPad(this) is true, three otherwise. Both branches use the same padding
      // dimens, and the decoration is added once per activity instance.
      if(UiUtils.isPad(this)) {
         manager = new GridLayoutManager(this, 5);
         RecyclerView recyclerView = (RecyclerView)this.findCachedView(R.id.recycleView);
         Intrinsics.a(recyclerView, "recycleView");
         recyclerView.setLayoutManager(manager);
         resources = this.getResources();
         rowPadding = resources.getDimensionPixelSize(R.dimen.medal_rule_row_padding);
         columnPadding = resources.getDimensionPixelSize(R.dimen.medal_rule_column_padding);
         decoration = new GridDividerDecoration(rowPadding, columnPadding, -1, true, null);
         Intrinsics.a(decoration, "GridItemDecoration.Build\u2026\n                .build()");
         ((RecyclerView)this.findCachedView(R.id.recycleView)).addItemDecoration(decoration);
      } else {
         manager = new GridLayoutManager(this, 3);
         RecyclerView recyclerView = (RecyclerView)this.findCachedView(R.id.recycleView);
         Intrinsics.a(recyclerView, "recycleView");
         recyclerView.setLayoutManager(manager);
         resources = this.getResources();
         rowPadding = resources.getDimensionPixelSize(R.dimen.medal_rule_row_padding);
         columnPadding = resources.getDimensionPixelSize(R.dimen.medal_rule_column_padding);
         decoration = new GridDividerDecoration(rowPadding, columnPadding, -1, true, null);
         Intrinsics.a(decoration, "GridItemDecoration.Build\u2026\n                .build()");
         ((RecyclerView)this.findCachedView(R.id.recycleView)).addItemDecoration(decoration);
      }

      String trackId = this.getIntent().getStringExtra("track_id");
      // Set before the request below is issued, so every row bound after that compares against the
      // launch value.
      this.progress = this.getIntent().getIntExtra("progress", 0);
      Intrinsics.a(trackId, "track_id");
      // The callback gets this activity twice, with the flags false and true.
      ServiceFactory.INSTANCE.getSecureService(ApiService.class).getTrackBands(trackId).a(IoScheduler.INSTANCE).a(MainScheduler.INSTANCE).a(new MedalRuleCallback(this, this, false, true));
   }

   /**
    * getItemCount is the array size, so an empty array gives an empty grid.
    */
   private final class MedalRuleAdapter extends RecyclerView.Adapter<MedalRuleAdapter.MedalRuleViewHolder> {
      public JSONArray rules;

      public MedalRuleAdapter(JSONArray rules) {
         super();
         if(rules == null) {
            Intrinsics.a("array");
            throw null;
         }

         this.rules = rules;
      }

      @Override
      public void onBindViewHolder(MedalRuleActivity.MedalRuleAdapter.MedalRuleViewHolder holder, int position) {
         if(holder == null) {
            Intrinsics.a("holder");
            throw null;
         }

         // Each element must be a JSON object carrying name, intro, threshold, badge_address and
         // badge_false_address. With fastjson, getIntValue yields 0 for a missing threshold, so
         // that medal counts as unlocked at any progress of 0 or more.
         JSONObject rule = this.rules.getJSONObject(position);
         DataBinder.bindText(holder.tvName, "holder.tvName", rule, "name");
         TextView introText = holder.tvIntro;
         Intrinsics.a(introText, "holder.tvIntro");
         introText.setText(rule.getString("intro"));
         int threshold = rule.getIntValue("threshold");
         String badgeUrl = rule.getString("badge_address");
         String lockedBadgeUrl = rule.getString("badge_false_address");
         // Unlocked once progress is at least the threshold. For example, progress 10 with
         // threshold 10 loads badge_address, while threshold 11 loads badge_false_address.
         if(MedalRuleActivity.getProgress(MedalRuleActivity.this) >= threshold) {
            ImageView icon = holder.ivIcon;
            Intrinsics.a(icon, "holder.ivIcon");
            ImageView iconForContext = holder.ivIcon;
            Intrinsics.a(iconForContext, "holder.ivIcon");
            Context context = iconForContext.getContext();
            Intrinsics.a(context, "holder.ivIcon.context");
            ImageLoaderKt.loadImage(icon, context, badgeUrl);
         } else {
            ImageView icon = holder.ivIcon;
            Intrinsics.a(icon, "holder.ivIcon");
            ImageView iconForContext = holder.ivIcon;
            Intrinsics.a(iconForContext, "holder.ivIcon");
            Context context = iconForContext.getContext();
            Intrinsics.a(context, "holder.ivIcon.context");
            ImageLoaderKt.loadImage(icon, context, lockedBadgeUrl);
         }

      }

      @Override
      public int getItemCount() {
         return this.rules.size();
      }

      @Override
      public MedalRuleActivity.MedalRuleAdapter.MedalRuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         if(parent == null) {
            Intrinsics.a("parent");
            throw null;
         }

         View view = DataBinder.inflate(parent, R.layout.item_medal_rule, parent, false, "LayoutInflater.from(pare\u2026edal_rule, parent, false)");
         return new MedalRuleActivity.MedalRuleAdapter.MedalRuleViewHolder(view);
      }

      /**
       * Looks up the icon, name and intro views once per row, so binding does not search the row
       * again.
       */
      private final class MedalRuleViewHolder extends RecyclerView.ViewHolder {
         public final ImageView ivIcon;
         public final TextView tvName;
         public final TextView tvIntro;

         public MedalRuleViewHolder(View itemView) {
            super(itemView);
            if(itemView == null) {
               Intrinsics.a("itemView");
               throw null;
            }

            this.ivIcon = (ImageView)itemView.findViewById(com.wuyuan.keneng.R.id.ivIcon);
            this.tvName = (TextView)itemView.findViewById(com.wuyuan.keneng.R.id.tvName);
            this.tvIntro = (TextView)itemView.findViewById(R.id.tvIntro);
         }
      }
   }
}
