/*
 * Runs one of five ScheduleDAOImpl list queries in the base async operation, chosen by the code
 * given to the constructor, and passes the resulting strings to the service interface. setResult
 * maps a non-empty list to 0 and anything else to -1, and updateView forwards the list for 0 and
 * null otherwise. An empty result therefore reaches the caller as null.
 */
package com.melmebex.schedule;

import android.content.Context;

import com.melmebex.asynctask.BaseAsyncOperation;
import com.melmebex.asynctask.ServiceInterface;

import java.util.ArrayList;

public class ScheduleServiceImpl extends BaseAsyncOperation<ArrayList<String>> {
    public Integer methodName;

    public ArrayList<String> mItems;

    public ScheduleServiceImpl(final Context context, final ServiceInterface<ArrayList<String>> serviceInterface, final Integer methodName) {
        super(context, serviceInterface);
        this.methodName = methodName;
    }

    @Override
    public void runData(final String[] params) {
        ScheduleDAOImpl scheduleDAO = new ScheduleDAOImpl(context);
        // A null code leaves mItems as it was, which is null on a fresh instance; codes outside 1
        // to 5 set it to null. Only params[0] is read.
        if (methodName != null) {
            if (methodName.intValue() == 1) {
                mItems = scheduleDAO.getDate(params[0]);
            } else if (methodName.intValue() == 2) {
                mItems = scheduleDAO.getTracksList(params[0]);
            } else if (methodName.intValue() == 3) {
                mItems = scheduleDAO.getGroupNames(params[0]);
            } else if (methodName.intValue() == 4) {
                mItems = scheduleDAO.getFilter3Items(params[0]);
            } else if (methodName.intValue() == 5) {
                mItems = scheduleDAO.getPersonalDate(params[0]);
            } else {
                mItems = null;
            }
        }
    }

    @Override
    public Integer setResult() {
        if (mItems != null && !mItems.isEmpty()) {
            return 0;
        }

        return -1;
    }

    @Override
    public void updateView(final Integer result) {
        if (result.intValue() == 0) {
            serviceInterface.onComplete(mItems);
        } else {
            serviceInterface.onComplete(null);
        }

    }
}
