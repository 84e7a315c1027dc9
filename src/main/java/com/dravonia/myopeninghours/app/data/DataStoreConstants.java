/*
 * Holds, for each kind of stored record, the array of column names to request and a matching class
 * of index constants, so that a cursor read with that projection can be indexed by name rather
 * than by a literal number. Each position constant must equal the index of its column in the array
 * just above it. Reordering, inserting or removing a column without renumbering makes every reader
 * fetch the wrong field.
 */
package com.dravonia.myopeninghours.app.data;

/**
 * Definitions of the data stores' entries columns
 */
class DataStoreConstants {

    static final class PlaceEntry {
        /**
         * These column names carry the places. table prefix, unlike the other entries.
         * OPENING_HOURS_ID = 2 points at "places.opening_hours_id", the third entry in the array.
         */
        public static final String[] ALL_COLUMNS = new String[]{
                "places._id",
                "places.name",
                "places.opening_hours_id",
                "places.notes",
                "places.osm_id",
        };

        public static final class AllColumnsPositions {
            public static final int ID = 0;
            public static final int NAME = 1;
            public static final int OPENING_HOURS_ID = 2;
            public static final int NOTES = 3;
            public static final int OSM_ID = 4;
        }
    }

    static final class OpeningHoursEntry {
        public static final String[] ALL_COLUMNS = new String[]{
                "_id",
                "oh_str",
                "is_stable",
        };

        public static final class AllColumnsPositions {
            public static final int ID = 0;
            public static final int OPENING_HOURS = 1;
            public static final int IS_STABLE = 2;
        }
    }

    static final class TagEntry {
        public static final String[] ALL_COLUMNS = new String[]{
                "_id",
                "name",
        };

        public static final class AllColumnsPositions {
            public static final int ID = 0;
            public static final int NAME = 1;
        }
    }

    static final class PlaceTagEntry {
        public static final String[] ALL_COLUMNS = new String[]{
                "place_id",
                "tag_id",
        };

        public static final class AllColumnsPositions {
            public static final int PLACE_ID = 0;
            public static final int TAG_ID = 1;
        }
    }

    static final class PlaceWithOpeningHoursEntry {
        /**
         * This projection carries two opening-hours ids: place_oh_id at position 2 and oh_id at
         * position 4. Code reading either one must pick its index deliberately.
         */
        public static final String[] ALL_COLUMNS = new String[]{
                "_id",
                "place_name",
                "place_oh_id",
                "place_notes",
                "oh_id",
                "oh_str",
                "oh_stable",
        };

        public static final class AllColumnsPositions {
            public static final int ID = 0;
            public static final int NAME = 1;
            public static final int PLACE_OPENING_HOURS_ID = 2;
            public static final int NOTES = 3;
            public static final int OPENING_HOURS_ID = 4;
            public static final int OPENING_HOURS_STRING = 5;
            public static final int OPENING_HOURS_STABLE = 6;
        }
    }

    /**
     * Unlike the other entries, this class is public. A cached interval's date is spread over
     * three columns, year, month and day, at positions 1 to 3. They are followed by from_ts and
     * to_ts at positions 4 and 5.
     */
    public static final class IntervalCacheEntry {
        public static final String[] ALL_COLUMNS = new String[]{
                "opening_hours_id",
                "year",
                "month",
                "day",
                "from_ts",
                "to_ts",
                "to_und",
                "unknown",
                "comment",
        };

        public static final class AllColumnsPositions {
            public static final int OH_ID = 0;
            public static final int DATE_YEAR = 1;
            public static final int DATE_MONTH = 2;
            public static final int DATE_DAY = 3;
            public static final int FROM = 4;
            public static final int TO = 5;
            public static final int TO_UNDEFINED = 6;
            public static final int UNKNOWN = 7;
            public static final int COMMENT = 8;
        }
    }
}
