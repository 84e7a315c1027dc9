package com.dravonia.myopeninghours.app.data;

import android.database.Cursor;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.google.common.base.Preconditions;
import com.dravonia.myopeninghours.app.data.DataStoreProviderHelper.SaveResult;
import com.dravonia.myopeninghours.app.entities.IntervalCacheEntry;
import com.dravonia.myopeninghours.app.entities.OpeningHours;
import com.dravonia.myopeninghours.app.entities.Place;
import com.dravonia.myopeninghours.app.entities.PlaceTag;
import com.dravonia.myopeninghours.app.entities.Tag;
import com.dravonia.myopeninghours.app.utils.CollectionUtils;
import com.dravonia.myopeninghours.app.utils.MyPreconditions;
import com.dravonia.myopeninghours.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.joda.time.LocalDate;

/**
 * One shared instance; every read and write goes through providerHelper, and the opening-hours
 * rows are shared between places that have the same string.
 */
@Singleton
public class DataStore {

    /**
     * Called only after an opening-hours row has been deleted because no place refers to it any
     * more. It receives the id of the deleted row.
     */
    public interface DeleteHandler {
        void handleDelete(Long openingHoursId);
    }

    /**
     * Result of checking an opening-hours string. The details and error are whatever the checker
     * supplies.
     */
    public static class CheckResult<T> {
        private final boolean valid;
        private final T details;
        private final String error;

        public CheckResult(boolean valid, T details, String error) {
            this.valid = valid;
            this.details = details;
            this.error = error;
        }

        public boolean isValid() {
            return valid;
        }

        public T getDetails() {
            return details;
        }

        public String getError() {
            return error;
        }
    }

    public interface OpeningHoursChecker<T> {
        CheckResult<T> checkOpeningHours(String ohStr);

        void clean();
    }

    /**
     * When ohValid is false, saveResult is null and checkResult holds the failed check. The
     * two-argument constructor leaves checkResult null.
     */
    public static class SavePlaceResult<T> {

        private final DataStoreProviderHelper.SaveResult saveResult;
        private final boolean ohValid;
        private CheckResult<T> checkResult;

        public SavePlaceResult(DataStoreProviderHelper.SaveResult saveResult, boolean ohValid) {
            this.saveResult = saveResult;
            this.ohValid = ohValid;
        }

        public SavePlaceResult(DataStoreProviderHelper.SaveResult saveResult, boolean ohValid, CheckResult<T> checkResult) {
            this.saveResult = saveResult;
            this.ohValid = ohValid;
            this.checkResult = checkResult;
        }

        public DataStoreProviderHelper.SaveResult getSaveResult() {
            return saveResult;
        }

        public boolean isOhValid() {
            return ohValid;
        }

        public CheckResult<T> getCheckResult() {
            return checkResult;
        }
    }

    private final DataStoreProviderHelper providerHelper;

    @Inject
    public DataStore(DataStoreProviderHelper providerHelper) {
        this.providerHelper = providerHelper;
    }

    private int deletePlaces() {
        return providerHelper.deletePlaces();
    }

    private int deleteOpeningHours() {
        return providerHelper.deleteOpeningHours();
    }

    /**
     * Clears every table this store manages, including the interval cache.
     */
    public void deleteAll() {
        deletePlaces();
        deleteOpeningHours();
        deleteTags();
        deletePlacesTags();
        deleteOpeningHoursCache();
    }

    public Place getPlace(Long placeId) {
        MyPreconditions.checkId(placeId);
        return providerHelper.getPlace(placeId);
    }

    public Cursor getPlacesWithOhCursor() {
        return providerHelper.getPlacesWithOhCursor();
    }

    public Loader<Cursor> getPlacesWithOhCursorLoader(Collection<Long> filterTagIds, String sortOrder) {
        return providerHelper.getPlacesWithOhCursorLoader(filterTagIds, sortOrder);
    }

    public CursorLoader getPlaceWithOhCursorLoader(Long placeId) {
        MyPreconditions.checkId(placeId);
        return providerHelper.getPlaceWithOhCursorLoader(placeId);
    }

