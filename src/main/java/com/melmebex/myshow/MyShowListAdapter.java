/*
 * Binds the shared list of MyShowModel entries to rows, each with a name and a checkbox. The
 * checkbox shows only while toExport is true; enableExport sets that flag and redraws every row.
 * Ticking a box writes straight into that row's model, and the fragment passes this same list to
 * the export task.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melmebex.R;

import java.util.ArrayList;

public class MyShowListAdapter extends BaseAdapter implements MyShowExportListener,
        CompoundButton.OnCheckedChangeListener {

    public Context context;
    public LayoutInflater inflater;
    public ArrayList<MyShowModel> myShowListItems;
    public boolean toExport = false;

    public MyShowListAdapter(Context context, ArrayList<MyShowModel> myShowListItems) {

        super();

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.myShowListItems = myShowListItems;
    }

    @Override
    public void enableExport(boolean enable) {
        toExport = enable;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return myShowListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return myShowListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, because rows have no separate key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Rows are recycled. A view is inflated only when none is passed in, and its children are
        // kept in a ViewHolder tag so later binds skip findViewById.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.myshow_list_item, parent, false);

            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.checkToShare = (CheckBox) convertView.findViewById(R.id.checkToShare);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        holder.txt_name.setText(myShowListItems.get(position).getName());

        if (toExport) {
            // The tag is set before setChecked. On a recycled row the listener from the earlier
            // bind is still attached and may fire, so the callback must already see this row's
            // position.
            holder.checkToShare.setTag(position);
            holder.checkToShare.setVisibility(View.VISIBLE);
            holder.checkToShare.setChecked(myShowListItems.get(position).isToExport());
            holder.checkToShare.setOnCheckedChangeListener(this);
        } else {
            // A GONE checkbox cannot be ticked, so no model changes outside export mode.
            holder.checkToShare.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Reads the row index that getView stored in the tag and unboxes it from an Integer.
        int row = (Integer) buttonView.getTag();

        myShowListItems.get(row).setToExport(isChecked);
    }

    /**
     * Clears every model's export flag. The fragment calls this on cancel and after each export.
     */
    public void resetSelection() {
        for (MyShowModel model : myShowListItems) {
            model.setToExport(false);
        }
    }

    public class ViewHolder {

        public TextView txt_name;
        public CheckBox checkToShare;
    }

    /**
     * The adapter takes export state only through enableExport, so this callback has nothing to
     * do.
     */
    @Override
    public void toggleExport() {
    }
}
