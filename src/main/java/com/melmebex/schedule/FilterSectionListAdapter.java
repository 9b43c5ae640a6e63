/*
 * Feeds a sticky-header list of checkable filter items. Each name is split at the first ":"; the
 * part before it is the section header and the part after it is the row label. restore swaps in a
 * new list and builds the section index, so section lookups need a restore with items first. Taps
 * on a row or on its checkbox write the checked state back into the matching item, found through
 * the position stored as a string tag.
 */
package com.melmebex.schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.melmebex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class FilterSectionListAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer, View.OnClickListener {
    public LayoutInflater inflater;
    public ArrayList<FilterItem> mItems;
    /**
     * Maps each header to the position of its first item; sections holds the same headers in
     * sorted order.
     */
    public HashMap<String, Integer> alphaIndexer;
    public String[] sections;



    public class HeaderViewHolder {
        public TextView text1;
    }

    public FilterSectionListAdapter(Context context, ArrayList<FilterItem> items) {
        inflater = LayoutInflater.from(context);
        mItems = items;

    }

    private String getSectionHeader(FilterItem object) {
        String itemName = object.getItemName();
        if (itemName.contains(":"))
        {
            // Example: "Track:Design" gives the header "Track"; a name without ":" is its own
            // header.
            return itemName.split(":")[0];
        }else {
            return object.getItemName();
        }
    }

    private void setUpIndexer() {
        alphaIndexer = new HashMap<String, Integer>();
        for (int idx = 0; idx < mItems.size(); idx++) {
            String headerName = getSectionHeader(mItems.get(idx));
            // Only the first position is kept, so a header that appears again later still points
            // to its first occurrence.
            if (!alphaIndexer.containsKey(headerName)) {
                alphaIndexer.put(headerName, idx);
            }

        }

        Set<String> sectionLetters = alphaIndexer.keySet();

        // create a list from the set to sort
        List<String> sectionList = new ArrayList<String>(sectionLetters);

        // Natural String order is case-sensitive, so section order can differ from the order of
        // the items.
        Collections.sort(sectionList);

        sections = new String[sectionList.size()];

        for (int i = 0; i < sectionList.size(); i++) {
            sections[i] = sectionList.get(i);
        }
    }

    public void clear() {
        // Empties the list object held by reference, which is the same list the caller passed in.
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public long getHeaderId(int position) {

        // Items that share a header text get the same id, so they are grouped under one sticky
        // header.
        return getSectionHeader(mItems.get(position)).hashCode();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // Throws if sections was never built or the index is out of range.
        return alphaIndexer.get(sections[section]);
    }

    public int getSectionStart(int position) {
        // Because getSectionForPosition returns 1 for any position, this gives the start of the
        // second sorted section, so at least two sections must exist.
        return getPositionForSection(getSectionForPosition(position));
    }

    @Override
    public int getSectionForPosition(int arg0) {
        return 1;
    }

    public Object[] getSections() {
        return sections;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        // A recycled header view already holds its text view in the tag, which saves a second
        // lookup.
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.list_header, parent, false);
            holder.text1 = (TextView) convertView.findViewById(R.id.txt_list_header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        holder.text1.setText("" + getSectionHeader(mItems.get(position)));
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.filter_list_item, null);
        }
        FilterItem item = mItems.get(position);

        TextView filterItemName = (TextView) view.findViewById(R.id.item_name);
        String itemName;
        if (item.getItemName().contains(":"))
        {
            // Shows the text after the first ":"; a name like "Type:" shows an empty value.
            itemName =item.getItemName().split(":", -1)[1];
        }else {
            itemName = item.getItemName();
        }
        filterItemName.setText(itemName);

        CheckBox itemCheck = (CheckBox) view.findViewById(R.id.item_checked_status);
        itemCheck.setChecked(item.isItemChecked());

        itemCheck.setOnClickListener(this);
        // The row and its checkbox carry the same position tag, so onClick can find the item from
        // either view.
        itemCheck.setTag(String.valueOf(position));
        view.setOnClickListener(this);
        view.setTag(String.valueOf(position));

        return view;
    }

    @Override
    public void onClick(View v) {
        FilterItem item = mItems.get(Integer.parseInt(((String) v.getTag())));
        switch (v.getId()) {
            case R.id.item_container:
                // A row tap toggles the checkbox itself and then copies the new state into the
                // item.
                CheckBox itemCheck = (CheckBox) v.findViewById(R.id.item_checked_status);
                itemCheck.setChecked(!itemCheck.isChecked());
                item.setItemChecked(itemCheck.isChecked());
                break;
            case R.id.item_checked_status:
                // By the time this click is delivered the checkbox has already toggled, so its
                // state is only copied into the item.
                itemCheck = (CheckBox) v;
                item.setItemChecked(itemCheck.isChecked());
                break;
            default:
                break;
        }
    }

    public void restore(ArrayList<FilterItem> items) {

        mItems = items;
        if (items == null || items.isEmpty()) {
            clear();
        } else {
            // The index is rebuilt before notifying, so the sections match the new items when the
            // list redraws.
            setUpIndexer();
            FilterSectionListAdapter.this.notifyDataSetChanged();
        }
    }

}