    public Loader<Cursor> getPlacesWithoutTagCursorLoader(Long tagId, String sortOrder) {
        MyPreconditions.checkId(tagId);
        return providerHelper.getPlacesWithoutTagCursorLoader(tagId, sortOrder);
    }

    public Place getPlaceWithOh(Cursor cursor) {
        Preconditions.checkNotNull(cursor);
        return providerHelper.getPlaceWithOh(cursor);
    }

    public Place getPlaceWithOh(Cursor cursor, int offset) {
        Preconditions.checkNotNull(cursor);
        return providerHelper.getPlaceWithOh(cursor, offset);
    }

    public Cursor getTagsCursor() {
        return providerHelper.getTagsCursor();
    }

    public CursorLoader getTagCursorLoader(Long tagId) {
        MyPreconditions.checkId(tagId);
        return providerHelper.getTagCursorLoader(tagId);
    }

    public CursorLoader getTagsCursorLoader(String sortOrder) {
        return providerHelper.getTagsCursorLoader(sortOrder);
    }

    public CursorLoader getTagsCursorLoader(Long placeId, String sortOrder) {
        MyPreconditions.checkId(placeId);
        return providerHelper.getTagsCursorLoader(placeId, sortOrder);
    }

    /**
     * An empty list throws IllegalArgumentException, and a null list fails on size().
     */
    public CursorLoader getTagsCursorLoader(List<Long> tagIds, String sortOrder) {
        Preconditions.checkArgument(tagIds.size() >= 1);
        return providerHelper.getTagsCursorLoader(tagIds, sortOrder);
    }

    public Tag getTag(Long tagId) {
        MyPreconditions.checkId(tagId);
        return providerHelper.getTag(tagId);
    }

    public Tag getTag(Cursor cursor) {
        Preconditions.checkNotNull(cursor);
        return providerHelper.getTag(cursor);
    }

    public Tag getTag(Cursor cursor, int offset) {
        Preconditions.checkNotNull(cursor);
        return providerHelper.getTag(cursor, offset);
    }

    public Cursor getPlacesTagsCursor() {
        return providerHelper.getPlacesTagsCursor();
    }

    public CursorLoader getPlacesTagsCursorLoaderByPlaceId(Long placeId) {
        MyPreconditions.checkId(placeId);
        return providerHelper.getPlacesTagsCursorLoaderByPlaceId(placeId);
    }

    public PlaceTag getPlaceTag(Cursor cursor) {
        Preconditions.checkNotNull(cursor);
        return providerHelper.getPlaceTag(cursor);
    }

    public List<PlaceTag> getPlacesTags(Cursor cursor) {
        Preconditions.checkNotNull(cursor);
        return providerHelper.getPlacesTags(cursor);
    }

    public CursorLoader getCachedIntervalsCursorLoaderSorted(Long ohId, LocalDate firstDay, int dayCount) {
        MyPreconditions.checkId(ohId);
        Preconditions.checkNotNull(firstDay);
        // At least one day must be requested.
        Preconditions.checkArgument(dayCount >= 1);
        return providerHelper.getCachedIntervalsCursorLoaderSorted(ohId, firstDay, dayCount);
    }

    public List<IntervalCacheEntry> getCachedIntervals(Cursor cursor) {
        Preconditions.checkNotNull(cursor);
        return providerHelper.getCachedIntervals(cursor);
    }

    /**
     * A null id returns false without querying. The handler runs only after the row is really
     * deleted, and true is returned only in that case.
     */
    private boolean deleteOpeningHoursIfAbandoned(Long openingHoursId, DeleteHandler handler) {
        boolean isDeleted = false;
        if (openingHoursId != null && providerHelper.isOpeningHoursAbandoned(openingHoursId)) {
            providerHelper.deleteOpeningHours(openingHoursId);
            if (handler != null) {
                handler.handleDelete(openingHoursId);
            }
            isDeleted = true;
        }
        return isDeleted;
    }

