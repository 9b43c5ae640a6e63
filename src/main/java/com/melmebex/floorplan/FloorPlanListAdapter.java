/*
 * Binds floor plan entries (ArtworkImageModel) to list rows that show the URL-decoded floor plan
 * name. Rows are recycled through a ViewHolder stored as the view's tag. On tablets, the row whose
 * artwork id equals FloorPlanListFragment.currentArtworkId is marked activated, so the list
 * fragment refreshes this adapter whenever that static value changes.
 */
package com.melmebex.floorplan;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmebex.R;
import com.melmebex.artwork.ArtworkImageModel;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class FloorPlanListAdapter extends BaseAdapter {
	
	public Context context;
	public LayoutInflater inflater;
	public ArrayList<ArtworkImageModel> items;	

	public FloorPlanListAdapter(Context c, ArrayList<ArtworkImageModel> items) {
		this.context = c;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the data changes.
		return position;
	}

	/** View Holder */
	public class ViewHolder {
		public TextView nameView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();		
			convertView = inflater.inflate(R.layout.floor_plan_list_item, parent, false );
			//Binding UI items with view items
			holder.nameView = (TextView) convertView.findViewById( R.id.textFloorPlanName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}		
        holder.nameView.setText(Uri.decode(items.get(position).getFloor_plan_name()));
        // Activation is set explicitly both ways because a recycled row may still carry the state
        // of an earlier position.
        if (TBUtils.isTablet(context)) {
			if (items.get(position).getArtwork_image_id() == FloorPlanListFragment.currentArtworkId) {
				TBUtils.setActivatedCompat(context, convertView, true);
			} else {
				TBUtils.setActivatedCompat(context,convertView, false);
			}
		}
        
		return convertView;
	}
}
