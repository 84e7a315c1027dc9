/*
 * Null-tolerant emptiness check: true for null or an empty collection, false otherwise.
 */
package com.dravonia.myopeninghours.app.utils;

import android.support.annotation.Nullable;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isNullOrEmpty(@Nullable Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
