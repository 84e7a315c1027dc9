/*
 * Dagger factory exposing one shared factory object; each get call constructs a fresh
 * OpeningHoursComposer, which needs no dependencies.
 */
package com.dravonia.myopeninghours.app.various;

import dagger.internal.Factory;

public final class OpeningHoursComposer_Factory implements Factory<OpeningHoursComposer> {
  private static final OpeningHoursComposer_Factory INSTANCE = new OpeningHoursComposer_Factory();

  @Override
  public OpeningHoursComposer get() {
    return new OpeningHoursComposer();
  }

  public static OpeningHoursComposer_Factory create() {
    return INSTANCE;
  }
}
