package app.schedule.view;

import com.lormevio.keneng.model.ScheduleModel;
import com.xiaomi.push.cm;

import java.util.Comparator;

public final class ScheduleTotalTimeComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T t, T t2) {
        return cm.a(Long.valueOf(((ScheduleModel) t).getTotalTime()), Long.valueOf(((ScheduleModel) t2).getTotalTime()));
    }
}
