package app.schedule.view;

import com.lormevio.keneng.model.ScheduleModel;
import com.xiaomi.push.cm;

import java.util.Comparator;

/**
 * Orders entries by total time. Every element must be a ScheduleModel or the cast fails.
 */
public final class TotalTimeComparator<T> implements Comparator<T> {

  @Override
  public final int compare(T t, T t2) {
    return cm.a(
        Long.valueOf(((ScheduleModel) t).getTotalTime()),
        Long.valueOf(((ScheduleModel) t2).getTotalTime()));
  }
}
