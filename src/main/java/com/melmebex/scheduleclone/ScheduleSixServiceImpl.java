/*
 * Runs one ScheduleSixDAOImpl lookup chosen by type on params[0] and reports the list through the
 * ServiceInterface. runData fills results, setResult turns it into 0 or -1, and updateView passes
 * the list or null to the callback.
 */
package com.melmebex.scheduleclone;

import android.content.Context;

import com.melmebex.asynctask.BaseAsyncOperation;
import com.melmebex.asynctask.ServiceInterface;

import java.util.ArrayList;

public class ScheduleSixServiceImpl extends BaseAsyncOperation<ArrayList<String>> {

    public ArrayList<String> results;
    public Integer type = null;

    public ScheduleSixServiceImpl(Context context, ServiceInterface<ArrayList<String>> serviceInterface,Integer type) {
        super(context, serviceInterface);
        this.type = type;
    }

    @Override
    public void runData(String[] params) {
        ScheduleSixDAOImpl dao = new ScheduleSixDAOImpl(context);
        // Types 1 to 4 select dates, tracks, group names or filter3 items; any other number clears
        // results, while a null type leaves them as they were.
        if (type != null) {
            if (type == 1) {
                results = dao.getDate(params[0]);
            }
            else if (type == 2){
                results = dao.getTracksList(params[0]);
            }
            else if (type == 3){
                results = dao.getGroupNames(params[0]);
            }
            else if (type == 4){
                results = dao.getFilter3Items(params[0]);
            }
            else {
                results = null;
            }
        }
    }

    @Override
    public Integer setResult() {
        // An empty list counts as failure, so the callback gets null both for no data and for an
        // unknown type.
        if (results != null && !results.isEmpty()) {
            return 0;
        }
        return -1;
    }

    @Override
    public void updateView(Integer result) {

        if (result == 0) {
            serviceInterface.onComplete(results);
        }
        else {
            serviceInterface.onComplete(null);
        }

    }
}
