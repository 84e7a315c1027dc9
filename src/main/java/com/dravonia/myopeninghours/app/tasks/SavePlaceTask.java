/*
 * Saves a place through the data store on a background executor, checking its opening hours with
 * the injected checker, and creates a cache entry for newly inserted opening hours. The
 * constructor builds one params object holding the store, checker, delete handler and cache.
 * setPlace fills in the place and registers that same object as the parameter, so it must be
 * called before execute. The result tells invalid opening hours apart from a successful save whose
 * cache step failed.
 */
package com.dravonia.myopeninghours.app.tasks;

import com.google.common.base.Preconditions;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.data.DataStoreProviderHelper;
import com.dravonia.myopeninghours.app.data.DeleteOpeningHoursCacheHandler;
import com.dravonia.myopeninghours.app.data.OpeningHoursCache;
import com.dravonia.myopeninghours.app.entities.OpeningHours;
import com.dravonia.myopeninghours.app.entities.Place;
import com.dravonia.myopeninghours.app.processor.OpeningHoursCheckerImpl;
import com.dravonia.myopeninghours.app.processor.ThreadConfig;
import com.dravonia.myopeninghours.app.utils.StringUtils;
import com.dravonia.myopeninghours.app.various.TypedException;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

public class SavePlaceTask extends MyAsyncTask<SavePlaceTask.SavePlaceTaskParams, SavePlaceTask.SavePlaceTaskResult> {

	private final SavePlaceTaskParams savePlaceTaskParams;
	
	@Inject
	public SavePlaceTask(DataStore dataStore, DataStore.OpeningHoursChecker<OpeningHoursCheckerImpl.CheckerException> checker, OpeningHoursCache cache,
			DeleteOpeningHoursCacheHandler deleteCacheHandler) {
		Preconditions.checkNotNull(dataStore);
		// The params constructor takes the delete handler before the cache, which is the reverse
		// of this constructor's order.
		savePlaceTaskParams = new SavePlaceTaskParams(dataStore, checker, deleteCacheHandler, cache);
		executor = ThreadConfig.getExecutor();
	}
	
	public void setPlace(Place place) {
		Preconditions.checkNotNull(place);
		savePlaceTaskParams.place = place;
		// The params object from the constructor is reused, so calling setPlace again replaces the
		// place on that shared object.
		setParams(new SavePlaceTaskParams[]{savePlaceTaskParams});
	}
	
	@Override
	protected SavePlaceTaskResult doInBackground(SavePlaceTaskParams... params) {
		Preconditions.checkElementIndex(0, params.length);
		SavePlaceTaskParams param = params[0];
		SavePlaceTaskResult savePlaceTaskResult = new SavePlaceTaskResult(false);
		try {
			DataStore.SavePlaceResult result = param.dataStore.savePlace(param.place, param.checker, param.deleteOpeningHoursCacheHandler);
			// Invalid opening hours leave success false and record INVALID_OH with the checker's
			// error text instead of an exception.
			if (!result.isOhValid()) {
				savePlaceTaskResult.setFailureReason(SavePlaceTaskResult.FailureReason.INVALID_OH);
				savePlaceTaskResult.setFailureStr(result.getCheckResult().getError());
			} else {
				// Success is set before the cache step, so a cache failure produces a result that
				// is successful and also carries a CACHE exception.
				savePlaceTaskResult.setSuccess(true);
				try {
					createCacheIfNeeded(param.openingHoursCache, result, param.place);
				} catch (OpeningHoursCache.CacheException | IOException e) {
					savePlaceTaskResult.setException(new SavePlaceTaskException(SavePlaceTaskException.Type.CACHE, e));
				}
			}
		} finally {
			// Cleans the checker on every path: valid save, invalid hours, or an unchecked
			// exception from savePlace, which still propagates afterwards.
			param.checker.clean();
		}
		return savePlaceTaskResult;
	}
	
