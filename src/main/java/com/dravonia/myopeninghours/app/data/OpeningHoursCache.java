/*
 * Builds and maintains a stored cache of dated intervals for each opening hours (OH). createCache
 * and rebuildIntervalsCache hand each OH's string to OpeningHoursCacheProcessor, flatten the
 * per-day grouped intervals into IntervalCacheEntry rows, and pass them to DataStore.rebuildCache
 * along with the cached month range and the stable flag. deleteCache, createCache and
 * rebuildIntervalsCache all serialize on the static cacheRebuildLock, which every instance shares.
 * The processor is cleaned in a finally block after each run. ProcessingException is wrapped in a
 * CacheException of type PROCESSING_ERROR, while IOException passes through unchanged.
 */
package com.dravonia.myopeninghours.app.data;

import com.google.common.base.Preconditions;
import com.google.common.collect.ListMultimap;
import com.dravonia.myopeninghours.app.entities.Interval;
import com.dravonia.myopeninghours.app.entities.IntervalCacheEntry;
import com.dravonia.myopeninghours.app.entities.OpeningHours;
import com.dravonia.myopeninghours.app.processor.OpeningHoursProcessor;
import com.dravonia.myopeninghours.app.utils.CollectionUtils;
import com.dravonia.myopeninghours.app.utils.MyPreconditions;
import com.dravonia.myopeninghours.app.utils.StringUtils;
import com.dravonia.myopeninghours.app.various.DateTimeSupplier;
import com.dravonia.myopeninghours.app.various.TypedException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.LocalDate;

public class OpeningHoursCache {
    /**
     * Static, so the rebuild, create and delete paths exclude each other across all instances, not
     * just within one.
     */
    private static final Object cacheRebuildLock = new Object();
    /**
     * Held here only around rebuildCache calls whose second argument is true; being public and
     * static, code elsewhere can synchronize on the same monitor.
     */
    public static final Object cacheEntriesUpdateLock = new Object();

    private final DataStore dataStore;
    private final OpeningHoursCacheProcessor cacheProcessor;
    private final DateTimeSupplier dateTimeSupplier;

    @Inject
    public OpeningHoursCache(DataStore dataStore, OpeningHoursCacheProcessor cacheProcessor,
            DateTimeSupplier dateTimeSupplier) {
        this.dataStore = dataStore;
        this.cacheProcessor = cacheProcessor;
        this.dateTimeSupplier = dateTimeSupplier;
    }

    /**
     * A null id is ignored silently; otherwise the delete waits for any running create or rebuild
     * to finish.
     */
    public void deleteCache(Long openingHoursId) {
        if (null != openingHoursId) {
            synchronized (cacheRebuildLock) {
                dataStore.deleteOpeningHoursCache(openingHoursId);
            }
        }
    }

    /**
     * Null checks run inside the lock and throw NullPointerException. A blank or whitespace-only
     * string skips processing and clean entirely, leaving the store untouched. Passing false means
     * the store write is not wrapped in cacheEntriesUpdateLock.
     */
    @SuppressWarnings("ConstantConditions")
    public void createCache(OpeningHours openingHours) throws CacheException, IOException {
        synchronized (cacheRebuildLock) {
            Preconditions.checkNotNull(openingHours);
            Preconditions.checkNotNull(openingHours.getId());

            String ohStr = openingHours.getOhStr();
            if (!StringUtils.isEmptyOrBlank(ohStr)) {
                try {
                    cacheAndSaveIntervals(openingHours, false);
                } catch (OpeningHoursProcessor.ProcessingException e) {
                    throw new CacheException(CacheException.Type.PROCESSING_ERROR, e);
                } finally {
                    cacheProcessor.clean();
                }
            }
        }
    }

    /**
     * Produces one entry per (date, interval) pair in the multimap's key iteration order; for
     * example, two intervals on one day and one on the next give three entries. The id must first
     * pass MyPreconditions.checkId.
     */
    private List<IntervalCacheEntry> getIntervalCacheEntries(
            Long openingHoursId, ListMultimap<LocalDate, Interval> groupedIntervals) {
        MyPreconditions.checkId(openingHoursId);
        Preconditions.checkNotNull(groupedIntervals);

        List<IntervalCacheEntry> intervalCacheEntries = new ArrayList<IntervalCacheEntry>();
        for (LocalDate date : groupedIntervals.keySet()) {
            List<Interval> intervals = groupedIntervals.get(date);
            if (!CollectionUtils.isNullOrEmpty(intervals)) {
                for (Interval interval : intervals) {
                    intervalCacheEntries.add(new IntervalCacheEntry(openingHoursId, date, interval));
                }
            }
        }

        return intervalCacheEntries;
    }

