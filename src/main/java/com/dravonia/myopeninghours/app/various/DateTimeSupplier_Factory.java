/*
 * Dagger factory kept as one shared instance; each get call builds a new DateTimeSupplier, which
 * needs no dependencies.
 */
package com.dravonia.myopeninghours.app.various;

import dagger.internal.Factory;

public final class DateTimeSupplier_Factory implements Factory<DateTimeSupplier> {
  private static final DateTimeSupplier_Factory INSTANCE = new DateTimeSupplier_Factory();

  @Override
  public DateTimeSupplier get() {
    return new DateTimeSupplier();
  }

  public static DateTimeSupplier_Factory create() {
    return INSTANCE;
  }
}
