/*
 * Dagger factory with one shared instance; every get returns a new, empty TagFilterManager, so
 * filter state is never shared through it.
 */
package com.dravonia.myopeninghours.app.various;

import dagger.internal.Factory;

public final class TagFilterManager_Factory implements Factory<TagFilterManager> {
  private static final TagFilterManager_Factory INSTANCE = new TagFilterManager_Factory();

  @Override
  public TagFilterManager get() {
    return new TagFilterManager();
  }

  public static TagFilterManager_Factory create() {
    return INSTANCE;
  }
}
