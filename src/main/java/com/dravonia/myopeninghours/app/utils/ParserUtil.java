/*
 * Cursor helpers for scanning a string: each method starts at an index, moves forward and returns
 * the index where scanning stopped, or the string length if it ran off the end.
 */
package com.dravonia.myopeninghours.app.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ParserUtil {

    private static final char SPACE = ' ';
    private static final char DOUBLE_QUOTE = '"';

    @Inject
    public ParserUtil() {
    }

    /**
     * Only the plain space character is skipped, not tabs or other whitespace: "  ab" from 0
     * returns 2.
     */
    public int skipSpaces(String inputStr, int pos) {
        int len = inputStr.length();
        while (pos < len) {
            char c = inputStr.charAt(pos);
            if (c != SPACE) {
                break;
            }
            ++pos;
        }
        return pos;
    }

    /**
     * Returns pos itself when the character there already matches; a pos at or past the length
     * comes back unchanged.
     */
    public int skipUntilCharacter(String inputStr, int pos, char stopChar) {
        int len = inputStr.length();
        while (pos < len) {
            char c = inputStr.charAt(pos);
            if (c == stopChar) {
                break;
            }
            ++pos;
        }
        return pos;
    }

    /**
     * Note the argument order: stop character before start. A double quote toggles the quoted
     * state and stop characters inside quotes are ignored: in a "b,c",d with stop ',' from 0 the
     * comma at 4 is skipped and 7 is returned.
     */
    public int skipUntilCharacterOutsideQuotesOrEnd(String inputStr, char stopChar, int start) {
        int len = inputStr.length();
        boolean isOpen = false;
        int pos = start;
        while (pos < len) {
            char c = inputStr.charAt(pos);
            if (c == DOUBLE_QUOTE) {
                if (!isOpen) {
                    isOpen = true;
                } else {
                    isOpen = false;
                }
            } else if (!isOpen && c == stopChar) {
                break;
            }
            ++pos;
        }
        return pos;
    }
}
