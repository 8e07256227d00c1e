// Stands for SmartRefreshLayout 1.x's RefreshLayout under its obfuscated name (b.h.a.a.a.i_2), as
// the app's obfuscated listeners receive it.
package b.h.a.a.a;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface i_2 extends RefreshLayout {
}
