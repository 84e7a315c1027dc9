/*
 * Holds the outcome of a background task: a success flag, false unless set, and an optional
 * exception of the given type.
 */
package com.dravonia.myopeninghours.app.tasks;

import android.support.annotation.Nullable;

public class TaskResult<ExceptionType extends Exception> {

    private boolean success = false;
    @Nullable
    private ExceptionType exception;

    public TaskResult() {

    }

    public TaskResult(boolean success) {
        this.success = success;
    }

    /**
     * The pair is not checked: success may be true with an exception set, or false without one.
     */
    public TaskResult(boolean success, @Nullable ExceptionType exception) {
        this.success = success;
        this.exception = exception;
    }

    public boolean isSuccess() {
        return success;
    }

    @Nullable
    public ExceptionType getException() {
        return exception;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setException(@Nullable ExceptionType exception) {
        this.exception = exception;
    }
}
