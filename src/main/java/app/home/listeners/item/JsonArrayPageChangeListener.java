/*
 * Maps each selected ViewPager2 position onto an index in the JSON array by modulo; for example,
 * position 5 over 2 entries gives 1.
 */
package app.home.listeners.item;

import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONArray;

public final class JsonArrayPageChangeListener extends ViewPager2.OnPageChangeCallback {

  public final JSONArray array;

  public JsonArrayPageChangeListener(JSONArray array) {
    this.array = array;
  }

  @Override public void onPageSelected(int position) {
    int pageNo = position % array.size();// 获取页号
  }
}
