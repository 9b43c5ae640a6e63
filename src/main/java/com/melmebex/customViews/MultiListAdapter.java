package com.melmebex.customViews;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.melmebex.R;

import java.util.ArrayList;

/**
 * A list of checkable rows. Each row is a CheckBox with id R.id.checkbox that takes no taps itself:
 * the list's item click toggles it and calls changeSelectItemAtPosition.
 */
public class MultiListAdapter extends BaseAdapter {

    public ArrayList<MultiListModel> items;
    public Context mContext;

    public MultiListAdapter(ArrayList<MultiListModel> items, Context context) {
        this.items = items;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MultiListModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox checkBox = (CheckBox) convertView;
        if (checkBox == null) {
            checkBox = new CheckBox(mContext);
            checkBox.setId(R.id.checkbox);
            checkBox.setClickable(false);
            checkBox.setFocusable(false);
        }
        checkBox.setText(items.get(position).getName());
        checkBox.setChecked(items.get(position).isSelected);
        return checkBox;
    }

    public void changeSelectItemAtPosition(int position) {
        items.get(position).isSelected = !items.get(position).isSelected;
    }

    /**
     * Puts text in brackets after the row's label ("Follow up Date - [2024-5-1]"), replacing any
     * bracketed text already there; empty text leaves the bare label.
     */
    public void updateItemTextAtPosition(int position, String text) {
        MultiListModel item = items.get(position);
        int cut = item.name.indexOf(" - [");
        String label = cut < 0 ? item.name : item.name.substring(0, cut);
        item.name = TextUtils.isEmpty(text) ? label : label + " - [" + text + "]";
    }

    public String getSelectedItemSepratedWith(String separator) {
        ArrayList<String> names = new ArrayList<String>();
        for (MultiListModel item : items) {
            if (item.isSelected) {
                names.add(item.name);
            }
        }
        return TextUtils.join(separator, names);
    }
}
