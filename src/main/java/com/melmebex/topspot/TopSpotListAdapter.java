/*
 * Binds a list of places to list rows and handles three kinds of taps on them. getView fills each
 * row with the name, the distance in miles, a type-and-price line and an address line. It tags the
 * row, its checkbox and its map label with the row position, and one shared click listener reads
 * that tag back to find the tapped item. A row tap opens the detail view through the fragment
 * listener. A checkbox tap toggles the item's My City membership locally and online, and a map
 * label tap opens a map, as a fragment on tablets or as an activity on phones.
 */
package com.melmebex.topspot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.HomeActivity;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.network.SyncDeleteMyShowOnline;
import com.melmebex.network.SyncInsertMyShowOnline;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class TopSpotListAdapter extends BaseAdapter
{

	private LayoutInflater	inflater;
	private ArrayList<DestinationContentModel>	items;

	private Context							context;

	private final String					tag = TopSpotListAdapter.class.getName();
	
	/**
	 * Set once in the constructor; on tablets the selected row is drawn activated and the map
	 * opens as a fragment instead of a new activity.
	 */
	private boolean tablet = false;
	
	// content id of the selected item, highlighted on tablets
	private int selectedPosition = -1;
	
	private OnFragmentInteractionListener listener;
	
	/**
	 * When false, getView hides the My City checkbox, so the checkbox branch of the click listener
	 * is not reached from these rows.
	 */
	private boolean myShowEnabled = true;

	/**
	 * Label lookup built in the constructor; getView reads its EventCity_MapIt entry for the map
	 * label text of every row.
	 */
	private JsonObject moduleLabels;
	
	public TopSpotListAdapter(Context context, ArrayList<DestinationContentModel> list,OnFragmentInteractionListener listener)
	{
		this.inflater = LayoutInflater.from(context);
		this.items = list;
		this.context = context;
		this.tablet = TBUtils.isTablet(context);
		this.listener = listener;
		// Asks the configuration for the EventCity_MapIt label by passing a JsonObject that has
		// only that key.
		JsonObject labels = new JsonObject();
		labels.addProperty("EventCity_MapIt", "");
		TBConfiguration config = TBConfiguration.getInstence(context.getApplicationContext());
		moduleLabels = config.getModuleLabels(labels);
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Item ids are plain positions, so an id points to a different item once the list is
		// replaced.
		return position;
	}
	
	
	public void setMyShowEnable(boolean b)
	{
		myShowEnabled = b;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Rows are recycled, so every piece of view state below (check state, visibility, text,
		// activated) is set on each call; a branch that left one unset would show a stale value
		// from an earlier row.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.topspot_list_item, (ViewGroup) null);
		}

		TextView name = (TextView) convertView.findViewById(R.id.txt_name);
		TextView distance = (TextView) convertView.findViewById(R.id.txt_distance);
		TextView address = (TextView) convertView.findViewById(R.id.txt_address);
		TextView cost = (TextView) convertView.findViewById(R.id.txt_cost);
		CheckBox addToMyCity = (CheckBox) convertView.findViewById(R.id.check_add_toschedule);
		TextView mapIt = (TextView) convertView.findViewById(R.id.btn_event_mapit);
		
		convertView.setOnClickListener(clickListener);
		// The click listener uses this position tag to look up the item; the row, its checkbox and
		// its map label all carry the same position.
		convertView.setTag(position);
		DestinationContentModel model = items.get(position);
		
		//Setting up my City
		if(myShowEnabled)
		{
			addToMyCity.setVisibility(View.VISIBLE);
			if(model.isInMyshow())
			{
				addToMyCity.setChecked(true);
				
			}else{
				addToMyCity.setChecked(false);
			}
			addToMyCity.setTag(position);
			addToMyCity.setOnClickListener(clickListener);
		}else{
			addToMyCity.setVisibility(View.GONE);
		}
		
		
		//set tag in MAPIT button to respective view
		mapIt.setTag(position);
		mapIt.setOnClickListener(clickListener);
		mapIt.setText(moduleLabels.get("EventCity_MapIt").getAsString());
		
		
		name.setText(model.getSight_name());

		// The pattern ##.## keeps at most two decimals and drops trailing zeros: 3.456 shows as
		// "3.46 miles" and 2.0 as "2 miles".
		DecimalFormat df = new DecimalFormat("##.##");
		distance.setText(df.format(model.getDistance()) + " " + context.getString(R.string.miles));

		StringBuffer sb = new StringBuffer();

		// The detail line starts with the cuisine type for EAT places and the sight type for every
		// other type.
		if(model.getTopSpotType() == TopSpotDAOImpl.TopSpotType.EAT){
			sb.append(model.getCuisine_type_name2());
		}else{
			sb.append(model.getSight_type_name2());
		}
		
		
		// Only the first price that is non-empty and not "0" is used, checked in dollar, euro,
		// pound order. With a type of "Cafe" and a dollar cost of "$$" the line reads "Cafe / $$",
		// and with no type it is just "$$".
		if (!TextUtils.isEmpty(model.getCost_dollar()) && !"0".equals(model.getCost_dollar()))
		{
			if (TextUtils.isEmpty(sb))
				sb.append(model.getCost_dollar());
			else
				sb.append(" / " + model.getCost_dollar());
		}
		else if (!TextUtils.isEmpty(model.getCost_euro()) && !"0".equals(model.getCost_euro()))
		{
			if (TextUtils.isEmpty(sb))
				sb.append(model.getCost_euro());
			else
				sb.append(" / " + model.getCost_euro());
		}
		else if ((!TextUtils.isEmpty(model.getCost_pound()) && !"0".equals(model.getCost_pound())))
		{
			if (TextUtils.isEmpty(sb))
				sb.append(model.getCost_pound());
			else
				sb.append(" / " + model.getCost_pound());
		}

		// The cost view is hidden when there is neither a type name nor a price.
		if (TextUtils.isEmpty(sb)){
			cost.setVisibility(View.GONE);
		}
		else
		{
			cost.setVisibility(View.VISIBLE);
			cost.setText(sb);
		}

		sb = new StringBuffer();

		// The address line joins address1 and the neighbourhood with " / ", shows whichever one is
		// present, and is hidden when both are empty.
		if (!TextUtils.isEmpty(model.getAddress1()))
			sb.append(model.getAddress1());

		if (!TextUtils.isEmpty(model.getNeighbourhood_name2()))
		{
			if (TextUtils.isEmpty(sb))
				sb.append(model.getNeighbourhood_name2());
			else
				sb.append(" / " + model.getNeighbourhood_name2());
		}

		if (TextUtils.isEmpty(sb))
			address.setVisibility(View.GONE);
		else
		{
			address.setVisibility(View.VISIBLE);
			address.setText(sb);
		}
		
		if (tablet)
		{
			// Compares content ids rather than positions, so the highlight follows the selected
			// item even when its position changes.
			if (model.getContent_id() == selectedPosition)
				TBUtils.setActivatedCompat(context, convertView, true);
			else
				TBUtils.setActivatedCompat(context, convertView, false);
			
		}
		
		return convertView;
	}

	/**
	 * Toggles the model's My City state. The online sync task starts first; then the toast, the
	 * in-memory flag and the local table are updated at once, without waiting for the response. If
	 * the online call returns an empty string or "0", onComplete records the matching insert or
	 * delete through insertOperation. Any exception is only logged.
	 */
	public void addToMyCity(DestinationContentModel model){
		if(model != null){
			try{
				final TopSpotDAOImpl topSpotDAOImpl = new TopSpotDAOImpl(context);
				if (model.isInMyshow())
				{
			        GetRelData obj = new GetRelData(
				              "tb_user_destination_relation", ((TBApplication) context.getApplicationContext()).getUserId_2(), "content_id", String.valueOf(model.getContent_id()));
					new SyncDeleteMyShowOnline(context, obj, new ServiceInterface<String>(){

						@Override
						public void onComplete(String response) {
							// queue the delete for a later sync when the online call failed
							if(TextUtils.isEmpty(response) || "0".equals(response)){
								topSpotDAOImpl.insertOperation("tb_user_destination_relation", "content_id", String.valueOf(model.getContent_id()), "delete", model.getUserId());
							}
						}
						
					}).execute();
					
					TBToast.makeToast(context, context.getString(R.string.removed_from_mycity),
							"Removed", Toast.LENGTH_SHORT).show();
					// The flag is flipped after the task has started, but the callback reads only
					// the content id and user id, so the flip does not change what gets recorded.
					model.setInMyshow(false);
					topSpotDAOImpl.removeCityToMyShow(model);
				}
				else
				{
					
					try {
						
						// A click count is recorded only for additions; a SQLException here is
						// printed, and the insert still goes ahead.
						new ClickCountDAOImpl(context).insertClickCount(247, model.getContent_id(), "TopSpots AddMyShow");
					} catch (SQLException e) {
						e.printStackTrace();
					}
					
			        GetRelData obj = new GetRelData(
				              "tb_user_destination_relation", ((TBApplication) context.getApplicationContext()).getUserId_2(), "content_id", String.valueOf(model.getContent_id()));
					new SyncInsertMyShowOnline(context, obj, new ServiceInterface<String>(){

						@Override
						public void onComplete(String response) {
							// queue the insert for a later sync when the online call failed
							if(TextUtils.isEmpty(response) || "0".equals(response)){
								topSpotDAOImpl.insertOperation("tb_user_destination_relation", "content_id", String.valueOf(model.getContent_id()), "insert", model.getUserId());
							}
						}
						
					}).execute();
					
					
					TBToast.makeToast(context, context.getString(R.string.added_to_mycity),
							"Added", Toast.LENGTH_SHORT).show();
					model.setInMyshow(true);
					topSpotDAOImpl.addcityToMyShow(model);
				}
			}catch(Exception e){
				Logger.d(tag, e.getMessage());
			}
			
		}
	}
	
	
	public ArrayList<DestinationContentModel> getItems()
	{
		return items;
	}

	/**
	 * Copies the given items into the adapter's own list instead of keeping the caller's list; a
	 * null or empty argument empties the adapter.
	 */
	public void restore(ArrayList<DestinationContentModel> model)
	{
		if(model != null && !model.isEmpty()){
			this.items.clear();
			this.items.addAll(model);
			notifyDataSetChanged();
		}else
			clear();
	}
	
	public void clear()
	{
		this.items.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Clears the tablet highlight, because -1 is treated as no selection.
	 */
	public void resetSelection()
	{
		selectedPosition = -1;
		this.notifyDataSetChanged();
	}
	
	/**
	 * The row, checkbox and map label of every row share this listener, which tells them apart by
	 * view class: LinearLayout (the row), then CheckBox, then TextView. The order matters because
	 * CheckBox is a TextView subclass, so testing TextView first would send checkbox taps to the
	 * map branch.
	 */
	private View.OnClickListener	clickListener	= new View.OnClickListener()
											{

												@Override
												public void onClick(View v)
												{
													// Views without an Integer tag are ignored.
													if(v.getTag() instanceof Integer){
														final DestinationContentModel model = items.get(Integer.parseInt(v.getTag().toString()));
														if (v instanceof LinearLayout)
														{
															// Stores the content id, not the position, as the
															// selection; the list is redrawn only on tablets,
															// where the highlight is shown.
															selectedPosition = model.getContent_id();
															if(tablet)
																TopSpotListAdapter.this.notifyDataSetChanged();
															
															// Hands the tapped model over through a static field
															// on TopSpotDetailFragment before the container
															// fragment is passed to the listener.
															TopSpotDetailFragment.topSpotModel = model;
															if(listener != null)
																listener.onFragmentInteraction(new TopSpotDetailContainer());
														}
														else if(v instanceof CheckBox){
															DestinationContentModel myCity = items.get(Integer.parseInt(v.getTag().toString()));
															// The model's user id is the app's getUserId_2 value
															// parsed as an int, or 0 when that value is empty; a
															// non-numeric value throws NumberFormatException
															// here.
															if(!TextUtils.isEmpty(((TBApplication)context.getApplicationContext()).getUserId_2())){
																myCity.setUserId(Integer.parseInt(((TBApplication)context.getApplicationContext()).getUserId_2()));
															}else{
																myCity.setUserId(0);
															}
															CheckBox box = CheckBox.class.cast(v);
															addToMyCity(myCity);
															// Calls onDetailDataChanged when the context is a
															// HomeActivity, after the My City state has changed.
															if(context instanceof HomeActivity){
																((HomeActivity)context).onDetailDataChanged();
															}
															Logger.d(tag, "Status "+ box.isChecked());
														}
														else if(v instanceof TextView){
															
															try
															{
																// Only EAT and VISIT types record a map click, each
																// with its own id; other types skip the count.
																if (model.getTopSpotType() == TopSpotDAOImpl.TopSpotType.EAT)
																{
																	new ClickCountDAOImpl(context).insertClickCount(79, model.getContent_id(), "MapIt");
																}else
																	if (model.getTopSpotType() == TopSpotDAOImpl.TopSpotType.VISIT)
																	{
																		new ClickCountDAOImpl(context).insertClickCount(84, model.getContent_id(), "MapIt");
																	}
															} catch (SQLException e)
															{
																e.printStackTrace();
															}
															// Rebuilds the same type-and-price text as getView
															// and passes it as extra_desc when it is not empty.
															StringBuffer sb = new StringBuffer();
															
															if(model.getTopSpotType() == TopSpotDAOImpl.TopSpotType.EAT){
																sb.append(model.getCuisine_type_name2());
															}else{
																sb.append(model.getSight_type_name2());
															}
															
															
															if (!TextUtils.isEmpty(model.getCost_dollar()) && !"0".equals(model.getCost_dollar()))
															{
																if (TextUtils.isEmpty(sb))
																	sb.append(model.getCost_dollar());
																else
																	sb.append(" / " + model.getCost_dollar());
															}
															else if (!TextUtils.isEmpty(model.getCost_euro()) && !"0".equals(model.getCost_euro()))
															{
																if (TextUtils.isEmpty(sb))
																	sb.append(model.getCost_euro());
																else
																	sb.append(" / " + model.getCost_euro());
															}
															else if ((!TextUtils.isEmpty(model.getCost_pound()) && !"0".equals(model.getCost_pound())))
															{
																if (TextUtils.isEmpty(sb))
																	sb.append(model.getCost_pound());
																else
																	sb.append(" / " + model.getCost_pound());
															}
															
															// Both paths carry the same address, description,
															// coordinates and place type; the tablet fragment
															// also gets can_back set to false, and the phone
															// intent gets the title "Map".
															if (tablet)
															{
																MapContainerFragment map = new MapContainerFragment();
																Bundle b = new Bundle();
																b.putString("extra_address", model.getSight_name());
																if (!TextUtils.isEmpty(sb))
																	b.putString("extra_desc", sb.toString());
																b.putDouble("extra_lat", model.getLatitude());
																b.putDouble("extra_lng", model.getLongitude());
																b.putSerializable("EXTRA_PLACE_TYPE", model.getTopSpotType());
																b.putBoolean("can_back", false);
																map.setArguments(b);
																
																listener.onFragmentInteraction(map);
															}else{
																Intent i = new Intent(context, MapActivity.class);
						
																i.putExtra("extra_address", model.getSight_name());
																if (!TextUtils.isEmpty(sb))
																	i.putExtra("extra_desc", sb.toString());
																i.putExtra("extra_lat", model.getLatitude());
																i.putExtra("extra_lng", model.getLongitude());
																i.putExtra("EXTRA_PLACE_TYPE", model.getTopSpotType());
						
																i.putExtra(Intent.EXTRA_TITLE, "Map");
																context.startActivity(i);
															}
														
														}
													}
												}
											};
	
}
