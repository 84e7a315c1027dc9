/*
 * Runs a data export in the background and reports the outcome as a result object instead of
 * throwing. doInBackground takes the first params entry and calls its exporter once. It returns
 * success or the caught ExportException, while progress and completion handling come from
 * MyAsyncTask.
 */
package com.dravonia.myopeninghours.app.tasks;

import com.google.common.base.Preconditions;
import com.dravonia.myopeninghours.app.export_import.ExportException;
import com.dravonia.myopeninghours.app.export_import.ExporterImporter;

public class ExportTask extends MyAsyncTask<ExportTask.ExportTaskParams, ExportTask.ExportTaskResult> {
	
	public static class ExportTaskParams {
		public final ExporterImporter exporterImporter;
		
		public ExportTaskParams(ExporterImporter exporterImporter) {
			Preconditions.checkNotNull(exporterImporter);
			this.exporterImporter = exporterImporter;
		}
	}
	
	public static class ExportTaskResult extends TaskResult<ExportException> {

		public ExportTaskResult() {
			super();
		}

		public ExportTaskResult(boolean success) {
			super(success);
		}

		public ExportTaskResult(boolean success, ExportException exception) {
			super(success, exception);
		}
		
	}

	@Override
	protected ExportTaskResult doInBackground(ExportTaskParams... params) {
		Preconditions.checkElementIndex(0, params.length);
		ExportTaskParams param = params[0];
		// The result starts as a failure, so it stays false when exportData throws; success is set
		// only after the export returns.
		ExportTaskResult result = new ExportTaskResult(false);
		try {
			param.exporterImporter.exportData();
			result.setSuccess(true);
		} catch (ExportException e) {
			result.setException(e);
		}
		return result;
	}

}
