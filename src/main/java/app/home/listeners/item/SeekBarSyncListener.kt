/*
 * Scrolls a package row's album list to match its seek bar when the user drags the bar. While the
 * drag lasts it sets the shared seeking flag, so the scroll listener does not push progress back
 * onto the bar. The flag clears on any change that is not from the user, or when the touch ends.
 */
package app.home.listeners.item

import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import com.lormevio.keneng.module.home.widget.impl.CollectionPackageViewImpl
import kotlin.jvm.internal.Ref

class SeekBarSyncListener(val seeking: Ref.BooleanRef, val holder: CollectionPackageViewImpl.PackageAdapter.PackageViewHolder, val lastOffset: Ref.IntRef) :
            OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            seeking.element = true
            // Maps progress onto the scrollable range. For example, range 600 and progress 25 of
            // max 100 gives 150. The multiplication comes before the integer division, so the
            // result is truncated only once.
            val sx = (holder.albumRecycler.computeHorizontalScrollRange() -
                    holder.albumRecycler.computeHorizontalScrollExtent()) * progress / holder.seekBar.max
            var delta = 0
            // The list's current scroll offset is the baseline for this step.
            lastOffset.element = holder.albumRecycler.computeHorizontalScrollOffset()
            delta = sx - lastOffset.element
            lastOffset.element = sx
            // scrollBy takes a relative distance, so the difference from the current offset is
            // passed. Going from offset 100 to a target of 150 scrolls by 50.
            holder.albumRecycler.scrollBy(delta, 0)
        } else {
            seeking.element = false
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        seeking.element = false
    }
}
