/*
 * Switches the language of an injected Resources object by rewriting the locale in its
 * configuration.
 */
package com.dravonia.myopeninghours.app.utils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LocaleManager {

    @NonNull
    private final Resources resources;

    @Inject
    public LocaleManager(@NonNull Resources resources) {
        this.resources = resources;
    }

    /**
     * language goes straight into new Locale, so it is a language code such as "en"; the
     * configuration object is changed in place, then applied with the current display metrics.
     */
    public void changeLocale(String language) {
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration conf = resources.getConfiguration();
        // setLocale exists from API 17 on; older versions set the public locale field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(new Locale(language));
        } else {
            //noinspection deprecation
            conf.locale = new Locale(language);
        }
        resources.updateConfiguration(conf, dm);
    }
}
