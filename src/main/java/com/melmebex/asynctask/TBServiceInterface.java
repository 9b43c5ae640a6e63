package com.melmebex.asynctask;

/**
 * Callback with separate success and error paths; isDialogError asks for the error in a dialog
 * rather than a toast.
 */
public interface TBServiceInterface<T> {

    void onSuccess(T result);

    void onError(String error, Boolean isDialogError);
}
