/*
 * Id checks built on Guava Preconditions, where a valid id is a positive Long.
 */
package com.dravonia.myopeninghours.app.utils;

import android.support.annotation.Nullable;

import com.google.common.base.Preconditions;

public class MyPreconditions {

    /**
     * Throws NullPointerException for null and IllegalArgumentException for 0 or negative ids.
     */
    public static void checkId(@Nullable Long id) {
        Preconditions.checkNotNull(id);
        Preconditions.checkArgument(id > 0);
    }

    /**
     * Null passes through unchanged; a non-null id must be positive or IllegalArgumentException is
     * thrown.
     */
    public static Long checkNullableId(@Nullable Long id) {
        if (id != null) {
            Preconditions.checkArgument(id > 0);
        }
        return id;
    }
}
