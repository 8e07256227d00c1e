// Stands for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served on Maven Central): a
// FrameLayout around one content view. A pull down at the top of the content (or autoRefresh)
// shows the header and calls the refresh listener; a pull up at its end (or autoLoadMore) shows the
// footer and calls the load-more listener; the finish calls hide them again. The one-letter
// members are the obfuscated names the app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import b.h.a.a.a.i_2;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements i_2 {
    protected static DefaultRefreshHeaderCreator sHeaderCreator;
    protected static DefaultRefreshFooterCreator sFooterCreator;

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableOverScrollBounce = true;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mNoMoreData;
    private float mHeaderHeightDp = 100f;
    private float mDownY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int headerHeightPx() {
        return (int) (mHeaderHeightDp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHeader == null) {
            RefreshHeader header = sHeaderCreator == null ? null : sHeaderCreator.createRefreshHeader(getContext(), this);
            // a header that another layout already shows is not taken over
            mHeader = header != null && header.getView().getParent() == null ? header : new ClassicsHeader(getContext());
            mHeader.getView().setVisibility(GONE);
            addView(mHeader.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, headerHeightPx(), Gravity.TOP));
        }
        if (mFooter == null) {
            RefreshFooter footer = sFooterCreator == null ? null : sFooterCreator.createRefreshFooter(getContext(), this);
            mFooter = footer != null && footer.getView().getParent() == null ? footer : new ClassicsFooter(getContext());
            mFooter.getView().setVisibility(GONE);
            addView(mFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((mHeader == null || child != mHeader.getView()) && (mFooter == null || child != mFooter.getView())) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - mDownY;
            View content = content();
            int slop = headerHeightPx() / 2;
            if (dy > slop && (content == null || !content.canScrollVertically(-1))) {
                autoRefresh();
            } else if (dy < -slop && (content == null || !content.canScrollVertically(1))
                    && (mEnableLoadMoreWhenContentNotFull || content == null || content.canScrollVertically(-1))) {
                autoLoadMore();
            }
            if (Math.abs(dy) > slop) {
                // a drag is no tap: the children see the gesture cancelled
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Starts a refresh as a pull-down would; false when refresh is off or busy. */
    public boolean autoRefresh() {
        if (!mEnableRefresh || mRefreshing || mLoading) {
            return false;
        }
        mRefreshing = true;
        if (mHeader != null) {
            mHeader.getView().setVisibility(VISIBLE);
            mHeader.onStartAnimator(this, headerHeightPx(), headerHeightPx());
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        return true;
    }

    /** Starts loading more as a pull-up at the end would; false when off, busy or nothing more. */
    public boolean autoLoadMore() {
        if (!mEnableLoadMore || mNoMoreData || mRefreshing || mLoading) {
            return false;
        }
        mLoading = true;
        if (mFooter != null) {
            mFooter.getView().setVisibility(VISIBLE);
            mFooter.onStartAnimator(this, headerHeightPx(), headerHeightPx());
        }
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
        return true;
    }

    @Override
    public void finishRefresh() {
        mRefreshing = false;
        if (mHeader != null) {
            mHeader.onFinish(this, true);
            mHeader.getView().setVisibility(GONE);
        }
    }

    @Override
    public void finishLoadMore() {
        mLoading = false;
        if (mFooter != null) {
            mFooter.onFinish(this, true);
            mFooter.getView().setVisibility(GONE);
        }
    }

    /** finishLoadMore */
    public void a() {
        finishLoadMore();
    }

    /** finishLoadMoreWithNoMoreData */
    public void b() {
        finishLoadMore();
        mNoMoreData = true;
        if (mFooter != null) {
            mFooter.setNoMoreData(true);
        }
    }

    /** finishRefresh */
    public void c() {
        finishRefresh();
    }

    /** resetNoMoreData */
    public void f() {
        mNoMoreData = false;
        if (mFooter != null) {
            mFooter.setNoMoreData(false);
        }
    }

    /** setOnRefreshListener */
    public void a(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /** setOnLoadMoreListener */
    public void a(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** setHeaderHeight, in dp */
    public void c(float heightDp) {
        mHeaderHeightDp = heightDp;
        if (mHeader != null) {
            mHeader.getView().getLayoutParams().height = headerHeightPx();
            mHeader.getView().requestLayout();
        }
    }

    /** setEnableLoadMore */
    public void e(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    /** setEnableOverScrollBounce (the stand-in has no bounce to switch) */
    public void f(boolean enabled) {
        mEnableOverScrollBounce = enabled;
    }

    /** setEnableAutoLoadMore (the stand-in loads more only on a pull-up) */
    public void g(boolean enabled) {
        mEnableAutoLoadMore = enabled;
    }

    /** setEnableRefresh */
    public void h(boolean enabled) {
        mEnableRefresh = enabled;
    }

    /** setEnableLoadMoreWhenContentNotFull */
    public void i(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
    }
}
