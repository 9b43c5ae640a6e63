/*
 * Shows a list of social links and opens the tapped one in another app. Callers hand in
 * SocialModel lists through changeListItem, setmItems or restore. onCreateView builds the ListView
 * and a SocialListAdapter over a fresh list, and changeListItem then pushes later data into that
 * adapter. A ViewFlipper set as the list's empty view switches between a progress bar and a text
 * message. Each screen open and each tap records a click count through ClickCountDAOImpl, and a
 * tap made without a network connection shows a dialog instead of opening a link.
 */
package com.melmebex.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.melmebex.ClickCountDAOImpl;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;

public class SocialListFragment extends Fragment implements AdapterView.OnItemClickListener {

	public ListView listView;

	/**
	 * onItemClick indexes this list by row position, so it must hold rows in the same order as the
	 * adapter. Every setter replaces the reference to the caller's list rather than copying its
	 * contents.
	 */
	public ArrayList<SocialModel> items;

	public SocialListAdapter adapter;

	public SocialListFragment() {
		items = new ArrayList<SocialModel>();
	}

	/**
	 * When an adapter exists, a null or empty list shows the empty-content text and leaves the
	 * adapter's old rows in place; any other list is restored into the adapter. Before the adapter
	 * exists, the list is only stored.
	 */
	public void changeListItem(ArrayList<SocialModel> items) {
		if (adapter == null || (items != null && !items.isEmpty())) {
			this.items = items;
		}
		if (adapter != null) {
			if (items == null || items.isEmpty()) {
				showProgressOrMessage(false, getString(R.string.empty_content_text));
			} else {
				adapter.restore(this.items);
			}
		}

	}

	public void clear() {
		items.clear();
	}

	/**
	 * The list's empty view is cast to ViewFlipper, so the layout's empty view must be one or this
	 * call throws ClassCastException.
	 */
	public void hideProgressOrMessage() {
		if (listView != null) {
			((ViewFlipper) listView.getEmptyView()).setVisibility(View.GONE);
		}
	}

