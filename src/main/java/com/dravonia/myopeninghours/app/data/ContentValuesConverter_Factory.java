/*
 * Dagger factory for ContentValuesConverter: create always returns the same shared factory, and
 * each get constructs a new converter.
 */
package com.dravonia.myopeninghours.app.data;

import dagger.internal.Factory;

public final class ContentValuesConverter_Factory implements Factory<ContentValuesConverter> {
  private static final ContentValuesConverter_Factory INSTANCE = new ContentValuesConverter_Factory();

  @Override
  public ContentValuesConverter get() {
    return new ContentValuesConverter();
  }

  public static ContentValuesConverter_Factory create() {
    return INSTANCE;
  }
}
