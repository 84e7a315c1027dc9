/*
 * Hands out SavePlaceTask objects on request by re-injecting its own field through the
 * application's component.
 */
package com.dravonia.myopeninghours.app.dependencies;

import android.app.Application;

import com.dravonia.myopeninghours.app.tasks.SavePlaceTask;
import com.dravonia.myopeninghours.app.various.MyApplication;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SavePlaceTaskProvider {

    private final Application app;

    @Inject
    SavePlaceTask savePlaceTask;

    @Inject
    public SavePlaceTaskProvider(Application app) {
        this.app = app;
    }

    /**
     * The cast assumes the Application is a MyApplication. The field is overwritten on every call
     * before being returned.
     */
    public SavePlaceTask provideSavePlaceTask() {
        ((MyApplication) app).getComponent().inject(this);
        return savePlaceTask;
    }
}
