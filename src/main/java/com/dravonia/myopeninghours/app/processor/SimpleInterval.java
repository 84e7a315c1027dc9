/*
 * Holds an optional start and end SimpleTime. These render as the text of the two times joined by
 * a hyphen, or as an empty string when either end is missing or empty.
 */
package com.dravonia.myopeninghours.app.processor;

public class SimpleInterval {
    private static final String SEPARATOR = "-";
    private SimpleTime from;
    private SimpleTime to;

    public SimpleInterval() {
    }

    public SimpleInterval(SimpleTime from, SimpleTime to) {
        this.from = from;
        this.to = to;
    }

    public SimpleTime getFrom() {
        return from;
    }

    public void setFrom(SimpleTime from) {
        this.from = from;
    }

    public SimpleTime getTo() {
        return to;
    }

    public void setTo(SimpleTime to) {
        this.to = to;
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(from.toString());
        sb.append(SEPARATOR);
        sb.append(to.toString());

        return sb.toString();
    }

    /**
     * Checks both references before asking each time whether it is empty, which lets toString use
     * from and to without its own null checks.
     */
    public boolean isEmpty() {
        return from == null || to == null || from.isEmpty() || to.isEmpty();
    }
}
