/*
 * Dagger factory for XmlLooper: create() hands out one shared factory, and each get() builds a new
 * XmlLooper.
 */
package com.dravonia.myopeninghours.app.utils;

import dagger.internal.Factory;

public final class XmlLooper_Factory implements Factory<XmlLooper> {
  private static final XmlLooper_Factory INSTANCE = new XmlLooper_Factory();

  @Override
  public XmlLooper get() {
    return new XmlLooper();
  }

  public static XmlLooper_Factory create() {
    return INSTANCE;
  }
}
