/*
 * Backs a list of message previews, binding each MessageModel to a recycled row that shows sender,
 * company, subject and relative age. Unread messages addressed to the current attendee are
 * highlighted, and per-row delete buttons appear only in edit mode. The owning fragment supplies
 * the data and must implement MessageDeleteListener, which receives each confirmed delete.
 * listMessageModel is what the rows display, while originalListMessageModel keeps the unfiltered
 * list, so every search covers all messages and publishing a result swaps only the displayed
 * reference. isEdit switches edit mode and redraws all rows.
 */
package com.melmebex.messages;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melmebex.R;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;

import java.util.ArrayList;

public class MessagePreviewListAdapter extends BaseAdapter implements View.OnClickListener, EditListener, Filterable {

    /**
     * Rows currently displayed; replaced by the filter, so it may be a filtered subset of
     * originalListMessageModel.
     */
    public ArrayList<MessageModel> listMessageModel;
    public LayoutInflater inflater;
    public Context context;
    public MessageDeleteListener messageDeleteListener;
    public boolean isEdit = false;
    /**
     * Unfiltered source for every filter pass; it starts as the same list object as
     * listMessageModel.
     */
    public ArrayList<MessageModel> originalListMessageModel;
    public FragmentActivity activityFragmentActivity;

    public MessagePreviewListAdapter(Fragment fragment, ArrayList<MessageModel> listMessageModel) {
        this.context = fragment.getActivity();
        this.activityFragmentActivity = fragment.getActivity();
        // The cast throws ClassCastException unless the fragment implements MessageDeleteListener.
        this.messageDeleteListener = (MessageDeleteListener) fragment;
        this.inflater = LayoutInflater.from(context);
        this.listMessageModel = listMessageModel;
        // Both fields reference the caller's list, so the caller's changes to it appear in the
        // rows until a non-empty filter replaces listMessageModel.
        this.originalListMessageModel = listMessageModel;
    }

    @Override
    public int getCount() {
        return listMessageModel.size();
    }

    @Override
    public Object getItem(int position) {
        return listMessageModel.get(position);

    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change across filtering or deletion.
        return position;
    }

    public class ViewHolder {
        public int position;
        public TextView textMessageTitle, textMessageSenderName, textMessageSubject, textMessageSenderTime;
        public MessageModel currentMessageModel;
        public ImageView imageView_OrangeCircle;
        public ImageButton imageButtonDelete;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // New rows look up their child views once and register this adapter as the delete button's
        // click handler; recycled rows reuse the holder kept in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.messages_list_item, parent, false);
            holder.imageView_OrangeCircle = (ImageView) convertView.findViewById(R.id.imageView_OrangeCircle);
            holder.textMessageSenderName = (TextView) convertView.findViewById(R.id.textMessageSenderName);
            holder.textMessageSubject = (TextView) convertView.findViewById(R.id.textMessageSubject);
            holder.textMessageTitle = (TextView) convertView.findViewById(R.id.textMessageTitle);
            holder.textMessageSenderTime = (TextView) convertView.findViewById(R.id.textMessageSenderTime);
            holder.imageButtonDelete = (ImageButton) convertView.findViewById(R.id.imageButtonDelete);
            holder.imageButtonDelete.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.position = position;
        holder.currentMessageModel = listMessageModel.get(position);
        String messageStatus = holder.currentMessageModel.getMessage_status();
        // Highlighting needs a non-empty status equal to unread ignoring case and a receiver equal
        // to the current attendee; receiver_id is unboxed only once the status test passes, so it
        // must be non-null for unread messages.
        if (!TextUtils.isEmpty(messageStatus) && ("unread").equalsIgnoreCase(messageStatus) && (holder.currentMessageModel.getReceiver_id().intValue() == holder.currentMessageModel.getCurrentAttendeeId())) {
            holder.imageView_OrangeCircle.setVisibility(View.VISIBLE);
            holder.textMessageSenderName.setText(holder.currentMessageModel.getSenderName());
            holder.textMessageSenderName.setTextColor(context.getResources().getColor(R.color.main_color));
        } else {
            holder.imageView_OrangeCircle.setVisibility(View.INVISIBLE);
            holder.textMessageSenderName.setText(holder.currentMessageModel.getSenderName());
            holder.textMessageSenderName.setTextColor(Color.BLACK);
        }
        holder.textMessageSubject.setText(holder.currentMessageModel.getSubject());
        holder.textMessageTitle.setText(holder.currentMessageModel.getCompanyName());
        holder.textMessageSenderTime.setText(holder.currentMessageModel.getFormattedCreatedDateList());
        // The tag is refreshed on every bind so a recycled button reports its current position,
        // which onClick uses to find the message.
        holder.imageButtonDelete.setTag(position);

