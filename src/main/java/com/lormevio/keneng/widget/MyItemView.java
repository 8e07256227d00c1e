/*
 * Builds a list row by inflating the item layout and adding it as a child of this layout. The
 * icon, name and intro views are looked up in onFinishInflate, so setTypeAndName and setIntro work
 * only after that has run.
 */
package com.lormevio.keneng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormevio.keneng.R;

/**
 * 单行列表项：类型图标 + 名称 + 简介。
 */
public final class MyItemView extends RelativeLayout {
    public ImageView typeIcon;
    public TextView nameText;
    public TextView introText;

    public View itemView;

    public MyItemView(Context context) {
        this(context, null, 0);
    }

    public MyItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout is inflated with attachToRoot set to false and added by hand, so itemView
        // points at the inflated row itself rather than at this layout.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_my_item, this, false);
        itemView = root;
        this.addView(itemView);
    }

    public final void setTypeAndName(int icon, String name) {
        typeIcon.setImageResource(icon);
        nameText.setText(name);
    }

    public final void setIntro(String intro) {
        introText.setText(intro);
    }

    public final View getMItemView() {
        return itemView;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Children are looked up in the inflated row, not in this layout. Replacing itemView later
        // through setMItemView does not rebind these fields.
        View mItemView = this.itemView;
        typeIcon = mItemView.findViewById(R.id.ivType);
        nameText = mItemView.findViewById(com.wuyuan.keneng.R.id.tvName);
        introText = mItemView.findViewById(R.id.tvIntro);
    }

    public final void setMItemView(View itemView) {
        this.itemView = itemView;
    }
}
