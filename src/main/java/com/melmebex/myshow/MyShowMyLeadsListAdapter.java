/*
 * Binds lead rows for the leads list: the name, an optional title and company, a qualifiers line,
 * a delete button in edit mode and a tablet highlight. In the qualifiers text, '|' becomes a comma
 * and one bracketed value may be reformatted as a date. Edit mode is set from outside through
 * isEdit. A delete asks for confirmation, removes the lead from the DAO and the list, then tells
 * the owning listener through showEdit whether any rows remain.
 */
package com.melmebex.myshow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melmebex.R;
import com.melmebex.leadretrieval.LeadDAOImpl;
import com.melmebex.leadretrieval.LeadModel;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBDateUtils;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class MyShowMyLeadsListAdapter extends BaseAdapter implements MyShowEditListener, View.OnClickListener {

	public Context context;

	public LayoutInflater inflater;

	public ArrayList<LeadModel> myLeadsList;

	public MyShowFragmentTransitionListener myShowFragmentTransitionListener;

	public class ViewHolder {
		public TextView txt_name, txt_title, txt_company, txt_qualifiers;
		public ImageButton imageButtonDelete;
	}

	/**
	 * Compared with each lead's local id to highlight one row on tablets; resetSelection sets it
	 * to -1.
	 */
	public int currentcheckinId = 0;
	public boolean isEdit = false;
	public MyShowEditListener myShowEditListener;
	public String TAG = MyShowMyLeadsListAdapter.class.getName();

	public MyShowMyLeadsListAdapter(Context context, ArrayList<LeadModel> myLeadsList_,
									MyShowEditListener editListener) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);

		this.myLeadsList = myLeadsList_;

		this.myShowEditListener = editListener;

		try {
			// If the context is not an activity implementing the listener, the field stays null.
			myShowFragmentTransitionListener = (MyShowFragmentTransitionListener) context;

		} catch (ClassCastException e) {
			Logger.d(
					TAG,
					"Activity: " + context.getClass().getName() + " must implement: "
							+ MyShowFragmentTransitionListener.class.getName());
		}
	}

	@Override
	public int getCount() {
		return this.myLeadsList.size();
	}

	@Override
	public Object getItem(int position) {
		return myLeadsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Rows are recycled, so every view's visibility and text is set on each bind rather than
		// only at inflation.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.myshow_leads_list_item, parent, false);

			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			holder.txt_company = (TextView) convertView.findViewById(R.id.txt_company);
			holder.txt_qualifiers = (TextView) convertView.findViewById(R.id.txt_qualifiers);
			holder.imageButtonDelete = (ImageButton) convertView.findViewById(R.id.imageButtonDelete);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LeadModel myLead = myLeadsList.get(position);
		holder.txt_name.setText(myLead.getName());
		if (TextUtils.isEmpty(myLead.getTitle()))
			holder.txt_title.setVisibility(View.GONE);
		else {
			holder.txt_title.setVisibility(View.VISIBLE);
			holder.txt_title.setText(myLead.getTitle());
		}
		if (TextUtils.isEmpty(myLead.getCompany()))
			holder.txt_company.setVisibility(View.GONE);
		else {
			holder.txt_company.setVisibility(View.VISIBLE);
			holder.txt_company.setText(myLead.getCompany());
		}

		if (TextUtils.isEmpty(myLead.getQualifiers()))
			holder.txt_qualifiers.setVisibility(View.GONE);
		else {
			holder.txt_qualifiers.setVisibility(View.VISIBLE);
			// Example: "Rating - [d]|Hot" becomes "Rating - [d],Hot". The text between the first
			// '[' and the first ']', "d", goes to TBDateUtils.formateDate. A non-empty result r
			// gives "Rating - [r],Hot"; otherwise the comma form is shown.
			String qua = myLead.getQualifiers().trim();
			qua = qua.replace('|', ',');
			if (qua.contains("- [")) {
				String message = qua.substring(qua.indexOf('[') + 1, qua.indexOf(']'));
				String dateSubString = TBDateUtils.formateDate(message);
				if (!TextUtils.isEmpty(dateSubString)) {
					// replace swaps every occurrence of the bracketed text, not only the one
					// inside the brackets.
					String expValue = qua.replace(message,
							dateSubString);
					holder.txt_qualifiers.setText(expValue);
				} else {
					holder.txt_qualifiers.setText(qua);
				}
			} else
				holder.txt_qualifiers.setText(qua);
		}

		if (isEdit) {
			holder.imageButtonDelete.setVisibility(View.VISIBLE);
			holder.imageButtonDelete.setOnClickListener(this);
			// The position tag lets onClick find the lead. It is reset on each bind because
			// recycled rows change position.
			holder.imageButtonDelete.setTag(Integer.valueOf(position));
		} else
			holder.imageButtonDelete.setVisibility(View.GONE);

		if (TBUtils.isTablet(context)) {

			if (myLeadsList.get(position).getLocal_lead_id() == currentcheckinId)
				TBUtils.setActivatedCompat(context, convertView, true);
			else
				TBUtils.setActivatedCompat(context, convertView, false);

		}
		return convertView;
	}

	@Override
	public void isEdit(boolean isEdit) {
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}

	@Override
	public void onClick(final View v) {
		int id = v.getId();

		if (id == R.id.imageButtonDelete) {

			// The tag holds the position set in getView.
			final LeadModel profile = myLeadsList.get((Integer) v.getTag());

			AlertDialog.Builder deleteDialog = new AlertDialog.Builder(context);
			deleteDialog.setMessage("Are you sure you want to Delete this Lead?");
			deleteDialog.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					// The lead is removed from storage and then from the list. showEdit then
					// reports whether rows remain, so removing the last lead hides the edit
					// control.
					new LeadDAOImpl(context).removeLead(profile);
					myLeadsList.remove(profile);

					showEdit(myLeadsList != null && !myLeadsList.isEmpty());

					notifyDataSetChanged();
				}
			});
			deleteDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (dialog != null)
						dialog.cancel();
				}
			});
			AlertDialog alert = deleteDialog.create();
			// The no-title feature must be requested before show.
			alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alert.show();
		}
	}

	public void resetSelection() {
		this.currentcheckinId = -1;
		notifyDataSetChanged();
	}

	/**
	 * @param currentcheckinId
	 *            the currentcheckinId to set
	 */
	public void setcurrentcheckinId(int currentcheckinId) {
		// This does not redraw; the caller must call notifyDataSetChanged.
		this.currentcheckinId = currentcheckinId;
	}

	@Override
	public void showEdit(boolean isShow) {
		// Forwards to the listener given in the constructor.
		if (myShowEditListener != null)
			myShowEditListener.showEdit(isShow);

	}

	@Override
	public void toggleEdit() {
	}

}
