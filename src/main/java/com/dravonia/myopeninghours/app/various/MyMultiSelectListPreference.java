/*
 * Subclasses MultiSelectListPreference with just the one-Context constructor and no behaviour of
 * its own.
 */
package com.dravonia.myopeninghours.app.various;

import android.content.Context;
import android.preference.MultiSelectListPreference;

public class MyMultiSelectListPreference extends MultiSelectListPreference {

    public MyMultiSelectListPreference(Context context) {
        super(context);
    }
}
