/*
 * Shows experience point records as a paged list with pull-to-refresh and load-more. refreshData
 * asks for the first page, using the current Unix time in seconds as the cursor. requestPage
 * builds the request from the secure API service with the two scheduler instances and attaches a
 * CategoryListCallback that carries the load mode. displayItems then either replaces the adapter's
 * items (mode 0) or adds to them (any other mode). It also saves the create_time of the last item
 * as the cursor for the next load. The static helpers are pass-throughs to the fragment's fields
 * and methods.
 */
package app.velmefen.page;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.widget.MyRefreshLayout;
import com.wuyuan.keneng.R;

import java.util.HashMap;

import app.api.ApiService;
import app.dialog.DateUtils;
import app.fragment.BaseFragment;
import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;
import app.image.ImageLoaderKt;
import app.update.ServiceFactory;
import common.text.DataBinder;
import d.b.b.g_2;

public final class ExpRecordFragment extends
        BaseFragment
{
    /**
     * Paging cursor: the create_time string of the last item in the most recent non-empty page. It
     * is null until such a page arrives, and an empty page leaves it unchanged.
     */
    public String lastCreateTime;
    /**
     * Looked up in initView. Every later read is null-checked and throws, so this must not be used
     * before initView has run with a non-null view.
     */
    public MyRefreshLayout refreshLayout;
    /**
     * Same rule as refreshLayout. Assigned only in initView.
     */
    public RecyclerView recycleView;
    /**
     * Created by the first non-empty mode-0 page and reused for every later page. A refresh
     * refills it in place instead of replacing it.
     */
    public ExpRecordFragment.ExpRecordAdapter adapter;
    /**
     * Emptied by clearViewCache, which o() calls after the base class's o().
     */
    public HashMap viewCache12;

    public static final void loadPage(ExpRecordFragment fragment, String lastTime, int loadMode) {
        fragment.requestPage(lastTime, loadMode);
    }

    /**
     * Throws through the null check if initView has not set the layout yet.
     */
    public static final MyRefreshLayout getRefreshLayout(ExpRecordFragment fragment) {
        MyRefreshLayout layout = fragment.refreshLayout;
        if (layout == null) {
            g_2.b("refreshLayout");
            throw null;
        }
        return layout;
    }

    public static final void reload(ExpRecordFragment fragment) {
        fragment.refreshData();
    }

    /**
     * Null until displayItems has shown a non-empty page.
     */
    public static final String getLastCreateTime(ExpRecordFragment fragment) {
        return fragment.lastCreateTime;
    }

    public static final void showItems(ExpRecordFragment fragment, JSONArray array, int loadMode) {
        fragment.displayItems(array, loadMode);
    }

    public final void refreshData() {
        // Seconds, not milliseconds. For example, 12,345 ms becomes "12". Mode 0 marks this load
        // as a replacement, not an addition.
        String now = String.valueOf(System.currentTimeMillis() / (long)1000);
        this.requestPage(now, 0);
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache12 != null) {
            this.viewCache12.clear();
        }

    }

    @Override
    public void lazyLoad(boolean b) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_exp_record;
    }

    /**
     * Finds both views, sets up the refresh layout and its two listeners, gives the list a layout
     * manager, and then loads the first page. A null view skips all of this, including the first
     * load.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if (view != null) {
            View found = view.findViewById(R.id.refreshLayout);
            g_2.a(found, "findViewById(R.id.refreshLayout)");
            this.refreshLayout = (MyRefreshLayout)found;
            found = view.findViewById(R.id.recycleView);
            g_2.a(found, "findViewById(R.id.recycleView)");
            this.recycleView = (RecyclerView)found;
            MyRefreshLayout layout = this.refreshLayout;
            if (layout == null) {
                g_2.b("refreshLayout");
                throw null;
            }

            // Each step re-reads the field and null-checks it again before making the next call.
            layout.h(true);
            layout = this.refreshLayout;
            if (layout == null) {
                g_2.b("refreshLayout");
                throw null;
            }

            layout.e(true);
            layout = this.refreshLayout;
            if (layout == null) {
                g_2.b("refreshLayout");
                throw null;
            }

            layout.c(30.0F);
            layout = this.refreshLayout;
            if (layout == null) {
                g_2.b("refreshLayout");
                throw null;
            }

            // Both listeners receive this fragment, so they can call back into it.
            layout.a(new LoadMoreListener(this));
            layout = this.refreshLayout;
            if (layout == null) {
                g_2.b("refreshLayout");
                throw null;
            }

            layout.a(new RefreshListener(this));
            RecyclerView list = this.recycleView;
            if (list == null) {
                g_2.b("recycleView");
                throw null;
            }

            // A vertical LinearLayoutManager is set now. The adapter is attached only when the
            // first non-empty refresh page arrives.
            list.setLayoutManager(new LinearLayoutManager(view.getContext()));
            // The first page is requested as soon as the views and listeners are ready.
            this.refreshData();
        }

    }

    /**
     * The callback gets this fragment and the load mode, so its reply can come back to
     * displayItems with the same mode.
     */
    public final void requestPage(String lastTime, int loadMode) {
        call.core.ApiCall request = ServiceFactory.getSecureService(ApiService.class).getExpTaskRecords(lastTime).a(IoScheduler.INSTANCE).a(MainScheduler.INSTANCE);
        Context context = this.getContext();
        // A fragment that is not attached has no context, and in that case no callback is
        // attached.
        if (context != null) {
            g_2.a(context, "context!!");
            // Both flags are false and are passed as showLoading and cancelable.
            request.a(new CategoryListCallback(this, loadMode, context, false, false));
        } else {
            g_2.a();
        }
    }

    /**
     * Applies one page of records to the list, either replacing what is shown or adding to it, and
     * moves the paging cursor forward.
     */
    public final void displayItems(JSONArray array, int loadMode) {
        MyRefreshLayout layout;
        // A null or empty array takes the else branch. Only a non-empty page makes the list
        // visible and updates the cursor.
        if (array != null && array.size() > 0) {
            RecyclerView list = this.recycleView;
            if (list == null) {
                g_2.b("recycleView");
                throw null;
            }

            list.setVisibility(View.VISIBLE);
            // Mode 0 replaces the list contents. Any other value adds to them.
            if (loadMode == 0) {
                layout = this.refreshLayout;
                if (layout == null) {
                    g_2.b("refreshLayout");
                    throw null;
                }

                layout.f();
                layout = this.refreshLayout;
                if (layout == null) {
                    g_2.b("refreshLayout");
                    throw null;
                }

                layout.c();
                // The first time, an adapter is wrapped around this array and attached to the
                // list. Later, the existing adapter's items are cleared and refilled, so the list
                // keeps the same adapter instance.
                ExpRecordFragment.ExpRecordAdapter current = this.adapter;
                if (current == null) {
                    this.adapter = new ExpRecordFragment.ExpRecordAdapter(array);
                    list = this.recycleView;
                    if (list == null) {
                        g_2.b("recycleView");
                        throw null;
                    }

                    list.setAdapter(this.adapter);
                } else if (current != null) {
                    current.items.clear();
                    current.items.addAll(array);
                    current.notifyDataSetChanged();
                }
            } else {
                layout = this.refreshLayout;
                if (layout == null) {
                    g_2.b("refreshLayout");
                    throw null;
                }

                layout.a();
                // When no adapter exists yet, the page is not added anywhere.
                ExpRecordFragment.ExpRecordAdapter current = this.adapter;
                if (current != null) {
                    current.items.addAll(array);
                    current.notifyDataSetChanged();
                }
            }

            // The cursor is the create_time of the last element; a page of 10 items uses index 9.
            // This runs in both modes, so each load-more continues after the last item shown.
            this.lastCreateTime = array.getJSONObject(array.size() - 1).getString("create_time");
        } else {
            // An empty refresh clears the shown items, while an empty load-more keeps them.
            if (loadMode == 0 && this.adapter != null) {
                this.adapter.items.clear();
                this.adapter.notifyDataSetChanged();
            }
            // For an empty page, all four layout calls run regardless of mode.
            layout = this.refreshLayout;
            if (layout == null) {
                g_2.b("refreshLayout");
                throw null;
            }

            layout.f();
            layout = this.refreshLayout;
            if (layout == null) {
                g_2.b("refreshLayout");
                throw null;
            }

            layout.c();
            layout = this.refreshLayout;
            if (layout == null) {
                g_2.b("refreshLayout");
                throw null;
            }

            layout.a();
            layout = this.refreshLayout;
            if (layout == null) {
                g_2.b("refreshLayout");
                throw null;
            }

            layout.b();
        }

    }

    @Override
    public void o() {
        super.o();
        this.clearViewCache();
    }

    /**
     * Binds each JSON record to an item_exp_record row. items is the array the adapter was built
     * with, not a copy, and displayItems clears and refills it in place. The item count is
     * therefore always that array's current size.
     */
    private final class ExpRecordAdapter extends RecyclerView.Adapter {
        public JSONArray items;

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ExpRecordAdapter.ExpRecordViewHolder
                    recordHolder = (ExpRecordAdapter.ExpRecordViewHolder)holder;
            if (recordHolder != null) {
                JSONObject content = this.items.getJSONObject(position);
                TextView textView = recordHolder.points;
                g_2.a(textView, "holder.tvPoints");
                StringBuilder builder = new StringBuilder();
                // Points get a leading plus sign; for example, expo_points "5" is shown as "+5".
                textView.setText(builder.append('+').append(content.getString("expo_points")).toString());
                textView = recordHolder.taskInfo;
                g_2.a(textView, "holder.task_info");
                Object taskName = content.getJSONObject("task_info").getString("name");
                // String.valueOf(Object) turns a null name into the text "null" instead of
                // throwing.
                textView.setText((CharSequence)String.valueOf(taskName));
                DateUtils.DateHelper dateHelper = DateUtils.helper;
                long millisPerSecond = (long)1000;
                String createTime = content.getString("create_time");
                g_2.a(createTime, "content.getString(\"create_time\")");
                // create_time is in seconds and is multiplied by 1000 before formatting, so "60"
                // becomes 60000 ms. A non-numeric value makes Long.parseLong throw
                // NumberFormatException.
                String timeText = dateHelper.formatDate(Long.parseLong(createTime) * millisPerSecond, DateUtils.helper.getFORMAT_YMDHM());
                textView = recordHolder.taskTime;
                g_2.a(textView, "holder.task_time");
                textView.setText((CharSequence)timeText);
                // The same icon view provides both the load target and the context passed to
                // loadImage.
                ImageView iconView = recordHolder.getIcon();
                g_2.a(iconView, "holder.ivIcon");
                ImageView contextView = recordHolder.getIcon();
                g_2.a(contextView, "holder.ivIcon");
                Context iconContext = contextView.getContext();
                g_2.a(iconContext, "holder.ivIcon.context");
                String coverUrl = DataBinder.newStringBuilder("http://").append(content.getString("cover_pic_address")).toString();
                ImageLoaderKt.loadImage(iconView, iconContext, coverUrl);
            } else {
                g_2.a("holder");
                throw null;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (parent != null) {
                // Each row is inflated from item_exp_record without being attached to the parent,
                // which is what RecyclerView requires of onCreateViewHolder.
                RecyclerView.ViewHolder
                        item = new ExpRecordFragment.ExpRecordAdapter.ExpRecordViewHolder(DataBinder.inflate(parent, R.layout.item_exp_record, parent, false, "LayoutInflater.from(pare…xp_record, parent, false)"));
                return item;
            } else {
                g_2.a("parent");
                throw null;
            }
        }

        public ExpRecordAdapter(JSONArray array) {
            super();
            if (array == null) {
                g_2.a("array");
                throw null;
            }

            // The array is stored by reference, so displayItems changes what this adapter shows.
            this.items = array;
        }

        private final class ExpRecordViewHolder extends RecyclerView.ViewHolder {
            public final ImageView icon;
            public final TextView points;
            public final TextView taskInfo;
            public final TextView taskTime;

            public final ImageView getIcon() {
                return icon;
            }

            /**
             * Each row's four views are looked up once, when the holder is created, so binding
             * does not search the layout again.
             */
            public ExpRecordViewHolder(View itemView) {
                super(itemView);
                this.icon = (ImageView) itemView.findViewById(R.id.ivIcon);
                this.points = (TextView) itemView.findViewById(R.id.tvPoints);
                this.taskTime = (TextView) itemView.findViewById(R.id.task_time);
                this.taskInfo = (TextView) itemView.findViewById(R.id.task_info);
            }
        }
    }
}
