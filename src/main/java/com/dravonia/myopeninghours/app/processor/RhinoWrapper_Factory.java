/*
 * Hands out a new RhinoWrapper on each get(), while create() always returns the one shared factory
 * instance.
 */
package com.dravonia.myopeninghours.app.processor;

import dagger.internal.Factory;

public final class RhinoWrapper_Factory implements Factory<RhinoWrapper> {
    private static final RhinoWrapper_Factory INSTANCE = new RhinoWrapper_Factory();

    @Override
    public RhinoWrapper get() {
        return new RhinoWrapper();
    }

    public static RhinoWrapper_Factory create() {
        return INSTANCE;
    }
}
