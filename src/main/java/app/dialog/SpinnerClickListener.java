package app.dialog;

import android.view.View;
import android.widget.Spinner;

/**
 * Opens the spinner's list when its surrounding row is tapped.
 */
public final class SpinnerClickListener implements View.OnClickListener {
    public final Spinner spinner;

    public SpinnerClickListener(Spinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public final void onClick(View view) {
        this.spinner.performClick();
    }
}
