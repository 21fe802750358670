package com.miravio.translator.kmen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.miravio.translator.aseanpro.R;
import com.miravio.translator.kmen.helper.FontReferences;

/**
 * Button that supports showing a custom font, given by the first attribute
 * of the RSTextView styleable.
 */
public class RSButton extends Button {

    /**
     * Constructor default
     * @param context
     */
    public RSButton(Context context) {
        // This constructor reads no attributes, so a button created in code keeps the default
        // typeface.
        super(context);
    }

    /**
     * Constructor default with two param
     * @param context
     * @param attrs
     */
    public RSButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCustomAttributes(context, attrs);
    }

    /**
     * Constructor default with three param
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public RSButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCustomAttributes(context, attrs);
    }

    /**
     * Init a style attribute as include in 'values/attrs.xml'
     * @param context
     * @param attrs
     */
    public void initCustomAttributes(Context context, AttributeSet attrs) {
        // defStyleAttr and defStyleRes are passed as 0, so only values given in attrs or set by
        // the theme are read.
        TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(
                        attrs,
                        R.styleable.RSTextView,
                        0, 0);
        initFontName(context, typedArray);
        typedArray.recycle();
    }

    /**
     * Init typeface font for this button
     * @param context
     * @param typedArray
     */
    public void initFontName(Context context, TypedArray typedArray) {
        // Index 0 is the first attribute of the RSTextView styleable and is read as a font name.
        // If it is null, the default typeface stays.
        String fontName = typedArray.getString(0);
        if(fontName != null) {
            this.setTypeface(FontReferences.getTypeFace(context, fontName));
        }
    }
}
