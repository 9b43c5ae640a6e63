/*
 * Backs a sticky-header list of schedule entries, where each header marks a run of adjacent rows
 * that share a formatted event date. The constructor picks a label prefix from the event type and
 * fetches the matching date and number labels, which getView puts in front of row text.
 * notifyDataSetChanged rebuilds the section arrays used by the SectionIndexer methods, and those
 * arrays stay null until it has been called. In edit mode each row shows a delete button whose
 * click, handled in onClick, removes the relation remotely, deletes the entry locally, shrinks the
 * list, recomputes the sections and shows a toast.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.google.gson.JsonObject;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.network.SyncDeleteMyShowOnline;
import com.melmebex.scheduleclone.ScheduleCloneDAOImpl;
import com.melmebex.scheduleclone.ScheduleCloneModel;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

/**
 * The Class MyShowMySchedulecloneListAdapter.
 *
 */
public class MyShowMySchedulecloneListAdapter extends BaseAdapter implements MyShowEditListener, View.OnClickListener,StickyListHeadersAdapter, SectionIndexer {

	/** The list fragment. */
	public MyShowMySchedulecloneListFragment	mlistFragment;

	/** The context. */
	public Context		context;

	/**
	 * Stored by reference, not copied, so a delete in onClick also removes the entry from the
	 * caller's list.
	 */
	public ArrayList<ScheduleCloneModel>	myScheduleList			= null;

	/** The my show edit listener. */
	public MyShowEditListener				myShowEditListener		= null;

	/** The inflater. */
	public LayoutInflater					inflater;

	/** The current event id. */
	public int								currentEventId			= 0;

	/** The is edit. */
	public boolean							isEdit					= false;

	/**
	 * Stays null when the context does not implement the interface, because the failed cast is
	 * only logged.
	 */
	public MyShowFragmentTransitionListener	myShowFragmentTransitionListener;

	public String  TAG   = MyShowMySchedulecloneListAdapter.class.getName();
	
	/**
	 * Prefix for the label keys; it stays "ScheduleClone" for event type 3 and for any type
	 * outside 3 to 6.
	 */
	public String startLabel = "ScheduleClone";
	
	/**
	 * Start position of each date group, paired index by index with sectionNames; null when the
	 * list is null or empty.
	 */
	public int[] sectionIndices;
	public String[] sectionNames;

	/**
	 * Holds the label values for the two prefixed keys; getView reads both with getAsString and
	 * prepends them only when their trimmed value is non-empty.
	 */
	public JsonObject jsonreturnObject = null;
	
	/**
	 * Instantiates a new my show my schedule clone list adapter.
	 *
	 * @param myScheduleList the my schedule list
	 * @param myShowEditListener the my show edit listener
	 */
	public MyShowMySchedulecloneListAdapter(Context context, ArrayList<ScheduleCloneModel> myScheduleList,
			MyShowEditListener myShowEditListener,int eventType) {
		super();
		this.context=context;
		inflater = LayoutInflater.from(context);
		this.myScheduleList = myScheduleList;

		this.myShowEditListener = myShowEditListener;
		
		// For example, event type 4 produces the keys "ScheduleSubClone_EventDate" and
		// "ScheduleSubClone_EventNumber".
		if (eventType == 3) {
			startLabel = "ScheduleClone";
		} else if (eventType == 4) {
			startLabel = "ScheduleSubClone";
		} else if (eventType == 5) {
			startLabel = "ScheduleFive";
		} else if (eventType == 6) {
			startLabel = "ScheduleSix";
		}
		
		// Names the two wanted keys with empty values and asks the configuration to return the
		// object that getView later reads the labels from.
		JsonObject object = new JsonObject();
		object.addProperty(startLabel+"_EventDate", "");
		object.addProperty(startLabel+"_EventNumber", "");
		jsonreturnObject =  TBConfiguration.getInstence(context.getApplicationContext()).getModuleLabels(object);
		
		
		try {
			myShowFragmentTransitionListener = (MyShowFragmentTransitionListener) context;
		} catch (ClassCastException e) {
			Logger.d(TAG, "Activity: " + context.getClass().getName()
					+ " must implement: "
					+ MyShowFragmentTransitionListener.class.getName());
		}
	}


