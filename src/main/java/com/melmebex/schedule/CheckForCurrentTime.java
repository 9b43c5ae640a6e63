/*
 * Finds, in a background thread, which schedule entry matches the current time in the configured
 * time zone, then hands that index to the callback on the main thread. The last entry is checked
 * first: if it has already ended or is under way, its index is the result. Otherwise the list is
 * scanned from the start for the first entry whose start time is at or after now. When neither
 * case matches, the result is -1.
 */
package com.melmebex.schedule;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CheckForCurrentTime extends AsyncTask<ArrayList<ScheduleModel>, Integer, Integer> {
    public Context mContext;

    public ServiceInterface<Integer> mserviceInterface;

    public CheckForCurrentTime(Context context, ServiceInterface<Integer> serviceInterface) {
        this.mContext = context;
        this.mserviceInterface = serviceInterface;
    }

    @Override
    public Integer doInBackground(ArrayList<ScheduleModel>... arg0) {
        // Only the first list passed to execute is read, and it must hold at least one entry
        // because the last element is read below.
        ArrayList<ScheduleModel> scheduleModels = arg0[0];
        TimeZone timeZone = TBConfiguration.getInstence(mContext).getTimeZoneObject();
        Logger.d("Timezone", timeZone.toString());
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeZone(timeZone);
        int index = -1;
        // Dates are parsed as "yyyy-MM-dd h:mm aa", e.g. "2020-05-01 9:30 AM", in the configured
        // time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd h:mm aa");
        formatter.setTimeZone(timeZone);
        Date currentDate = calendar.getTime();
        if (currentDate != null) {
            String startDate = scheduleModels.get(scheduleModels.size() - 1).getEventDate() + " " + scheduleModels.get(scheduleModels.size() - 1).getStartTime();
            String endDate = scheduleModels.get(scheduleModels.size() - 1).getEventDate() + " " + scheduleModels.get(scheduleModels.size() - 1).getEndTime();
            try {
                Date evenStartDate = formatter.parse(startDate);
                Date eventEndDate = formatter.parse(endDate);
                // Example: the last entry runs 9:00 AM to 10:00 AM; at 9:30 it is under way and at
                // 11:00 it has ended, so either way its index is chosen.
                if (eventEndDate.getTime() < currentDate.getTime() || (evenStartDate.getTime() < currentDate.getTime() && currentDate.getTime() < eventEndDate.getTime())) {
                    index = scheduleModels.size() - 1;
                }
            } catch (ParseException e) {
                // A parse failure leaves the index at -1, so the scan below still runs.
                e.printStackTrace();
            }
            if (index == -1) {
                Date startTime = null;
                Date endTime = null;
                // find the first event that starts at or after the current time
                for (int i = 0; i < scheduleModels.size(); i++) {

                    String dateString = scheduleModels.get(i).getEventDate() + " " + scheduleModels.get(i).getStartTime();
                    String dateString1 = scheduleModels.get(i).getEventDate() + " " + scheduleModels.get(i).getEndTime();
                    try {
                        startTime = formatter.parse(dateString);
                        endTime = formatter.parse(dateString1);
                        // Only start times are compared. Example: with entries starting at 8:00,
                        // 10:00 and 12:00 and the time now 9:15, index 1 is returned, even if the
                        // 8:00 entry is still under way.
                        if (startTime.getTime() == currentDate.getTime() || startTime.getTime() > currentDate.getTime()) {
                            index = i;
                            break;
                        }
                    } catch (ParseException e) {
                        // An entry whose date or time cannot be parsed is skipped, and the scan
                        // goes on to the next one.
                        e.printStackTrace();
                    }

                    Log.d("currenttime", "currentDate" + currentDate);
                    Log.d("currenttime", "startdate" + startTime);
                    Log.d("currenttime", "enddate" + endTime);

                }
            }
        }
        return index;
    }

    @Override
    public void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // Called on the main thread after the background work; the callback receives -1 when no
        // entry matched.
        mserviceInterface.onComplete(result);
    }
}
