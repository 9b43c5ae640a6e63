/*
 * Parses the alert from its argument with Gson and builds the whole screen in code. A ScrollView
 * wraps a vertical list of the title, the date and time, and the description. When there is no
 * usable alert, only an empty scrolling panel is shown.
 */
package com.melmebex.alert;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

/**
 * One alert: title, date and time, and the description (HTML). The alert comes as JSON in the
 * "arg_detail" argument.
 */
public class AlertsDetailFragment extends Fragment {

	public AlertsModel alertsModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A missing or empty arg_detail leaves alertsModel unchanged, so a new fragment shows no
		// alert.
		if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("arg_detail"))) {
			alertsModel = new Gson().fromJson(getArguments().getString("arg_detail"), AlertsModel.class);
		}
		ScrollView scrollView = new ScrollView(getActivity());
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		// 16 dp is converted to pixels; for example, density 2.0 gives 32 px. The value pads the
		// layout's edges and the gap above the description.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		scrollView.addView(layout);

		if (alertsModel != null) {
			TextView title = new TextView(getActivity());
			title.setText(alertsModel.getAlertTitle());
			title.setTypeface(null, Typeface.BOLD);
			title.setTextSize(18);
			layout.addView(title);

			TextView date = new TextView(getActivity());
			// The date and time are joined with one space.
			date.setText(alertsModel.getAlertDateStamp() + " " + alertsModel.getAlertTimeStamp());
			layout.addView(date);

			TextView description = new TextView(getActivity());
			description.setPadding(0, padding, 0, 0);
			// A null or empty description skips Html.fromHtml and leaves the view blank.
			if (!TextUtils.isEmpty(alertsModel.getAlertDescr())) {
				description.setText(Html.fromHtml(alertsModel.getAlertDescr()));
			}
			// This makes links inside the HTML description respond to taps.
			description.setMovementMethod(LinkMovementMethod.getInstance());
			layout.addView(description);
		}
		return scrollView;
	}
}
