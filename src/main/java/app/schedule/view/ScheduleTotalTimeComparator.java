/*
 * Orders ScheduleModel items by ascending total time. Although the class is generic, every element
 * must be a ScheduleModel, or the casts throw.
 */
package app.schedule.view;

import kotlin.comparisons.ComparisonsKt;
import com.lormevio.keneng.model.ScheduleModel;

import java.util.Comparator;

public final class ScheduleTotalTimeComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T t, T t2) {
        // Equal totals compare as 0, so a stable sort keeps such entries in their original order.
        return ComparisonsKt.compareValues(Long.valueOf(((ScheduleModel) t).getTotalTime()), Long.valueOf(((ScheduleModel) t2).getTotalTime()));
    }
}
