/*
 * Load-more handler for the announcement list. When it fires, it reads the activity's stored last
 * create time and, if there is one, asks for the next page with load mode 1.
 */
package app.user.ui;

import com.lormevio.keneng.module.user.AnnouncementListActivity;

import b.h.a.a.a.i_2;
import b.h.a.a.e.b_2;
import d.b.b.g_2;

public final class AnnouncementLoadMoreListener implements b_2 {

    public final AnnouncementListActivity activity;

    @Override
    public final void b(i_2 it) {
        if (it == null) {
            g_2.a("it");
            throw null;
        }
        String lastTime = AnnouncementListActivity.getLastCreateTime(this.activity);
        // A null time means no stored cursor, so nothing is requested.
        if (lastTime != null) {
            AnnouncementListActivity.loadAnnouncements(this.activity, lastTime, 1);
        }
    }

    public AnnouncementLoadMoreListener(AnnouncementListActivity activity) {
        this.activity = activity;
    }
}
