package com.miravio.translator.kmen.helper;

import android.content.Context;

import com.miravio.translator.kmen.Debug;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Helper {

    /**
     * Returns the text of an asset, or "" when it can't be read.
     */
    public static String ReadFromfile(String fileName, Context context) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return readText(in);
        } catch (IOException e) {
            Debug.log(e);
            return "";
        }
    }

    /**
     * Reads the rest of a stream as UTF-8 text; the caller closes it.
     */
    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        return out.toString("UTF-8");
    }
}
