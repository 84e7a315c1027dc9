package com.dravonia.myopeninghours.app.various;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * Helper component to run certain task after some time
 *
 * @implNote Uses Timer with its timer thread to wait and a handler to post the task back to the thread that created this component. Handler can also clear all pending messages at once, which makes it quite useful for canceling.
 */
public class ScheduledTask{

	/**
	 * new Handler() binds to the Looper of the constructing thread, so construct this on a Looper
	 * thread. Runnables are posted back there.
	 */
	private final Handler handler = new Handler();
	private Timer timer = null;
	private TimerTask timerTask = null;

	@Inject
	public ScheduledTask(){
	}

	private void recreateTimer(final Runnable runnable){
		// A cancelled Timer cannot schedule again, so a new one is made each time. Only the latest
		// schedule stays active.
		cancel();

		timer = new Timer();
		timerTask = new TimerTask(){
			@Override
			public void run(){
				handler.post(runnable);
			}
		};
	}

	public void runDelayed(final Runnable aRunnable, long aDelayMillis){
		recreateTimer(aRunnable);
		timer.schedule(timerTask, aDelayMillis);
	}

	public void runDelayedRepeating(final Runnable aRunnable, long aInitialDelayMillis, long aDelayMillis){
		recreateTimer(aRunnable);
		timer.schedule(timerTask, aInitialDelayMillis, aDelayMillis);
	}

	public void cancel(){
		if (timer != null){
			timer.cancel();
			timer = null;
		}

		// Also drops runnables already posted but not yet run. With null, every callback and
		// message on this handler is removed.
		handler.removeCallbacksAndMessages(null);
	}
}
