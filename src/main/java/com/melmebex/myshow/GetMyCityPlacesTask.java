/*
 * Loads the current user's saved places off the main thread and hands them back through a
 * callback. On the worker thread it opens a TopSpotDAOImpl, queries the EAT places and then the
 * VISIT places for the user id held by the application, and returns one combined list.
 * onPostExecute, run on the main thread, forwards that list to the ServiceInterface given to the
 * constructor.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.os.AsyncTask;

import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.topspot.DestinationContentModel;
import com.melmebex.topspot.TopSpotDAOImpl;

import java.util.ArrayList;

public class GetMyCityPlacesTask extends AsyncTask<String,Void,ArrayList<DestinationContentModel>> {

    public ServiceInterface<ArrayList<DestinationContentModel>> serviceInterface;
    public Context mContext;

    public GetMyCityPlacesTask(ServiceInterface<ArrayList<DestinationContentModel>> serviceInterface, Context context) {
        this.serviceInterface = serviceInterface;
        this.mContext = context;
    }

    @Override
    public ArrayList<DestinationContentModel> doInBackground(String... params) {
        // The context's application must be a TBApplication, or the casts below throw
        // ClassCastException.
        TopSpotDAOImpl topSpotDao = new TopSpotDAOImpl(mContext);
        ArrayList<DestinationContentModel> destinationContents = topSpotDao.getPlacesInMyshow(((TBApplication) mContext.getApplicationContext()).getUserId_2(), TopSpotDAOImpl.TopSpotType.EAT);
        // VISIT results are appended to the list from the EAT query, so EAT places always come
        // first; that first list must be non-null and mutable.
        destinationContents.addAll(topSpotDao.getPlacesInMyshow(((TBApplication) mContext.getApplicationContext()).getUserId_2(), TopSpotDAOImpl.TopSpotType.VISIT));
        return destinationContents;
    }

    @Override
    public void onPostExecute(ArrayList<DestinationContentModel> destinationContentModels) {
        super.onPostExecute(destinationContentModels);
        // onComplete gets the combined list on the main thread, after doInBackground has finished.
        serviceInterface.onComplete(destinationContentModels);
    }
}