	/** 
	 * Gets the section indices.
	 *
	 * @return the section indices
	 */
	private int[] getSectionIndices() {
		// Walks the list once and starts a new section wherever the date differs, ignoring case,
		// from the previous group's date; dates A, A, B, B, A give [0, 2, 4], so the list must be
		// sorted by date to get one section per date.
		if (myScheduleList != null && !myScheduleList.isEmpty()) {
			ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
			String lastFirstName = myScheduleList.get(0).getFormatedEventDate();
			sectionIndices.add(0);
			for (int i = 1; i < myScheduleList.size(); i++) {
				String newFirstName = myScheduleList.get(i).getFormatedEventDate();
				if (!newFirstName.equalsIgnoreCase(lastFirstName)) {
					lastFirstName = newFirstName;
					sectionIndices.add(i);
				}
			}
			int[] sections = new int[sectionIndices.size()];
			for (int i = 0; i < sectionIndices.size(); i++) {
				sections[i] = sectionIndices.get(i);
			}
			return sections;
		}
		return null;
	}


	/** 
	 * Gets the section names.
	 *
	 * @return the section names
	 */
	private String[] getSectionNames() {
		if (sectionIndices != null) {
			String[] sections = new String[sectionIndices.length];
			for (int i = 0; i < sectionIndices.length; i++) {
				// Names each section after the date of its first row; indices [0, 2, 4] take their
				// names from rows 0, 2 and 4.
				sections[i] = myScheduleList.get(sectionIndices[i]).getFormatedEventDate();
			}
			return sections;
		}
		return null;
	}


	@Override
	public int getCount() {
		return myScheduleList.size();
	}

	@Override
	public Object getItem(int position) {
		return myScheduleList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids shift once an entry above is removed.
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.BaseAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Inflates and looks up the child views only for a new row and caches them in the tag; a
		// recycled row reuses its holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.myshow_schedule_clone_list_item, parent, false);

			holder.eventRoom = (TextView) convertView
					.findViewById(R.id.txt_event_room);
			holder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			
			holder.txt_time = (TextView) convertView
					.findViewById(R.id.txt_time);
			holder.txt_subname = (TextView) convertView
					.findViewById(R.id.txt_myhotissue_clone_subname);
			holder.imageButtonDelete = (ImageButton) convertView
					.findViewById(R.id.imageButtonDelete);
			
			
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		
		holder.txt_name.setText(Uri.decode(myScheduleList.get(position).getName()));
		
		// The time line appears only when the row has date items, and a non-empty configured date
		// label is prepended to them.
		if(myScheduleList.get(position).getEventDateItems() != null && !TextUtils.isEmpty(myScheduleList.get(position).getEventDateItems())){
			holder.txt_time.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(jsonreturnObject.get(startLabel+"_EventDate").getAsString().trim()) ){
				holder.txt_time.setText(jsonreturnObject.get(startLabel+"_EventDate").getAsString()+myScheduleList.get(position).getEventDateItems());
			}else{
				holder.txt_time.setText(myScheduleList.get(position).getEventDateItems());
			}
		}else{
			holder.txt_time.setVisibility(View.GONE);	
		}
		
		

		// The room text is URI-decoded and then parsed as HTML, and the configured number label
		// goes in front when it is not blank.
		if (TextUtils.isEmpty(myScheduleList.get(position).getEventSem())) {
			holder.eventRoom.setVisibility(View.GONE);
		} else {
			holder.eventRoom.setVisibility(View.VISIBLE);
			
			if(!TextUtils.isEmpty(jsonreturnObject.get(startLabel+"_EventNumber").getAsString().trim()) ){
				holder.eventRoom.setText(jsonreturnObject.get(startLabel+"_EventNumber").getAsString()+Html.fromHtml(Uri.decode(myScheduleList.get(position).getEventSem())));
			}else{
				holder.eventRoom.setText(Html.fromHtml(Uri.decode(myScheduleList.get(position).getEventSem())));
			}
		}

