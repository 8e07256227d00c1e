/*
 * Holds a week's schedule as plain data: a top-level timestamp, a map from string keys to lists of
 * entries, and a flag. The entry type stores typed strings plus two raw fastjson objects. The
 * class has no logic; callers fill and read it through fields or accessors.
 */
package com.lormevio.keneng.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

@Keep
public final class EveryWeekInfo {
    /**
     * Stays -1 until a setter or deserializer assigns a real value.
     */
    public long time_stamp = -1;
    /**
     * Null until set; the getter hands back this same map, so changes made by callers show up
     * here.
     */
    public HashMap<String,ArrayList<WeekData>> week_datas;
    public boolean isInCurrentTime;

    /**
     * String fields start empty rather than null, but both JSON objects remain null until
     * assigned, so readers must check them.
     */
    @Keep
    public static final class WeekData {
        public String time_stamp="";
        public String content_type="";
        public String arrange_type="";
        public JSONObject content_info;
        public JSONObject song_info;

        public final String getArrange_type() {
            return arrange_type;
        }

        public final JSONObject getContent_info() {
            return content_info;
        }

        public final String getContent_type() {
            return content_type;
        }

        public final JSONObject getSong_info() {
            return song_info;
        }

        public final String getTime_stamp() {
            return time_stamp;
        }

        public final void setArrange_type(String arrangeType) {
            arrange_type = arrangeType;
        }

        public final void setContent_info(JSONObject contentInfo) {
            content_info = contentInfo;
        }

        public final void setContent_type(String contentType) {
            content_type = contentType;
        }

        public final void setSong_info(JSONObject songInfo) {
            song_info = songInfo;
        }

        public final void setTime_stamp(String timeStamp) {
            time_stamp = timeStamp;
        }
    }

    public final long getTime_stamp() {
        return time_stamp;
    }

    public final HashMap<String,ArrayList<WeekData>> getWeek_datas() {
        return week_datas;
    }

    public final boolean isInCurrentTime() {
        return isInCurrentTime;
    }

    public final void setInCurrentTime(boolean inCurrentTime) {
        isInCurrentTime = inCurrentTime;
    }

    public final void setTime_stamp(long timeStamp) {
        time_stamp = timeStamp;
    }

    public final void setWeek_datas(HashMap<String,ArrayList<WeekData>> weekDatas) {
        week_datas = weekDatas;
    }
}
