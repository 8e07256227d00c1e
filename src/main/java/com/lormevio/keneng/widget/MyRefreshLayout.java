/*
 * A SmartRefreshLayout that, when built, registers its own header creator and a classic footer
 * factory as the library-wide static defaults. Attach and detach keep that shared static pointed
 * at a live instance's creator without clearing one that belongs to another layout.
 */
package com.lormevio.keneng.widget;

import android.content.Context;
import android.util.AttributeSet;

import app.ui.media.ClassicsFooterFactory;
import app.ui.media.RefreshListener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public final class MyRefreshLayout extends SmartRefreshLayout {
    public ClassicsHeader header = new ClassicsHeader(this.getContext());

    private RefreshListener headerCreator;

    public MyRefreshLayout(Context context) {
        this(context, null);
    }

    public MyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setDefaults();
    }

    public static final ClassicsHeader headerOf(MyRefreshLayout layout) {
        return layout.header;
    }

    // 设置全局默认的刷新头与加载尾
    public final void setDefaults() {
        headerCreator = new RefreshListener(this);
        sHeaderCreator = headerCreator;
        sFooterCreator = ClassicsFooterFactory.INSTANCE;
    }

    @Override
    protected void onAttachedToWindow() {
        // The creator is restored before calling super, so the library's attach step sees a header
        // creator even if another instance cleared it.
        if (sHeaderCreator == null && headerCreator != null) {
            sHeaderCreator = headerCreator;
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The creator is cleared only while it is still this layout's, so detaching one layout
        // leaves another layout's creator in place.
        if (sHeaderCreator == headerCreator) {
            sHeaderCreator = null;
        }
    }

    public final ClassicsHeader getHeader() {
        return this.header;
    }
}
