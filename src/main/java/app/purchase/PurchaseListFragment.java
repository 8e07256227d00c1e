/*
 * Shows the user's purchased albums as a paged list with pull-to-refresh and load-more. initView
 * binds the views, attaches PurchaseLoadMoreListener and PurchaseRefreshListener to the refresh
 * layout, and requests the first page. Each request goes through requestPage to
 * getAlbumsPurchased, keyed by a create-time cursor, and its PurchaseListCallback passes the
 * parsed array to showPage. showPage replaces the list for mode 0 and appends for other modes. It
 * switches between the list and the no-data view and stores the last row's purchase create_time in
 * lastCreateTime as the next load-more cursor.
 */
package app.purchase;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiService;
import app.dialog.DateUtils;
import app.fragment.BaseFragment;
import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;
import app.image.ImageLoaderKt;
import app.update.ServiceFactory;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.widget.MyRefreshLayout;
import com.wuyuan.keneng.R;

import d.b.b.Intrinsics;

import java.util.HashMap;

public final class PurchaseListFragment extends BaseFragment {
    /**
     * Created from the first non-empty mode-0 page and kept afterwards; its items array is changed
     * in place rather than replaced.
     */
    public PurchaseAdapter adapter;

    public RecyclerView recycleView;


    public MyRefreshLayout refreshLayout;


    public LinearLayout noDataView;


    /**
     * The load-more cursor: the purchase_info.create_time string of the last row shown. It stays
     * null until a non-empty page arrives, and empty pages leave it unchanged.
     */
    public String lastCreateTime;

    /**
     * The static helpers give PurchaseLoadMoreListener, PurchaseRefreshListener and
     * PurchaseListCallback a way into the fragment. Each one forwards to the matching instance
     * member.
     */
    public static final void requestPageFrom(PurchaseListFragment fragment, String start, int mode,
            boolean autoDismiss) {
        fragment.requestPage(start, mode, autoDismiss);
    }

    /**
     * Never returns null: an unset refreshLayout ends at Intrinsics.b and throw null.
     */
    public static final MyRefreshLayout getRefreshLayout(PurchaseListFragment fragment) {
        MyRefreshLayout myRefreshLayout = fragment.refreshLayout;
        if (myRefreshLayout == null) {
            Intrinsics.b("refreshLayout");
            throw null;
        }
        return myRefreshLayout;
    }

    public static final void loadFirstPageFrom(PurchaseListFragment fragment) {
        fragment.loadFirstPage();
    }

    public static final String getLastCreateTime(PurchaseListFragment fragment) {
        return fragment.lastCreateTime;
    }

