/*
 * Drives the search screen from an input field. The hint view shows while the text is empty and
 * hides otherwise, and each non-empty edit starts a search. The type given to the constructor
 * selects which SearchActivity search runs, so one watcher class serves every search mode.
 */
package app.search.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.lormevio.keneng.R;
import com.lormevio.keneng.module.search.SearchActivity;

import d.b.b.Intrinsics;

public final class SearchTextWatcher implements TextWatcher {

    public final SearchActivity activity;
    /**
     * Search mode, compared with the SearchActivity.Companion type constants in afterTextChanged.
     */
    public final int type;

    public SearchTextWatcher(SearchActivity searchActivity, int i) {
        this.activity = searchActivity;
        this.type = i;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (charSequence != null) {
            // Empty text shows the hint and any text hides it. This runs on every change,
            // including deletions back to empty.
            if (charSequence.length() <= 0) {
                TextView tvHint = (TextView) this.activity.findCachedView(R.id.tvHint);
                Intrinsics.a(tvHint, "tvHint");
                tvHint.setVisibility(View.VISIBLE);
            } else {
                TextView tvHint = (TextView) this.activity.findCachedView(R.id.tvHint);
                Intrinsics.a(tvHint, "tvHint");
                tvHint.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable != null) {
            // Clearing the field starts no search, but the hint still reappears through
            // onTextChanged.
            if (TextUtils.isEmpty(editable)) {
                return;
            }

            int i = this.type;
            // Purchased-album and schedule searches both go to searchPackages, and package
            // searches go to searchContent. Any other type, including an unknown value, falls
            // through to the album query.
            if (i == SearchActivity.Companion.getTYPE_PURCHASED_ALBUM() || i == SearchActivity.Companion.getTYPE_SCHEDULE_SEARCH()) {
                this.activity.searchPackages(editable.toString());
            } else if (i == SearchActivity.Companion.getTYPE_PACKAGE()) {
                this.activity.searchContent(editable.toString());
            } else {
                // A search is sent on every edit, so typing "abc" sends searches for "a", "ab" and
                // "abc" in turn.
                SearchActivity.accessQueryAlbums(this.activity, editable.toString());
            }
        }
    }
}
