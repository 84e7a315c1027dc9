package com.dravonia.myopeninghours.app.utils;

public class SqlUtils {

    /**
     * "?,?,?" for 3: the placeholders of an IN list, without the parentheses.
     */
    public static String createSelectionPlaceholderString(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) sb.append(',');
            sb.append('?');
        }
        return sb.toString();
    }
}
