/*
 * MagicIndicator pager title whose size and colour follow the swipe. A title being entered gets
 * normalTextSize times selectedTextSizePercent and switches to the selected colour once
 * enterPercent reaches changePercent. A title being left returns to normalTextSize and switches
 * back at the same threshold. onSelected and onDeselected are empty, so only the swipe callbacks
 * change the look.
 */
package app.ui.media;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ScaleTextView extends SimplePagerTitleView {
    public float changePercent = 0.5F;
    public float normalTextSize;
    public float selectedTextSizePercent = 1.0F;

    @Override
    public void onSelected(int index, int totalIndex) {
    }

    @Override
    public void onDeselected(int index, int totalIndex) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // The size is set in full on the first call and is not scaled by enterPercent. The default
        // of 1.0 leaves the size unchanged.
        this.setTextSize(this.normalTextSize * this.selectedTextSizePercent);
        // With the default 0.5, the colour flips halfway through. For example, enterPercent 0.4
        // still shows the normal colour.
        if (enterPercent >= this.changePercent) {
            this.setTextColor(this.mSelectedColor);
        } else {
            this.setTextColor(this.mNormalColor);
        }

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        this.setTextSize(this.normalTextSize);
        if (leavePercent >= this.changePercent) {
            this.setTextColor(this.mNormalColor);
        } else {
            this.setTextColor(this.mSelectedColor);
        }

    }

    public float getChangePercent() {
        return this.changePercent;
    }

    public void setChangePercent(float changePercent) {
        this.changePercent = changePercent;
    }

    public void setNormalTextSize(float normalTextSize) {
        this.normalTextSize = normalTextSize;
        this.setTextSize(normalTextSize);
    }

    public void setSelectedTextSizePercent(float selectedTextSizePercent) {
        this.selectedTextSizePercent = selectedTextSizePercent;
    }

    @Override
    public void setTextSize(float textSize) {
        super.setTextSize(textSize);
    }

    public ScaleTextView(Context context) {
        super(context);
    }
}
