/*
 * Each row records its position as a view tag, so the one click listener shared by all rows can
 * look up the tapped alert. The selected row is tracked only as an alert id in currentAlertId:
 * setSelectedAlert and resetSelection change that id and redraw the list, and getView compares
 * each row's id against it, on tablets only. clear and restore change the caller's own list in
 * place and then notify the list view.
 */
package com.melmebex.alert;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

/**
 * Alert rows (title, date and time). A tap hands an AlertsDetailContainer with the alert as JSON
 * in "arg_detail" to the listener; on tablets the tapped alert is drawn activated.
 */
public class AlertsListAdapter extends BaseAdapter {
	public final String TAG = AlertsListAdapter.class.getName();
	public LayoutInflater inflater;
	public View.OnClickListener mClickListener;
	/**
	 * This is the list passed to the constructor, not a copy, so clear and restore also change the
	 * caller's list.
	 */
	public ArrayList<AlertsModel> mItems;
	public OnFragmentInteractionListener mFragmentInteractionListener;
	public Context mContext;
	public boolean isTablet = false;
	/**
	 * The default of -1 means no row is activated until an alert is tapped or selected.
	 */
	public int currentAlertId = -1;

	public AlertsListAdapter(Context context, ArrayList<AlertsModel> items, OnFragmentInteractionListener listener,
			boolean showTabActivated) {
		inflater = LayoutInflater.from(context);
		this.mItems = items;
		this.mFragmentInteractionListener = listener;
		this.mContext = context;
		isTablet = TBUtils.isTablet(context);
		// The listener is built once and shared by every row; it finds its alert through the row's
		// tag, not through a captured item.
		mClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row's tag is its position, set in getView.
				AlertsModel item = mItems.get((Integer) v.getTag());
				// The tapped row is highlighted before the detail opens, so the highlight follows
				// the tap even when the listener is null.
				if (isTablet) {
					setSelectedAlert(item.getAlertId());
				}
				if (mFragmentInteractionListener != null) {
					AlertsDetailContainer details = new AlertsDetailContainer();
					Bundle args = new Bundle();
					args.putString("arg_detail", new Gson().toJson(item));
					details.setArguments(args);
					mFragmentInteractionListener.onFragmentInteraction(details);
				}
			}
		};
	}

	public void clear() {
		mItems.clear();
		notifyDataSetChanged();
	}

	/**
	 * Replaces the rows, so a reload after a refresh does not repeat them.
	 */
	public void restore(ArrayList<AlertsModel> items) {
		// When the adapter's own list is passed back, clearing it first would also empty the
		// source, and every row would be lost.
		if (items != mItems) {
			mItems.clear();
			mItems.addAll(items);
		}
		notifyDataSetChanged();
	}

	public void setSelectedAlert(int alertId) {
		currentAlertId = alertId;
		notifyDataSetChanged();
	}

	public void resetSelection() {
		// -1 matches no alert, so all rows draw unselected.
		currentAlertId = -1;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row's position, so it does not stay with an alert after a restore reorders
		// the rows.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (convertView == null) {
			v = inflater.inflate(R.layout.alerts_list_item, parent, false);
		}
		AlertsModel item = mItems.get(position);
		((TextView) v.findViewById(R.id.txt_alert_title)).setText(item.getAlertTitle());
		((TextView) v.findViewById(R.id.txt_alert_date)).setText(item.getAlertDateStamp() + " " + item.getAlertTimeStamp());
		v.setOnClickListener(mClickListener);
		// The tag is set on every bind because a recycled view may now show a different position
		// than before.
		v.setTag(position);
		// On phones the activated state is never set, so rows always draw plainly.
		if (isTablet) {
			TBUtils.setActivatedCompat(mContext, v, item.getAlertId() == currentAlertId);
		}
		return v;
	}
}
