/*
 * Dagger factory kept as one shared instance whose get builds a new ScheduledTask every time it is
 * called.
 */
package com.dravonia.myopeninghours.app.various;

import dagger.internal.Factory;

public final class ScheduledTask_Factory implements Factory<ScheduledTask> {
  private static final ScheduledTask_Factory INSTANCE = new ScheduledTask_Factory();

  @Override
  public ScheduledTask get() {
    return new ScheduledTask();
  }

  public static ScheduledTask_Factory create() {
    return INSTANCE;
  }
}
