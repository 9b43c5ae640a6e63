/*
 * Loads the option strings for one filter tab in the background. The filter type fixed at
 * construction chooses which `ScheduleCloneDAOImpl` query runs, and `input[0]`, the schedule type
 * as text, is its argument. The rows are kept in `results`, turned into a 0 or -1 code by
 * `setResult`, and passed to the callback by `updateView`, where anything other than 0 is sent as
 * null.
 */
package com.melmebex.scheduleclone;

import android.content.Context;

import com.melmebex.asynctask.BaseAsyncOperation;
import com.melmebex.asynctask.ServiceInterface;

import java.util.ArrayList;

/**
 * Services to get the schedule.
 */
public class ScheduleServiceImpl extends
        BaseAsyncOperation<ArrayList<String>> {

    /* (non-Javadoc)
     * @see com.melmebex.asynctask.BaseAsyncOperation#runData(java.lang.String[])
     */
    @Override
    public void runData(String[] input) {
        // A new DAO is built for each run from the context held by the base class.
        ScheduleCloneDAOImpl dao = new ScheduleCloneDAOImpl(
                context);

        // A null filter type leaves `results` unset. Types 1 to 5 each map to one query, and any
        // other type gives null; for example, type 2 with "3" calls `getTracksList("3")`.
        if (this.filterType != null) {
            if (filterType == 1) {
                results = dao.getDate(input[0]);
            } else if (filterType == 2) {
                results = dao.getTracksList(input[0]);
            } else if (filterType == 3) {
                results = dao.getGroupNames(input[0]);
            } else if (filterType == 4) {
                results = dao.getFilter3Items(input[0]);
            } else if (filterType == 5) {
                results = dao.getPersonalDate(input[0]);
            } else {
                results = null;
            }
        }
    }

    /**
     * Filter type object.
     */
    public Integer filterType;

    /**
     * Service results.
     */
    public ArrayList<String> results;

    /**
     * Service Implementation's constructor.
     *
     * @param mContext         Context.
     * @param serviceInterface Service interface.
     * @param type             Filter type
     */
    public ScheduleServiceImpl(final Context mContext,
                               final ServiceInterface<ArrayList<String>> serviceInterface,
                               final Integer type) {
        super(mContext, serviceInterface);
        // Kept for `runData`, which reads it to choose the query.
        this.filterType = type;

    }

    /* (non-Javadoc)
     * @see com.melmebex.asynctask.BaseAsyncOperation#setResult()
     */
    @Override
    public Integer setResult() {
        // Returns 0 only for a non-empty list, so both a null and an empty result map to -1.
        if (results != null && !results.isEmpty()) {
            return 0;
        }
        return -1;
    }

    /* (non-Javadoc)
     * @see com.melmebex.asynctask.BaseAsyncOperation#updateView(java.lang.Integer)
     */
    @Override
    public void updateView(Integer value) {
        // Only 0 sends the loaded list; every other code sends null to the callback.
        if (value == 0) {
            serviceInterface.onComplete(results);
        } else {
            serviceInterface.onComplete(null);
        }
    }

}
