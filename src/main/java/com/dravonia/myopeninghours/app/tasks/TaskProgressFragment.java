/*
 * Runs one MyAsyncTask inside a retained progress dialog and hands its result to a receiver: the
 * hosting activity when setReceiverActivity was called, a fragment registered through
 * setReceiverFragment, or otherwise the target fragment. Callers set up the task, title,
 * cancellable flag and receiver before the fragment is created, because onCreate starts the task
 * and onAttach binds the activity. The task reports back through updateProgress and taskFinished.
 * A result that arrives while the dialog or its receiver is paused is kept in result and
 * taskFinished. It is delivered later from onResume or from a new setReceiverFragment call, and
 * then the dialog dismisses itself.
 */
package com.dravonia.myopeninghours.app.tasks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.handlers.PauseHandler;

import java.lang.ref.WeakReference;

public class TaskProgressFragment<Params, Result> extends DialogFragment {

    /**
     * Values put in Message.arg1 for the pause handler: a finished message also carries the result
     * in obj, a cancelled one carries nothing else.
     */
    public final static int TASK_FINISHED = 1;
    public final static int TASK_CANCELED = 0;

    /**
     * Linked both ways: setTask hands this fragment to the task so the task can call
     * updateProgress and taskFinished.
     */
    @Nullable
    private MyAsyncTask<Params, Result> task = null;
    private ProgressBar progressBar;
    private TextView progressText;

    /**
     * When false the back key is swallowed, and dismissal neither cancels the task nor reports a
     * cancellation.
     */
    private boolean cancellable = false;
    /**
     * Must be set before onAttach runs, since only onAttach fills receiverActivity.
     */
    private boolean isReceiverActivity = false;
    @Nullable
    private WeakReference<TaskCallbacks> receiverActivity = null;
    @Nullable
    private String title = null;
    /**
     * Starts true so no activity callback fires before the first onResume; a result arriving
     * earlier waits for onResume.
     */
    private boolean paused = true;
    @Nullable
    private final PauseHandler handler = null;
    /**
     * Held so a result that arrived while paused can be delivered later from onResume or
     * setReceiverFragment.
     */
    @Nullable
    private Result result = null;
    @Nullable
    private WeakReference<Fragment> receiverFragment = null;
    /**
     * Kept apart from receiverFragment: the fragment is only checked with isResumed, while the
     * callbacks receive the result.
     */
    @Nullable
    private WeakReference<TaskCallbacks> fragmentCallbacks = null;
    private boolean isReceiverFragment = false;
    private boolean taskFinished = false;

