package com.selbero.azimov.interfaces;

/**
 * Called when a task is done; success may be null when unknown.
 */
public interface OnFinishListener {
    void onFinish(Boolean success);
}
