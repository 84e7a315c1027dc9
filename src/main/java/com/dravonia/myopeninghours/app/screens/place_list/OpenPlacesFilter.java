/*
 * Walks a cursor of places and has PlaceListItemProcessor work out each row's opening info for the
 * given date and time. Only rows whose state is OPEN or OPEN_WITH_COMMENT are kept, in cursor
 * order.
 */
package com.dravonia.myopeninghours.app.screens.place_list;

import android.database.Cursor;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * Gets a list of open places according to a specific date and time.
 */
@Singleton
class OpenPlacesFilter {

  @NonNull
  private final PlaceListItemProcessor placeListItemProcessor;

  @Inject
  OpenPlacesFilter(@NonNull PlaceListItemProcessor placeListItemProcessor) {
    this.placeListItemProcessor = placeListItemProcessor;
  }

  List<PlaceListItemInfo> getOpenPlacesInfo(Cursor cursor, LocalDate date, DateTime time) {
    List<PlaceListItemInfo> placeListItemInfoList = new ArrayList<>();

    // moveToNext starts from the cursor's current position, so the cursor must be placed before
    // its first row or earlier rows are skipped. The cursor ends up past its last row, and an
    // empty cursor gives an empty list.
    while (cursor.moveToNext()) {
      PlaceListItemInfo placeListItemInfo = placeListItemProcessor.getPlaceListItemInfo(cursor, date, time);

      PlaceOpeningInfo.OpeningState openingState = placeListItemInfo.getPlaceOpeningInfo().getOpeningState();

      // Any other state leaves the place out of the result.
      if (openingState.equals(PlaceOpeningInfo.OpeningState.OPEN)
          || openingState.equals(PlaceOpeningInfo.OpeningState.OPEN_WITH_COMMENT)) {
        placeListItemInfoList.add(placeListItemInfo);
      }
    }

    return placeListItemInfoList;
  }
}
