/*
 * A Dagger factory whose get() returns a new IntervalConverter on each call, while create() always
 * hands out the one stateless factory instance.
 */
package com.dravonia.myopeninghours.app.converters;

import dagger.internal.Factory;

public final class IntervalConverter_Factory implements Factory<IntervalConverter> {
  private static final IntervalConverter_Factory INSTANCE = new IntervalConverter_Factory();

  @Override
  public IntervalConverter get() {
    return new IntervalConverter();
  }

  public static IntervalConverter_Factory create() {
    return INSTANCE;
  }
}
