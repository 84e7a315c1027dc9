/*
 * Runs the opening_hours JavaScript library inside a Rhino-backed wrapper and queries it from
 * Java. The library is loaded lazily on the first setOpeningHoursStr call, which also defines a
 * global oh object in the script scope. getIntervals and isStable then evaluate expressions on
 * that object, so setOpeningHoursStr must succeed first. clean() drops the wrapper state and all
 * cached fields, and the next set call reloads the library.
 */
package com.dravonia.myopeninghours.app.processor;

import com.google.common.base.Preconditions;
import com.dravonia.myopeninghours.app.entities.Interval;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.joda.time.DateTime;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.NativeArray;

@Singleton
public class OpeningHoursProcessor {
    private final RhinoWrapper wrapper;
    private final LibraryProvider libraryProvider;
    /**
     * Set by init and cleared by clean, so the library script is evaluated once per clean cycle.
     */
    private boolean libraryLoaded = false;
    /**
     * Holds the last string the script accepted; passing the same string again skips evaluation.
     */
    private String ohStr;
    private boolean ohSet = false;

    public interface LibraryProvider {
        InputStream getLibrary() throws IOException;
    }

    @Inject
    public OpeningHoursProcessor(RhinoWrapper wrapper, LibraryProvider libraryProvider) {
        this.wrapper = wrapper;
        this.libraryProvider = libraryProvider;
    }

    private void init() throws IOException {
        wrapper.evaluateInputStream(libraryProvider.getLibrary());
        libraryLoaded = true;
    }

    private void ensureInit() throws IOException {
        if (!libraryLoaded)
            init();
    }

    public void clean() {
        wrapper.clean();
        libraryLoaded = false;
        ohStr = null;
        ohSet = false;
    }

    private void checkOhSet() {
        if (!ohSet)
            throw new RuntimeException("Opening hours have not been set.");
    }

    /**
     * Backslashes are doubled before quotes are escaped, so the backslash added for a quote is not
     * doubled again; "it's" becomes it\'s, and the single-quoted literal below still ends only at
     * its real closing quote.
     */
    private String escapeJavaScript(String str) {
        return str.replace("\\", "\\\\").replace("'", "\\'");
    }

    public void setOpeningHoursStr(String ohStr) throws ProcessingException, IOException {
        Preconditions.checkNotNull(ohStr);
        ensureInit();
        if ((this.ohStr == null) || !this.ohStr.equals(ohStr)) {
            String escapedOhStr = escapeJavaScript(ohStr);
            String jsOhInitCode = "var oh = new opening_hours('" + escapedOhStr + "');";
            try {
                wrapper.evaluateLine(jsOhInitCode);
            } catch (JavaScriptException e) {
                // A script exception from the constructor call is reported as an INVALID_STRING
                // ProcessingException, with the script error as its cause.
                throw new ProcessingException(ProcessingException.Type.INVALID_STRING, e);
            }
            // Reached only after evaluation succeeds, so a rejected string leaves the earlier
            // string and flag unchanged.
            this.ohStr = ohStr;
            ohSet = true;
        }
    }

    public List<Interval> getIntervals(DateTime from, DateTime to) {
        Preconditions.checkNotNull(from);
        Preconditions.checkNotNull(to);
        checkOhSet();
        final List<Interval> intervals;
        // A blank string returns an empty immutable list without touching the script.
        if (ohStr != null && !ohStr.trim().isEmpty()) {
            // Joda millisecond values are passed straight to the JavaScript Date constructor,
            // which also counts milliseconds since the epoch.
            final String openIntervalsExpr =
                    "oh.getOpenIntervals(new Date(" + from.getMillis() + ")" +
                            ", new Date(" + to.getMillis() + "));";
            NativeArray openIntervals =
                    (NativeArray) wrapper.evaluateSimpleExpression(openIntervalsExpr);
            intervals = new ArrayList<>(openIntervals.size());
            for (Object jsIntervalObj : openIntervals) {
                NativeArray jsInterval = (NativeArray) jsIntervalObj;
                DateTime intervalFrom = wrapper.jsDateToJodaDate(jsInterval.get(0));
                // Stops at the first interval that starts at or after to; no later entries are
                // read.
                if (intervalFrom.getMillis() < to.getMillis()) {
                    DateTime intervalTo = wrapper.jsDateToJodaDate(jsInterval.get(1));
                    // Each script interval is an array of start, end, unknown flag and comment,
                    // read by index from 0 to 3.
                    Object unknownObj = jsInterval.get(2);
                    boolean unknown = wrapper.jsBooleanToBoolean(unknownObj);
                    Object comment = jsInterval.get(3);
                    String commentStr = comment == null ? null : comment.toString();
                    intervals.add(new Interval(intervalFrom, intervalTo, unknown, commentStr));
                } else {
                    break;
                }
            }
        } else {
            intervals = Collections.emptyList();
        }
        return intervals;
    }

    public boolean isStable() {
        // Evaluated on the oh object left by the last successful setOpeningHoursStr.
        return wrapper.jsBooleanToBoolean(wrapper.evaluateSimpleExpression("oh.isWeekStable();"));
    }

    public static class ProcessingException extends Exception {

        public enum Type {
            INVALID_STRING,
        }

        /**
         * Left null when the exception is built with the cause-only constructor.
         */
        private Type exceptionType;

        public ProcessingException(Throwable throwable) {
            super(throwable);
        }

        public ProcessingException(Type exceptionType) {
            this.exceptionType = exceptionType;
        }

        public ProcessingException(Type exceptionType, Throwable throwable) {
            super(throwable);
            this.exceptionType = exceptionType;
        }

        public ProcessingException(Type exceptionType, String detailMessage) {
            super(detailMessage);
            this.exceptionType = exceptionType;
        }

        public ProcessingException(Type exceptionType, String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
            this.exceptionType = exceptionType;
        }

        public Type getExceptionType() {
            return exceptionType;
        }
    }
}
