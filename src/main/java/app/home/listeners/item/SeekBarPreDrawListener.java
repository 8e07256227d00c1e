/*
 * A one-shot pre-draw hook that sets the package row's seek bar maximum to its measured width in
 * pixels, then unregisters itself.
 */
package app.home.listeners.item;

import android.view.ViewTreeObserver;
import android.widget.SeekBar;

import com.lormevio.keneng.module.home.widget.impl.CollectionPackageViewImpl;

public final class SeekBarPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

  public final CollectionPackageViewImpl.PackageAdapter.PackageViewHolder holder;

  public SeekBarPreDrawListener(CollectionPackageViewImpl.PackageAdapter.PackageViewHolder holder) {
    this.holder = holder;
  }

  @Override public boolean onPreDraw() {
    SeekBar seekBar = holder.seekBar;
    int width = seekBar.getWidth();
    holder.seekBar.setMax(width);
    holder.seekBar.getViewTreeObserver().removeOnPreDrawListener(this);
    // Returning false cancels this frame's drawing, so the next pass draws with the new maximum.
    return false;
  }
}