	/**
	 * Caches only when the place has non-blank opening hours and the first save sub-result reports
	 * INSERTED. It then copies that sub-result's id into the opening hours before creating the
	 * cache entry. Any other operation, or an empty sub-result list, leaves the cache untouched.
	 */
	private void createCacheIfNeeded(OpeningHoursCache cache, DataStore.SavePlaceResult result, Place place) throws OpeningHoursCache.CacheException, IOException {
		if (place.getOpeningHours() == null || StringUtils.isEmptyOrBlank(place.getOpeningHours().getOhStr())) {
			return;
		}
		DataStoreProviderHelper.SaveResult mainResult = result.getSaveResult();
		List<DataStoreProviderHelper.SaveResult> subResultList = mainResult.getSubResultList();
		if (!subResultList.isEmpty()) {
			// The first sub-result is treated as the opening hours save.
			DataStoreProviderHelper.SaveResult ohResult = subResultList.get(0);
			if (ohResult.getOperation().equals(DataStoreProviderHelper.SaveResult.Operation.INSERTED)) {
				OpeningHours oh = place.getOpeningHours();
				oh.setId(ohResult.getId());
				cache.createCache(oh);
			}
		}
	}
	
	/**
	 * Holds the dependencies of one task; place is the only non-final field and is assigned by
	 * setPlace.
	 */
	public static class SavePlaceTaskParams {
		public Place place;
		public final DataStore dataStore;
		public final DataStore.OpeningHoursChecker<OpeningHoursCheckerImpl.CheckerException> checker;
		public final DeleteOpeningHoursCacheHandler deleteOpeningHoursCacheHandler;
		public final OpeningHoursCache openingHoursCache;
		
		public SavePlaceTaskParams(DataStore dataStore, DataStore.OpeningHoursChecker<OpeningHoursCheckerImpl.CheckerException> checker, 
				DeleteOpeningHoursCacheHandler deleteOpeningHoursCacheHandler, 
				OpeningHoursCache openingHoursCache) {
			Preconditions.checkNotNull(dataStore);
			Preconditions.checkNotNull(checker);
			Preconditions.checkNotNull(deleteOpeningHoursCacheHandler);
			Preconditions.checkNotNull(openingHoursCache);
			this.dataStore = dataStore;
			this.checker = checker;
			this.deleteOpeningHoursCacheHandler = deleteOpeningHoursCacheHandler;
			this.openingHoursCache = openingHoursCache;
		}
	}
	
	/**
	 * Exception typed so callers can branch on getExceptionType; CACHE is its only type.
	 */
	public static class SavePlaceTaskException extends Exception implements TypedException<SavePlaceTaskException.Type> {
		
		public enum Type {
			CACHE;
		}
		
		private final Type type;
		
		public SavePlaceTaskException(Type type) {
			this.type = type;
		}

		public SavePlaceTaskException(Type type, String detailMessage) {
			super(detailMessage);
			this.type = type;
		}

		public SavePlaceTaskException(Type type, Throwable throwable, String detailMessage) {
			super(detailMessage, throwable);
			this.type = type;
		}

		public SavePlaceTaskException(Type type, Throwable throwable) {
			super(throwable);
			this.type = type;
		}

		@Override
		public Type getExceptionType() {
			return type;
		}
		
	}
	
	/**
	 * Adds a failure reason and text to TaskResult; doInBackground sets them only when the opening
	 * hours check fails.
	 */
	public static class SavePlaceTaskResult extends TaskResult<SavePlaceTaskException> {
		
		private String failureStr;
		private FailureReason failureReason;
		
		public static enum FailureReason {
			INVALID_OH;
		}

		public SavePlaceTaskResult() {
			super();
		}

		public SavePlaceTaskResult(boolean success) {
			super(success);
		}

		public SavePlaceTaskResult(boolean success, SavePlaceTaskException exception) {
			super(success, exception);
		}

		public SavePlaceTaskResult(FailureReason failureReason) {
			this.failureReason = failureReason;
		}

		public SavePlaceTaskResult(boolean success, FailureReason failureReason) {
			super(success);
			this.failureReason = failureReason;
		}

		public SavePlaceTaskResult(boolean success, SavePlaceTaskException exception, FailureReason failureReason) {
			super(success, exception);
			this.failureReason = failureReason;
		}

		public void setFailureReason(FailureReason failureReason) {
			this.failureReason = failureReason;
		}

		public FailureReason getFailureReason() {
			return failureReason;
		}

		public String getFailureStr() {
			return failureStr;
		}

		public void setFailureStr(String failureStr) {
			this.failureStr = failureStr;
		}

	}

}