    /**
     * Reuses an existing opening-hours row with the same string instead of inserting a duplicate.
     * For a blank string the opening-hours id is left as it is. The place must carry a non-null
     * OpeningHours.
     */
    public SaveResult addPlace(Place place) {
        Preconditions.checkNotNull(place);

        OpeningHours oh = place.getOpeningHours();
        String ohStr = oh.getOhStr();
        if (!StringUtils.isEmptyOrBlank(ohStr)) {
            Long existingOhId = providerHelper.findOpeningHours(ohStr);
            if (existingOhId == null) {
                SaveResult ohAddResult = providerHelper.addOpeningHours(ohStr);
                place.getOpeningHours().setId(ohAddResult.getId());
            } else {
                place.getOpeningHours().setId(existingOhId);
            }
        }
        return providerHelper.addPlace(place);
    }

    /**
     * Saves the {@code place} to the database. If the place already has an id, the place is
     * updated. Otherwise, a new place is created.
     *
     * @param place                   The place to save
     * @param openingHoursChecker     Used to check the validity of the opening hours. See {@link DataStore.OpeningHoursChecker}. May be
     *                                null, in this case no check is made. The checker is only used if the opening hours-string is not empty and changes if the place is updated.
     * @param openingHoursDeleteHandler The handler to pass to function that deletes the old opening hours
     * @param <T>                     The return details type of {@code openingHoursChecker}
     * @return The result of the operation. If the opening hours are invalid, it contains no save
     * result and the checker's result instead.
     */
    public <T> SavePlaceResult<T> savePlace(Place place, OpeningHoursChecker<T> openingHoursChecker, DeleteHandler openingHoursDeleteHandler) {

        Preconditions.checkNotNull(place);
        Long placeId = place.getId();

        // determine if we have a new place or just an update. old place is the place in the db
        // (retrieved from the place id), place is the updated place we want to save to the db.
        // The place's id can be null or 0, anyway, the place does not exist in the db
        boolean newPlace;
        Place oldPlace;
        // An id of 0 is treated like null, so the place is inserted.
        if (placeId == null || placeId == 0L) {
            newPlace = true;
            oldPlace = null;
        } else {
            newPlace = false;
            oldPlace = providerHelper.getPlaceWithOh(placeId);
        }
        // An id with no matching row also counts as new, so the place is inserted rather than
        // updated.
        if (oldPlace == null) {
            newPlace = true;
        }

        // following local variables
        // oh: the opening hours of the place, place.getOpeningHours()
        // ohStr: oh's opening hours-string
        // oldOh: the old opening hours of the place in the DB
        // oldOhId: the id of the old opening hours of the place in the DB
        // ohStrChanged: true iff ohStr has changed compared to the old oh-string (always true for a new place)
        // ohStrInDB: true iff the oh (place) is an existing entity in the DB (i.e. has been added before)
        // ohId: the id of the opening hours (place)
        OpeningHours oh = place.getOpeningHours();
        String ohStr = oh.getOhStr();
        // These defaults cover a new place: its string always counts as changed.
        boolean ohStrChanged = true, ohStrInDB = false;
        OpeningHours oldOh = null;
        Long oldOhId = null, ohId = null;

        if (!newPlace) {
            oldOh = oldPlace.getOpeningHours();
            // The comparison is trimmed, so whitespace-only edits count as unchanged and trigger
            // neither a check nor a new row.
            ohStrChanged = !StringUtils.trimmedEqual(oldOh.getOhStr(), ohStr);
        }
        if (oldOh != null) {
            oldOhId = oldOh.getId();
        }

        if (StringUtils.isEmptyOrBlank(ohStr)) {
            // ohStr is empty
            ohId = null;
            ohStrInDB = false;
        } else {
            if (ohStrChanged) {
                // Looking up by string lets places with identical strings share one row.
                ohId = providerHelper.findOpeningHours(ohStr);
                ohStrInDB = ohId != null;
            } else {
                // ohStr has not changed, hence, the ohId is still the old one
                ohId = oldOh.getId();
                ohStrInDB = true;
            }
        }

        // check opening hours
        // only if the oh-string has changed AND it is not empty AND we have a checker, the checker checks the oh-string
        if (ohStrChanged && !StringUtils.isEmptyOrBlank(ohStr) && openingHoursChecker != null) {
            // This runs before any write, so a rejected string leaves the database untouched.
            CheckResult<T> check = openingHoursChecker.checkOpeningHours(ohStr);
            if (!check.isValid()) {
                // No save result is returned, only the failed check.
                return new SavePlaceResult<>(null, false, check);
            }
        }

        // Add/update oh-str
        SaveResult ohResult = null;

        if (!ohStrChanged) {
            // the oh-string didn't change
            // we don't need to do anything if ohStr is empty
            if (!StringUtils.isEmptyOrBlank(ohStr)) {
                // the ohStr is not empty, return the oldOhId and mark it as already existing
                ohResult = providerHelper.getOpeningHoursAlreadyExistsResult(oldOhId);
                oh.setId(oldOhId);
                place.setOpeningHours(oh);
            }

        } else {
            // the oh-string has changed
            if (!StringUtils.isEmptyOrBlank(ohStr)) {
                if (ohStrInDB) {
                    // oh already existing, load result
                    ohResult = providerHelper.getOpeningHoursAlreadyExistsResult(ohId);

                } else {
                    // add oh-string to openinghours
                    ohResult = providerHelper.addOpeningHours(ohStr);
                }
                // The place must point at the reused or new row before the place row is written,
                // so that the stored place references it.
                oh.setId(ohResult.getId());
                place.setOpeningHours(oh);
            }
            // we don't need to do anything if ohStr is empty
        }

        // ohResult stays null when the string is empty.
        List<Tag> tags = place.getTags();
        SaveResult result;

        if (newPlace) {
            result = providerHelper.addPlace(place);
            // Tags of a new place are attached under the id generated by the insert.
            providerHelper.addPlaceTags(result.getId(), tags);

        } else {
            result = providerHelper.updatePlace(placeId, place);
            savePlaceTags(placeId, tags);
        }

        // The old row is checked only after the place has been rewritten to point elsewhere.
        // Otherwise the place itself would still count as a reference and the row would never be
        // removed.
        if (!newPlace && oldOhId != null && ohStrChanged) {
            deleteOpeningHoursIfAbandoned(oldOhId, openingHoursDeleteHandler);
        }

        result.addSubResult(ohResult);
        return new SavePlaceResult<>(result, true);
    }

