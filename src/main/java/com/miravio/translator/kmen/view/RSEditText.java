package com.miravio.translator.kmen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.miravio.translator.aseanpro.R;
import com.miravio.translator.kmen.helper.FontReferences;

/**
 * EditText that supports showing a custom font, given by the first attribute
 * of the RSTextView styleable, and reports clicks on its right drawable.
 */
public class RSEditText extends EditText {

    /**
     * Indices into getCompoundDrawables(): left, top, right and bottom.
     */
    private final int DRAWABLE_LEFT = 0;

    private final int DRAWABLE_TOP = 1;

    private final int DRAWABLE_RIGHT = 2;

    private final int DRAWABLE_BOTTOM = 3;

    private OnDrawableClickListener mDrawableClickListener;

    /**
     * Constructor default
     * @param context
     */
    public RSEditText(Context context) {
        // No attributes are read here, so an edit text created in code keeps the default typeface.
        super(context);
    }

    /**
     * Constructor default with two param
     * @param context
     * @param attrs
     */
    public RSEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCustomAttributes(context, attrs);
    }

    /**
     * Constructor default with three param
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public RSEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCustomAttributes(context, attrs);
    }

    /**
     * Init a style attribute as include in 'values/attrs.xml'
     * @param context
     * @param attrs
     */
    public void initCustomAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(
                        attrs,
                        R.styleable.RSTextView,
                        0, 0);
        initFontName(context, typedArray);
        typedArray.recycle();
    }

    /**
     * Init typeface font for this edit text
     * @param context
     * @param typedArray
     */
    public void initFontName(Context context, TypedArray typedArray) {
        String fontName = typedArray.getString(0);
        if(fontName != null) {
            this.setTypeface(FontReferences.getTypeFace(context, fontName));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A release counts as a right-drawable click when that drawable exists and x is
            // within its width of the right edge. For example, with width 500 and drawable width
            // 40, x must be at least 460.
            if (getCompoundDrawables()[DRAWABLE_RIGHT] != null
                    && event.getX() >= (getWidth() - getCompoundDrawables()[DRAWABLE_RIGHT]
                    .getBounds().width())) {
                if (mDrawableClickListener != null)
                    mDrawableClickListener.onDrawableRightClick(this);
                // The event is consumed even when no listener is set, so EditText's own handling
                // never sees this release.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnDrawableClickListener(OnDrawableClickListener listener) {
        this.mDrawableClickListener = listener;
    }

    /**
     * Of these, only onDrawableRightClick is ever called from this class.
     */
    public interface OnDrawableClickListener {
        public void onDrawableTopClick(View view);
        public void onDrawableBottomClick(View view);
        public void onDrawableLeftClick(View view);
        public void onDrawableRightClick(View view);
    }
}
