/*
 * Shows task lists grouped by category in a container layout. initView binds llContainer and
 * requests the category list from getExpTaskCategories, passing the result to a
 * PurchasedAlbumIdsCallback. loadCategory, also reachable through the static reloadCategory,
 * requests one category's list from getExpTaskList and lets CategoryTaskCallback add a view for
 * it. The checked accessor getCategoryContainer gives those callbacks the bound container.
 */
package app.velmefen.page;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.api.ApiService;
import app.fragment.BaseFragment;
import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;
import app.update.ServiceFactory;

import call.core.ApiCall;

import com.wuyuan.keneng.R;

import d.b.b.Intrinsics;

import java.util.HashMap;

public final class ExpTaskFragment extends BaseFragment {

    /**
     * Set in initView. getCategoryContainer ends at Intrinsics.b and throw null while this field
     * is unset.
     */
    public LinearLayout categoryContainer;

    public static final void reloadCategory(ExpTaskFragment fragment, String category) {
        fragment.loadCategory(category);
    }

    @Override
    public void initView(View view, Bundle bundle) {
        // Both the view lookup and the category request happen only when view is non-null. A null
        // view leaves the container unset and starts no request.
        if (view != null) {
            View findViewById = view.findViewById(R.id.llContainer);
            Intrinsics.a(findViewById, "findViewById(R.id.llContainer)");
            categoryContainer = (LinearLayout) findViewById;
            ServiceFactory instance = ServiceFactory.INSTANCE;
            ApiCall call =
                    ServiceFactory.getSecureService(ApiService.class).getExpTaskCategories().a(IoScheduler.INSTANCE)
                            .a(MainScheduler.INSTANCE);
            Context context = getContext();
            if (context == null) {
                Intrinsics.a();
                throw null;
            }
            Intrinsics.a(context, "context!!");
            call.a(new PurchasedAlbumIdsCallback(this, context, false, false));
        }
    }

    /**
     * Each call starts its own request and its own CategoryTaskCallback, so calling it twice for
     * one category adds two views.
     */
    public final void loadCategory(String category) {
        ServiceFactory instance = ServiceFactory.INSTANCE;
        ApiCall call =
                ServiceFactory.getSecureService(ApiService.class).getExpTaskList(category).a(IoScheduler.INSTANCE)
                        .a(MainScheduler.INSTANCE);
        Context context = getContext();
        if (context == null) {
            Intrinsics.a();
            throw null;
        }
        Intrinsics.a(context, "context!!");
        call.a(new CategoryTaskCallback(this, category, context, false, false));
    }

    public static final LinearLayout getCategoryContainer(ExpTaskFragment fragment) {
        LinearLayout linearLayout = fragment.categoryContainer;
        if (linearLayout == null) {
            Intrinsics.b("llContainer");
            throw null;
        }
        return linearLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_exp_task;
    }

    @Override
    public void o() {
        super.o();
        clearViewCache();
    }

    public HashMap viewCache;

    @Override
    public void clearViewCache() {
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Left empty because all loading starts in initView.
     */
    @Override
    public void lazyLoad(boolean z) {

    }
}
