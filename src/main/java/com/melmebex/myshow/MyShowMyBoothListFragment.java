/*
 * Shows the user's saved booths as a list, loaded through the exhibitor DAO for the current
 * website and user and then sorted on the device by booth number or by name. onCreateView builds
 * the view and sets the adapter over the shared myBoothList, and init reads the ids. onResume then
 * calls setData, which refills and re-sorts the list and refreshes the adapter. Row taps and the
 * add and back buttons go through the hosting activity's transition listener, which
 * onActivityCreated obtains. Edit mode is kept in isEdit and pushed to the adapter, to the tablet
 * edit button and, on phones, to the activity.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.exhibitor.ExhibitorDAOImpl;
import com.melmebex.exhibitor.ExhibitorDetailFragment;
import com.melmebex.exhibitor.ExhibitorModel;
import com.melmebex.myshow.MyShowFragmentTransitionListener.MyShowModule;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MyShowMyBoothListFragment extends MyShowBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, MyShowEditListener, MyShowAddListener
{
	/**
	 * The same list instance is handed to the adapter, so setData fills and sorts it in place and
	 * the adapter only needs notifyDataSetChanged to show the result.
	 */
	public final ArrayList<ExhibitorModel> myBoothList = new ArrayList<ExhibitorModel>();
	public MyShowMyBoothListAdapter mlAdapter;
	public CheckedTextView btn_sortByBooth, btn_SortByName;
	public JsonObject jsonreturnObject;
	public Context context;
	public boolean isTablet;
	public ExhibitorDAOImpl daoImpl;
	/**
	 * editListenerAdapter is the list adapter, set in onCreateView; editListenerActivity is the
	 * hosting activity and is only set on phones, so on tablets it stays null.
	 */
	public MyShowEditListener editListenerAdapter, editListenerActivity;
	public String TAG = MyShowMyBoothListFragment.class.getName();
	public boolean isEdit = false;
	public Button btn_edit;
	public MyShowFragmentTransitionListener myShowFragmentTransitionListener;
	public ListView listView;
	/**
	 * True sorts by booth and false by name; onCreateView sets it to false only when the name sort
	 * is active and the two sorts are not both active.
	 */
	public boolean isSortByBooth = true;
	public String websiteId = "";
	public int userId = -1;

	public MyShowMyBoothListFragment()
	{
		super();
	}

	/**
	 * Orders by exhibitor name ignoring case, so "apple" sorts before "Banana".
	 */
	public Comparator<ExhibitorModel> nameComparator = new Comparator<ExhibitorModel>()
	{

		@Override
		public int compare(ExhibitorModel lhs, ExhibitorModel rhs)
		{
			return lhs.getExhibitorName().compareToIgnoreCase(rhs.getExhibitorName());
		}
	};
	/**
	 * Booths that start with a number sort by that number; others fall back to
	 * case-insensitive text order. Empty or "-" booths are ordered first.
	 ***/

	public Comparator<ExhibitorModel> boothComparator = new Comparator<ExhibitorModel>()
	{

		@Override
		public int compare(ExhibitorModel lhs, ExhibitorModel rhs)
		{
			String boothTwo = rhs.getExhibitorBooth();
			String boothOne = lhs.getExhibitorBooth();

			// An empty or "-" right-hand booth returns -1 unless the left one is also empty or
			// "-", in which case the two compare as equal.
			boolean emptyOne = TextUtils.isEmpty(boothOne) || "-".equals(boothOne);
			if (TextUtils.isEmpty(boothTwo) || "-".equals(boothTwo))
				return emptyOne ? 0 : -1;

			// Here the right booth is non-empty, so an empty or "-" left booth returns 1 and is
			// placed after it.
			if (TextUtils.isEmpty(boothOne) || "-".equals(boothOne))
				return 1;
			try
			{
				// Only the text before the first space is compared, so "12 A" is read as "12".
				if (boothOne.contains(" "))
				{
					boothOne = boothOne.split(" ")[0].trim();
				}

				if (boothTwo.contains(" "))
				{
					boothTwo = boothTwo.split(" ")[0].trim();
				}

				// The first words are read as plain decimal. For example, "010" is 10.
				return Integer.valueOf(Integer.parseInt(boothOne, 10)).compareTo(Integer.parseInt(boothTwo, 10));
			}
			catch (Exception e)
			{
				Logger.d(TAG, e.toString());
				// When either first word is not a number, the words are compared as text, so "A5"
				// against "10" compares 'A' with '1' and sorts after it.
				return boothOne.compareToIgnoreCase(boothTwo);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.myshow_mybooths_layout, container, false);

		context = getActivity();

		isTablet = TBUtils.isTablet(context);

		listView = (ListView) view.findViewById(R.id.list);
		listView.setEmptyView(view.findViewById(R.id.empty));
		listView.setOnItemClickListener(this);

		// The two keys name the labels to look up; the lines below read the same keys from the
		// returned object and only replace a button's text when its label is non-empty.
		JsonObject array = new JsonObject();
		array.addProperty("Exhibitors_SortByBooth", "");
		array.addProperty("Exhibitors_SortByName", "");

		jsonreturnObject = TBConfiguration.getInstence(getActivity().getApplicationContext()).getModuleLabels(array);

		btn_sortByBooth = (CheckedTextView) view.findViewById(R.id.btn_sortByBooth);
		btn_sortByBooth.setOnClickListener(this);

		btn_SortByName = (CheckedTextView) view.findViewById(R.id.btn_SortByName);
		btn_SortByName.setOnClickListener(this);

		if (!TextUtils.isEmpty(jsonreturnObject.get("Exhibitors_SortByBooth").getAsString()))
			btn_sortByBooth.setText(jsonreturnObject.get("Exhibitors_SortByBooth").getAsString());

		if (!TextUtils.isEmpty(jsonreturnObject.get("Exhibitors_SortByName").getAsString()))
			btn_SortByName.setText(jsonreturnObject.get("Exhibitors_SortByName").getAsString());

		// The sort header is shown only when both sort options are active in the app config;
		// otherwise it is hidden and the list sorts by name if the name sort is active, else by
		// booth.
		if ((TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getExhibitors_SortByName().getIs_active() == 1)
				&& (TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getExhibitors_SortByBooth().getIs_active() == 1))
		{
			if (TBUtils.isTablet(getActivity()))
			{
				view.findViewById(R.id.booth_header_conatiner).setVisibility(View.VISIBLE);
			}
			else
			{
				view.findViewById(R.id.date_view_to_hide).setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if ((TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getExhibitors_SortByName().getIs_active() == 1))
			{
				isSortByBooth = false;
			}

			if (TBUtils.isTablet(getActivity()))
			{
				view.findViewById(R.id.booth_header_conatiner).setVisibility(View.GONE);
				view.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
			}
			else
			{
				view.findViewById(R.id.date_view_to_hide).setVisibility(View.GONE);
			}

		}

		// Edit, back and add buttons are wired only on tablets, so btn_edit stays null on phones;
		// isEdit reads it only when isTablet is true.
		if (isTablet)
		{
			btn_edit = (Button) view.findViewById(R.id.btn_edit);
			btn_edit.setOnClickListener(this);
			view.findViewById(R.id.btn_back).setOnClickListener(this);
			view.findViewById(R.id.btn_add).setOnClickListener(this);
		}

		// Must run before setData, which onResume calls, because the DAO query uses websiteId and
		// userId.
		init();

		mlAdapter = new MyShowMyBoothListAdapter(getActivity(), myBoothList, this);
		editListenerAdapter = mlAdapter;
		listView.setAdapter(mlAdapter);

		try
		{
			if (false)
			{
				throw (SQLException) null;
			}
			// Records a click count for this screen each time the view is created; an SQLException
			// is only printed, so the view is still returned.
			new ClickCountDAOImpl(getActivity()).insertClickCount(67, 0, "MyBooths");
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}

		return view;
	}

	/**
	 * Reads the website and user ids from the application object; a user id that is not an integer
	 * leaves userId at -1, which setData then passes as "-1".
	 */
	public void init()
	{
		try
		{
			websiteId = ((TBApplication) context.getApplicationContext()).getmWebsiteId();
		}
		catch (NumberFormatException ex)
		{
			websiteId = "";
			ex.printStackTrace();
		}

		try
		{
			userId = Integer.parseInt(((TBApplication) context.getApplicationContext()).getUserId_2());
		}
		catch (NumberFormatException ex)
		{
			userId = -1;
			ex.printStackTrace();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		try
		{
			// If the activity does not implement the listener, the failure is only logged and the
			// field stays null, so the navigation calls below are skipped.
			myShowFragmentTransitionListener = (MyShowFragmentTransitionListener) getActivity();
		}
		catch (ClassCastException e)
		{
			Logger.d(TAG, ("Activity: " + getActivity().getClass().getName() + " must implement: " + MyShowFragmentTransitionListener.class.getName()));
		}

		if (!isTablet)
		{
			try
			{
				editListenerActivity = (MyShowEditListener) getActivity();
			}
			catch (ClassCastException e)
			{
				Logger.d(TAG, ("Activity: " + getActivity().getClass().getName() + " must implement: " + MyShowFragmentTransitionListener.class.getName()));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// position indexes myBoothList directly, which matches the rows because the adapter shows
		// the same list.
		ExhibitorModel model = myBoothList.get(position);
		final Bundle bundle = new Bundle();
		// The model is passed on twice: through the static field on ExhibitorDetailFragment and as
		// JSON under "arg_detail" in the bundle.
		ExhibitorDetailFragment.exhibitorModel = model;

		// Marks the tapped booth as current so the adapter can highlight its row.
		mlAdapter.setcurrentboothId(myBoothList.get(position).getExhibitorBooth());
		mlAdapter.notifyDataSetChanged();

		final Gson gson = new Gson();
		final String json = gson.toJson(model);
		bundle.putString("arg_detail", json);
		bundle.putBoolean("if_source_is_myshow", true);

		if (myShowFragmentTransitionListener != null)
			myShowFragmentTransitionListener.navigateFragmentTo(MyShowModule.MYSHOW_MYBOOTHS_BOOTH_DETAIL, bundle);

	}

	@Override
	public void notifyDataSetChanged()
	{
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_sortByBooth:
			{
				isSortByBooth = true;
				btn_sortByBooth.setChecked(true);
				btn_SortByName.setChecked(false);
				// Reloads through setData, which sorts with the comparator for the new flag, then
				// scrolls back to the top.
				setData();
				if (listView != null)
					listView.setSelectionFromTop(0, 0);
			}
				break;
			case R.id.btn_SortByName:
			{
				isSortByBooth = false;
				btn_sortByBooth.setChecked(false);
				btn_SortByName.setChecked(true);
				setData();
				if (listView != null)
					listView.setSelectionFromTop(0, 0);
			}
				break;
			case R.id.btn_edit:
			{
				toggleEdit();
			}
				break;
			case R.id.btn_add:
			{
				addItem();
			}
				break;
			case R.id.btn_back:
			{

				// Closes the detail layer first, then pops this fragment off the back stack at
				// once.
				if (myShowFragmentTransitionListener != null)
					myShowFragmentTransitionListener.navigateFragmentTo(MyShowModule.CLOSE_DETAIL_LAYER, null);

				getActivity().getSupportFragmentManager().popBackStackImmediate();
			}
				break;

			default:
				break;
		}
	}

	@Override
	public void resetSelection()
	{
		if (mlAdapter != null)
		{
			mlAdapter.resetSelection();
		}

	}

	@Override
	public void toggleEdit()
	{
		// Flips the field, then passes the new value to the adapter and the tablet button.
		isEdit(isEdit = !isEdit);
	}

	@Override
	public void setData()
	{
		daoImpl = new ExhibitorDAOImpl(context);
		// The DAO also receives the sort flag, but the list is sorted again below with the local
		// comparators, so the order on screen comes from them.
		daoImpl.getExhibitorInMyBooths(myBoothList, isSortByBooth, String.valueOf(websiteId), String.valueOf(userId));

		if (isSortByBooth)
		{
			Collections.sort(myBoothList, boothComparator);
		}
		else
		{
			Collections.sort(myBoothList, nameComparator);
		}

		// Re-applies the current edit mode to the refreshed rows, then shows the edit control only
		// when there is at least one booth; an empty list also turns edit mode off through
		// showEdit.
		isEdit(isEdit);
		showEdit(myBoothList != null && !myBoothList.isEmpty());

		mlAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Runs on every resume, so the list is reloaded each time the fragment returns to the
		// foreground.
		if (myShowFragmentTransitionListener != null)
			myShowFragmentTransitionListener.setScreenTitle(TBConfiguration.getInstence(context).getAppConfig().getMyBooths().getValue());

		setData();
	}

	@Override
	public void isEdit(boolean isEdit)
	{

		if (editListenerAdapter != null)
			editListenerAdapter.isEdit(isEdit);

		if (isTablet)
		{
			// The tablet edit button reads Done while editing and Edit otherwise.
			if (!isEdit)
				btn_edit.setText(context.getString(R.string.edit));
			else
				btn_edit.setText(context.getString(R.string.done));
		}
	}

	@Override
	public void addItem()
	{
		if (myShowFragmentTransitionListener != null)
			myShowFragmentTransitionListener.navigateFragmentTo(MyShowModule.MYSHOW_MYBOOTHS_PICK_BOOTH, null);
	}

	@Override
	public void showEdit(boolean isShow)
	{

		// Hiding the edit control also ends edit mode, so an empty list cannot be left in edit
		// mode.
		if (!isShow)
		{
			isEdit = false;
			this.isEdit(isEdit);
		}
		if (btn_edit != null)
		{
			if (isShow)
				btn_edit.setVisibility(View.VISIBLE);
			else
				btn_edit.setVisibility(View.GONE);
		}

		if (editListenerActivity != null)
			editListenerActivity.showEdit(isShow);
	}

}
