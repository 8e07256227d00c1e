/*
 * Abstract fragment base that inflates a layout id supplied by the subclass, passes the root view
 * to initView, and calls lazyLoad(true) whenever the fragment is both visible to the user and has
 * a root view. That check runs in two places: setUserVisibleHint and onCreateView. Whichever of
 * the two happens second triggers the load. onAttach records the host activity, and onDestroyView
 * drops the root view and then calls o(), which clears viewCache.
 */
package app.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import d.b.b.Intrinsics;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment{
    /**
     * 页面根布局
     */
    public View rootView;

    /**
     * Activity
     */
    public Activity hostActivity;

    /**
     * 判断页面 是否已经显示/隐藏
     *
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleAndReady()) {
            // Every call passes true, so a subclass sees isFirst as true each time the hint turns
            // visible after the view exists.
            lazyLoad(true);
        }
    }

    /**
     * 视图缓存
     */
    public HashMap viewCache;

    /**
     * 页面对用户可见且根布局已创建时返回true
     */
    public boolean isVisibleAndReady() {
        // This depends on rootView being set in onCreateView and nulled in onDestroyView, so it is
        // false both before the view is inflated and after it is destroyed.
        return getUserVisibleHint() && getMRootView() != null;
    }

    /**
     * 必须在这个函数中设置layout
     *
     */
    public abstract int getLayoutId();

    /**
     * @param v 可通过此对象的findViewById()方法获取控件对象
     * @param savedInstanceState 可获取到携带的数据
     */
    public abstract void initView(View v, Bundle savedInstanceState);

    /**
     * 空实现，供子类重写
     */
    public void onLazyReset() {
    }

    /**
     * 页面可见且根布局已创建时调用
     *
     * @param isFirst 懒加载标记
     */
    public abstract void lazyLoad(boolean isFirst);

    @Override
    public void onAttach(Activity activity) {
        if (activity == null) Intrinsics.a("activity");
        super.onAttach(activity);
        this.hostActivity = activity;
    }

    /**
     * {@link #initView(View, Bundle)}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) Intrinsics.a("inflater");
        int layoutId = this.getLayoutId();
        // A layout id of zero or less is rejected before inflation. For example, getLayoutId
        // returning 0 throws here.
        if (layoutId <= 0) {
            throw new RuntimeException("必须设置layout");
        }
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(layoutId, container, false);
        this.initView(rootView, savedInstanceState);
        // This covers the case where the visible hint was set before the view existed, when the
        // check in setUserVisibleHint saw a null root view.
        if (isVisibleAndReady()) {
            lazyLoad(true);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        if (context == null) Intrinsics.a("context");
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a Context that is not
        // an Activity.
        this.hostActivity = (Activity)context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root view makes isVisibleAndReady and isViewCreated false until the next
        // onCreateView.
        rootView = null;
        o();
    }

    /** Runs when the view is destroyed; subclasses extend it. */
    public void o() {
        // 清理视图缓存
        this.clearViewCache();
    }

    public void clearViewCache() {
        // Nothing in this class assigns viewCache, so it stays null unless a subclass sets it.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    public final Activity getMActivity() {
        return this.hostActivity;
    }

    public final void setMActivity(Activity hostActivity) {
        this.hostActivity = hostActivity;
    }

    public final View getMRootView() {
        return this.rootView;
    }

    /** True once onCreateView has built the root view. */
    public final boolean isViewCreated() {
        return this.rootView != null;
    }

    public final void setMRootView(View view) {
        this.rootView = view;
    }
}
