package com.melmebex.asynctask;

/**
 * Callback that receives the result of an async task.
 */
public interface ServiceInterface<T> {

    void onComplete(T result);
}
