/*
 * Dagger factory for ParserFactory. One shared static INSTANCE is enough because there are no
 * dependencies, yet get creates a new object on each call.
 */
package com.dravonia.myopeninghours.app.export_import;

import dagger.internal.Factory;

public final class ParserFactory_Factory implements Factory<ParserFactory> {
  private static final ParserFactory_Factory INSTANCE = new ParserFactory_Factory();

  @Override
  public ParserFactory get() {
    return new ParserFactory();
  }

  public static ParserFactory_Factory create() {
    return INSTANCE;
  }
}
