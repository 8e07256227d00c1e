/*
 * Sorts ScheduleModel items by ascending total time. Although the class is generic, every element
 * must be a ScheduleModel, or the casts throw.
 */
package app.schedule.view;

import kotlin.comparisons.ComparisonsKt;
import com.lormevio.keneng.model.ScheduleModel;

import java.util.Comparator;

public final class TotalTimeComparator<T> implements Comparator<T> {

  @Override
  public final int compare(T t, T t2) {
    // Long values are boxed for compareValues. Equal totals return 0 and keep their relative order
    // in a stable sort.
    return ComparisonsKt.compareValues(
        Long.valueOf(((ScheduleModel) t).getTotalTime()),
        Long.valueOf(((ScheduleModel) t2).getTotalTime()));
  }
}
