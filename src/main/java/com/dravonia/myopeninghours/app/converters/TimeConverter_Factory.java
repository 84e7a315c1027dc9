/*
 * A Dagger factory whose get() returns a new TimeConverter on each call, while create() always
 * returns its single shared instance.
 */
package com.dravonia.myopeninghours.app.converters;

import dagger.internal.Factory;

public final class TimeConverter_Factory implements Factory<TimeConverter> {
  private static final TimeConverter_Factory INSTANCE = new TimeConverter_Factory();

  @Override
  public TimeConverter get() {  
    return new TimeConverter();
  }

  public static TimeConverter_Factory create() {  
    return INSTANCE;
  }
}
