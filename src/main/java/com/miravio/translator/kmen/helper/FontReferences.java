/*
 * Caches typefaces created from asset paths, so each path is read from assets at most once.
 */
package com.miravio.translator.kmen.helper;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from assets by their path, each loaded once and kept.
 */
public class FontReferences {

    private static final Map<String, Typeface> sTypeFaces = new HashMap<>();

    /**
     * Synchronized so two callers can't both miss the cache and create the same font twice.
     */
    public static synchronized Typeface getTypeFace(Context context, String fontName) {
        Typeface typeface = sTypeFaces.get(fontName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            sTypeFaces.put(fontName, typeface);
        }
        return typeface;
    }
}
