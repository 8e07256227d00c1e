/*
 * Shows a paged list of announcements from the API, with refresh and load-more listeners attached
 * to a MyRefreshLayout. onCreate requests the first page with the current time in seconds as
 * createTime, and AnnouncementListCallback handles the result. Later requests go through
 * requestAnnouncements with an AnnouncementPageCallback that also carries a pageType. Results are
 * shown by showAnnouncements, which either replaces or extends the adapter's JSONArray and then
 * records the last item's create_time in lastCreateTime. The static methods forward to instance
 * members and fields, taking the activity as their first argument, so code outside the class can
 * reach them.
 */
package com.lormevio.keneng.module.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiService;
import app.dialog.DateUtils;
import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;
import app.update.ServiceFactory;
import app.user.ui.AnnouncementClickListener;
import app.user.ui.AnnouncementListCallback;
import app.user.ui.AnnouncementLoadMoreListener;
import app.user.ui.AnnouncementPageCallback;
import app.user.ui.AnnouncementRefreshListener;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseActivity;
import com.lormevio.keneng.widget.MyRefreshLayout;
import com.lormevio.keneng.widget.Titlebar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;

public final class AnnouncementListActivity extends BaseActivity {
    /**
     * Holds the create_time of the last item in the latest non-empty result. It stays null until
     * such a result arrives and is exposed through getLastCreateTime.
     */
    public String lastCreateTime;
    /**
     * Created on the first non-empty result with position 0 and reused after that, so later
     * results change its items in place.
     */
    public AnnouncementListActivity.MessageAdapter adapter;
    public HashMap viewCache46;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_list);
        ((Titlebar) this.findCachedView(R.id.titleBar)).setTitle("公告消息");
        ((Titlebar) this.findCachedView(R.id.titleBar)).setTitleColor(Color.parseColor("#000000"));
        ((Titlebar) this.findCachedView(R.id.titleBar)).setLightStyle();
        ((MyRefreshLayout) this.findCachedView(R.id.refreshLayout)).h(true);
        ((MyRefreshLayout) this.findCachedView(R.id.refreshLayout)).e(true);
        ((MyRefreshLayout) this.findCachedView(R.id.refreshLayout)).c(30.0F);
        ((MyRefreshLayout) this.findCachedView(R.id.refreshLayout)).a(new AnnouncementLoadMoreListener(this));
        ((MyRefreshLayout) this.findCachedView(R.id.refreshLayout)).a(new AnnouncementRefreshListener(this));
        RecyclerView recycleView = (RecyclerView) this.findCachedView(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Seconds since the epoch, the same unit as create_time, which the adapter multiplies by
        // 1000 before formatting.
        long currentTime = System.currentTimeMillis() / 1000;
        AnnouncementListCallback callback = new AnnouncementListCallback(this, this, true, true);
        ServiceFactory.getSecureService(ApiService.class).getAnnouncements(String.valueOf(currentTime))
                .a(IoScheduler.INSTANCE)
                .a(MainScheduler.INSTANCE)
                .a(callback);
    }

    /**
     * Requests with the current time and pageType 0, the same value that showAnnouncements treats
     * as a full replace when it arrives as position.
     */
    public final void loadLatestPage() {
        this.requestAnnouncements(String.valueOf(System.currentTimeMillis() / 1000), 0);
    }

    public static final void loadAnnouncements(AnnouncementListActivity activity, String createTime, int position) {
        activity.requestAnnouncements(createTime, position);
    }

    public static final String getLastCreateTime(AnnouncementListActivity activity) {
        return activity.lastCreateTime;
    }

    public static final void loadLatestPage(AnnouncementListActivity activity) {
        activity.loadLatestPage();
    }

    public static final void saveLastCreateTime(AnnouncementListActivity activity, JSONArray jsonArray) {
        activity.saveLastCreateTime(jsonArray);
    }

    public static final AnnouncementListActivity.MessageAdapter getAdapter(AnnouncementListActivity activity) {
        return activity.adapter;
    }

    public static final void setMessageAdapter(AnnouncementListActivity activity, AnnouncementListActivity.MessageAdapter messageAdapter) {
        activity.adapter = messageAdapter;
    }

    public static final void showAnnouncements(AnnouncementListActivity activity, JSONArray jsonArray, int position) {
        activity.showAnnouncements(jsonArray, position);
    }

    // position 0 replaces the list, any other value appends a further page.
    public final void showAnnouncements(JSONArray jsonArray, int position) {
        // Null and empty arrays skip to the code below, which leaves the shown rows alone unless
        // position is 0.
        if (jsonArray != null && jsonArray.size() > 0) {
            RecyclerView recycleView = (RecyclerView) this.findCachedView(R.id.recycleView);
            recycleView.setVisibility(View.VISIBLE);
            View llNoData = this.findCachedView(R.id.llNoData);
            llNoData.setVisibility(View.GONE);

            if (position == 0) {
                ((MyRefreshLayout) this.findCachedView(R.id.refreshLayout)).f();
                // MyRefreshLayout is used here through its SmartRefreshLayout type.
                SmartRefreshLayout refreshLayout = (MyRefreshLayout) this.findCachedView(R.id.refreshLayout);
                if (refreshLayout != null) {
                    refreshLayout.c();
                }

                // The first result creates the adapter and sets it on the RecyclerView. After that
                // the same adapter is kept, its items are cleared and refilled, and
                // notifyDataSetChanged redraws every row.
                MessageAdapter currentAdapter = this.adapter;
                if (currentAdapter == null) {
                    this.adapter = new MessageAdapter(jsonArray);
                    RecyclerView list = (RecyclerView) this.findCachedView(R.id.recycleView);
                    list.setAdapter(this.adapter);
                } else {
                    currentAdapter.items.clear();
                    currentAdapter.items.addAll(jsonArray);
                    currentAdapter.notifyDataSetChanged();
                }
            } else {
                SmartRefreshLayout refreshLayout = (MyRefreshLayout) this.findCachedView(R.id.refreshLayout);
                if (refreshLayout != null) {
                    refreshLayout.a();
                }

                // If no adapter exists yet, this page is not shown, but saveLastCreateTime below
                // still moves lastCreateTime to the page's last item.
                MessageAdapter currentAdapter = this.adapter;
                if (currentAdapter != null) {
                    currentAdapter.items.addAll(jsonArray);
                    currentAdapter.notifyDataSetChanged();
                }
            }

            // Called only here, after the size check, because saveLastCreateTime reads the last
            // element and needs at least one.
            this.saveLastCreateTime(jsonArray);
            return;
        }

        ((MyRefreshLayout) this.findCachedView(R.id.refreshLayout)).f();
        SmartRefreshLayout refreshLayout = (MyRefreshLayout) this.findCachedView(R.id.refreshLayout);
        if (refreshLayout != null) {
            refreshLayout.c();
        }

        SmartRefreshLayout refreshLayout1 = (MyRefreshLayout) this.findCachedView(R.id.refreshLayout);
        if (refreshLayout1 != null) {
            refreshLayout1.a();
        }

        SmartRefreshLayout refreshLayout2 = (MyRefreshLayout) this.findCachedView(R.id.refreshLayout);
        if (refreshLayout2 != null) {
            refreshLayout2.b();
        }

        // An empty later page keeps the rows already shown; only an empty result with position 0
        // swaps the list for the no-data view.
        if (position == 0) {
            RecyclerView recycleView = (RecyclerView) this.findCachedView(R.id.recycleView);
            recycleView.setVisibility(View.GONE);
            View llNoData = this.findCachedView(R.id.llNoData);
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    public final void saveLastCreateTime(JSONArray jsonArray) {
        // For a three-item page, index 2 is read. Callers must pass a non-empty array, since
        // size() - 1 is -1 for an empty one.
        JSONObject jsonObject = jsonArray.getJSONObject(jsonArray.size() - 1);
        this.lastCreateTime = jsonObject.getString("create_time");
    }

    /**
     * pageType goes only to AnnouncementPageCallback, together with the activity; the API call
     * itself takes just createTime.
     */
    public final void requestAnnouncements(String createTime, int pageType) {
        AnnouncementPageCallback callback = new AnnouncementPageCallback(this, pageType, this, true, true);
        ServiceFactory.getSecureService(ApiService.class).getAnnouncements(createTime)
                .a(IoScheduler.INSTANCE)
                .a(MainScheduler.INSTANCE)
                .a(callback);
    }

    // Looks views up once by id and keeps them for later calls.
    @Override
    public View findCachedView(int id) {
        if (this.viewCache46 == null) {
            this.viewCache46 = new HashMap();
        }

        View view = (View) this.viewCache46.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache46.put(id, view);
        }

        return view;
    }

    /**
     * The array passed to the constructor becomes items, so later clear and addAll calls change
     * that same JSONArray.
     */
    public final class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public JSONArray items;

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_announcement_list, parent, false);
            return new MessageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
            // Each element is a JSON object read for its name, content and create_time fields.
            JSONObject json = this.items.getJSONObject(position);
            messageViewHolder.msgType.setText(json.getString("name"));
            // content is parsed as HTML, so its markup is rendered rather than shown as raw tags.
            messageViewHolder.msgContent.setText(Html.fromHtml(json.getString("content")));
            TextView msgTime = messageViewHolder.msgTime;
            DateUtils.DateHelper helper = DateUtils.helper;
            String createTime = json.getString("create_time");
            // create_time holds seconds as a string, and multiplying by 1000 gives milliseconds
            // (1000 becomes 1000000). Long.parseLong throws if the field is missing or not
            // numeric.
            msgTime.setText(helper.formatDate(Long.parseLong(createTime) * 1000, DateUtils.helper.getFORMAT_YMDHMS()));
        }

        public MessageAdapter(JSONArray items) {
            this.items = items;
        }

        public final class MessageViewHolder extends RecyclerView.ViewHolder {
            public final TextView msgType;
            public final TextView msgContent;
            public final TextView msgTime;

            public MessageViewHolder(View itemView) {
                super(itemView);
                this.msgType = (TextView) itemView.findViewById(R.id.tvMsgType);
                this.msgContent = (TextView) itemView.findViewById(R.id.tvMsgContent);
                this.msgTime = (TextView) itemView.findViewById(R.id.tvMsgTime);
                // The click listener is bound once per holder when it is created, not on each
                // bind.
                itemView.setOnClickListener(new AnnouncementClickListener(this));
            }
        }
    }
}
