/*
 * Dagger factory for WeekdaysConverter: create always returns the same shared factory, and each
 * get builds a new converter.
 */
package com.dravonia.myopeninghours.app.converters;

import dagger.internal.Factory;

public final class WeekdaysConverter_Factory implements Factory<WeekdaysConverter> {
  private static final WeekdaysConverter_Factory INSTANCE = new WeekdaysConverter_Factory();

  @Override
  public WeekdaysConverter get() {
    return new WeekdaysConverter();
  }

  public static WeekdaysConverter_Factory create() {
    return INSTANCE;
  }
}
