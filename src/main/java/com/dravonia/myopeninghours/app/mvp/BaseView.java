/*
 * Marker interface for views; it declares no methods.
 */
package com.dravonia.myopeninghours.app.mvp;

public interface BaseView {
}
