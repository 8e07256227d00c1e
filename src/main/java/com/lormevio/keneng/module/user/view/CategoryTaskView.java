/*
 * Shows one category of experience tasks as a title above a list. The constructor inflates the
 * layout into this view and sets up a vertical list. setViewData sets the title, then asks the
 * server for that category's tasks on the io scheduler and hands the reply to CategoryTaskCallback
 * on the main thread. CategoryAdapter turns a JSON array of tasks into rows, and getRecyclerView
 * exposes the private list to outside code.
 */
package com.lormevio.keneng.module.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiService;
import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;
import app.task.category.CategoryTaskCallback;
import app.update.ServiceFactory;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;

/**
 * One category of experience tasks: its title over the list of its tasks (name, the
 * experience points each gives, done or not), loaded by setViewData.
 */
public final class CategoryTaskView extends LinearLayout {
    private final TextView tvCategory;
    private final RecyclerView recyclerView;

    public CategoryTaskView(Context context) {
        this(context, null);
    }

    public CategoryTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // With attachToRoot true, the inflated children are added to this view, so the lookups
        // below only work after this call.
        LayoutInflater.from(context).inflate(R.layout.layout_category_task, this, true);
        tvCategory = findViewById(R.id.tvCategory);
        recyclerView = findViewById(R.id.rvTasks);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // With nested scrolling off, a scrolling parent moves the whole block instead of the list
        // scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
    }

    public static RecyclerView getRecyclerView(CategoryTaskView view) {
        return view.recyclerView;
    }

    /** Shows the category's title and requests its tasks; CategoryTaskCallback fills the list. */
    public void setViewData(String category) {
        tvCategory.setText(category);
        // The request runs on the io pool and its reply arrives on the main thread, where the
        // callback can touch views.
        ServiceFactory.getSecureService(ApiService.class).getExpTaskList(category)
                .a(IoScheduler.INSTANCE)
                .a(MainScheduler.INSTANCE)
                .a(new CategoryTaskCallback(this, getContext(), false, false));
    }

    public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final JSONArray tasks;

        public CategoryAdapter(JSONArray tasks) {
            // A null array becomes an empty one, so getItemCount returns 0 and no row is bound.
            this.tasks = tasks == null ? new JSONArray() : tasks;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_task, parent, false);
            // RecyclerView.ViewHolder is abstract, which is why there is an empty anonymous
            // subclass; the row's texts are looked up again at each bind.
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Missing keys fall back to fastjson defaults: with no expo_points the row shows
            // "+0经验", and with no finished it shows 未完成. For example, expo_points 20 and finished
            // true give "+20经验" and 已完成.
            JSONObject task = tasks.getJSONObject(position);
            ((TextView) holder.itemView.findViewById(R.id.tvTaskName)).setText(task.getString("name"));
            ((TextView) holder.itemView.findViewById(R.id.tvTaskPoints)).setText("+" + task.getIntValue("expo_points") + "经验");
            ((TextView) holder.itemView.findViewById(R.id.tvTaskState)).setText(task.getBooleanValue("finished") ? "已完成" : "未完成");
        }

        @Override
        public int getItemCount() {
            return tasks.size();
        }
    }
}
