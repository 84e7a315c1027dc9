package com.dravonia.myopeninghours.app.utils;

import android.support.annotation.Nullable;

import java.util.List;

public class ListUtils {

    /**
     * A null list counts as empty, just like one with no elements.
     */
    public static boolean isNullOrEmpty(@Nullable List list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNullOrEmpty(@Nullable Object[] array) {
        return array == null || array.length == 0;
    }
}
