package app.ui.media.calendar;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the view of one calendar cell; convertView is the cell's earlier view, or null.
 */
public interface CalendarDayProvider {
    View getView(View convertView, ViewGroup parent, CalendarDay day);
}
