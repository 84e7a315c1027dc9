/*
 * Builds the text of an SQL ORDER BY clause from columns added in order. Each addItem overload
 * rejects an empty or blank column, appends a SortedItem and returns the builder, so calls can be
 * chained. build and toString join the items' own text with ", ", so
 * addItem("name").addItem("name_norm", true, true) yields "name, name_norm COLLATE NOCASE DESC".
 * An empty builder yields an empty string.
 */
package com.dravonia.myopeninghours.app.data;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.dravonia.myopeninghours.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SortQueryBuilder {

    private static final String SEPARATOR = ", ";

    /**
     * Insertion order is kept, and earlier items sort first in the resulting clause.
     */
    private final List<SortedItem> sortedItems = new ArrayList<>();

    public SortQueryBuilder addItem(String column) {
        // Guava's checkArgument throws IllegalArgumentException when StringUtils.isEmptyOrBlank
        // accepts the column.
        Preconditions.checkArgument(!StringUtils.isEmptyOrBlank(column));

        sortedItems.add(new SortedItem(column));

        return this;
    }

    public SortQueryBuilder addItem(String column, boolean descending) {
        Preconditions.checkArgument(!StringUtils.isEmptyOrBlank(column));

        sortedItems.add(new SortedItem(column, descending));

        return this;
    }

    public SortQueryBuilder addItem(String column, boolean descending, boolean ignoreCase) {
        Preconditions.checkArgument(!StringUtils.isEmptyOrBlank(column));

        sortedItems.add(new SortedItem(column, descending, ignoreCase));

        return this;
    }

    public SortQueryBuilder addItem(String column, boolean descending, boolean ignoreCase, boolean unicode) {
        Preconditions.checkArgument(!StringUtils.isEmptyOrBlank(column));

        sortedItems.add(new SortedItem(column, descending, ignoreCase, unicode));

        return this;
    }

    @Override
    public String toString() {
        // Joiner calls toString on each SortedItem, so each item's modifiers appear after its own
        // column.
        return Joiner.on(SEPARATOR).join(sortedItems);
    }

    public String build() {
        return toString();
    }

    /**
     * Holds one sort key; the flags default to false, which gives plain ascending order with the
     * default collation.
     */
    private static class SortedItem {
        private String column;
        private boolean descending = false;
        private boolean ignoreCase = false;
        private boolean unicode = false;

        public SortedItem(String column) {
            this.column = column;
        }

        public SortedItem(String column, boolean descending) {
            this.column = column;
            this.descending = descending;
        }

        public SortedItem(String column, boolean descending, boolean ignoreCase) {
            this.column = column;
            this.descending = descending;
            this.ignoreCase = ignoreCase;
        }

        public SortedItem(String column, boolean descending, boolean ignoreCase, boolean unicode) {
            this.column = column;
            this.descending = descending;
            this.ignoreCase = ignoreCase;
            this.unicode = unicode;
        }

        public String getColumn() {
            return column;
        }

        public void setColumn(String column) {
            this.column = column;
        }

        public boolean getDescending() {
            return descending;
        }

        public void setDescending(boolean descending) {
            this.descending = descending;
        }

        public boolean getIgnoreCase() {
            return ignoreCase;
        }

        public void setIgnoreCase(boolean ignoreCase) {
            this.ignoreCase = ignoreCase;
        }

        public boolean getUnicode() {
            return unicode;
        }

        public void setUnicode(boolean unicode) {
            this.unicode = unicode;
        }

        @Override
        public String toString() {
            // The column text is inserted verbatim. Modifiers follow in a fixed order: COLLATE
            // UNICODE, COLLATE NOCASE, then DESC, so unicode and descending together give "col
            // COLLATE UNICODE DESC".
            StringBuilder sb = new StringBuilder();

            sb.append(column);

            if (unicode) {
                sb.append(" COLLATE UNICODE");
            }

            if (ignoreCase) {
                sb.append(" COLLATE NOCASE");
            }

            if (descending) {
                sb.append(" DESC");
            }

            return sb.toString();
        }
    }
}
