/*
 * Adds one task view for a single category to ExpTaskFragment after that category's task-list
 * request succeeds. ExpTaskFragment.loadCategory creates this callback with the category string.
 * On success a new CategoryTaskView is added to the fragment's category container and given that
 * category string. API errors are ignored once the null check passes.
 */
package app.velmefen.page;

import common.util.UiUtils;

import android.content.Context;
import android.widget.LinearLayout;

import app.http.subscriber.LoadingSubscriber;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.user.view.CategoryTaskView;

import d.b.b.Intrinsics;

public final class CategoryTaskCallback extends LoadingSubscriber<BaseNewResponse> {
    public final ExpTaskFragment container;
    public final String category;

    public CategoryTaskCallback(ExpTaskFragment container, String categories, Context context,
            boolean autoDismiss, boolean disableAutoDismiss) {
        super(context, autoDismiss, disableAutoDismiss);
        this.container = container;
        this.category = categories;
    }

    @Override
    public void handleNext(BaseNewResponse response) {
        if (response == null) {
            Intrinsics.a("response");
            throw null;
        }
        Context context = getContext();
        if (context == null) {
            Intrinsics.a();
            throw null;
        }
        CategoryTaskView task = new CategoryTaskView(context);
        // Each view fills the container's width, wraps its height, and gets a 15 dp top margin
        // converted to pixels by UiUtils.dpToPx, which spaces the stacked views apart.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin =
                (int) UiUtils.dpToPx(getContext(), (float) 15);
        // Views are added in the order responses arrive, which need not be the order loadCategory
        // was called.
        LinearLayout categoryContainer = ExpTaskFragment.getCategoryContainer(container);
        categoryContainer.addView(task, layoutParams);
        task.setViewData(category);
    }

    @Override
    public void logApiException(ApiException apiException) {
        if (apiException == null) {
            Intrinsics.a("apiException");
            throw null;
        }
    }
}
