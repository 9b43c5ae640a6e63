/*
 * Adapts a list of SocialModel entries into plain TextView rows, each showing the entry's name
 * with its icon at the left.
 */
package com.melmebex.social;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row per social link: the network's icon and name. Taps are handled by SocialListFragment.
 */
public class SocialListAdapter extends BaseAdapter {

	public Context mContext;
	/**
	 * Only ever replaced by reference, in the constructor and in restore; the adapter does not
	 * sort or filter it.
	 */
	public ArrayList<SocialModel> mItems;

	public SocialListAdapter(Context context, ArrayList<SocialModel> items) {
		this.mContext = context;
		this.mItems = items;
	}

	/**
	 * Shows the given list; the fragment keeps the same list for its taps.
	 */
	public void restore(ArrayList<SocialModel> items) {
		this.mItems = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change when restore swaps the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their setup; padding and gravity are set only on a new TextView.
		// Padding is 12 dp in pixels, e.g. 36 px at density 3.
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(mContext);
			int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
			row.setPadding(padding, padding, padding, padding);
			row.setCompoundDrawablePadding(padding);
			row.setGravity(Gravity.CENTER_VERTICAL);
		}
		SocialModel item = mItems.get(position);
		row.setText(item.getSocialName());
		// The icon fills the left slot; 0 leaves the top, right and bottom slots without a
		// drawable.
		row.setCompoundDrawablesWithIntrinsicBounds(item.getImageId(), 0, 0, 0);
		return row;
	}
}