		if (TextUtils.isEmpty(myScheduleList.get(position).getSubName())) {
			holder.txt_subname.setVisibility(View.GONE);
		} else {
			holder.txt_subname.setVisibility(View.VISIBLE);
			holder.txt_subname.setText(Html.fromHtml(Uri.decode(myScheduleList.get(position).getSubName())));
		}
		

		
		// The position is written into the button's tag on every bind because recycled views move
		// between positions, and onClick reads that tag to find the entry.
		if (isEdit) {
			holder.imageButtonDelete.setVisibility(View.VISIBLE);
			holder.imageButtonDelete.setOnClickListener(this);
			holder.imageButtonDelete.setTag(position);

		} else {
			holder.imageButtonDelete.setVisibility(View.GONE);

		}
		

		// Highlight the current event on tablets and clear it elsewhere.
		if (TBUtils.isTablet(context)) {
			// Only tablets change the activated state, so the current event is highlighted there
			// and every other row is explicitly cleared.
			if (myScheduleList.get(position).getEventId() == currentEventId ) {
				TBUtils.setActivatedCompat(context,convertView, true);
			} else {
				TBUtils.setActivatedCompat(context,convertView, false);
			}
		}


		return convertView;
	}


	/* (non-Javadoc)
	 * @see com.melmebex.myshow.MyShowEditListener#isEdit(boolean)
	 */
	@Override
	public void isEdit(boolean isEdit) {
		// Refreshes the list so every visible row shows or hides its delete button.
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}

	/* (non-Javadoc)
	 * @see com.melmebex.myshow.MyShowEditListener#toggleEdit()
	 */
	@Override
	public void toggleEdit() {

	}

	/* (non-Javadoc)
	 * @see com.melmebex.myshow.MyShowEditListener#showEdit(boolean)
	 */
	@Override
	public void showEdit(boolean isShowEdit) {

		// Only forwards the request to the listener passed at construction; nothing happens when
		// that listener is null.
		if (myShowEditListener != null) {
			myShowEditListener.showEdit(isShowEdit);
		}

	}

	public class ViewHolder {

		public TextView eventRoom, txt_name,txt_subname,txt_time;

		public ImageButton imageButtonDelete;

	}

	/**
	 * Clamps out-of-range sections; with indices [0, 2, 4], section 7 becomes 2 and returns
	 * position 4, and section -1 returns 0.
	 */
	public int getPositionForSection(int section) {
		if (section >= sectionIndices.length) {
			section = sectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return sectionIndices[section];
	}

	/**
	 * Returns the last section starting at or before the position; with [0, 2, 4], position 3
	 * stops at index 2 and returns 1, and position 5 returns 2.
	 */
	public int getSectionForPosition(int position) {
		for (int i = 0; i < sectionIndices.length; i++) {
			if (position < sectionIndices[i]) {
				return i - 1;
			}
		}
		return sectionIndices.length - 1;
	}

	public Object[] getSections() {
		return sectionNames;
	}


	/* (non-Javadoc)
	 * @see android.widget.BaseAdapter#notifyDataSetChanged()
	 */
	@Override
	public void notifyDataSetChanged() {
		// Indices must be rebuilt before names because getSectionNames reads them, and both must
		// be ready before the super call makes the list rebind.
		sectionIndices = getSectionIndices();
		sectionNames = getSectionNames();
		super.notifyDataSetChanged();
	}

	/* (non-Javadoc)
	 * @see com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter#getHeaderView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = inflater.inflate(R.layout.list_header, parent, false);
			holder.txt_list_header = (TextView) convertView.findViewById(R.id.txt_list_header);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// set header text as the formatted event date

		String headerText = myScheduleList.get(position).getFormatedEventDate();
		holder.txt_list_header.setText(headerText);


		return convertView;
	}

	/* (non-Javadoc)
	 * @see com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter#getHeaderId(int)
	 */
	@Override
	public long getHeaderId(int position) {
		// headers are grouped by the formatted event date
		return myScheduleList.get(position).getFormatedEventDate().hashCode();
	}

	/**
	 * The Class HeaderViewHolder.
	 */
	public class HeaderViewHolder {

		/** The txt_list_header. */
		public TextView txt_list_header;

	}
	
	/**
	 * Does not refresh the list, so the highlight changes only on the next bind or
	 * notifyDataSetChanged.
	 */
	public void setcurrenteventId(int currentEventId){
		this.currentEventId=currentEventId;
	}
	
	public void resetSelection(){
		// -1 clears the highlight as long as no event uses -1 as its id.
		currentEventId=-1;
		notifyDataSetChanged();
	}


	@Override
	public void onClick(View view) {
		
		if(view.getId() == R.id.imageButtonDelete){

			final ScheduleCloneModel m = myScheduleList.get((Integer) view.getTag());
			// Copies the application's user id into the entry, which throws NumberFormatException
			// if that id is not a decimal integer.
			m.setUserId(Integer.parseInt(((TBApplication) context.getApplicationContext()).getUserId_2()));
			
			final ScheduleCloneDAOImpl scheduleDAOImpl = new ScheduleCloneDAOImpl(context);
			// Asks the server asynchronously to drop the user-event relation for this event; if
			// the reply is empty or "0", a delete operation for the relation is recorded in the
			// local store.
			new SyncDeleteMyShowOnline(context,new GetRelData("tb_user_event_relation",((TBApplication) context.getApplicationContext()).getUserId_2() , "event_id", m.getEventId().toString()),new ServiceInterface<String>(){
				@Override
				public void onComplete(String returnString) {
					if(TextUtils.isEmpty(returnString) || "0".equals(returnString)){
						scheduleDAOImpl.insertOperation("tb_user_event_relation", "event_id", m.getEventId().toString(), "delete", m.getUserId().toString());
					}
				}
			}).execute();
			
			
			// Local deletion and list removal happen at once, without waiting for the remote
			// result.
			scheduleDAOImpl.deleteclone(m);
			myScheduleList.remove(m);
			// Passes false once the last entry is gone, so the listener can hide its edit control.
			showEdit(myScheduleList != null && !myScheduleList.isEmpty());
			notifyDataSetChanged();
			// Picks the configured module name for the toast by event type; types outside 3 to 6
			// get no toast.
			if(m.getEventType() == 3){
				TBToast.makeToast(context,context.getString(R.string.remove_from_myschedule,TBConfiguration.getInstence(context).getAppConfig()
						.getMyScheduleClone().getValue()),"Removed",Toast.LENGTH_SHORT)
						.show();
			}
			if(m.getEventType() == 4){
				TBToast.makeToast(context,context.getString(R.string.remove_from_myschedule,TBConfiguration.getInstence(context).getAppConfig()
						.getMyScheduleSubClone().getValue()),"Removed",Toast.LENGTH_SHORT)
						.show();
			}
			if(m.getEventType() == 5){
				TBToast.makeToast(context,context.getString(R.string.remove_from_myschedule,TBConfiguration.getInstence(context).getAppConfig()
						.getMyScheduleFive().getValue()),"Removed",Toast.LENGTH_SHORT)
						.show();
			}
			if(m.getEventType() == 6){
				TBToast.makeToast(context,context.getString(R.string.remove_from_myschedule,TBConfiguration.getInstence(context).getAppConfig()
						.getMyScheduleSix().getValue()),"Removed",Toast.LENGTH_SHORT)
						.show();
			}
		}

	}
}
