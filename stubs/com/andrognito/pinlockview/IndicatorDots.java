// Stand-in for the PIN keypad library's indicator (no registry here serves the library): one dot a
// digit of the PIN, filled as the digits are typed.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class IndicatorDots extends LinearLayout {
    private static final int SIZE = 24;

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setIndicatorType(int type) {
    }

    void setPinLength(int length) {
        removeAllViews();
        for (int i = 0; i < length; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(SIZE, SIZE);
            params.setMargins(SIZE / 2, 0, SIZE / 2, 0);
            addView(dot, params);
        }
        updateDot(0);
    }

    void updateDot(int filled) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(i < filled ? Color.WHITE : Color.GRAY);
        }
    }
}
