// Stand-in for the PIN keypad library's keypad (no registry here serves the library): keys 1 to 9,
// 0 and a delete key. It reports each change, an emptied PIN, and the PIN once it is complete.
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Unlike the library's keypad, which extends RecyclerView, this stub is a LinearLayout of plain
 * Buttons in rows of three. On each accepted key it calls onPinChange before onEmpty or
 * onComplete.
 */
public class PinLockView extends LinearLayout {
    public static final String DELETE = "DEL";
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", DELETE, "0"};

    private final StringBuilder pin = new StringBuilder();
    private int pinLength = 4;
    private PinLockListener listener;
    private IndicatorDots dots;

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        Context keyTheme = new ContextThemeWrapper(context, android.R.style.ThemeOverlay_Material_Dark);
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            final Button key = new Button(keyTheme, null, android.R.attr.borderlessButtonStyle);
            key.setText(KEYS[i]);
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    press(key.getText().toString());
                }
            });
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void press(String key) {
        if (DELETE.equals(key)) {
            if (pin.length() == 0) {
                return;
            }
            pin.deleteCharAt(pin.length() - 1);
        } else if (pin.length() < pinLength) {
            pin.append(key);
        } else {
            return;
        }
        changed();
        if (pin.length() == 0 && listener != null) {
            listener.onEmpty();
        }
        if (pin.length() == pinLength && listener != null) {
            listener.onComplete(pin.toString());
        }
    }

    private void changed() {
        if (dots != null) {
            dots.updateDot(pin.length());
        }
        if (listener != null) {
            listener.onPinChange(pin.length(), pin.toString());
        }
    }

    public void attachIndicatorDots(IndicatorDots dots) {
        this.dots = dots;
        dots.setPinLength(pinLength);
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        if (dots != null) {
            dots.setPinLength(pinLength);
        }
    }

    public void setTextColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout row = (LinearLayout) getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                ((Button) row.getChildAt(j)).setTextColor(color);
            }
        }
    }

    public void resetPinLockView() {
        pin.setLength(0);
        changed();
        if (listener != null) {
            listener.onEmpty();
        }
    }
}