    private List<Long> getTagIds(List<Tag> tags) {
        List<Long> tagIds = new ArrayList<>();
        for (Tag tag : tags) {
            tagIds.add(tag.getId());
        }
        return tagIds;
    }

    /**
     * Both lists are sorted in place, so the caller's lists are reordered. Duplicates count, so
     * [1,1] is not equal to [1].
     */
    private boolean areUnsortedTagIdsEqual(List<Long> tagIds1, List<Long> tagIds2) {
        Collections.sort(tagIds1);
        Collections.sort(tagIds2);
        return tagIds1.equals(tagIds2);
    }

    private void savePlaceTags(Long placeId, List<Tag> updatedTags) {
        // Only if the tags of the place have changed, all places_tags-associations of the place
        // are removed and the complete list is added again.
        List<Long> assignedTagIds = providerHelper.getTagIdsByPlaceId(placeId);
        List<Long> tagIds = getTagIds(updatedTags);
        // Example: stored [3,1] and updated [1,3] are equal, so nothing is written. Any difference
        // replaces all associations of the place.
        if (!areUnsortedTagIdsEqual(tagIds, assignedTagIds)) {
            providerHelper.deletePlacesTagsByPlaceId(placeId);
            providerHelper.addPlaceTags(placeId, updatedTags);
        }
    }

    private int deleteTags() {
        return providerHelper.deleteTags();
    }

    public int deletePlaceTag(PlaceTag placeTag) {
        return providerHelper.deletePlaceTag(placeTag);
    }

    private int deletePlacesTags() {
        return providerHelper.deletePlacesTags();
    }

