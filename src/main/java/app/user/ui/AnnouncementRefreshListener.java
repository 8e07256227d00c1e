/*
 * Pull-to-refresh handler for the announcement list. Each time it fires, it calls the activity's
 * loadLatestPage. The argument it receives is only null-checked and is not otherwise used.
 */
package app.user.ui;

import com.lormevio.keneng.module.user.AnnouncementListActivity;

import b.h.a.a.a.i_2;
import b.h.a.a.e.d_2;
import d.b.b.g_2;

public final class AnnouncementRefreshListener implements d_2 {

    public final AnnouncementListActivity activity;

    @Override
    public final void a(i_2 it) {
        if (it == null) {
            g_2.a("it");
            throw null;
        }
        AnnouncementListActivity.loadLatestPage(this.activity);
    }

    public AnnouncementRefreshListener(AnnouncementListActivity activity) {
        this.activity = activity;
    }
}
