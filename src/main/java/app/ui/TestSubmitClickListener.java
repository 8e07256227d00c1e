/*
 * Click listener for TestActivity that reads the text typed into the etMobile field and passes it
 * as a string to the activity's login.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import com.lormevio.keneng.R;
import com.lormevio.keneng.module.TestActivity;

import d.b.b.g_2;

public final class TestSubmitClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        TestActivity testActivity = this.activity;
        // Looked up through the activity's view cache on each click, so the text is read as it
        // stands at click time.
        EditText mobileInput = (EditText)testActivity.findCachedView(R.id.etMobile);
        g_2.a(mobileInput, "etMobile");
        TestActivity.proxyLogin(testActivity,mobileInput.getText().toString());
    }

    public TestSubmitClickListener(TestActivity activity) {
        super();
        this.activity = activity;
    }

    public final TestActivity activity;
}
