/*
 * Click handler that closes the AlertDialog given to its constructor whenever its view is tapped.
 */
package login.callback;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DismissClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

	public final AlertDialog dialog;

	public DismissClickListener(AlertDialog compat) {
		super();
		this.dialog = compat;
	}
}