	public void notifyDataChanged() {
		if (adapter != null) {
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast only checks the host's type. A failure is rethrown as a ClassCastException that
		// names the activity.
		try {
			// The host activity must implement the interaction callback
			OnFragmentInteractionListener listener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + 
					" must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.social_fragment_list, container, false);
		listView = (ListView) view.findViewById(R.id.list);
		listView.setOnItemClickListener(this);

		// Any list stored before this point is discarded. Data must therefore be pushed through
		// changeListItem after the view exists.
		items = new ArrayList<SocialModel>();

		adapter = new SocialListAdapter(getActivity(), items);

		// hideProgressOrMessage and showProgressOrMessage both cast this empty view to
		// ViewFlipper.
		listView.setEmptyView(view.findViewById(android.R.id.empty));
		listView.setAdapter(adapter);

		/**
		 * This method to insreted Social tab click.
		 */
		try {
			new ClickCountDAOImpl(getActivity()).insertClickCount(18, 0, "Social");
		} catch (SQLException e) {
			// A failed insert is only printed, so the view is still returned.
			e.printStackTrace();
		}

		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
		// The outer catch covers the whole tap, including a null URL or a link no app can open, so
		// a bad row does not crash the screen.
		try {
			final String socialURL = items.get(position).getSocialURL();
			final String socialName = items.get(position).getSocialName();
			String custom2_name = items.get(position).getCustom2_name();
			String custom3_name = items.get(position).getCustom3_name();
			// Click logging runs before the network check, so taps are counted even when offline.
			// Known names match case-insensitively, and Instagram is logged under the custom1_url
			// label. A custom2 or custom3 name counts only when it is non-empty and equals the
			// tapped name; any other name logs nothing.
			try {
				/**
				 * This method to insreted Social tab's url click.
				 */

				if("Facebook".equalsIgnoreCase(socialName)) {
					new ClickCountDAOImpl(getActivity()).insertClickCount(71, 0, "Facebook");
				} else if ("Twitter".equalsIgnoreCase(socialName)) {
					new ClickCountDAOImpl(getActivity()).insertClickCount(72, 0, "Twitter");
				} else if ("LinkedIn".equalsIgnoreCase(socialName)) {
					new ClickCountDAOImpl(getActivity()).insertClickCount(73, 0, "LinkedIn");
				} else if ("YouTube".equalsIgnoreCase(socialName)) {
					new ClickCountDAOImpl(getActivity()).insertClickCount(74, 0, "YouTube");
				} else if ("Flickr".equalsIgnoreCase(socialName)) {
					new ClickCountDAOImpl(getActivity()).insertClickCount(75, 0, "Flickr");
				} else if ("Instagram".equalsIgnoreCase(socialName)) {
					new ClickCountDAOImpl(getActivity()).insertClickCount(20, 0, "custom1_url");
				} else if (!TextUtils.isEmpty(custom2_name) 
						&& custom2_name.equalsIgnoreCase(socialName)) {
					new ClickCountDAOImpl(getActivity()).insertClickCount(21, 0, "custom2_url");
				} else if (!TextUtils.isEmpty(custom3_name) 
						&& custom3_name.equalsIgnoreCase(socialName)) {
					new ClickCountDAOImpl(getActivity()).insertClickCount(22, 0, "custom3_url");
				}
			}  catch (SQLException e) {
				e.printStackTrace();
			}

			if(TBUtils.isNetworkAvailable(getActivity())) {
				// This name match is case-sensitive, unlike the logging above. It applies only
				// when the URL does not already contain twitter.com.
				if ("Twitter".equals(socialName) && !socialURL.contains("twitter.com")) {
					if(socialURL.startsWith("<a")) {
						String url = getString(R.string.main_url) + "mobileweb/twitter.php?website_id=" + ((TBApplication)getActivity().getApplicationContext()).getmWebsiteId();
						openURL(url);
					} else if(socialURL.startsWith("#") || socialURL.startsWith("@")) {
						openURL("http://twitter.com/" + socialURL);
					} else {
						if (!socialURL.contains("http")){
							openURL("http://"+socialURL);
						}
						else{
							openURL(socialURL);
						}	
					}
				} else {
					if (!socialURL.contains("http")){
						openURL("http://"+socialURL);
					}
					else{
						openURL(socialURL);
					}		
				} 
			} else {
				TBDialog.show(getActivity(), "This feature requires an internet connection.", "No Internet Connection", "OK");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Re-notifying the adapter on resume makes the rows redraw from the current data.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (adapter != null){
			((BaseAdapter)adapter).notifyDataSetChanged();
		}
	}

	/**
	 * Hands the URL to whichever app handles ACTION_VIEW. If no app does, startActivity throws,
	 * and onItemClick catches it.
	 */
	public final void openURL(String url) {
		Uri webpage = Uri.parse(url);
		Intent myIntent = new Intent();
		myIntent.setAction(Intent.ACTION_VIEW);
		myIntent.setData(webpage);
		startActivity(myIntent);
	}
	

	public void restore(ArrayList<SocialModel> items) {
		this.items = items;
		if (items == null && items.isEmpty()){
			clear();
		}
	}

	public void setmItems(ArrayList<SocialModel> items) {
		this.items = items;
	}

	/**
	 * The text is replaced only when it is non-empty. The current-child checks make repeated calls
	 * with the same flag harmless: with two children, false moves the flipper off the progress
	 * bar, and true moves it off the text.
	 */
	public void showProgressOrMessage(boolean message, CharSequence text) {
		if (listView != null) {
			ViewFlipper flipper = (ViewFlipper) listView.getEmptyView();
			flipper.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(text)){
				((TextView)flipper.findViewById(R.id.noitems_text)).setText(text);
			}
			if (message && flipper.getCurrentView() == flipper.findViewById(R.id.noitems_text)) {
				flipper.showNext();
			} else if (!message && flipper.getCurrentView() == flipper.findViewById(R.id.progress_bar)) {
				flipper.showNext();
			}
		}
	}
}
