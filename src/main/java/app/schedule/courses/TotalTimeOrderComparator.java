package app.schedule.courses;

import com.lormevio.keneng.model.ScheduleModel;
import com.xiaomi.push.cm;

import java.util.Comparator;

/**
 * Orders ScheduleModel items by getTotalTime; any other element type throws ClassCastException.
 */
public final class TotalTimeOrderComparator<T> implements Comparator<T> {
  @Override
  public final int compare(T o1, T o2) {
    return cm.a(Long.valueOf(((ScheduleModel) o1).getTotalTime()), Long.valueOf(((ScheduleModel) o2)
            .getTotalTime()));
  }
}
