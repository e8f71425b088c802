/*
 * Stacks an icon, a 16sp title and a 12sp text vertically and centred, all built in code. Each
 * setter changes one child, so a card shows no image or text until the setters are called.
 */
package com.solvano.weex.extend.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 佣金分期卡片：图标、标题、说明
 */
public class WxCommissionCardView extends LinearLayout {

    private ImageView imageView;
    private TextView titleView;
    private TextView contentView;

    public WxCommissionCardView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setTextSize(16);
        contentView = new TextView(context);
        contentView.setTextSize(12);
        // The order of these calls fixes the top-to-bottom order: icon, then title, then text.
        addView(imageView);
        addView(titleView);
        addView(contentView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    /**
     * 0 (no such image) clears the icon.
     */
    public void setImage(int resId) {
        imageView.setImageResource(resId);
    }
}
