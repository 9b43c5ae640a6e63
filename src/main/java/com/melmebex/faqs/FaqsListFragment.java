/*
 * Shows FAQ entries in a ListView through an FAQListAdapter that starts with an empty list and is
 * filled later when the host calls changeListItem. The list's empty view is a ViewFlipper holding
 * a progress bar and a message text, which showProgressOrMessage switches and
 * hideProgressOrMessage hides. Every public helper checks the adapter or list first, because the
 * host may call it before onCreateView has built them. Creating the view also records a click
 * count through ClickCountDAOImpl.
 */
package com.melmebex.faqs;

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

import java.sql.SQLException;
import java.util.ArrayList;

public class FaqsListFragment extends BaseFragment {

	/**
	 * Set in onAttach and cleared in onDetach, and handed to the adapter in onCreateView, so view
	 * creation relies on onAttach having run first.
	 */
	public OnFragmentInteractionListener mListener;
	public ListView mListView;
	public FAQListAdapter mAdapter;
	
	public void resetSelection(){
		if(mAdapter!=null){
			mAdapter.resetSelection();
		}
	}
	
	public FaqsListFragment() {

	}
	
	public void clearListFragment(){
		if(mAdapter!=null){
			mAdapter.clear();
		}
	}
	
	public void notifyDataChanged(){
		if(mAdapter!=null){
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host activity that does not implement the listener fails here at attach time, with
			// a message naming the activity.
			mListener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.fragment_faqlist,
				container, false);
		mListView = (ListView) fragmentView.findViewById(R.id.faqlist);
		ArrayList<FAQModel> list = new ArrayList<FAQModel>();
		mAdapter = new FAQListAdapter(getActivity(),list,mListener);
		// The empty view found by android.R.id.empty is later cast to ViewFlipper, so the layout
		// must keep a ViewFlipper under that id.
		mListView.setEmptyView(fragmentView.findViewById(android.R.id.empty));
		mListView.setAdapter(mAdapter);
		
		try {
			ClickCountDAOImpl countDao = new ClickCountDAOImpl(getActivity());
			countDao.insertClickCount(27, 0, "FAQ");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return fragmentView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}
	
	public void changeListItem(ArrayList<FAQModel> list){
		if(mAdapter!=null){
			// A null or empty list leaves the adapter's current items untouched and shows the
			// data_not_available text instead.
			if(list!=null && !list.isEmpty()){
				mAdapter.restore(list);
			}else{
				showProgressOrMessage(false, getString(R.string.data_not_available));
			}
		}
	}
	
	public void showProgressOrMessage(boolean isError,CharSequence message) {
        if(mListView!=null){
        	ViewFlipper vf = (ViewFlipper) mListView.getEmptyView();
            vf.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(message)){
                ((TextView)vf.findViewById(R.id.noitems_text)).setText(message);
            }
            // With isError true the flipper advances only while the message text is showing, and
            // with false only while the progress bar is showing. For example, a call with false
            // while the spinner is visible flips once to the next child.
            if(isError && vf.getCurrentView()==vf.findViewById(R.id.noitems_text)){
                vf.showNext();
            }else if(!isError && vf.getCurrentView()==vf.findViewById(R.id.progress_bar)){
                vf.showNext();
            }
        }
    }
	
	 public void hideProgressOrMessage() {
	        if(mListView!=null){
	            ViewFlipper vf = (ViewFlipper) mListView.getEmptyView();
	            vf.setVisibility(View.GONE);
	        }
	    }

	@Override
	public void onResume() {
		super.onResume();
		if(mAdapter!=null){
			mAdapter.notifyDataSetChanged();
		}
	}
}
