package com.melmebex.asynctask;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Background operation: runData does the work with the execute params, setResult turns it into a
 * code, and updateView hands that code to the UI thread, where the subclass calls serviceInterface.
 */
public abstract class BaseAsyncOperation<T> extends AsyncTask<String, Void, Integer> {

    public Context context;

    public ServiceInterface<T> serviceInterface;

    public BaseAsyncOperation(Context context, ServiceInterface<T> serviceInterface) {
        this.context = context;
        this.serviceInterface = serviceInterface;
    }

    public abstract void runData(String[] params);

    public abstract Integer setResult();

    public abstract void updateView(Integer result);

    @Override
    public Integer doInBackground(String... params) {
        runData(params);
        return setResult();
    }

    @Override
    public void onPostExecute(Integer result) {
        updateView(result);
    }
}
