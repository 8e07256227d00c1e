/*
 * Singleton footer creator for SmartRefreshLayout that builds a new ClassicsFooter with the
 * Translate spinner style for each layout that asks. A null context or layout throws before any
 * footer is built.
 */
package app.ui.media;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import d.b.b.Intrinsics;

public final class ClassicsFooterFactory implements DefaultRefreshFooterCreator {
    public RefreshFooter createRefreshFooter(Context context, RefreshLayout refreshLayout) {
        if(context == null) {
            Intrinsics.throwParameterIsNullException("context");
            throw null;
        }
        else if(refreshLayout == null) {
            Intrinsics.throwParameterIsNullException("layout");
            throw null;
        }
        else {
            // Translate moves the footer along with the content as it is pulled.
            ClassicsFooter footer = new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            return footer;
        }
    }

    static {
        INSTANCE = new ClassicsFooterFactory();
    }

    /**
     * Created in the static block. The creator keeps no state, so one instance serves every
     * layout.
     */
    public static final ClassicsFooterFactory INSTANCE;
}
