/*
 * Carries an import failure as one of the Type categories, optionally with a detail message, a
 * cause, and the line and column where XML parsing stopped. Callers branch on getExceptionType,
 * and also on getParserState when a position was supplied.
 */
package com.dravonia.myopeninghours.app.export_import;

import com.dravonia.myopeninghours.app.various.TypedException;

public class ImportException extends Exception implements TypedException<ImportException.Type> {
    public enum Type {
        SAVE_PLACE_EXCEPTION,
        NO_DATA,
        PARSER_EXCEPTION,
        IO_EXCEPTION,
        FORMAT_ERROR,
        INVALID_VALUE,
        MISSING_ATTRIBUTE,
        MISSING_TAG,
        CACHE_EXCEPTION,
        FILE_READ_ERROR,
    }

    private final Type exceptionType;
    /**
     * Not final, and left null by the four constructors that take no ParserState, so
     * getParserState can return null.
     */
    private ParserState parserState;

    public ImportException(Type exceptionType) {
        this.exceptionType = exceptionType;
    }

    public ImportException(Type exceptionType, Throwable cause) {
        super(cause);
        this.exceptionType = exceptionType;
    }

    public ImportException(Type exceptionType, Throwable cause, ParserState parserState) {
        super(cause);
        this.exceptionType = exceptionType;
        this.parserState = parserState;
    }

    public ImportException(Type exceptionType, String detailMessage) {
        super(detailMessage);
        this.exceptionType = exceptionType;
    }

    public ImportException(Type exceptionType, String detailMessage, Throwable cause) {
        super(detailMessage, cause);
        this.exceptionType = exceptionType;
    }

    public ImportException(Type exceptionType, String detailMessage, Throwable cause, ParserState parserState) {
        super(detailMessage, cause);
        this.exceptionType = exceptionType;
        this.parserState = parserState;
    }

    @Override
    public Type getExceptionType() {
        return exceptionType;
    }

    public ParserState getParserState() {
        return parserState;
    }

    /**
     * Reports only the type. The detail message, cause and parser position are left out, so log
     * getMessage, getCause and getParserState separately when they matter.
     */
    @Override
    public String toString() {
        return "ImportException{" +
                "exceptionType=" + exceptionType +
                '}';
    }

    /**
     * Immutable position in the parsed input, stored exactly as the constructor receives it with
     * no range check. The fields are package-private, so code in this package can read them
     * directly.
     */
    public static class ParserState {
        final int lineNumber;
        final int columnNumber;

        public ParserState(int lineNumber, int columnNumber) {
            this.lineNumber = lineNumber;
            this.columnNumber = columnNumber;
        }

        public int getLineNumber() {
            return lineNumber;
        }

        public int getColumnNumber() {
            return columnNumber;
        }

        @Override
        public String toString() {
            return "ParserState{" +
                    "lineNumber=" + lineNumber +
                    ", columnNumber=" + columnNumber +
                    '}';
        }
    }
}
