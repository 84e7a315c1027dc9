/*
 * Hands out a new OpeningStateEvaluator on each get(), while create() always returns the one
 * shared factory instance.
 */
package com.dravonia.myopeninghours.app.processor;

import dagger.internal.Factory;

public final class OpeningStateEvaluator_Factory implements Factory<OpeningStateEvaluator> {
    private static final OpeningStateEvaluator_Factory INSTANCE = new OpeningStateEvaluator_Factory();

    @Override
    public OpeningStateEvaluator get() {
        return new OpeningStateEvaluator();
    }

    public static OpeningStateEvaluator_Factory create() {
        return INSTANCE;
    }
}
