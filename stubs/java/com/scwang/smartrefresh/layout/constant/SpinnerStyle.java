// Stands for SmartRefreshLayout 1.x's SpinnerStyle (not served on Maven Central): how a header or
// footer moves; Translate moves it together with the content.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
