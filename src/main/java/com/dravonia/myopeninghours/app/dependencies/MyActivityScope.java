/*
 * Scope annotation whose bindings are created once per activity subcomponent instance.
 */
package com.dravonia.myopeninghours.app.dependencies;

import javax.inject.Scope;

@Scope
public @interface MyActivityScope {}
