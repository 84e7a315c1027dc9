/*
 * Blocks for ten seconds off the UI thread and returns a fixed string; an interrupt ends the wait
 * early, but the string is still returned.
 */
package com.dravonia.myopeninghours.app.tasks;

import java.util.concurrent.TimeUnit;

public class SleepTask extends MyAsyncTask<Void, String> {

	@Override
	protected String doInBackground(Void... params) {
		try {
			TimeUnit.SECONDS.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return "SleepTask result";
	}

}
