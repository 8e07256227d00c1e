/*
 * Lists the user's feedback messages with any support replies and lets the user send new feedback
 * through a ReplyView. onCreate starts a KeyboardHeightWatcher and hooks FeedbackSubmitListener to
 * the reply button. It also adds FeedbackLayoutListener to the ReplyView's pre-draw pass and then
 * fetches existing messages. Results arrive in showFeedbacks, which switches between the list and
 * the empty view and keeps the ReplyView's count equal to the array size. rootHeight is kept for
 * outside code through the static getter and setter; nothing in this class reads it.
 */
package com.lormevio.keneng.module.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiService;
import app.dialog.DateUtils;
import app.dialog.KeyboardHeightWatcher;
import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;
import app.update.ServiceFactory;
import app.user.ui.FeedbackCallback;
import app.user.ui.FeedbackKeyboardListener;
import app.user.ui.FeedbackLayoutListener;
import app.user.ui.FeedbackSubmitCallback;
import app.user.ui.FeedbackSubmitListener;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseActivity;
import com.lormevio.keneng.module.comment.widget.ReplyView;
import com.lormevio.keneng.widget.Titlebar;

import java.util.HashMap;

public final class FeedbackActivity extends BaseActivity {
    public int rootHeight;
    public HashMap viewCache50;
    /**
     * Assigned in onCreate before getMyMessages runs, because showFeedbacks calls setCommentCount
     * on it.
     */
    public ReplyView replyView;
    public KeyboardHeightWatcher mKeyBoardHelper;

    @Override
    public boolean shouldSetStatusBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ((Titlebar) this.findCachedView(R.id.titleBar)).setTitleColor(Color.parseColor("#000000"));
        ((Titlebar) this.findCachedView(R.id.titleBar)).setLightStyle();
        ((Titlebar) this.findCachedView(R.id.titleBar)).setTitle("意见反馈");
        this.mKeyBoardHelper = new KeyboardHeightWatcher(this);
        this.mKeyBoardHelper.startListening();
        this.mKeyBoardHelper.setOnKeyBoardStatusChangeListener(new FeedbackKeyboardListener(this));
        this.replyView = (ReplyView) this.findViewById(R.id.replyView);
        this.replyView.setHint("想听什么告诉我们吧");
        this.replyView.hideCommentCount();
        this.replyView.getBtnReply().setOnClickListener(new FeedbackSubmitListener(this));
        this.replyView.getViewTreeObserver().addOnPreDrawListener(new FeedbackLayoutListener(this));
        // Called last, after replyView is set, since the result is shown through showFeedbacks.
        this.getMyMessages();
    }

    public static final int getRootHeight(FeedbackActivity activity) {
        return activity.rootHeight;
    }

    public static final void setRootHeight(FeedbackActivity activity, int rootHeight) {
        activity.rootHeight = rootHeight;
    }

    /**
     * The static methods forward to instance members, taking the activity as their first argument,
     * so code outside the class can reach them.
     */
    public static final void submitFeedback(FeedbackActivity activity, String content) {
        activity.submitFeedback(content);
    }

    public static final void showFeedbacks(FeedbackActivity activity, JSONArray jsonArray) {
        activity.showFeedbacks(jsonArray);
    }

    public static final ReplyView getReplyView(FeedbackActivity activity) {
        return activity.replyView;
    }

    private final void getMyMessages() {
        FeedbackCallback callback = new FeedbackCallback(this, this, true, true);
        ServiceFactory.getSecureService(ApiService.class).findMyMessages()
                .a(IoScheduler.INSTANCE)
                .a(MainScheduler.INSTANCE)
                .a(callback);
    }

    public final void submitFeedback(String content) {
        FeedbackSubmitCallback callback = new FeedbackSubmitCallback(this, this, true, true);
        // content goes to sendMessage as given; this method does not check for empty text.
        ServiceFactory.getSecureService(ApiService.class).sendMessage(content)
                .a(IoScheduler.INSTANCE)
                .a(MainScheduler.INSTANCE)
                .a(callback);
    }

    public final void showFeedbacks(JSONArray array) {
        // Null and empty arrays both take the no-feedback path below, which resets the count to 0.
        if (array != null && array.size() > 0) {
            this.replyView.setCommentCount(array.size());
            LinearLayout llNoFeedback = (LinearLayout) this.findCachedView(R.id.llNoFeedback);
            llNoFeedback.setVisibility(View.GONE);
            RecyclerView commentList = (RecyclerView) this.findCachedView(R.id.commentList);
            commentList.setVisibility(View.VISIBLE);
            RecyclerView listForLayout = (RecyclerView) this.findCachedView(R.id.commentList);
            // Each non-empty result installs a new layout manager and a new FeedbackAdapter, so
            // the list is replaced, never appended to.
            listForLayout.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            RecyclerView listForAdapter = (RecyclerView) this.findCachedView(R.id.commentList);
            listForAdapter.setAdapter(new FeedbackAdapter(array));
            return;
        }

        LinearLayout llNoFeedback = (LinearLayout) this.findCachedView(R.id.llNoFeedback);
        llNoFeedback.setVisibility(View.VISIBLE);
        RecyclerView commentList = (RecyclerView) this.findCachedView(R.id.commentList);
        commentList.setVisibility(View.GONE);
        this.replyView.setCommentCount(0);
    }

    // Looks views up once by id and keeps them for later calls.
    @Override
    public View findCachedView(int id) {
        // The map is created on first use, and int ids are boxed to Integer keys.
        if (this.viewCache50 == null) {
            this.viewCache50 = new HashMap();
        }

        View view = (View) this.viewCache50.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache50.put(id, view);
        }

        return view;
    }

    private final class FeedbackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The adapter only reads this array; it never adds or removes items.
         */
        public final JSONArray items;

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FeedbackViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FeedbackViewHolder feedbackViewHolder = (FeedbackViewHolder) holder;
            JSONObject json = this.items.getJSONObject(position);
            feedbackViewHolder.content.setText(json.getString("message_content"));
            TextView commentTime = feedbackViewHolder.commentTime;
            DateUtils.DateHelper helper = DateUtils.helper;
            String createTime = json.getString("create_time");
            // create_time is seconds as a string, scaled by 1000 to milliseconds (60 becomes
            // 60000). Long.parseLong throws if the field is missing or not numeric.
            commentTime.setText(helper.formatDate(Long.parseLong(createTime) * 1000, DateUtils.helper.getFORMAT_YMDHM_CN_1()));
            String replyText = json.getString("reply_text");
            // Both branches set visibility because holders are recycled. A row whose reply_text is
            // null or empty must hide a reply view left visible by an earlier bind.
            if (TextUtils.isEmpty(replyText)) {
                feedbackViewHolder.reply.setVisibility(View.GONE);
            } else {
                feedbackViewHolder.reply.setVisibility(View.VISIBLE);
                feedbackViewHolder.reply.setText("客服回复：" + replyText);
            }
        }

        public FeedbackAdapter(JSONArray items) {
            this.items = items;
        }

        private final class FeedbackViewHolder extends RecyclerView.ViewHolder {
            public final TextView content;
            public final TextView commentTime;
            public final TextView reply;

            public FeedbackViewHolder(View itemView) {
                super(itemView);
                this.content = (TextView) itemView.findViewById(R.id.tvContent);
                this.commentTime = (TextView) itemView.findViewById(R.id.tvCommentTime);
                this.reply = (TextView) itemView.findViewById(R.id.tvReply);
            }
        }
    }
}
