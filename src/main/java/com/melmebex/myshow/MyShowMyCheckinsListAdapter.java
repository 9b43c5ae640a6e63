/*
 * Binds check-in records, each a ScheduleModel, to list rows that show the name, time range and
 * event date and, when present, the check-in and check-out times. Each row's views are looked up
 * once and cached in a ViewHolder on the row's tag, because ListView recycles rows. On tablets the
 * row whose event id equals currentcheckinId is drawn as activated, and setcurrentcheckinId and
 * resetSelection change that id.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmebex.R;
import com.melmebex.schedule.ScheduleModel;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBDateUtils;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class MyShowMyCheckinsListAdapter extends BaseAdapter
{

	/**
	 * Held by reference, so the owner can change the list and then call notifyDataSetChanged.
	 */
	public ArrayList<ScheduleModel> myCheckinsList;
	public LayoutInflater inflater;
	public Context context;
	/**
	 * Event id of the highlighted row on tablets; resetSelection sets it to -1.
	 */
	public int currentcheckinId = 0;
	public boolean isEdit = false;
	public MyShowFragmentTransitionListener myShowFragmentTransitionListener;
	public String TAG = MyShowMyCheckinsListAdapter.class.getName();

	public MyShowMyCheckinsListAdapter(Context context, ArrayList<ScheduleModel> myCheckinsList)
	{
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.myCheckinsList = myCheckinsList;

		try
		{
			// The context is cast to the transition listener; a context that does not implement it
			// is only logged and the field stays null.
			myShowFragmentTransitionListener = (MyShowFragmentTransitionListener) context;
		}
		catch (ClassCastException e)
		{
			Logger.d(TAG, ("Activity: " + context.getClass().getName() + " must implement: " + MyShowFragmentTransitionListener.class.getName()));
		}
	}

	@Override
	public int getCount()
	{
		return myCheckinsList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return myCheckinsList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Row ids are positions, not event ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ViewHolder holder;

		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.myshow_checkin_list_item, parent, false);

			holder.txt_checkin_date = (TextView) convertView.findViewById(R.id.txt_checkin_date);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
			holder.txt_checkin_time = (TextView) convertView.findViewById(R.id.txt_checkin_time);

			holder.txt_checkout_time = (TextView) convertView.findViewById(R.id.txt_checkout_time);
			holder.txt_checkout_date = (TextView) convertView.findViewById(R.id.txt_checkout_date);

			holder.checkout_time = (TextView) convertView.findViewById(R.id.checkout_time);
			holder.checkout_time_container = (LinearLayout) convertView.findViewById(R.id.checkout_time_container);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		ScheduleModel model = myCheckinsList.get(position);
		holder.txt_name.setText(model.getName());
		holder.txt_time.setText(model.getStartTime() + " - " + model.getEndTime());
		holder.txt_date.setText(TBDateUtils.formateDate(model.getEventDate()));

		// The check-in time is shown only when it holds a "|", read as date then time: for "x |
		// y", indexOf(" | ") is 1, so the date is "x", and indexOf("|") is 2, so the time starts
		// at 4 and is "y".
		if (model.getCheckinTime() != null && model.getCheckinTime().contains("|"))
		{
			String checkinDate = model.getCheckinTime();
			holder.txt_checkin_date.setText(checkinDate.substring(0, checkinDate.indexOf(" | ")));
			holder.txt_checkin_time.setText(checkinDate.substring(checkinDate.indexOf("|") + 2, checkinDate.length()));

			// Visibility is set in both branches because a recycled row may still carry the
			// previous item's state.
			convertView.findViewById(R.id.checkin_line).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.checkin_time).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.checkin_time_container).setVisibility(View.VISIBLE);

		}
		else
		{
			convertView.findViewById(R.id.checkin_line).setVisibility(View.GONE);
			convertView.findViewById(R.id.checkin_time).setVisibility(View.GONE);
			convertView.findViewById(R.id.checkin_time_container).setVisibility(View.GONE);

		}

		// A missing check-ins-via-code setting counts as "0", and check-out times appear only when
		// the setting is exactly "1".
		String is_active_for_Code = TBConfiguration.getInstence(context).getAppConfig().getCheckinsViaCode() == null ? "0" : TBConfiguration.getInstence(context).getAppConfig()
				.getCheckinsViaCode().getIs_active();

		if (null != is_active_for_Code && !TextUtils.isEmpty(is_active_for_Code) && "1".equals(is_active_for_Code))
		{
			// Check-out time is split into date and time the same way as the check-in time.
			if (model.getCheckoutTime() != null && model.getCheckoutTime().contains("|"))
			{
				String checkoutDate = model.getCheckoutTime();
				holder.txt_checkout_date.setText(checkoutDate.substring(0, checkoutDate.indexOf(" | ")));
				holder.txt_checkout_time.setText(checkoutDate.substring(checkoutDate.indexOf("|") + 2, checkoutDate.length()));
				convertView.findViewById(R.id.checkout_time).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.checkout_time_container).setVisibility(View.VISIBLE);
			}
			else
			{
				convertView.findViewById(R.id.checkout_time).setVisibility(View.GONE);
				convertView.findViewById(R.id.checkout_time_container).setVisibility(View.GONE);
			}
		}
		else
		{
			convertView.findViewById(R.id.checkout_time).setVisibility(View.GONE);
			convertView.findViewById(R.id.checkout_time_container).setVisibility(View.GONE);
		}

		if (TBUtils.isTablet(context))
		{
			// Rows are compared by event id, so the highlight follows the record rather than its
			// position.
			if (myCheckinsList.get(position).getEventId() == currentcheckinId)
			{
				TBUtils.setActivatedCompat(context, convertView, true);
			}
			else
			{
				TBUtils.setActivatedCompat(context, convertView, false);
			}
		}
		return convertView;
	}

	public void setcurrentcheckinId(int currentcheckinId)
	{
		this.currentcheckinId = currentcheckinId;
	}

	/**
	 * Sets the id to -1 and redraws, so every row is matched again against the new id.
	 */
	public void resetSelection()
	{
		currentcheckinId = -1;
		notifyDataSetChanged();
	}

	public class ViewHolder
	{
		public TextView txt_name, txt_time, txt_date, txt_checkin_date, txt_checkin_time, txt_checkout_date, txt_checkout_time;
		public LinearLayout checkout_time_container;
		public TextView checkout_time;
	}
}
