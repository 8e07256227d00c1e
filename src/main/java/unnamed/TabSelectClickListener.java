/*
 * Click handler for the schedule courses tabs. Actions 0 to 3 store the action as the selected tab
 * index and then refilter the course list, so the filter always runs after the tab has been set.
 * Action 4 asks the parent schedule home fragment, when there is one, to open its found tab.
 */
package unnamed;

import android.view.View;

import app.home.collection.ScheduleHomeFragment;
import app.schedule.courses.ScheduleCoursesFragment;

public final class TabSelectClickListener implements View.OnClickListener {
    public final int action;
    public final Object holder;

    public TabSelectClickListener(int action, Object holder) {
        this.action = action;
        this.holder = holder;
    }


    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // The tab is stored before the filter call, which takes no tab argument of its
                // own.
                ScheduleCoursesFragment.setSelectedTab((ScheduleCoursesFragment) holder, 0);
                ScheduleCoursesFragment.callFilterCourses((ScheduleCoursesFragment) holder);
                break;
            case 1:
                ScheduleCoursesFragment.setSelectedTab((ScheduleCoursesFragment) holder, 1);
                ScheduleCoursesFragment.callFilterCourses((ScheduleCoursesFragment) holder);
                break;
            case 2:
                ScheduleCoursesFragment.setSelectedTab((ScheduleCoursesFragment) holder, 2);
                ScheduleCoursesFragment.callFilterCourses((ScheduleCoursesFragment) holder);
                break;
            case 3:
                ScheduleCoursesFragment.setSelectedTab((ScheduleCoursesFragment) holder, 3);
                ScheduleCoursesFragment.callFilterCourses((ScheduleCoursesFragment) holder);
                break;
            case 4:
                final ScheduleHomeFragment scheduleHomeFragment =
                        ScheduleCoursesFragment.getScheduleFragmentFrom((ScheduleCoursesFragment) holder);
                // When the fragment has no schedule home fragment above it, the click does
                // nothing.
                if (scheduleHomeFragment != null) {
                    scheduleHomeFragment.openFoundTab();
                }
                break;
            default:
                throw null;
        }
    }
}
