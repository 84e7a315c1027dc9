/*
 * Dagger factory whose get() builds a new IntervalProcessor on each call, while create() returns
 * one shared factory instance.
 */
package com.dravonia.myopeninghours.app.processor;

import dagger.internal.Factory;

public final class IntervalProcessor_Factory implements
        Factory<IntervalProcessor> {
  private static final IntervalProcessor_Factory INSTANCE =
      new IntervalProcessor_Factory();

  @Override 
  public IntervalProcessor get() {
    return new IntervalProcessor();
  }

  public static IntervalProcessor_Factory create() {
    return INSTANCE;
  }
}