    /**
     * Intervals are computed outside any entries lock, so only the store write below is
     * serialized. A blank string makes this a no-op.
     */
    private void cacheAndSaveIntervals(OpeningHours openingHours, boolean deleteOhCache)
            throws OpeningHoursProcessor.ProcessingException, IOException {
        Preconditions.checkNotNull(openingHours);
        Preconditions.checkNotNull(openingHours.getId());

        if (!StringUtils.isEmptyOrBlank(openingHours.getOhStr())) {
            OpeningHoursCacheProcessor.IntervalData intervalData =
                    cacheProcessor.getIntervals(openingHours.getOhStr());
            List<IntervalCacheEntry> intervalCacheEntries =
                    getIntervalCacheEntries(openingHours.getId(), intervalData.getGroupedIntervals());

            // The flag is forwarded as rebuildCache's second argument, and only when it is true is
            // that call made while holding cacheEntriesUpdateLock.
            if (deleteOhCache) {
                synchronized (cacheEntriesUpdateLock) {
                    dataStore.rebuildCache(openingHours.getId(), true, intervalCacheEntries,
                            intervalData.isStable(), intervalData.getStartYear(),
                            intervalData.getStartMonth(), intervalData.getEndYear(),
                            intervalData.getEndMonth());
                }
            } else {
                dataStore.rebuildCache(openingHours.getId(), false, intervalCacheEntries,
                        intervalData.isStable(), intervalData.getStartYear(),
                        intervalData.getStartMonth(), intervalData.getEndYear(),
                        intervalData.getEndMonth());
            }
        }
    }

    /**
     * For a list of three OHs, the receiver gets (1,3), (2,3) and (3,3). The first
     * ProcessingException stops the loop, so OHs already written stay saved and the rest are
     * skipped. clean runs even for an empty list or on failure.
     */
    private void cacheAndSaveAllIntervals(List<OpeningHours> openingHoursList, boolean deleteOhCache,
            ProgressReceiver progressReceiver) throws CacheException, IOException {
        try {
            // Only used when there is a progress receiver. It starts with 1 because it's sent to
            // the receiver after the first OH has been processed.
            int ohProcessed = 1;
            try {
                int ohSize = openingHoursList.size();
                for (OpeningHours openingHours : openingHoursList) {
                    cacheAndSaveIntervals(openingHours, deleteOhCache);
                    if (null != progressReceiver) {
                        ohProcessed++;
                        // we already incremented ohProcessed so we need to subtract one to
                        // reflect it
                        progressReceiver.progressUpdate(ohProcessed - 1, ohSize);
                    }
                }
            } catch (OpeningHoursProcessor.ProcessingException e) {
                throw new CacheException(CacheException.Type.PROCESSING_ERROR, e);
            }
        } finally {
            cacheProcessor.clean();
        }
    }

    private void rebuildIntervalsCacheFirstRun(ProgressReceiver progressReceiver)
            throws CacheException, IOException {
        // The no-argument overload is called before every OH is reprocessed, and the writes that
        // follow pass false for deleteOhCache.
        dataStore.deleteOpeningHoursCache();
        cacheAndSaveAllIntervals(dataStore.getOpeningHours(), false, progressReceiver);
    }

    /**
     * Only OHs returned by getOldUnstableOpeningHours for the current year and month (Joda months
     * 1 to 12) are reprocessed, and each write holds cacheEntriesUpdateLock.
     */
    private void rebuildIntervalsCacheSecondRun(ProgressReceiver progressReceiver)
            throws CacheException, IOException {
        LocalDate today = dateTimeSupplier.getLocalDate();
        List<OpeningHours> openingHoursList = dataStore.getOldUnstableOpeningHours(
                today.getYear(), today.getMonthOfYear());

        cacheAndSaveAllIntervals(openingHoursList, true, progressReceiver);
    }

    /**
     * The whole run happens under cacheRebuildLock, so it cannot overlap createCache or
     * deleteCache, and a long run blocks them until it finishes.
     */
    public void rebuildIntervalsCache(boolean firstRun, ProgressReceiver progressReceiver)
            throws CacheException, IOException {
        synchronized (cacheRebuildLock) {
            if (firstRun) {
                rebuildIntervalsCacheFirstRun(progressReceiver);
            } else {
                rebuildIntervalsCacheSecondRun(progressReceiver);
            }
        }
    }

    public static LocalDate getDateForStableOh(int dayOfWeek) {
        // 1 maps to STABLE_START_DATE (a Monday), 7 to the following Sunday
        Preconditions.checkArgument(dayOfWeek >= 1 && dayOfWeek <= 7);

        // For example, 3 gives two days after STABLE_START_DATE, the Wednesday of the stable week.
        // Values outside 1 to 7 throw IllegalArgumentException.
        return OpeningHoursCacheProcessor.STABLE_START_DATE.plusDays(dayOfWeek - 1);
    }

    /**
     * Callers can branch on getExceptionType; this class itself raises only PROCESSING_ERROR.
     */
    public static class CacheException extends Exception
            implements TypedException<CacheException.Type> {
        public enum Type {
            DB_READ_ERROR,
            PLACE_NOT_FOUND,
            PROCESSING_ERROR
        }

        private final Type exceptionType;

        public CacheException(Type exceptionType) {
            super();
            this.exceptionType = exceptionType;
        }

        public CacheException(String detailMessage, Type exceptionType) {
            super(detailMessage);
            this.exceptionType = exceptionType;
        }

        public CacheException(Type exceptionType, String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
            this.exceptionType = exceptionType;
        }

        public CacheException(Type exceptionType, Throwable throwable) {
            super(throwable);
            this.exceptionType = exceptionType;
        }

        @Override
        public Type getExceptionType() {
            return exceptionType;
        }
    }

    /**
     * Called after each OH finishes, with processed counting from 1 up to total.
     */
    public interface ProgressReceiver {
        void progressUpdate(int processed, int total);
    }
}
