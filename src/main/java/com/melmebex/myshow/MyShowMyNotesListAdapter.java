/*
 * Renders each MyShowMyNotesModel as a single text row reading "Notes - " followed by its name,
 * reusing rows through a cached view holder.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmebex.R;

import java.util.ArrayList;

public class MyShowMyNotesListAdapter extends BaseAdapter {
    /**
     * The caller's list is held by reference, so changes the caller makes show up after a redraw.
     */
    public ArrayList<MyShowMyNotesModel> myShowMyNotesListItems;

    public LayoutInflater inflater;

    public Context context;

    public MyShowMyNotesListAdapter(Context context, ArrayList<MyShowMyNotesModel> myShowMyNoteslistItems) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.myShowMyNotesListItems = myShowMyNoteslistItems;
    }

    @Override
    public int getCount() {
        return myShowMyNotesListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return myShowMyNotesListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A row is inflated only when no recycled view is given. Its TextView is cached in the tag
        // so reused rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.myshow_mynotes_list_item, parent, false);

            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyShowMyNotesModel myShowMyNotesModel = myShowMyNotesListItems.get(position);

        // String concatenation turns a null name into "Notes - null".
        holder.txt_name.setText("Notes - " + myShowMyNotesModel.getName());

        return convertView;
    }

    public class ViewHolder {
        public TextView txt_name;
    }
}
