/*
 * Declares what an adapter must offer: its item count, an emptiness check and swapping in a new
 * Cursor.
 */
package com.dravonia.myopeninghours.app.various;

import android.database.Cursor;

public interface AndroidSimpleAdapter {
    int getCount();

    boolean isEmpty();

    Cursor swapCursor(Cursor aCursor);
}