    /**
     * Call before the fragment is created, because onCreate executes the task held here.
     */
    public void setTask(@NonNull MyAsyncTask<Params, Result> task) {
        this.task = task;
        task.setFragment(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // retain this fragment
        setRetainInstance(true);

        // execute task
        if (task != null) {
            task.execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_task_progress, container);

        boolean indeterminate = task.isIndeterminate();

        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setIndeterminate(indeterminate);
        progressText = view.findViewById(R.id.progressText);

        // Starts bar and text at 1, the lowest value updateProgress shows, so the text reads "1
        // %".
        updateProgress(1);
        // An indeterminate bar has no percentage, so its text is hidden.
        progressText.setVisibility(indeterminate ? View.GONE : View.VISIBLE);

        Dialog dialog = getDialog();
        dialog.setTitle(title != null ? title : getString(R.string.working));
        dialog.setCanceledOnTouchOutside(false);

        if (!cancellable) {
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    // Returning true consumes the back key so a non-cancellable dialog cannot be
                    // closed with it; all other keys pass on.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }

        return view;
    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    public void setReceiverActivity() {
        isReceiverActivity = true;
    }

    /**
     * The receiver must call this again after each pause, since onPause clears these references.
     * If the task has already finished, the pending result is sent now, and the dialog closes only
     * when delivery succeeded.
     */
    public void setReceiverFragment(@NonNull Fragment fragment, @NonNull TaskCallbacks tasksCallbacks) {
        Preconditions.checkNotNull(fragment);
        Preconditions.checkNotNull(tasksCallbacks);

        receiverFragment = new WeakReference<>(fragment);
        fragmentCallbacks = new WeakReference<>(tasksCallbacks);
        isReceiverFragment = true;
        if (taskFinished) {
            if (sendResultToFragment()) {
                dismiss();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (isReceiverActivity) {
            // Fails fast when an activity receiver was requested but the hosting activity cannot
            // take the callbacks.
            if (!(activity instanceof TaskCallbacks)) {
                throw new IllegalArgumentException("Activity " + activity.toString() + " does not implement the "
                        + TaskCallbacks.class.getName() + " interface");
            }
            receiverActivity = new WeakReference<TaskCallbacks>((TaskCallbacks) activity);
        }
    }

    @SuppressWarnings("squid:S1147")
    @Override
    public void onDestroyView() {
        // Clearing the dismiss message keeps a retained dialog from being dismissed when its view
        // is torn down during activity recreation.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // onAttach binds the new activity when the retained fragment is attached again.
        receiverActivity = null; // avoid memory leaks
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only a cancellable dialog turns dismissal into a cancellation; cancel(false) lets a
        // running background step finish without interrupting its thread.
        if (cancellable) {
            if (task != null) {
                task.cancel(false);
            }
            if (handler != null) {
                Message message = Message.obtain();
                message.arg1 = TASK_CANCELED;
                handler.sendMessage(message);
            } else {
                if (isReceiverActivity) {
                    TaskCallbacks receiverActivity = this.receiverActivity.get();
                    // The activity is told only while this fragment is resumed, and then the
                    // target fragment is skipped.
                    if (receiverActivity != null && !paused) {
                        receiverActivity.onTaskCancelled(getTag());
                        return;
                    }
                }
                if (getTargetFragment() != null) {
                    // Fallback: the target fragment receives request code 0 with RESULT_CANCELED
                    // and no data.
                    getTargetFragment().onActivityResult(0, Activity.RESULT_CANCELED, null);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
        // Drops the fragment receiver references so a paused receiver is not called;
        // setReceiverFragment sets them again.
        if (isReceiverFragment) {
            receiverFragment = null;
            fragmentCallbacks = null;
        }
        if (handler != null)
            handler.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
        // Delivers a result that arrived while paused. For a fragment receiver the dialog stays
        // open until delivery succeeds; otherwise it closes at once and a bound activity receiver
        // gets the result.
        if (taskFinished) {
            if (isReceiverFragment) {
                if (sendResultToFragment()) {
                    dismiss();
                }
            } else {
                dismiss();
                TaskCallbacks receiverActivity = this.receiverActivity != null ? this.receiverActivity.get() : null;
                if (isReceiverActivity && receiverActivity != null) {
                    receiverActivity.onTaskFinished(getTag(), result);
                }
            }
        }
    }

    /**
     * True only when both weak references are still alive and the fragment is resumed; on false
     * the result stays pending and callers keep the dialog open.
     */
    private boolean sendResultToFragment() {
        boolean fragmentAvailable = false;
        // references are cleared in onPause until the receiver registers again
        Fragment fragment = receiverFragment != null ? receiverFragment.get() : null;
        TaskCallbacks fragmentCallbacks = this.fragmentCallbacks != null ? this.fragmentCallbacks.get() : null;
        if (fragment != null && fragmentCallbacks != null && fragment.isResumed()) {
            fragmentCallbacks.onTaskFinished(getTag(), result);
            fragmentAvailable = true;
        }

        return fragmentAvailable;
    }

    @SuppressLint("SetTextI18n")
    public void updateProgress(int progress) {
        // Values below 1 are raised to 1 and larger ones pass unchanged: 0 shows 1 and "1 %", 45
        // shows 45 and "45 %".
        if (progress < 1) {
            progress = 1;
        }
        progressBar.setProgress(progress);
        progressText.setText(String.valueOf(progress) + " %");
    }

    /**
     * Called by the task when done. If resumed the dialog closes at once, for a fragment receiver
     * only when delivery worked. If not resumed it is only hidden, so onResume can close it. The
     * result is then routed to the handler, the activity or the target fragment.
     */
    public void taskFinished(@Nullable Result result) {
        this.result = result;
        if (isResumed()) {
            if (isReceiverFragment) {
                if (sendResultToFragment()) {
                    dismiss();
                }
            } else {
                dismiss();
            }
        } else {
            View view = getView();
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }

        // Lets onResume and setReceiverFragment retry delivery later.
        this.taskFinished = true;
        if (handler != null) {
            Message message = Message.obtain();
            message.arg1 = TASK_FINISHED;
            message.obj = result;
            handler.sendMessage(message);
        } else if (isReceiverActivity) {
            // Null once onDetach has run, when the activity went away before the task finished.
            TaskCallbacks receiverActivity = this.receiverActivity != null ? this.receiverActivity.get() : null;
            // A paused activity gets the result from onResume instead.
            if (receiverActivity != null && !paused) {
                receiverActivity.onTaskFinished(getTag(), result);
            }
        } else {
            // The target fragment must implement TaskCallbacks, otherwise this cast throws
            // ClassCastException.
            TaskCallbacks targetFragment = (TaskCallbacks) getTargetFragment();
            if (targetFragment != null) {
                targetFragment.onTaskFinished(getTag(), result);
            }
        }
    }

    public void setTitle(@NonNull String title) {
        this.title = title;
    }
}
