package com.synoza.awesomegallery.utils;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A Toolbar whose title stands in its centre.
 */
public class CenterTitleToolbar extends Toolbar {

    private TextView titleView;

    public CenterTitleToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        titleView.setTextAppearance(context, android.support.v7.appcompat.R.style.TextAppearance_Widget_AppCompat_Toolbar_Title);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public CharSequence getTitle() {
        return titleView.getText();
    }
}
