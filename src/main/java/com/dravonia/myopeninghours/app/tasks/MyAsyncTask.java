/*
 * Base class for background tasks that run with stored parameters and forward progress and results
 * to an optional TaskProgressFragment. Callers set parameters with setParams or setParam, then
 * call the no-argument execute. That method uses the executor field when a subclass sets one and
 * the default AsyncTask execution otherwise. With no fragment set, progress and results are
 * dropped.
 */
package com.dravonia.myopeninghours.app.tasks;

import android.os.AsyncTask;

import com.google.common.base.Preconditions;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public abstract class MyAsyncTask<Param, Result> extends AsyncTask<Param, Integer, Result> {
	
	protected TaskProgressFragment progressFragment;
	private Param[] params;
	protected Executor executor = null;
	
	@Override
	protected void onProgressUpdate(Integer... progress) {
		Preconditions.checkNotNull(progress[0]);
		if (progressFragment != null) {
			progressFragment.updateProgress(progress[0]);
		}
	}
	
	@Override
	protected void onPostExecute(Result result) {
		if (progressFragment != null) {
			progressFragment.taskFinished(result);
		}
	}
	
	public void setParams(Param... params) {
		this.params = params;
	}

	void setFragment(TaskProgressFragment progressFragment) {
		this.progressFragment = progressFragment;
	}

	@Override
	protected abstract Result doInBackground(Param... params);
	
	public void setParam(Param param) {
		List<Param> paramList = new ArrayList<Param>();
		paramList.add(param);
		// An array of the param's own class, which the typed doInBackground accepts.
		this.params = paramList.toArray((Param[]) Array.newInstance(param.getClass(), 0));
	}
	
	public void execute() {
		if (executor != null) {
			executeOnExecutor(executor, params);
		} else {
			execute(params);
		}
	}
	
	/**
	 * This default suits tasks with no known total; ImportTask overrides it.
	 */
	public boolean isIndeterminate() {
		return true;
	}
	
}
