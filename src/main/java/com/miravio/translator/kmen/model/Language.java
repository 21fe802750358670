package com.miravio.translator.kmen.model;

import android.graphics.drawable.Drawable;

/**
 * A language the app translates: its service key (e.g. "km"), its title in English, its name in
 * itself and its flag. The flag is transient, so the JSON that RSSharePreference stores holds only
 * the text fields.
 */
public class Language {
    private String key;
    private String title;
    private String name;
    private transient Drawable icon;

    public Language(String key, String title, String name, Drawable icon) {
        this.key = key;
        this.title = title;
        this.name = name;
        this.icon = icon;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }
}
