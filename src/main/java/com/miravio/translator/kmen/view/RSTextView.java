/*
 * Extends TextView with a font chosen through a custom XML attribute and with taps on the right
 * compound drawable. Constructors that receive attributes read the font name and apply the
 * matching typeface from FontReferences; the one-argument constructor skips this. onTouchEvent
 * checks each finger release against the right drawable's area and, on a hit, notifies the
 * OnDrawableClickListener and consumes the event.
 */
package com.miravio.translator.kmen.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.miravio.translator.aseanpro.R;
import com.miravio.translator.kmen.helper.FontReferences;

public class RSTextView extends TextView {

    /**
     * These index the four-element array from getCompoundDrawables, which is ordered left, top,
     * right, bottom; this class uses only the right index.
     */
    private final int DRAWABLE_LEFT = 0;
    private final int DRAWABLE_TOP = 1;
    private final int DRAWABLE_RIGHT = 2;
    private final int DRAWABLE_BOTTOM = 3;
    private OnDrawableClickListener mDrawableClickListener;

    public RSTextView(Context context) {
        super(context);
    }

    public RSTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCustomAttributes(context, attrs);
    }

    public RSTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCustomAttributes(context, attrs);
    }

    public void initCustomAttributes(Context context, AttributeSet attrs) {
        Resources.Theme theme = context.getTheme();
        // Reads only from attrs and the theme, with no default style attribute or resource.
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.RSTextView, 0, 0);
        initFontName(context, typedArray);
        // Recycled once the font is read, because a TypedArray must not be used after recycle.
        typedArray.recycle();
    }

    public void initFontName(Context context, TypedArray typedArray) {
        // Index 0 is the first attribute of the RSTextView styleable. If the value is null, the
        // attribute was not set and the default typeface stays.
        String fontName = typedArray.getString(0);
        if (fontName != null) {
            setTypeface(FontReferences.getTypeFace(context, fontName));
        }
    }

    // A release over the right compound drawable counts as a click on that drawable.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[DRAWABLE_RIGHT] != null) {
                // Example: with a width of 400 and a drawable 48 wide, an x of 352 or more counts
                // as a hit.
                if (event.getX() >= getWidth() - getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()) {
                    if (mDrawableClickListener != null) {
                        mDrawableClickListener.onDrawableRightClick(RSTextView.this);
                    }
                    // Returning true consumes the release, so TextView's own handling, such as a
                    // normal click, does not run for it.
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnDrawableClickListener(OnDrawableClickListener listener) {
        mDrawableClickListener = listener;
    }

    /**
     * This class calls only onDrawableRightClick, but implementers must still provide all four
     * methods.
     */
    public interface OnDrawableClickListener {
        public void onDrawableLeftClick(View textView);

        public void onDrawableTopClick(View textView);

        public void onDrawableRightClick(View textView);

        public void onDrawableBottomClick(View textView);
    }

}
