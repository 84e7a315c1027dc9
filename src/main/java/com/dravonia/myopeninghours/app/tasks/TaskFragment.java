/*
 * Holds a task and launches it in a TaskProgressFragment shown under a fixed tag. Its host context
 * must implement TaskCallbacks, which is checked on attach. On creation it looks up a progress
 * fragment already shown under that tag and sets this instance as its target, so that fragment
 * reports to the current TaskFragment.
 */
package com.dravonia.myopeninghours.app.tasks;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.google.common.base.Preconditions;

public class TaskFragment<Params, Result> extends Fragment {
	
	static final String TASK_PROGRESS_FRAGMENT_TAG = "task";
	public static final int TASK_PROGRESS_FRAGMENT = 0;
	
	private MyAsyncTask<Params, Result> task = null;
	private FragmentManager mFM;
	
	@Override
		public void onAttach(Context context) {
	        super.onAttach(context);
	        if (!(context instanceof TaskCallbacks)) {
	            throw new IllegalStateException("Activity must implement fragment's callbacks.");
	        }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFM = getFragmentManager();
		TaskProgressFragment progressFragment = (TaskProgressFragment)mFM.findFragmentByTag(TASK_PROGRESS_FRAGMENT_TAG);
		if (progressFragment != null) {
			progressFragment.setTargetFragment(this, TASK_PROGRESS_FRAGMENT);
		}
	}

	public void setTask(MyAsyncTask<Params, Result> task) {
		this.task = task;
	}
	
	/**
	 * Requires setTask first, and onCreate must have run so mFM is set; each call shows a new
	 * progress fragment for the same task.
	 */
	public void runTask() {
		Preconditions.checkNotNull(task);
		TaskProgressFragment progressFragment = new TaskProgressFragment<Params, Result>();
		progressFragment.setTask(task);
		progressFragment.setTargetFragment(this, TASK_PROGRESS_FRAGMENT);
		progressFragment.show(mFM, TASK_PROGRESS_FRAGMENT_TAG);
	}
	
}
