/*
 * Custom RelativeLayout that inflates layout_kid_info into itself. It keeps typed references to
 * the nickname text, six statistics items (answer count and rank for week, month and year) and two
 * honor sections, each made of a layout and a label. addHonorViews fills an AutoNewLineLayout with
 * honor images. On a pad it adds one fixed-size ImageView per URL. Otherwise it adds a
 * three-column RecyclerView whose inner HonorAdapter loads each URL into an item_honor row.
 */
package com.lormevio.keneng.module.user;

import common.util.UiUtils;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.GridDividerDecoration;
import app.image.ImageLoaderKt;

import com.lormevio.keneng.R;
import com.lormevio.keneng.widget.AutoNewLineLayout;
import com.lormevio.keneng.widget.FixGridLayoutManager;
import com.lormevio.keneng.widget.KidStatisticsItemView;

import d.b.b.Intrinsics;

import java.util.ArrayList;

public final class KidInfoView extends RelativeLayout {
   /**
    * Nine ascending answer-count thresholds, running from 1 to 1000.
    */
   public static final Integer[] answerCountLevels = new Integer[]{Integer.valueOf(1), Integer.valueOf(5), Integer.valueOf(10), Integer.valueOf(20), Integer.valueOf(50), Integer.valueOf(100), Integer.valueOf(200), Integer.valueOf(500), Integer.valueOf(1000)};
   /**
    * Nine ascending rank thresholds, running from 1 to 50.
    */
   public static final Integer[] rankLevels = new Integer[]{Integer.valueOf(1), Integer.valueOf(3), Integer.valueOf(5), Integer.valueOf(10), Integer.valueOf(15), Integer.valueOf(20), Integer.valueOf(30), Integer.valueOf(40), Integer.valueOf(50)};
   public TextView nickNameText;
   public AutoNewLineLayout persistHonorLayout;
   public TextView persistHonorText;
   public AutoNewLineLayout totalHonorLayout;
   public TextView totalHonorText;
   public KidStatisticsItemView weekAnswerCountItem;
   public KidStatisticsItemView weekRankItem;
   public KidStatisticsItemView monthAnswerCountItem;
   public KidStatisticsItemView monthRankItem;
   public KidStatisticsItemView yearAnswerCountItem;
   public KidStatisticsItemView yearRankItem;