        // Visibility is set on every bind because a recycled row may still show the previous mode;
        // INVISIBLE keeps the space reserved so the row layout does not shift.
        if(isEdit){
            holder.imageButtonDelete.setVisibility(View.VISIBLE);
        } else {
            holder.imageButtonDelete.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.imageButtonDelete:
                // The delete goes ahead only on the dialog's positive button; the adapter does not
                // remove the item itself but leaves that to the listener.
                TBDialog.show(activityFragmentActivity, "Are you sure you want to delete this message?", "", "Delete", "Cancel", new ISimpleDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int requestCode) {
                        if(messageDeleteListener != null) {
                            // The position is read from the tag at confirmation time and indexes
                            // the displayed list, so after filtering it selects the filtered item.
                            messageDeleteListener.deleteMessage(listMessageModel.get((int)v.getTag()));
                        }
                    }

                    @Override
                    public void onNegativeButtonClicked(int requestCode) {
                    }
                });
                break;
        }
    }

    @Override
    public void toggleEdit() {

    }

    @Override
    public void showEdit(boolean isEdit) {

    }

    @Override
    public void isEdit(boolean isEdit) {
        // Rebinding all visible rows makes every delete button match the new mode.
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; its only state is the adapter fields it reads and
        // writes.
        return new Filter() {

            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<MessageModel> filteredList = new ArrayList<>();
                // Guards against a null source so filtering yields an empty list instead of
                // failing.
                if(originalListMessageModel == null) {
                    originalListMessageModel = new ArrayList<>();
                }
                if (constraint != null && constraint.length() != 0) {
                    // Lowercases with the default locale, as the fields are below, making the
                    // match case-insensitive; e.g. "Sales" becomes "sales" and matches a subject
                    // of "Quarterly sales report".
                    constraint = constraint.toString().toLowerCase().toString();
                    for(int i=0; i < originalListMessageModel.size(); i++){
                        MessageModel messageModel = originalListMessageModel.get(i);
                         // Fields are tried in the order subject, company, sender, message; the
                         // else-if chain adds a message at most once even when several fields
                         // match.
                         if(!TextUtils.isEmpty(messageModel.getSubject()) && messageModel.getSubject().toLowerCase().contains(constraint)){
                            filteredList.add(messageModel);
                        } else if(!TextUtils.isEmpty(messageModel.getCompanyName()) && messageModel.getCompanyName().toLowerCase().contains(constraint)){
                            filteredList.add(messageModel);
                        } else if(!TextUtils.isEmpty(messageModel.getSenderName()) && messageModel.getSenderName().toLowerCase().contains(constraint)){
                            filteredList.add(messageModel);
                        } else if(!TextUtils.isEmpty(messageModel.getMessage()) && messageModel.getMessage().toLowerCase().contains(constraint)){
                            filteredList.add(messageModel);
                         }
                    }
                    results.count = filteredList.size();
                    results.values = filteredList;
                } else {
                    // An empty or null constraint restores the original list object itself, not a
                    // copy.
                    results.count = originalListMessageModel.size();
                    results.values = originalListMessageModel;
                }
                return results;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // Only the displayed reference changes; originalListMessageModel is untouched, so
                // the next search again starts from all messages.
                listMessageModel = (ArrayList<MessageModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
