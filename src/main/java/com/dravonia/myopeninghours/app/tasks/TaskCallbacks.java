/*
 * Lets the host activity hear when a tagged task finishes with its result or is cancelled.
 */
package com.dravonia.myopeninghours.app.tasks;

public interface TaskCallbacks {
    void onTaskFinished(String tag, Object result);
    void onTaskCancelled(String tag);
}
