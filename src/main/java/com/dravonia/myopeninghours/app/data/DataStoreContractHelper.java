/*
 * Gives injectable access to the content URIs of OpeningHoursContract, so callers can address
 * places, opening hours, combined place-with-hours rows, tags, place-tag links and the interval
 * cache through one object instead of static calls. The get methods return the contract's
 * collection URIs. The build methods pass an id, a tag filter, or an opening-hours id with a date
 * (and optionally a day count) to the contract's builders. getIdFromUri goes the other way for a
 * single-id URI.
 */
package com.dravonia.myopeninghours.app.data;

import android.net.Uri;

import java.util.Collection;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.joda.time.LocalDate;

@Singleton
public class DataStoreContractHelper {

  @Inject
  public DataStoreContractHelper() {}

  public Uri getPlacesUri() {
    return OpeningHoursContract.PlaceEntry.CONTENT_URI;
  }

  public Uri getOpeningHoursUri() {
    return OpeningHoursContract.OpeningHoursEntry.CONTENT_URI;
  }

  public Uri getPlacesWithOpeningHoursUri() {
    return OpeningHoursContract.PlaceWithOpeningHoursEntry.CONTENT_URI;
  }

  public Uri getTagsUri() {
    return OpeningHoursContract.TagEntry.CONTENT_URI;
  }

  public Uri getPlacesTagsUri() {
    return OpeningHoursContract.PlaceTagEntry.CONTENT_URI;
  }

  public Uri getIntervalCacheUri() {
    return OpeningHoursContract.IntervalCacheEntry.CONTENT_URI;
  }

  public Uri buildPlaceUri(long placeId) {
    return OpeningHoursContract.PlaceEntry.buildPlaceUri(placeId);
  }

  public Uri buildOpeningHoursUri(long ohId) {
    return OpeningHoursContract.OpeningHoursEntry.buildOpeningHoursUri(ohId);
  }

  public Uri buildPlaceWithOpeningHoursUri(long placeId) {
    return OpeningHoursContract.PlaceWithOpeningHoursEntry.buildPlaceUri(placeId);
  }

  public Uri buildTagFilteredPlacesUri(Collection<Long> tagIds) {
    return OpeningHoursContract.PlaceWithOpeningHoursEntry.buildTagFilteredPlacesUri(tagIds);
  }

  public Uri buildTagUri(long tagId) {
    return OpeningHoursContract.TagEntry.buildTagUri(tagId);
  }

  public Uri buildIntervalCacheUri(Long ohId, LocalDate date) {
    return OpeningHoursContract.IntervalCacheEntry.buildOhIdDateUri(ohId, date);
  }

  public Uri buildIntervalCacheUri(Long ohId, LocalDate date, int dayCount) {
    return OpeningHoursContract.IntervalCacheEntry.buildOhIdDateDaysUri(ohId, date, dayCount);
  }

  /**
   * Parses the id segment that the contract extracts from the URI; Long.parseLong throws
   * NumberFormatException when that segment is null or is not a decimal number.
   */
  public long getIdFromUri(Uri uri) {
    return Long.parseLong(OpeningHoursContract.getIdFromSimpleUri(uri));
  }

}
