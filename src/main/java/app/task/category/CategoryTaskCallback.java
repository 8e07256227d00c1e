/*
 * Fills the category view's RecyclerView with a new CategoryAdapter built from the response data,
 * parsed as a JSON array.
 */
package app.task.category;

import android.content.Context;

import app.http.subscriber.LoadingSubscriber;

import com.alibaba.fastjson.JSON;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.user.view.CategoryTaskView;

/**
 * 获取任务分类
 */
public final class CategoryTaskCallback extends LoadingSubscriber<BaseNewResponse> {
    public final CategoryTaskView view;

    public CategoryTaskCallback(CategoryTaskView view, Context context, boolean disableCache, boolean autoShowError) {
        super(context, disableCache, autoShowError);
        this.view = view;
    }

    @Override
    public void onSuccess(BaseNewResponse response) {
        // Each success installs a fresh adapter in place of the previous one. CategoryAdapter is
        // an inner class of the view, so it is created through the view instance.
        CategoryTaskView.getRecyclerView(view).setAdapter(view.new CategoryAdapter(
                JSON.parseArray(response.getData())
        ));
    }

    /**
     * API errors are ignored, and the view is left unchanged.
     */
    @Override
    public void logApiException(ApiException apiException) {
    }
}
