package com.miravio.translator.kmen.http;

import com.miravio.translator.aseanpro.R;
import com.miravio.translator.kmen.helper.Helper;
import com.miravio.translator.kmen.share.RSApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Calls the translation service given by the translate_url setting.
 */
public class WebMethodInvoker {

    /**
     * GETs the translation of text from one language key to another and returns the service's
     * JSON answer. An HTTP error status throws.
     */
    public static String getTranslate(String text, String from, String to) throws IOException {
        String url = RSApplication.getContext().getString(R.string.translate_url)
                + "?q=" + URLEncoder.encode(text, "UTF-8")
                + "&source=" + URLEncoder.encode(from, "UTF-8")
                + "&target=" + URLEncoder.encode(to, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("Translation service answered " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                return Helper.readText(in);
            }
        } finally {
            connection.disconnect();
        }
    }
}
