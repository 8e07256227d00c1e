/*
 * Comparator that orders EveryWeekInfo items by ascending time_stamp; an element of any other type
 * makes the cast throw.
 */
package app.schedule.courses;

import kotlin.comparisons.ComparisonsKt;
import com.lormevio.keneng.model.EveryWeekInfo;

import java.util.Comparator;

public final class ScheduleWeekComparator<T> implements Comparator<T> {
  @Override
  public final int compare(T o1, T o2) {
    return ComparisonsKt.compareValues(Long.valueOf(((EveryWeekInfo) o1).getTime_stamp()), Long.valueOf(
            ((EveryWeekInfo) o2).getTime_stamp
                    ()));
  }
}
