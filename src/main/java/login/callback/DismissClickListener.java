package login.callback;

import android.view.View;

import a.b.a.h_2;

/**
 * Dismisses the held dialog on click and does nothing else.
 */
public final class DismissClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

	public final h_2 dialog;

	public DismissClickListener(h_2 compat) {
		super();
		this.dialog = compat;
	}
}
