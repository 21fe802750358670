/*
 * Gson-mapped translation result with an id and a list of translations, of which only the first
 * entry's text is exposed.
 */
package com.miravio.translator.kmen.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TranslationData {

    @SerializedName("id")
    String id;

    @SerializedName("translations")
    List<Translation> translationList;

    public String getId() {
        return id;
    }

    /**
     * A missing or empty list yields "" instead of null or an exception; entries past index 0 are
     * ignored.
     */
    public String getTranslatedText() {
        if (translationList == null)
            return "";
        if (translationList.isEmpty())
            return "";
        return translationList.get(0).getTranslatedText();
    }

    class Translation {

        @SerializedName("translatedText")
        private String mTranslatedText;

        public String getTranslatedText() {
            return mTranslatedText;
        }
    }
}
