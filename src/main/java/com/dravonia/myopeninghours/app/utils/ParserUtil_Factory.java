/*
 * Dagger factory for ParserUtil; having no dependencies, one shared factory instance serves every
 * caller, while get() still returns a new ParserUtil each time.
 */
package com.dravonia.myopeninghours.app.utils;

import dagger.internal.Factory;

public final class ParserUtil_Factory implements Factory<ParserUtil> {
  private static final ParserUtil_Factory INSTANCE = new ParserUtil_Factory();

  @Override
  public ParserUtil get() {
    return new ParserUtil();
  }

  public static ParserUtil_Factory create() {
    return INSTANCE;
  }
}
