/*
 * Builds the language choices offered by the spinners and names the keys of Arabic-script
 * languages.
 */
package com.miravio.translator.kmen.data;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.miravio.translator.aseanpro.R;
import com.miravio.translator.kmen.model.Language;

import java.util.ArrayList;
import java.util.List;

/**
 * The languages offered, English and Khmer first, then the other ASEAN languages and Arabic.
 */
public class LanguageList {

    /**
     * Keys of languages written right to left in Arabic script.
     */
    private static final String[] ARAB_LANGUAGE = {"ar", "fa", "ur"};

    /**
     * Builds a new list, with freshly loaded flags, on each call; list order is spinner position
     * order, so HomeActivityTest's positions 0, 2, 3 and 9 are en, th, vi and ar.
     */
    public static List<Language> getLanguageList(Context context) {
        List<Language> languages = new ArrayList<>();
        languages.add(language(context, "en", "English", "English", R.drawable.flag_en));
        languages.add(language(context, "km", "Khmer", "ខ្មែរ", R.drawable.flag_km));
        languages.add(language(context, "th", "Thai", "ไทย", R.drawable.flag_th));
        languages.add(language(context, "vi", "Vietnamese", "Tiếng Việt", R.drawable.flag_vi));
        languages.add(language(context, "lo", "Lao", "ລາວ", R.drawable.flag_lo));
        languages.add(language(context, "my", "Burmese", "မြန်မာ", R.drawable.flag_my));
        languages.add(language(context, "ms", "Malay", "Bahasa Melayu", R.drawable.flag_ms));
        languages.add(language(context, "id", "Indonesian", "Bahasa Indonesia", R.drawable.flag_id));
        languages.add(language(context, "tl", "Filipino", "Filipino", R.drawable.flag_tl));
        languages.add(language(context, "ar", "Arabic", "العربية", R.drawable.flag_ar));
        return languages;
    }

    /**
     * Returns the ARAB_LANGUAGE array; of its keys only "ar" is in the list above, and
     * HomeActivityTest expects the input to align right for it.
     */
    public static String[] getArabLanguage() {
        return ARAB_LANGUAGE;
    }

    /**
     * Resolves the flag resource through ContextCompat.
     */
    private static Language language(Context context, String key, String title, String name, int flag) {
        return new Language(key, title, name, ContextCompat.getDrawable(context, flag));
    }
}
