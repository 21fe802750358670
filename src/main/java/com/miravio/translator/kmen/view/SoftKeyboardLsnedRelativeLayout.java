package com.miravio.translator.kmen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * RelativeLayout of a screen that resizes for the soft keyboard: it tells its listeners the
 * keyboard shows when its height shrinks by a keyboard's worth, and hides when it grows back.
 */
public class SoftKeyboardLsnedRelativeLayout extends RelativeLayout {

    /**
     * Smallest height change, in dp, taken for the keyboard.
     */
    private static final int KEYBOARD_MIN_HEIGHT_DP = 100;

    private final List<SoftKeyboardLsner> lsners = new ArrayList<>();

    public SoftKeyboardLsnedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSoftKeyboardLsner(SoftKeyboardLsner lsner) {
        lsners.add(lsner);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float keyboardHeight = KEYBOARD_MIN_HEIGHT_DP * getResources().getDisplayMetrics().density;
        // oldh is 0 on the first layout, which is no keyboard change.
        if (oldh == 0 || Math.abs(oldh - h) < keyboardHeight) {
            return;
        }
        for (SoftKeyboardLsner lsner : lsners) {
            if (h < oldh) {
                lsner.onSoftKeyboardShow();
            } else {
                lsner.onSoftKeyboardHide();
            }
        }
    }

    public interface SoftKeyboardLsner {
        void onSoftKeyboardShow();

        void onSoftKeyboardHide();
    }
}
