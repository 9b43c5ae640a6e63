package com.melmebex.asynctask;

/**
 * Callback that receives a server answer as its result, message and error code ("0" is no error).
 */
public interface ServiceInterfaceNew<T> {

    void onComplete(T result, String message, String errorCode);
}