    public SaveResult saveTag(Tag tag) {
        Preconditions.checkNotNull(tag);
        return providerHelper.saveTag(tag);
    }

    public SaveResult addTag(Tag tag) {
        Preconditions.checkNotNull(tag);
        return providerHelper.addTag(tag);
    }

    public SaveResult addPlaceTag(PlaceTag placeTag) {
        Preconditions.checkNotNull(placeTag);
        return providerHelper.addPlaceTag(placeTag);
    }

    public int addPlacesTags(List<PlaceTag> placeTags) {
        return providerHelper.addPlacesTags(placeTags);
    }

    /**
     * Deletes a place with all is associations: Deletes the opening hours from the DB if there exist
     * no places with the same opening hours any longer, and deletes all the places_tags-associations.
     * @param placeId The id of the place to delete
     * @param openingHoursDeleteHandler The handler that is called right after the opening hours are deleted from the db
     * @return the number of affected rows
     */
    public int deletePlace(Long placeId, DeleteHandler openingHoursDeleteHandler) {
        MyPreconditions.checkId(placeId);
        // Loaded before the delete so the opening-hours id is still known. The place must exist,
        // or the getOpeningHours() call below fails.
        Place place = providerHelper.getPlaceWithOh(placeId);
        int deletedRows = providerHelper.deletePlace(placeId);
        // Runs after the place row is gone, so that place no longer counts as a reference.
        deleteOpeningHoursIfAbandoned(place.getOpeningHours().getId(), openingHoursDeleteHandler);
        providerHelper.deletePlacesTagsByPlaceId(placeId);
        return deletedRows;
    }

    /**
     * Deletes a tag and all places_tags-associations
     * @param tagId The tag's id
     * @return number of affected rows
     */
    public int deleteTag(Long tagId) {
        MyPreconditions.checkId(tagId);
        int deletedRows = providerHelper.deleteTag(tagId);
        providerHelper.deletePlacesTagsByTagId(tagId);
        return deletedRows;
    }

    public List<OpeningHours> getOldUnstableOpeningHours(int year, int month) {
        return providerHelper.getOldUnstableOpeningHours(year, month);
    }

    public List<OpeningHours> getOpeningHours() {
        return providerHelper.getOpeningHours();
    }

    /**
     * With deleteFirst false, intervals are added to the existing cache. A null or empty list
     * skips the insert, but the cache info for the range is still saved.
     */
    public void rebuildCache(Long openingHoursId, boolean deleteFirst, List<IntervalCacheEntry> intervals, boolean stable, int startYear, int startMonth, int endYear, int endMonth) {
        MyPreconditions.checkId(openingHoursId);
        if (deleteFirst) {
            providerHelper.deleteOpeningHoursCache(openingHoursId);
        }
        if (!CollectionUtils.isNullOrEmpty(intervals)) {
            providerHelper.insertIntervalsToCache(intervals);
        }
        providerHelper.saveOpeningHoursCacheInfo(openingHoursId, stable, startYear, startMonth, endYear, endMonth);
    }

    public int deleteOpeningHoursCache(Long openingHoursId) {
        MyPreconditions.checkId(openingHoursId);
        return providerHelper.deleteOpeningHoursCache(openingHoursId);
    }

    public int deleteOpeningHoursCache() {
        return providerHelper.deleteOpeningHoursCache();
    }

    public int deleteOpeningHoursCache(List<OpeningHours> openingHoursList) {
        // A null or empty list returns 0 without touching the provider.
        return CollectionUtils.isNullOrEmpty(openingHoursList) ? 0 : providerHelper.deleteOpeningHoursCache(openingHoursList);
    }

    public List<IntervalCacheEntry> getCachedIntervalsSorted(Long openingHoursId, LocalDate date) {
        MyPreconditions.checkId(openingHoursId);
        Preconditions.checkNotNull(date);
        return providerHelper.getCachedIntervalsSorted(openingHoursId, date);
    }

    public Cursor getTagsCursor(List<Tag> tags) {
        return providerHelper.getTagsCursor(tags);
    }
}