    /**
     * The first page uses the current time in whole Unix seconds as its cursor; for example, 5,999
     * ms since the epoch becomes the string "5". Mode 0 makes showPage replace the list rather
     * than append to it.
     */
    public final void loadFirstPage() {
        String firstRequestTime = String.valueOf(System.currentTimeMillis() / 1000);
        requestPage(firstRequestTime, 0, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_album_purchase_list;
    }

    /**
     * After the superclass o() runs, the view cache map is emptied.
     */
    @Override
    public void o() {
        super.o();
        clearViewCache();
    }

    /**
     * Nothing in this class assigns this field, so clearViewCache checks for null before clearing.
     */
    public HashMap viewCache;

    @Override
    public void clearViewCache() {
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Left empty because loading starts from initView.
     */
    @Override
    public void lazyLoad(boolean z) {

    }

    /**
     * Holds the album rows as a fastjson JSONArray that showPage changes in place. Each row is
     * bound directly from its JSON object, so the key names read in onBindViewHolder decide which
     * response fields appear.
     */
    final class PurchaseAdapter extends RecyclerView.Adapter {
        public JSONArray items;

        /**
         * Looks up each child view once when the holder is created. It attaches an
         * AlbumClickListener to the whole row, so a tap anywhere on the row opens that album.
         */
        final class PurchaseViewHolder extends RecyclerView.ViewHolder {
            public final ImageView cover;

            public final TextView nameView;

            public final TextView introView;

            public final TextView countView;

            public final TextView answerCountView;

            public final ProgressBar progressBar;

            public final TextView timeView;

            public final TextView pointsView;

            public PurchaseViewHolder(View view) {
                super(view);
                if (view == null) {
                    Intrinsics.a("itemView");
                    throw null;
                }
                View findViewById = view.findViewById(R.id.ivCover);
                cover = (ImageView) findViewById;
                View findViewById2 = view.findViewById(R.id.tvName);
                nameView = (TextView) findViewById2;
                View findViewById3 = view.findViewById(R.id.tvIntro);
                introView = (TextView) findViewById3;
                View findViewById4 = view.findViewById(R.id.tvCount);
                countView = (TextView) findViewById4;
                View findViewById5 = view.findViewById(R.id.tvAnswerCount);
                answerCountView = (TextView) findViewById5;
                View findViewById6 = view.findViewById(R.id.progressBar);
                progressBar = (ProgressBar) findViewById6;
                View findViewById7 = view.findViewById(R.id.tvTime);
                timeView = (TextView) findViewById7;
                View findViewById8 = view.findViewById(R.id.tvPoints);
                pointsView = (TextView) findViewById8;
                view.setOnClickListener(new AlbumClickListener(this));
            }

            public final ProgressBar getProgressBar() {
                return progressBar;
            }

            public final TextView getTimeView() {
                return timeView;
            }

            // The adapter that created this holder
            final PurchaseAdapter getAdapter() {
                return PurchaseAdapter.this;
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * A null array ends at Intrinsics.a and throw null before items is set.
         */
        public PurchaseAdapter(JSONArray array) {
            if (array == null) {
                Intrinsics.a("array");
                throw null;
            }
            items = array;
        }

        // The fragment that owns this adapter
        final PurchaseListFragment getFragment() {
            return PurchaseListFragment.this;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            if (viewGroup == null) {
                Intrinsics.a("parent");
                throw null;
            }
            // Each row is inflated from the item_my_purchase layout against the RecyclerView
            // parent.
            return new PurchaseViewHolder(common.text.DataBinder.inflate(viewGroup, R.layout.item_my_purchase, viewGroup,
                    false, "LayoutInflater.from(pare…_purchase, parent, false)"));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            PurchaseViewHolder holder = (PurchaseViewHolder) viewHolder;
            if (holder == null) {
                Intrinsics.a("holder");
                throw null;
            }
            // Each row reads album_name, album_price, album_intro, album_songs, cover_pic_url,
            // album_answer_count and purchase_info.create_time from the item at position i.
            JSONObject content = items.getJSONObject(i);
            TextView textView = holder.nameView;
            Intrinsics.a(textView, "holder.tvName");
            textView.setText(content.getString("album_name"));
            String price = content.getString("album_price");
            SpannableString spannableString = new SpannableString(common.text.DataBinder.buildMessage(price, "可能点"));
            TextView textView2 = holder.pointsView;
            Intrinsics.a(textView2, "holder.tvPoints");
            textView2.setText(spannableString);

            String intro = content.getString("album_intro");
            // An empty or missing intro hides the intro view with GONE. The else branch must set
            // VISIBLE again, because a recycled holder may still carry GONE from an earlier row.
            if (TextUtils.isEmpty(intro)) {
                TextView textView3 = holder.introView;
                Intrinsics.a(textView3, "holder.tvIntro");
                textView3.setVisibility(View.GONE);
            } else {
                TextView textView4 = holder.introView;
                Intrinsics.a(textView4, "holder.tvIntro");
                textView4.setVisibility(View.VISIBLE);
                TextView textView5 = holder.introView;
                Intrinsics.a(textView5, "holder.tvIntro");
                textView5.setText(intro);
            }
            JSONArray jSONArray = content.getJSONArray("album_songs");
            TextView textView6 = holder.countView;
            Intrinsics.a(textView6, "holder.tvCount");
            // DataBinder.bindCount builds the content-count line from the album_songs array, using
            // the prefix and suffix labels passed here.
            common.text.DataBinder.bindCount(jSONArray, new StringBuilder().append('共'), "个内容", textView6);

            ImageView ivCover = holder.cover;
            Intrinsics.a(ivCover, "holder.ivCover");
            // This is the enclosing fragment's context. A detached fragment ends at Intrinsics.a
            // and throw null.
            Context context = getContext();
            if (context == null) {
                Intrinsics.a();
                throw null;
            }
            Intrinsics.a(context, "context!!");
            ImageLoaderKt.loadRoundedCorners(ivCover, context,
                    content.getString("cover_pic_url"), 12.0F);
            // getIntValue gives 0 when the field is absent, so such rows show zero answered.
            int answerCount = content.getIntValue("album_answer_count");

            TextView textView7 = holder.answerCountView;
            Intrinsics.a(textView7, "holder.tvAnswerCount");
            textView7.setText("已答:" + answerCount + "个");

            ProgressBar progressBar = holder.getProgressBar();
            Intrinsics.a(progressBar, "holder.progressBar");
            // The bar's maximum is the song count and its secondary progress is the answer count.
            // For example, 10 songs with 4 answered give max 10 and secondary progress 4, drawn as
            // 40%.
            progressBar.setMax(jSONArray.size());
            ProgressBar progressBar2 = holder.getProgressBar();
            Intrinsics.a(progressBar2, "holder.progressBar");
            progressBar2.setSecondaryProgress(answerCount);
            TextView timeView = holder.getTimeView();
            Intrinsics.a(timeView, "holder.tvTime");
            timeView.setVisibility(View.VISIBLE);
            TextView timeView2 = holder.getTimeView();
            // The returned builder has the formatted purchase date appended, and the result
            // becomes the time view's text.
            StringBuilder builder = common.text.DataBinder.withLabel(timeView2, "holder.tvTime", "购买时间：");
            DateUtils.DateHelper dateHelper = DateUtils.helper;
            String createTime = content.getJSONObject("purchase_info").getString("create_time");
            Intrinsics.a(createTime, "content.getJSONObject(\"p….getString(\"create_time\")");
            // create_time is a string of Unix seconds; multiplying by 1000 gives milliseconds, so
            // "12" becomes 12000. A non-numeric value makes Long.parseLong throw.
            long unix = Long.parseLong(createTime) * 1000;
            String format = DateUtils.helper.getFORMAT_YMD();
            String displayTime = dateHelper.formatDate(unix, format);
            timeView2.setText(builder.append(displayTime).toString());
        }
    }

    /**
     * Views are looked up only when view is non-null. Otherwise the fields stay as they were, and
     * the checks below end at Intrinsics.b and throw null if refreshLayout or recycleView was
     * never set.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if (view != null) {
            View findViewById = view.findViewById(R.id.refreshLayout);
            Intrinsics.a(findViewById, "findViewById(R.id.refreshLayout)");
            refreshLayout = (MyRefreshLayout) findViewById;
            View findViewById2 = view.findViewById(R.id.recycleView);
            Intrinsics.a(findViewById2, "findViewById(R.id.recycleView)");
            recycleView = (RecyclerView) findViewById2;
            View findViewById3 = view.findViewById(R.id.llNoData);
            Intrinsics.a(findViewById3, "findViewById(R.id.llNoData)");
            noDataView = (LinearLayout) findViewById3;
        }
        MyRefreshLayout myRefreshLayout = refreshLayout;
        if (myRefreshLayout == null) {
            Intrinsics.b("refreshLayout");
            throw null;
        }
        // h(true), e(true) and c(30.0f) are applied to the refresh layout before any listener is
        // attached.
        myRefreshLayout.h(true);
        MyRefreshLayout myRefreshLayout2 = refreshLayout;
        if (myRefreshLayout2 == null) {
            Intrinsics.b("refreshLayout");
            throw null;
        }
        myRefreshLayout2.e(true);
        MyRefreshLayout myRefreshLayout3 = refreshLayout;
        if (myRefreshLayout3 == null) {
            Intrinsics.b("refreshLayout");
            throw null;
        }
        myRefreshLayout3.c(30.0f);
        MyRefreshLayout myRefreshLayout4 = refreshLayout;
        if (myRefreshLayout4 == null) {
            Intrinsics.b("refreshLayout");
            throw null;
        }
        myRefreshLayout4.a(new PurchaseLoadMoreListener(this));

        MyRefreshLayout refreshLayout = this.refreshLayout;
        if (refreshLayout == null) {
            Intrinsics.b("refreshLayout");
            throw null;
        }
        refreshLayout.a(new PurchaseRefreshListener(this));

        RecyclerView recycleView = this.recycleView;
        if (recycleView == null) {
            Intrinsics.b("recycleView");
            throw null;
        }
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The first page is requested only after the layout manager and listeners are in place, so
        // showPage finds every view it needs.
        loadFirstPage();
    }

    public static final void showPageFrom(PurchaseListFragment fragment, JSONArray array,
            int refreshMode) {
        fragment.showPage(array, refreshMode);
    }

    /**
     * Starts one page request. The cursor goes to getAlbumsPurchased, the call is passed through
     * IoScheduler.INSTANCE and then MainScheduler.INSTANCE, and a new PurchaseListCallback
     * carrying refreshMode receives the result.
     */
    public final void requestPage(String createTime, int refreshMode, boolean autoDismiss) {
        Context context = getContext();
        // A null context ends at Intrinsics.a and throw null before any request is made.
        if (context == null) {
            Intrinsics.a();
            throw null;
        }
        Intrinsics.a(context, "context!!");
        PurchaseListCallback callback =
                new PurchaseListCallback(this, refreshMode, context, false, false);
        ServiceFactory serviceFactory = ServiceFactory.INSTANCE;
        ServiceFactory.getSecureService(ApiService.class)
                .getAlbumsPurchased(createTime).a(IoScheduler.INSTANCE).a(MainScheduler.INSTANCE).a(callback);
    }

    /**
     * A null or empty array takes the first branch and returns before the last line, so the cursor
     * moves only on a non-empty page.
     */
    public final void showPage(JSONArray array, int refreshMode) {
        if (array == null || array.size() <= 0) {
            MyRefreshLayout myRefreshLayout = refreshLayout;
            if (myRefreshLayout == null) {
                Intrinsics.b("refreshLayout");
                throw null;
            }
            // On an empty page the refresh layout receives f(), c(), a() and b() in that order,
            // whatever the mode.
            myRefreshLayout.f();
            MyRefreshLayout myRefreshLayout2 = refreshLayout;
            if (myRefreshLayout2 == null) {
                Intrinsics.b("refreshLayout");
                throw null;
            }
            if (myRefreshLayout2 != null) {
                myRefreshLayout2.c();
            }
            MyRefreshLayout myRefreshLayout3 = refreshLayout;
            if (myRefreshLayout3 == null) {
                Intrinsics.b("refreshLayout");
                throw null;
            }
            if (myRefreshLayout3 != null) {
                myRefreshLayout3.a();
            }
            MyRefreshLayout myRefreshLayout4 = refreshLayout;
            if (myRefreshLayout4 == null) {
                Intrinsics.b("refreshLayout");
                throw null;
            }
            if (myRefreshLayout4 != null) {
                myRefreshLayout4.b();
            }
            // Only an empty first-page or refresh result shows the no-data view. An empty
            // load-more page leaves the current rows on screen.
            if (refreshMode == 0) {
                RecyclerView recyclerView = recycleView;
                if (recyclerView == null) {
                    Intrinsics.b("recycleView");
                    throw null;
                }
                recyclerView.setVisibility(View.GONE);
                LinearLayout linearLayout = noDataView;
                if (linearLayout != null) {
                    linearLayout.setVisibility(View.VISIBLE);
                    return;
                } else {
                    Intrinsics.b("llNoData");
                    throw null;
                }
            }
            return;
        }
        RecyclerView recyclerView2 = recycleView;
        if (recyclerView2 == null) {
            Intrinsics.b("recycleView");
            throw null;
        }
        // A non-empty page always shows the list and hides the no-data view, undoing an earlier
        // empty result.
        recyclerView2.setVisibility(View.VISIBLE);
        LinearLayout linearLayout2 = noDataView;
        if (linearLayout2 == null) {
            Intrinsics.b("llNoData");
            throw null;
        }
        linearLayout2.setVisibility(View.GONE);
        if (refreshMode == 0) {
            MyRefreshLayout myRefreshLayout5 = refreshLayout;
            if (myRefreshLayout5 == null) {
                Intrinsics.b("refreshLayout");
                throw null;
            }
            myRefreshLayout5.f();
            MyRefreshLayout myRefreshLayout6 = refreshLayout;
            if (myRefreshLayout6 == null) {
                Intrinsics.b("refreshLayout");
                throw null;
            }
            if (myRefreshLayout6 != null) {
                myRefreshLayout6.c();
            }
            // The first non-empty mode-0 page builds the adapter around the received array itself.
            // Later refreshes clear and refill that same items array and call
            // notifyDataSetChanged, so the adapter instance is kept.
            PurchaseAdapter purchaseAdapter = adapter;
            if (purchaseAdapter == null) {
                adapter = new PurchaseAdapter(array);
                RecyclerView recyclerView3 = recycleView;
                if (recyclerView3 == null) {
                    Intrinsics.b("recycleView");
                    throw null;
                }
                recyclerView3.setAdapter(adapter);
            } else if (purchaseAdapter != null) {
                purchaseAdapter.items.clear();
                purchaseAdapter.items.addAll(array);
                purchaseAdapter.notifyDataSetChanged();
            }
        } else {
            MyRefreshLayout myRefreshLayout7 = refreshLayout;
            if (myRefreshLayout7 == null) {
                Intrinsics.b("refreshLayout");
                throw null;
            }
            if (myRefreshLayout7 != null) {
                myRefreshLayout7.a();
            }
            // Load-more appends the page to the existing items and redraws the whole list.
            PurchaseAdapter purchaseAdapter2 = adapter;
            if (purchaseAdapter2 != null) {
                purchaseAdapter2.items.addAll(array);
                purchaseAdapter2.notifyDataSetChanged();
            }
        }

        // The next load-more starts from the last row's purchase_info.create_time. For example, a
        // page ending with create_time "12" makes the next PurchaseLoadMoreListener call request
        // from "12".
        lastCreateTime = array.getJSONObject(array.size() - 1).getJSONObject(
                "purchase_info").getString("create_time");
    }
}
