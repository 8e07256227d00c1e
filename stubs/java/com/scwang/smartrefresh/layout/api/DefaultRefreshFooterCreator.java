// Stands for SmartRefreshLayout 1.x's DefaultRefreshFooterCreator (not served on Maven Central).
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
