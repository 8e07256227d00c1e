// Stands for SmartRefreshLayout 1.x's DefaultRefreshHeaderCreator (not served on Maven Central).
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
