/*
 * Supplies a fresh Android XmlPullParser through Xml.newPullParser on each newParser call, so each
 * import gets its own parser state.
 */
package com.dravonia.myopeninghours.app.export_import;

import android.util.Xml;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;

@Singleton
public class ParserFactory implements ExporterImporter.XmlPullParserFactory {
    @Inject
    public ParserFactory() {
    }

    @Override
    public XmlPullParser newParser() {
        return Xml.newPullParser();
    }
}
