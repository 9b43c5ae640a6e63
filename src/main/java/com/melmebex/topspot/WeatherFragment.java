/*
 * Loads a weather feed in the background and shows three forecast entries, or advances a progress
 * flipper to its next child when fewer arrive. onCreateView inflates the layout and finds the
 * flipper, and onActivityCreated then starts the load, so the views exist before the callback
 * writes to them. A running load is cancelled when a new one starts and when the fragment is
 * destroyed.
 */
package com.melmebex.topspot;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.Logger;

import java.util.ArrayList;

public class WeatherFragment extends Fragment {

    /**
     * The current WeatherProviderTask, kept so it can be cancelled.
     */
    public AsyncTask<Void, Void, Void> loadTask;
    public View rootView;
    public ViewFlipper progressFlipper;

    public static ViewFlipper getProgressFlipper(WeatherFragment fragment) {
        return fragment.progressFlipper;
    }

    public static View getRootView(WeatherFragment fragment) {
        return fragment.rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_weather, container, false);
        setUpViews();
        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a task that is still running is cancelled; true allows the background thread to be
        // interrupted.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            Logger.d(WeatherFragment.class.getName(), "onDestroy..");
        }

    }

    // Initialization Methods
    public final void setUpData() {

        // A cancelled AsyncTask does not call onPostExecute, so an older load cannot write to the
        // views after a new one starts.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
        loadTask = new WeatherProviderTask(getActivity(), new ServiceInterface<ArrayList<WeatherInfoModel>>() {

            @Override
            public void onComplete(ArrayList<WeatherInfoModel> result) {
                // Null means the task failed. A list shorter than three is treated the same way,
                // for example the empty list returned when the feed had too few entries.
                if (result == null || result.size() < 3) {
                    progressFlipper.showNext();
                    rootView.findViewById(R.id.weather_data).setVisibility(View.GONE);
                } else {
                    // Each entry becomes a bold title, a line break and the description, with <img
                    // ...> tags stripped by the non-greedy pattern. For the first entry the
                    // stripping covers the whole string including the title; for the other two it
                    // covers only the description.
                    progressFlipper.setVisibility(View.GONE);
                    rootView.findViewById(R.id.weather_data)
                            .setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.weather1))
                            .setText(Html.fromHtml(("<b>" + result.get(0).getTitle() + "</b><br/>" + result
                                    .get(0).getDescription()).replaceAll("<img.+?>", "")));
                    ((TextView) rootView.findViewById(R.id.weather2))
                            .setText(Html.fromHtml("<b>" + result.get(1).getTitle() + "</b><br/>" + result
                                    .get(1).getDescription().replaceAll("<img.+?>", "")));
                    ((TextView) rootView.findViewById(R.id.weather3))
                            .setText(Html.fromHtml("<b>" + result.get(2).getTitle() + "</b><br/>" + result
                                    .get(2).getDescription().replaceAll("<img.+?>", "")));

                }

            }

        });
        loadTask.execute();
    }

    // Local Methods

    public final void setUpViews() {
        progressFlipper = (ViewFlipper) rootView.findViewById(R.id.progress_indicator);
    }
}
