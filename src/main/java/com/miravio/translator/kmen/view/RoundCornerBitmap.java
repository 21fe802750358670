package com.miravio.translator.kmen.view;

import android.graphics.drawable.GradientDrawable;

/**
 * Rounded rectangle in a fill colour, with a border in a second colour where one is given.
 */
public class RoundCornerBitmap extends GradientDrawable {

    private static final float CORNER_RADIUS = 12f;
    private static final int BORDER_WIDTH = 2;

    public RoundCornerBitmap(int fill) {
        setColor(fill);
        setCornerRadius(CORNER_RADIUS);
    }

    public RoundCornerBitmap(int fill, int border) {
        this(fill);
        setStroke(BORDER_WIDTH, border);
    }
}
