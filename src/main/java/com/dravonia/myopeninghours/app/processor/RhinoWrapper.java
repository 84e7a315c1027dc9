/*
 * Keeps one lazily created Rhino JavaScript context and global scope, entering the context on
 * first use and exiting it in clean(). Every evaluation method shares that scope, so variables
 * defined by one script stay visible to later ones until clean() discards them. The conversion
 * helpers turn script values into a Java Date, a Joda DateTime or a boolean.
 */
package com.dravonia.myopeninghours.app.processor;

import com.google.common.base.Preconditions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.joda.time.DateTime;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

@Singleton
public class RhinoWrapper {
    private Context cx;
    private Scriptable scope;

    private boolean isInit = false;

    @Inject
    public RhinoWrapper() {}

    private void init() {
        // Context.enter associates the context with the calling thread, and the matching
        // Context.exit in clean() applies to whichever thread calls it.
        cx = Context.enter();
        // Level -1 runs scripts in Rhino's interpreter instead of compiling them to Java classes.
        cx.setOptimizationLevel(-1);
        scope = cx.initStandardObjects();

        isInit = true;
    }

    private void ensureInit() {
        if (!isInit) {
            init();
        }
    }

    public void clean() {
        if (isInit) {
            Context.exit();
            cx = null;
            scope = null;

            isInit = false;
        }
    }

    public Object evaluateLine(String code) {
        Preconditions.checkNotNull(code);
        ensureInit();

        return cx.evaluateString(scope, code, "<cmd>", 1, null);
    }

    public Object getVariable(String name) {
        Preconditions.checkNotNull(name);
        ensureInit();

        return scope.get(name, scope);
    }

    public Object evaluateSimpleExpression(String simpleExpr) {
        Preconditions.checkNotNull(simpleExpr);
        ensureInit();

        // Stores the value in a global variable named result, replacing any earlier variable of
        // that name in the shared scope, then reads it back.
        String expr = "var result = " + simpleExpr;
        evaluateLine(expr);

        return getVariable("result");
    }

    public Object evaluateInputStream(InputStream inputStream) throws IOException {
        Preconditions.checkNotNull(inputStream);
        ensureInit();

        // An InputStreamReader created without a charset decodes with the platform default.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        return cx.evaluateReader(scope, reader, "<cmd>", 1, null);
    }

    public Date jsDateToJavaDate(Object jsDate) {
        return (Date) Context.jsToJava(jsDate, Date.class);
    }

    public DateTime jsDateToJodaDate(Object jsDate) {
        return new DateTime(jsDateToJavaDate(jsDate));
    }

    public boolean jsBooleanToBoolean(Object jsBoolean) {
        return (Boolean) Context.jsToJava(jsBoolean, Boolean.class);
    }
}
