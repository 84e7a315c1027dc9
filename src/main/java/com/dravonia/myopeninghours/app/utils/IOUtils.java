package com.dravonia.myopeninghours.app.utils;

import android.support.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    /**
     * Closes and ignores an IOException, which leaves nothing to do for the caller.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    public static void closeQuietlyIfNotNull(@Nullable Closeable closeable) {
        if (closeable != null) closeQuietly(closeable);
    }
}
