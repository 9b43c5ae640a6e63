package com.melmebex.surveys;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.TBServiceInterface;
import com.melmebex.network.HttpClientNew;
import com.melmebex.utility.Logger;

import java.util.Map;

import org.json.JSONObject;

/**
 * Posts a survey (the JSON SurveyFragment builds) to server_url + submit_survey with the user
 * token. The server answers {result, message, error}: error "0" with result "1" means the survey
 * was saved, and its message goes to onSuccess; anything else goes to onError. submitSurveys
 * sends the surveys that were answered offline, from the sync's own thread.
 */
public class SubmitSurveyTask extends AsyncTask<JSONObject, Void, JSONObject> {

    public final String TAG = SubmitSurveyTask.class.getName();
    public Context mContext;
    public TBServiceInterface<String> serviceInterface;

    public SubmitSurveyTask(Context context, TBServiceInterface<String> serviceInterface) {
        this.mContext = context;
        this.serviceInterface = serviceInterface;
    }

    /**
     * Returns the server's answer, or null when the request failed.
     */
    public final JSONObject post(String surveyJson) {
        try {
            String response = HttpClientNew.POST1(mContext.getString(R.string.server_url) + mContext.getString(R.string.submit_survey),
                    surveyJson, ((TBApplication) mContext.getApplicationContext()).getUserToken());
            Logger.d(TAG, "Response: " + response);
            return new JSONObject(response);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            return null;
        }
    }

    public static boolean isSaved(JSONObject response) {
        return response != null && "0".equals(response.optString("error")) && "1".equals(response.optString("result"));
    }

    @Override
    public JSONObject doInBackground(JSONObject... params) {
        return post(params[0].toString());
    }

    @Override
    public void onPostExecute(JSONObject response) {
        if (serviceInterface == null) {
            return;
        }
        if (isSaved(response)) {
            serviceInterface.onSuccess(response.optString("message"));
        } else if (response != null && !TextUtils.isEmpty(response.optString("message"))) {
            // The server's reason is shown in a dialog, a failed connection in a toast.
            serviceInterface.onError(response.optString("message"), true);
        } else {
            serviceInterface.onError(mContext.getString(R.string.survey_error_occure), false);
        }
    }

    /**
     * Sends every survey queued by SurveyDAOImpl.addOfflineSurvey; each one the server saves
     * leaves the queue, the others wait for the next sync. Runs on the calling thread.
     */
    public void submitSurveys() {
        SurveyDAOImpl surveyDAO = new SurveyDAOImpl(mContext);
        for (Map.Entry<Integer, String> survey : surveyDAO.getOfflineSurveys().entrySet()) {
            if (isSaved(post(survey.getValue()))) {
                surveyDAO.deleteOfflineSurvey(survey.getKey());
            }
        }
    }
}
