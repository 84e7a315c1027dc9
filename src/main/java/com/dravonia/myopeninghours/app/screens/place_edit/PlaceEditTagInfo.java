package com.dravonia.myopeninghours.app.screens.place_edit;

import java.io.Serializable;

/**
 * A tag row of the place editor with its check state, kept in a Bundle across recreation.
 */
public class PlaceEditTagInfo implements Serializable {
    private final long id;
    private final String name;
    private final boolean checked;

    public PlaceEditTagInfo(long id, String name, boolean checked) {
        this.id = id;
        this.name = name;
        this.checked = checked;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }
}
