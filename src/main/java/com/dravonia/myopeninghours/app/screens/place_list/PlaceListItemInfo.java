/*
 * Immutable holder for one place row: its id, display name, computed opening info, and the
 * headings for the today and tomorrow columns. The full adapter reads it when binding a row and
 * passes the id to the row's click listener. Values are stored as given, without null checks.
 */
package com.dravonia.myopeninghours.app.screens.place_list;

class PlaceListItemInfo {
    private final Long placeId;
    private final String placeName;
    private final PlaceOpeningInfo placeOpeningInfo;
    private final String todayTitle;
    private final String tomorrowTitle;

    PlaceListItemInfo(Long placeId, String placeName,
                      PlaceOpeningInfo placeOpeningInfo,
                      String todayTitle, String tomorrowTitle) {
        this.placeId = placeId;
        this.placeName = placeName;
        this.placeOpeningInfo = placeOpeningInfo;
        this.todayTitle = todayTitle;
        this.tomorrowTitle = tomorrowTitle;
    }

    public Long getPlaceId() {
        return placeId;
    }

    public String getPlaceName() {
        return placeName;
    }

    PlaceOpeningInfo getPlaceOpeningInfo() {
        return placeOpeningInfo;
    }

    String getTodayTitle() {
        return todayTitle;
    }

    String getTomorrowTitle() {
        return tomorrowTitle;
    }
}
