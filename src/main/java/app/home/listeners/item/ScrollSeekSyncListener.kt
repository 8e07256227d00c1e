/*
 * Keeps a package row's seek bar in step with the horizontal scroll position of its album list. It
 * does nothing while the shared seeking flag is set, so a drag on the bar is not overwritten.
 */
package app.home.listeners.item

import androidx.recyclerview.widget.RecyclerView
import com.lormevio.keneng.module.home.widget.impl.CollectionPackageViewImpl
import kotlin.jvm.internal.Ref

class ScrollSeekSyncListener ( val seeking: Ref.BooleanRef, val holder: CollectionPackageViewImpl.PackageAdapter.PackageViewHolder) :
                RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (!seeking.element)
        {
            val horizontalOffset = recyclerView.computeHorizontalScrollOffset()
            val horizontalRange = recyclerView.computeHorizontalScrollRange() - recyclerView.computeHorizontalScrollExtent()
            // The scroll offset divided by the scrollable range gives a fraction. For example,
            // offset 150 of range 600 is 0.25, which sets progress 25 on a bar whose max is 100.
            val percent = (horizontalOffset * 1.0 / horizontalRange).toFloat()
            holder.seekBar.progress = (percent * holder.seekBar.max).toInt()
        }
    }
}
