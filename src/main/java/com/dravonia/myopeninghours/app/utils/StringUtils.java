package com.dravonia.myopeninghours.app.utils;

import android.support.annotation.Nullable;

import java.text.Normalizer;
import java.util.Locale;

public class StringUtils {

    /**
     * Null, empty and whitespace-only strings all count as empty.
     */
    public static boolean isEmptyOrBlank(@Nullable String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * Compares the trimmed texts; two nulls are equal.
     */
    public static boolean trimmedEqual(@Nullable String str1, @Nullable String str2) {
        if (str1 == null || str2 == null) return str1 == str2;
        return str1.trim().equals(str2.trim());
    }

    /**
     * The sort key: lower case, with accents removed.
     */
    public static String convertForSort(String str) {
        String decomposed = Normalizer.normalize(str, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    public static String nullToEmptyString(@Nullable String str) {
        return str == null ? "" : str;
    }

    public static boolean startsWithIgnoreCase(String str, String prefix) {
        return str.regionMatches(true, 0, prefix, 0, prefix.length());
    }
}
