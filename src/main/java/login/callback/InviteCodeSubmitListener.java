/*
 * Collects the invite code from four input boxes on WelcomeUserActivity. It counts how many boxes
 * are filled. It rejects a partly filled code with a toast and submits anything else as the four
 * parts joined in box order.
 */
package login.callback;

import common.util.UiUtils;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lormevio.keneng.R;
import com.lormevio.keneng.module.login.WelcomeUserActivity;

import kotlin.jvm.internal.Intrinsics;

public final class InviteCodeSubmitListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		EditText editText = (EditText) this.activity.findCachedView(R.id.etCode1);
		Intrinsics.checkExpressionValueIsNotNull(editText, "etCode1");
		String code1 = editText.getText().toString();
		// Starts the count at 1 when the first box is not empty and at 0 otherwise. The next three
		// boxes each add 1 when filled, so the count runs from 0 to 4.
		int notNullNum = TextUtils.isEmpty(code1) ^ true ? 1 : 0;
		EditText textView = (EditText) this.activity.findCachedView(R.id.etCode2);
		Intrinsics.checkExpressionValueIsNotNull(textView, "etCode2");
		String code2 = textView.getText().toString();
		if (!TextUtils.isEmpty(code2)) {
			++notNullNum;
		}

		EditText textView1 = (EditText) this.activity.findCachedView(R.id.etCode3);
		Intrinsics.checkExpressionValueIsNotNull(textView1, "etCode3");
		String code3 = textView1.getText().toString();
		if (!TextUtils.isEmpty(code3)) {
			++notNullNum;
		}

		EditText textView2 = (EditText) this.activity.findCachedView(R.id.etCode4);
		Intrinsics.checkExpressionValueIsNotNull(textView2, "etCode4");
		String code4 = textView2.getText().toString();
		if (!TextUtils.isEmpty(code4)) {
			++notNullNum;
		}

		// Only counts 1 to 3 are refused. For example, "A1","B2","","" gives 2 and shows the
		// toast. All four empty gives 0 and falls through, so an empty string is submitted.
		if (notNullNum > 0 && notNullNum < 4) {
			UiUtils.showToast(this.activity, "请输入完整的邀请码");
		} else {
			// Joins the parts with no separator: "A1","B2","C3","D4" becomes "A1B2C3D4".
			String code = "" + code1 + code2 + code3 + code4;
			Intrinsics.checkExpressionValueIsNotNull(code, "sb.append(code1).append(\u2026.append(code4).toString()");
			WelcomeUserActivity.submitCodeFromStatic(this.activity, code);
		}
	}

	public final WelcomeUserActivity activity;

	public InviteCodeSubmitListener(WelcomeUserActivity activity) {
		this.activity = activity;
	}
}
