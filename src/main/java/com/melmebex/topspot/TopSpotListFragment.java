/*
 * Hosts a ListView of places backed by a TopSpotListAdapter that starts empty and is filled later
 * through changeListItem. The list's empty view is a ViewFlipper: showProgressOrMessage switches
 * it between a progress bar and a message text, and hideProgressOrMessage hides it. The hosting
 * activity must implement OnFragmentInteractionListener. onAttach stores it before onCreateView
 * hands it to the adapter, and onDetach clears only the fragment's own reference.
 */
package com.melmebex.topspot;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melmebex.BaseFragment;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.utility.TBConfiguration;

import java.sql.SQLException;
import java.util.ArrayList;

public class TopSpotListFragment extends BaseFragment
{
	private TopSpotListAdapter adapter;

	private OnFragmentInteractionListener	listener;

	private ListView	listView;
	
	/**
	 * onResume() of fragment
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_normal_lsit, container, false);
		listView = (ListView) v.findViewById(R.id.list);
		ArrayList<DestinationContentModel> list = new ArrayList<DestinationContentModel>();

		// The My City checkbox is shown only when the app configuration's My City is_active value
		// equals 1.
		adapter = new TopSpotListAdapter(getActivity(),list,listener);
		adapter.setMyShowEnable(TBConfiguration.getInstence(getActivity()).getAppConfig().getMyCity()
				.getIs_active() == 1);
		listView.setEmptyView(v.findViewById(android.R.id.empty));
		listView.setAdapter(adapter);
		try
		{
			new ClickCountDAOImpl(getActivity()).insertClickCount(77, 0, "TopSpot-Listing");
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		return v;
	}
		
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			// Rethrows with a clearer message, so a host activity without the interface fails at
			// attach time.
			listener = (OnFragmentInteractionListener) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		listener = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	/**
	 * To hide progress bar
	 */
	public void hideProgressOrMessage() {
		if (listView != null) {
			// Both flipper methods cast the empty view set in onCreateView to a ViewFlipper.
			ViewFlipper vf = (ViewFlipper) listView.getEmptyView();
			vf.setVisibility(View.GONE);
		}
	}
	
	/**
	 * To show/hide progress/manage message view inside fragment
	 * 
	 * @param message
	 *            true to show the progress bar, false to show the message
	 * @param text
	 *            text message to show
	 */
	public void showProgressOrMessage(boolean message, CharSequence text) {
		if (listView != null) {
			ViewFlipper vf = (ViewFlipper) listView.getEmptyView();
			vf.setVisibility(View.VISIBLE);

			if (!TextUtils.isEmpty(text)) {
				TextView txt = (TextView) vf.findViewById(R.id.noitems_text);
				txt.setText(text);
			}

			// With two children, showNext toggles between them, and it runs only when the current
			// child is not the one wanted: true flips from the text to the progress bar, false
			// from the progress bar to the text.
			if (message && vf.getCurrentView() == vf.findViewById(R.id.noitems_text)) {
				vf.showNext();
			} else if (!message && vf.getCurrentView() == vf.findViewById(R.id.progress_bar)) {
				vf.showNext();
			}
		}
	}
	
	public void notifyDataChanged()
	{
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}
	
	public void changeListItem(ArrayList<DestinationContentModel> list)
	{
		if(adapter != null)
		{
			// Switches the empty view to the "no data" message first; a null or empty list leaves
			// the adapter's current items in place, and the message shows only once the adapter is
			// empty.
			showProgressOrMessage(false, getString(R.string.data_not_available));
			if(list != null && !list.isEmpty())
				adapter.restore(list);
		}
	}
	
	public void clearListFragment()
	{
		if(adapter != null)
			adapter.clear();
	}
	
	public void resetSelection()
	{
		if(adapter != null)
			adapter.resetSelection();
	}
	
}
