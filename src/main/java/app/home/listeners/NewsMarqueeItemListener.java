/*
 * Stores a news widget and its item list as the marquee view's a_2 listener, and declares nothing
 * beyond these two fields.
 */
package app.home.listeners;

import com.lormevio.keneng.module.home.widget.CollegeNews;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;

public final class NewsMarqueeItemListener implements MarqueeView.a_2 {

  public final CollegeNews news;
  public final ArrayList items;

  public NewsMarqueeItemListener(CollegeNews news, ArrayList items) {
    this.news = news;
    this.items = items;
  }
}
