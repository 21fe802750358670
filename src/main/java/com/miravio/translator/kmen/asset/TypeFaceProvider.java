package com.miravio.translator.kmen.asset;

import android.content.Context;

import com.miravio.translator.kmen.Debug;
import com.miravio.translator.kmen.helper.FontReferences;

import java.io.IOException;

/**
 * Loads every font in the assets folder "fonts" into FontReferences ahead of the views that use
 * them.
 */
public class TypeFaceProvider {

    private static final String FONT_FOLDER = "fonts";

    public static void loadTypeFaces(Context context) {
        try {
            for (String name : context.getAssets().list(FONT_FOLDER)) {
                FontReferences.getTypeFace(context, FONT_FOLDER + "/" + name);
            }
        } catch (IOException e) {
            Debug.log(e);
        }
    }
}
