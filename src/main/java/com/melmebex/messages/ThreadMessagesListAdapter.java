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

/**
 * Thread list (inbox or sent): one row per thread, drawn from its newest message, with delete
 * buttons in edit mode and a filter on subject, company, sender and body of any message in it.
 */
public class ThreadMessagesListAdapter extends BaseAdapter implements View.OnClickListener, EditListener, Filterable {

    public ArrayList<ThreadModel> listThreadModel;
    public LayoutInflater inflater;
    public Context context;
    public MessageDeleteListener messageDeleteListener;
    public boolean isEdit = false;
    public ArrayList<ThreadModel> originalListThreadModel;
    public FragmentActivity activityFragmentActivity;

    /**
     * Both lists start as the same instance, which the fragment refills in place; filtering later
     * replaces only listThreadModel.
     */
    public ThreadMessagesListAdapter(Fragment fragment, ArrayList<ThreadModel> listThreadModel, MessageDeleteListener messageDeleteListener) {
        this.context = fragment.getActivity();
        this.activityFragmentActivity = fragment.getActivity();
        this.messageDeleteListener = messageDeleteListener;
        this.inflater = LayoutInflater.from(context);
        this.listThreadModel = listThreadModel;
        this.originalListThreadModel = listThreadModel;
    }

    @Override
    public int getCount() {
        return listThreadModel.size();
    }

    @Override
    public Object getItem(int position) {
        return listThreadModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        public int position;
        public TextView textMessageTitle, textMessageSenderName, textMessageSubject, textMessageSenderTime;
        public ThreadModel currentThreadModel;
        public ImageView imageView_OrangeCircle;
        public ImageButton imageButtonDelete;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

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
            holder = (ViewHolder) convertView.getTag();
        }
        holder.position = position;
        holder.currentThreadModel = listThreadModel.get(position);
        // The DAO orders each thread newest first, so the row shows its latest message.
        MessageModel latest = holder.currentThreadModel.get(0);
        String senderName = latest.getSenderName();
        if (holder.currentThreadModel.size() > 1) {
            senderName = senderName + " (" + holder.currentThreadModel.size() + ")";
        }
        holder.textMessageSenderName.setText(senderName);
        // A thread with unread messages addressed to the current attendee gets the dot and the
        // accent colour.
        if (holder.currentThreadModel.getUnreadMessageCount() > 0) {
            holder.imageView_OrangeCircle.setVisibility(View.VISIBLE);
            holder.textMessageSenderName.setTextColor(context.getResources().getColor(R.color.main_color));
        } else {
            holder.imageView_OrangeCircle.setVisibility(View.INVISIBLE);
            holder.textMessageSenderName.setTextColor(Color.BLACK);
        }
        holder.textMessageSubject.setText(latest.getSubject());
        holder.textMessageTitle.setText(latest.getCompanyName());
        holder.textMessageSenderTime.setText(latest.getFormattedCreatedDateList());
        holder.imageButtonDelete.setTag(position);

        if (isEdit) {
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
                TBDialog.show(activityFragmentActivity, "Are you sure you want to delete this conversation?", "", "Delete", "Cancel", new ISimpleDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int requestCode) {
                        if (messageDeleteListener != null) {
                            messageDeleteListener.deleteMessage(listThreadModel.get((int) v.getTag()));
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
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<ThreadModel> filteredList = new ArrayList<>();
                if (constraint != null && constraint.length() != 0) {
                    String query = constraint.toString().toLowerCase();
                    for (ThreadModel thread : originalListThreadModel) {
                        for (MessageModel messageModel : thread) {
                            if (contains(messageModel.getSubject(), query)
                                    || contains(messageModel.getCompanyName(), query)
                                    || contains(messageModel.getSenderName(), query)
                                    || contains(messageModel.getMessage(), query)) {
                                filteredList.add(thread);
                                break;
                            }
                        }
                    }
                    results.count = filteredList.size();
                    results.values = filteredList;
                } else {
                    results.count = originalListThreadModel.size();
                    results.values = originalListThreadModel;
                }
                return results;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                listThreadModel = (ArrayList<ThreadModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    private boolean contains(String field, String query) {
        return !TextUtils.isEmpty(field) && field.toLowerCase().contains(query);
    }
}
