/*
 * Binds a list of NoteData to rows that show a title, up to two time lines and the note text. Each
 * row's views are looked up once and kept in a ViewHolder stored in the row's tag, so recycled
 * rows skip the lookups. The adapter holds the caller's list by reference, so the owner fills that
 * list and then calls notifyDataSetChanged.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmebex.R;

import java.util.ArrayList;

public class MyShowMyNotes_NotesList_ListAdapter extends BaseAdapter {
	
	public Context context;
	public LayoutInflater inflater;
	
	public class ViewHolder {
		public TextView txt_name;
		public TextView txt_time;
		public TextView txt_notes;
		public TextView txt_time2;

	}
	
	/**
	 * This is the same list object the constructor received, not a copy, so changes the owner
	 * makes to it appear after a refresh.
	 */
	public ArrayList<NoteData> myShowMyNotes_NotesList_ListItems;
	
	public MyShowMyNotes_NotesList_ListAdapter(Context context, ArrayList<NoteData> myShowMyNotes_NotesList_ListItems) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.myShowMyNotes_NotesList_ListItems=myShowMyNotes_NotesList_ListItems;
	}

	@Override
	public int getCount() {
		
		return myShowMyNotes_NotesList_ListItems.size();
	}

	@Override
	public Object getItem(int position) {
		
		return  myShowMyNotes_NotesList_ListItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// Ids are plain positions, so an item's id changes whenever items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String[] timeArray;
		ViewHolder viewHolder;
		// Only a new row is inflated and searched for its four views; a recycled row gets its
		// holder back from the tag set below.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=inflater.inflate(R.layout.myshow_mynotes_noteslist_list_item, parent, false);
			viewHolder.txt_name=(TextView) convertView.findViewById(R.id.txt_name);
			viewHolder.txt_time=(TextView) convertView.findViewById(R.id.txt_time);
			viewHolder.txt_time2=(TextView) convertView.findViewById(R.id.txt_time2);
			viewHolder.txt_notes=(TextView) convertView.findViewById(R.id.txt_notes);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		viewHolder.txt_name.setText(myShowMyNotes_NotesList_ListItems.get(position).getTitle());
		// Every branch sets the visibility of both time views, because a recycled row may still
		// hold the previous row's state. For example, a SCHEDULE note with "09:00~10:00" shows
		// "09:00" and "10:00" on two lines. "09:00~" splits to a single element, so it falls to
		// the one-line branch, and an empty or null value hides both views.
		if (!TextUtils.isEmpty(myShowMyNotes_NotesList_ListItems.get(position).getScheduledAt())) {
			// Schedule notes carry a "start~end" range shown on two lines
			if (myShowMyNotes_NotesList_ListItems.get(position).getNotesModule() == MyNotesDAOImpl.NotesModule.SCHEDULE
					&& (timeArray = myShowMyNotes_NotesList_ListItems.get(position).getScheduledAt().split("~")).length > 1) {
				viewHolder.txt_time.setVisibility(View.VISIBLE);
				viewHolder.txt_time.setText(timeArray[0]);
				viewHolder.txt_time2.setVisibility(View.VISIBLE);
				viewHolder.txt_time2.setText(timeArray[1]);
			} else {
				viewHolder.txt_time.setVisibility(View.VISIBLE);
				viewHolder.txt_time.setText(myShowMyNotes_NotesList_ListItems.get(position).getScheduledAt());
				viewHolder.txt_time2.setVisibility(View.GONE);
			}
		} else {
			viewHolder.txt_time.setVisibility(View.GONE);
			viewHolder.txt_time2.setVisibility(View.GONE);
		}
		viewHolder.txt_notes.setText(myShowMyNotes_NotesList_ListItems.get(position).getNotes());
		
		return convertView;
	}

}
