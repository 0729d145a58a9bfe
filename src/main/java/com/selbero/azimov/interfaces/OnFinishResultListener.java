package com.selbero.azimov.interfaces;

/**
 * Called when a task is done, with its result; success may be null when unknown.
 */
public interface OnFinishResultListener<T> {
    void onFinish(Boolean success, T result);
}
