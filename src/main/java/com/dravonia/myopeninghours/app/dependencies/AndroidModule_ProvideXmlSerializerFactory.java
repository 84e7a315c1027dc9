/*
 * Turns AndroidModule's unscoped serializer binding into a Factory whose get() calls the module
 * every time, so each caller receives a separate XmlSerializer. Both get() and the static proxy
 * throw NullPointerException with a fixed message if the module returns null.
 */
package com.dravonia.myopeninghours.app.dependencies;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.xmlpull.v1.XmlSerializer;

public final class AndroidModule_ProvideXmlSerializerFactory implements Factory<XmlSerializer> {

    private final AndroidModule module;

    public AndroidModule_ProvideXmlSerializerFactory(AndroidModule module) {
        this.module = module;
    }

    @Override
    public XmlSerializer get() {
        // No inputs are needed, because Xml.newSerializer() depends on nothing else in the graph.
        return Preconditions.checkNotNull(module.provideXmlSerializer(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AndroidModule_ProvideXmlSerializerFactory create(AndroidModule module) {
        return new AndroidModule_ProvideXmlSerializerFactory(module);
    }

    /** Proxies {@link AndroidModule#provideXmlSerializer()}. */
    public static XmlSerializer proxyProvideXmlSerializer(AndroidModule instance) {
        return Preconditions.checkNotNull(instance.provideXmlSerializer(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
