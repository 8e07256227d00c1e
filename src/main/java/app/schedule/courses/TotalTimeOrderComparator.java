/*
 * Comparator that orders ScheduleModel items by ascending totalTime, boxing each long for
 * compareValues; other element types make the cast throw.
 */
package app.schedule.courses;

import kotlin.comparisons.ComparisonsKt;
import com.lormevio.keneng.model.ScheduleModel;

import java.util.Comparator;

public final class TotalTimeOrderComparator<T> implements Comparator<T> {
  @Override
  public final int compare(T o1, T o2) {
    return ComparisonsKt.compareValues(Long.valueOf(((ScheduleModel) o1).getTotalTime()), Long.valueOf(((ScheduleModel) o2)
            .getTotalTime()));
  }
}
