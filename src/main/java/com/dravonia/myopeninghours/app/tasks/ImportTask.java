/*
 * Imports data in the background, then rebuilds the opening hours interval cache while publishing
 * percentage progress. The task passes itself to the cache as the progress receiver, so each
 * progressUpdate call from the cache goes through publishProgress and reaches onProgressUpdate.
 * Every caught failure is wrapped in an ImportException inside the result.
 */
package com.dravonia.myopeninghours.app.tasks;

import com.google.common.base.Preconditions;
import com.dravonia.myopeninghours.app.data.OpeningHoursCache;
import com.dravonia.myopeninghours.app.export_import.ExporterImporter;
import com.dravonia.myopeninghours.app.export_import.ImportException;
import com.dravonia.myopeninghours.app.processor.ThreadConfig;

import java.io.IOException;

public class ImportTask extends MyAsyncTask<ImportTask.ImportTaskParams, ImportTask.ImportTaskResult> implements OpeningHoursCache.ProgressReceiver{

	public static class ImportTaskParams {
		public final boolean oldFile;
		public final ExporterImporter exporterImporter;
		public final OpeningHoursCache cache;
		
		public ImportTaskParams(boolean oldFile, ExporterImporter exporterImporter, OpeningHoursCache cache) {
			Preconditions.checkNotNull(exporterImporter);
			Preconditions.checkNotNull(cache);
			this.oldFile = oldFile;
			this.exporterImporter = exporterImporter;
			this.cache = cache;
		}
		
	}
	
	public static class ImportTaskResult extends TaskResult<ImportException> {

		public ImportTaskResult() {
			super();
		}

		public ImportTaskResult(boolean success) {
			super(success);
		}

		public ImportTaskResult(boolean success, ImportException exception) {
			super(success, exception);
		}
		
	}

	@Override
	public void progressUpdate(int iterationNo, int totalCount) {
		// Publishes the pair in the order (iterationNo, totalCount); onProgressUpdate below
		// depends on this order to compute the percentage.
		publishProgress(iterationNo, totalCount);
	}
	
	public ImportTask() {
		executor = ThreadConfig.getExecutor();
	}

	@Override
	protected ImportTaskResult doInBackground(ImportTaskParams... params) {
		Preconditions.checkElementIndex(0, params.length);
		ImportTaskParams param = params[0];
		ImportTaskResult result = new ImportTaskResult(false);
		try {
			param.exporterImporter.importData(param.oldFile);
			// The rebuild runs only after importData returns, so it works from the newly imported
			// data; a failed import skips it.
			param.cache.rebuildIntervalsCache(true, this);
			result.setSuccess(true);
		} catch (ImportException e) {
			result.setException(e);
		} catch (OpeningHoursCache.CacheException e) {
			result.setException(new ImportException(ImportException.Type.CACHE_EXCEPTION, e));
		} catch (IOException e) {
			result.setException(new ImportException(ImportException.Type.IO_EXCEPTION, e));
		}
		return result;
	}

	@Override
	public boolean isIndeterminate() {
		// Reports determinate progress, matching the percentages sent from onProgressUpdate.
		return false;
	}
	
	@Override
	protected void onProgressUpdate(Integer... progress) {
		// Divides as doubles so the fraction is not truncated to zero first: 3 of 8 gives 0.375 *
		// 100 = 37.5, which the cast turns into 37.
		int progressValue = (int)((double)progress[0] / (double)progress[1] * 100);
		progressFragment.updateProgress(progressValue);
	}
	
}
