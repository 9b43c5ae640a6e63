/*
 * Every position lookup walks the sections in order. Each section spans its adapter's count plus
 * one rows, and a section's size is subtracted until the position falls inside one. Index 0 of
 * that span is the header, and index k is row k-1 of the adapter. Example: sections of 2 and 3
 * rows give 7 positions, with headers at 0 and 3. getCount, getItem, getItemViewType and getView
 * all repeat this walk over the same headers and sections lists.
 */
package com.melmebex.customViews;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmebex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins several adapters into one list, each section led by a header row with its title. Header
 * rows are view type 0 and not enabled; a section's rows keep their own adapter's views and view
 * types (shifted past the header and the earlier sections). A change in any section refreshes the
 * whole list. Sections must all be added before the adapter is set on the list.
 */
public class SeparatedListAdapter extends BaseAdapter {

    public static final int TYPE_SECTION_HEADER = 0;

    /**
     * Parallel to sections: headers.get(i) titles sections.get(i).
     */
    public final List<String> headers = new ArrayList<String>();
    public final List<Adapter> sections = new ArrayList<Adapter>();
    public final LayoutInflater inflater;

    public final DataSetObserver sectionObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public SeparatedListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void addSection(String header, Adapter adapter) {
        headers.add(header);
        sections.add(adapter);
        // Section rows and headers shift when this section is added, so the list is told at once.
        adapter.registerDataSetObserver(sectionObserver);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int total = 0;
        for (Adapter adapter : sections)
            total += adapter.getCount() + 1;
        return total;
    }

    @Override
    public Object getItem(int position) {
        for (int i = 0; i < sections.size(); i++) {
            Adapter adapter = sections.get(i);
            int size = adapter.getCount() + 1;
            if (position == 0)
                return headers.get(i);
            if (position < size)
                return adapter.getItem(position - 1);
            position -= size;
        }
        // Reached only for a position at or past getCount.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The 1 reserves type 0 for headers.
        int total = 1;
        for (Adapter adapter : sections)
            total += adapter.getViewTypeCount();
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        // Section types start at 1, and each section takes a block as large as its own
        // getViewTypeCount. For example, with sections of 1 and 2 types, the first maps its type 0
        // to 1, and the second maps 0 and 1 to 2 and 3.
        int type = 1;
        for (Adapter adapter : sections) {
            int size = adapter.getCount() + 1;
            if (position == 0)
                return TYPE_SECTION_HEADER;
            if (position < size) {
                int sectionType = adapter.getItemViewType(position - 1);
                // Negative types, such as ListView's IGNORE_ITEM_VIEW_TYPE, pass through
                // unshifted, so the list still skips recycling for them.
                return sectionType < 0 ? sectionType : type + sectionType;
            }
            position -= size;
            type += adapter.getViewTypeCount();
        }
        return -1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Headers are never clickable, so the list must ask isEnabled for each row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != TYPE_SECTION_HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (int i = 0; i < sections.size(); i++) {
            Adapter adapter = sections.get(i);
            int size = adapter.getCount() + 1;
            if (position == 0) {
                // Because headers have their own view type, any convertView offered here was
                // inflated from list_header.
                if (convertView == null)
                    convertView = inflater.inflate(R.layout.list_header, parent, false);
                ((TextView) convertView.findViewById(R.id.txt_list_header)).setText(headers.get(i));
                return convertView;
            }
            if (position < size)
                return adapter.getView(position - 1, convertView, parent);
            position -= size;
        }
        return null;
    }
}
