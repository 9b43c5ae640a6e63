/*
 * Adapts a shared list of events to two-line rows and narrows them by typed text. mItems is the
 * caller's list, while mShownItems is a separate list holding the rows on screen.
 * notifyDataSetChanged rebuilds mShownItems from mItems with the current filter text before
 * redrawing, so the caller must call it after changing its list. The filter itself only stores
 * normalized text and triggers that rebuild.
 */
package com.melmebex.multievent;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.melmebex.TBWebsiteModel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows of the event list: the event name, then its date text and address. The list passed in is
 * the fragment's own, which it refills before calling notifyDataSetChanged; the filter keeps only
 * the events whose name, city or address contains the typed text.
 */
public class EventsListAdapter extends BaseAdapter implements Filterable {

    public Context mContext;
    public ArrayList<TBWebsiteModel> mItems;
    /**
     * getCount, getItem and row positions all index this list, not mItems.
     */
    public ArrayList<TBWebsiteModel> mShownItems = new ArrayList<TBWebsiteModel>();
    /**
     * Always trimmed and lower-cased by the filter; when empty, every event is shown.
     */
    public String mFilterText = "";
    public Filter mFilter;

    public EventsListAdapter(Context context, ArrayList<TBWebsiteModel> items) {
        mContext = context;
        mItems = items;
        // Filled once here so rows appear before the first notifyDataSetChanged, with no filter
        // applied.
        mShownItems.addAll(items);
    }

    @Override
    public void notifyDataSetChanged() {
        mShownItems.clear();
        for (TBWebsiteModel event : mItems) {
            // An event is kept when any one of the three fields holds the text. With filter "lon",
            // an event whose city is "London" stays even if its name lacks "lon".
            if (TextUtils.isEmpty(mFilterText) || contains(event.getEvent_name())
                    || contains(event.getCity_name()) || contains(event.getEvent_address())) {
                mShownItems.add(event);
            }
        }
        super.notifyDataSetChanged();
    }

    private boolean contains(String text) {
        // Only the field is lower-cased here because mFilterText already is, which makes the match
        // case-insensitive. A null field never matches.
        return text != null && text.toLowerCase(Locale.getDefault()).contains(mFilterText);
    }

    @Override
    public int getCount() {
        return mShownItems.size();
    }

    @Override
    public TBWebsiteModel getItem(int position) {
        return mShownItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the filtered list, so the same event can get a different id
        // after filtering.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused and only filled in again; inflation happens only when none
            // is passed.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        TBWebsiteModel event = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1))
                .setText(TextUtils.isEmpty(event.getEvent_name()) ? event.getAppName() : event.getEvent_name());

        String details = TextUtils.isEmpty(event.getEvent_date_text()) ? "" : event.getEvent_date_text();
        if (!TextUtils.isEmpty(event.getEvent_address())) {
            // Date "Jun 4" and address "Hall A" give "Jun 4\nHall A"; either one alone shows
            // without a newline, and with neither the second line is hidden.
            details += (details.length() > 0 ? "\n" : "") + event.getEvent_address();
        }
        TextView detailsView = (TextView) convertView.findViewById(android.R.id.text2);
        detailsView.setText(details);
        detailsView.setVisibility(details.length() > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // The filter is created once and reused on later calls.
        if (mFilter != null) {
            return mFilter;
        }
        mFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Only normalizes the text here, for example "  Lon " becomes "lon" and null
                // becomes "". The matching happens when publishResults calls notifyDataSetChanged.
                results.values = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                mFilterText = (String) results.values;
                notifyDataSetChanged();
            }
        };
        return mFilter;
    }
}
