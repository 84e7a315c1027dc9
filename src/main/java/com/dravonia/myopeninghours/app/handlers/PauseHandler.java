package com.dravonia.myopeninghours.app.handlers;

import android.os.Handler;
import android.os.Message;

/**
 * A Handler whose messages are dropped once it is paused, so that nothing reaches a paused UI.
 */
public class PauseHandler extends Handler {
    private boolean paused = false;

    public void pause() {
        paused = true;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (!paused) {
            super.dispatchMessage(msg);
        }
    }
}