   // Bit 2 of defaultsMask drops the attributes, bit 4 resets the default style
   public KidInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask) {
      // For example, defaultsMask 6 sets both bits, so the superclass gets null attributes and
      // style 0. A mask of 0 passes both values through unchanged.
      super(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
      // A null context never gets past this check, so the inflater below always has a context.
      if(context == null) {
         Intrinsics.a("context");
         throw null;
      }

      // Inflated with attachToRoot false and then added by hand, so the layout root becomes a
      // child of this view and every lookup below searches inside it.
      View root = LayoutInflater.from(context).inflate(R.layout.layout_kid_info, this, false);
      this.addView(root);
      // Each result is cast to the widget type this class expects. If the layout gives one of
      // these ids to a different widget, construction fails with ClassCastException.
      View view = this.findViewById(R.id.tvKidNickName);
      Intrinsics.a(view, "findViewById(R.id.tvKidNickName)");
      this.nickNameText = (TextView)view;
      view = this.findViewById(R.id.weekAnswerCount);
      Intrinsics.a(view, "findViewById(R.id.weekAnswerCount)");
      this.weekAnswerCountItem = (KidStatisticsItemView)view;
      view = this.findViewById(R.id.weekRank);
      Intrinsics.a(view, "findViewById(R.id.weekRank)");
      this.weekRankItem = (KidStatisticsItemView)view;
      view = this.findViewById(R.id.monthAnswerCount);
      Intrinsics.a(view, "findViewById(R.id.monthAnswerCount)");
      this.monthAnswerCountItem = (KidStatisticsItemView)view;
      view = this.findViewById(R.id.monthRank);
      Intrinsics.a(view, "findViewById(R.id.monthRank)");
      this.monthRankItem = (KidStatisticsItemView)view;
      view = this.findViewById(R.id.yearAnswerCount);
      Intrinsics.a(view, "findViewById(R.id.yearAnswerCount)");
      this.yearAnswerCountItem = (KidStatisticsItemView)view;
      view = this.findViewById(R.id.yearRank);
      Intrinsics.a(view, "findViewById(R.id.yearRank)");
      this.yearRankItem = (KidStatisticsItemView)view;
      view = this.findViewById(R.id.totalHonor);
      Intrinsics.a(view, "findViewById(R.id.totalHonor)");
      this.totalHonorLayout = (AutoNewLineLayout)view;
      view = this.findViewById(R.id.persistHonor);
      Intrinsics.a(view, "findViewById(R.id.persistHonor)");
      this.persistHonorLayout = (AutoNewLineLayout)view;
      view = this.findViewById(R.id.tvTotalHonor);
      Intrinsics.a(view, "findViewById(R.id.tvTotalHonor)");
      this.totalHonorText = (TextView)view;
      view = this.findViewById(R.id.tvPersistHonor);
      Intrinsics.a(view, "findViewById(R.id.tvPersistHonor)");
      this.persistHonorText = (TextView)view;
   }

   // Shows the honors either as a row of fixed-size images or as a three-column grid
   public final void addHonorViews(AutoNewLineLayout layout, ArrayList<String> urls) {
      // An empty list returns before anything is created, leaving the layout untouched. A null
      // list fails here at size().
      if(urls.size() <= 0) {
         return;
      }

      Context context = this.getContext();
      Intrinsics.a(context, "context");
      boolean useInlineImages;
      // Which of the two branches runs depends on UiUtils.isPad(context) alone.
      if(UiUtils.isPad(context)) {
         useInlineImages = true;
      } else {
         useInlineImages = false;
      }

      // Pad path: one ImageView per URL, appended in list order.
      if(useInlineImages) {
         int count = urls.size();

         for(int i = 0; i < count; ++i) {
            ImageView image = new ImageView(this.getContext());
            Context imageContext = this.getContext();
            Intrinsics.a(imageContext, "context");
            ImageLoaderKt.loadImage(image, imageContext, urls.get(i));
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // The box is 106 by 156 dp, converted to pixels on every pass. FIT_XY stretches each
            // image to fill exactly that box, whatever its aspect ratio.
            int width = (int) UiUtils.dpToPx(getContext(), 106.0F);
            int height = (int) UiUtils.dpToPx(getContext(), 156.0F);
            // Views are appended, never replaced, so calling this twice with the same layout shows
            // the honors twice.
            layout.addView(image, new LinearLayout.LayoutParams(width, height));
         }
      } else {
         // Phone path: a new RecyclerView laid out in three columns by FixGridLayoutManager, with
         // spacing taken from the home_grid_three row and column padding dimens.
         RecyclerView recyclerView = new RecyclerView(this.getContext());
         recyclerView.setLayoutManager(new FixGridLayoutManager(this.getContext(), 3));
         Resources resources = this.getContext().getResources();
         int rowPadding = resources.getDimensionPixelSize(R.dimen.home_grid_three_row_padding);
         int columnPadding = resources.getDimensionPixelSize(R.dimen.home_grid_three_column_padding);
         GridDividerDecoration decoration = new GridDividerDecoration(rowPadding, columnPadding, -1, true, null);
         Intrinsics.a(decoration, "GridItemDecoration.Build\u2026\n                .build()");
         recyclerView.addItemDecoration(decoration);
         recyclerView.setAdapter(new KidInfoView.HonorAdapter(urls));
         // Full parent width with wrapped height, so the grid grows one row per three URLs. For
         // example, seven URLs give rows of 3, 3 and 1.
         layout.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      }

   }

   /**
    * Stores the caller's list itself, not a copy, and reads it on every count and bind.
    */
   private final class HonorAdapter extends RecyclerView.Adapter<HonorAdapter.HonorViewHolder> {
      public ArrayList<String> urls;

      public HonorAdapter(ArrayList<String> urls) {
         super();
         if(urls == null) {
            Intrinsics.a("urls");
            throw null;
         }

         this.urls = urls;
      }

      @Override
      public void onBindViewHolder(HonorAdapter.HonorViewHolder holder, int position) {
         if(holder == null) {
            Intrinsics.a("holder");
            throw null;
         }

         ImageView icon = holder.ivIcon;
         Intrinsics.a(icon, "holder.ivIcon");
         Context context = KidInfoView.this.getContext();
         Intrinsics.a(context, "context");
         ImageLoaderKt.loadImage(icon, context, this.urls.get(position));
      }

      @Override
      public int getItemCount() {
         return this.urls.size();
      }

      @Override
      public HonorAdapter.HonorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         if(parent == null) {
            Intrinsics.a("parent");
            throw null;
         }

         // Inflated against the parent without attaching, so the parent's layout params apply
         // while RecyclerView does the attaching itself.
         View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_honor, parent, false);
         Intrinsics.a(view, "LayoutInflater.from(pare\u2026.layout.item_honor, null)");
         return new HonorAdapter.HonorViewHolder(view);
      }

      private final class HonorViewHolder extends RecyclerView.ViewHolder {
         public final ImageView ivIcon;

         public HonorViewHolder(View itemView) {
            super(itemView);
            if(itemView == null) {
               Intrinsics.a("itemView");
               throw null;
            }

            this.ivIcon = (ImageView)itemView.findViewById(com.wuyuan.keneng.R.id.ivIcon);
         }
      }
   }
}
