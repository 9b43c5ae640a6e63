/*
 * Shows the notes for one notes module as a list. onCreateView inflates the layout, sets the empty
 * view and binds an adapter over a new empty list. onActivityCreated then reads the module from
 * the arguments, resolves the website and user ids in init, and has MyNotesDAOImpl fill that same
 * list before refreshing the adapter. The order matters, because init reads the context that
 * onCreateView stores. On tablets the back button and the arguments' title are also wired up.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melmebex.BaseFragment;
import com.melmebex.DetailBaseFragmentInterface;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class MyShowMyNotes_NotesList_ListFragment extends BaseFragment implements View.OnClickListener,
		DetailBaseFragmentInterface {
	public String TAG = MyShowMyNotes_NotesList_ListFragment.class.getName();
	public MyShowMyNotes_NotesList_ListAdapter mlAdapter;
	public Context context;
	public ListView listView;
	public boolean isTablet;
	public TextView textNotesTitle;
	public Button btn_export_header;
	public boolean toExport=false;
	public ArrayList<NoteData> myShowMyNotesList;
	public String websiteId="";
	public int userId=-1;
	public MyShowFragmentTransitionListener myShowFragmentTransitionListener;
	public MyShowMyNotes_NotesList_ListFragment() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Arguments are assumed present. Notes load only when a NotesModule is supplied; without
		// one the list stays empty and the empty view shows.
		if (((MyNotesDAOImpl.NotesModule) getArguments().getSerializable("NotesModule")) != null) {
			init();
			MyNotesDAOImpl myNotesDAOImpl = new MyNotesDAOImpl(getActivity());
			// getNotes fills myShowMyNotesList in place, which is the list the adapter holds, so
			// notifyDataSetChanged is enough. The user id is sent as a string, "-1" when it is
			// unknown.
			myNotesDAOImpl.getNotes(myShowMyNotesList, (MyNotesDAOImpl.NotesModule) getArguments().getSerializable("NotesModule"), userId+"", websiteId);
			mlAdapter.notifyDataSetChanged();		
		}
			// textNotesTitle is only found on tablets, so on phones the title is never set.
			if(textNotesTitle!=null && getArguments().getString(Intent.EXTRA_TITLE)!=null){
				textNotesTitle.setText(getArguments().getString(Intent.EXTRA_TITLE));
			}
	}
	
	/**
	 * Any exception while reading the website id leaves it as "". The user id falls back to -1
	 * only on NumberFormatException: "42" gives 42, while "abc" gives -1.
	 */
	public void init() {
	
        try{
        	websiteId =((TBApplication) context.getApplicationContext()).getmWebsiteId();
        } catch (Exception e){
        	websiteId  = "";
        	e.printStackTrace();
        }
        
        try{
        	userId = Integer.parseInt(((TBApplication) context.getApplicationContext()).getUserId_2());
        } catch (NumberFormatException e){
        	userId = -1;
        	e.printStackTrace();
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			// This listener is only attached on tablets. The cast assumes the host activity
			// implements OnFragmentInteractionListener, and it passes null.
			case R.id.btn_back: {
				OnFragmentInteractionListener onFragmentInteractionListener = (OnFragmentInteractionListener) getActivity();
				onFragmentInteractionListener.onFragmentInteraction(null);
			}
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.myshow_mynotes_noteslist_layout, container, false);
		context=getActivity();
		
		isTablet = TBUtils.isTablet(context);
		listView = (ListView) v.findViewById(R.id.list);
		listView.setEmptyView(v.findViewById(R.id.empty));
		if (isTablet) {
			v.findViewById(R.id.btn_back).setOnClickListener(this);

			textNotesTitle=(TextView) v.findViewById(R.id.textNotesTitle);
		}
		
		// A fresh list and adapter are made each time the view is created, so data is reloaded in
		// onActivityCreated.
		myShowMyNotesList = new ArrayList<>();
		mlAdapter = new MyShowMyNotes_NotesList_ListAdapter(getActivity(), myShowMyNotesList);
		listView.setAdapter(mlAdapter);
		return v;
	}
	
	@Override
	public boolean isBaseFragmentInDetailHierarchy() {
		return true;
	}

}
