/*
 * Binds AttendeeModel rows to list items for a sticky-header list and opens a detail screen when a
 * row is tapped. Each row shows a company's name or a person's "last, first" name, with optional
 * company and title lines and a photo. The constructor reads once whether any attendee photos
 * exist and which attendee is the app's current one, then loads that profile and the IDs from the
 * "I_share" entry of the key_share preference. getView tags each row with its position, and the
 * shared click listener reads that tag back to find the model. On tablets the tapped attendee's ID
 * becomes the selection, and rows are redrawn to highlight it.
 */
package com.melmebex.attendee;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/*
 * adapter to show individual attendees in list
 */
public class IndividualsListAdapter extends BaseAdapter implements StickyListHeadersAdapter{
  
	public final String TAG = IndividualsListAdapter.class.getName() ;
	public LayoutInflater inflater;
	/**
	 * Held by reference, not copied, so clear() and restore() act on the caller's own list.
	 */
	public ArrayList<AttendeeModel>mItems;
	public Context mContext;
	public OnFragmentInteractionListener mFragmentInteractionListener;
	public ImageLoader mImageLoader;
	public DisplayImageOptions options;
	/**
	 * Selected attendee ID on tablets; -1 is both the starting value and the value resetSelection
	 * restores.
	 */
	public int currentAttendeeId = -1;
    public boolean isTablet = false;
    /**
     * Read once here; when it is zero, every row hides its photo area until a new adapter is
     * built.
     */
    public int attendeePhotoCount=0;
    public HashMap<String, Integer> alphaIndexer;
    /**
     * True when the application has no current attendee ID. In that case getUserProfiles loads
     * nothing, and mAttendeeModel and iSharedProfiles stay null.
     */
    public boolean isProfileEmpty = false;
    public AttendeeModel mAttendeeModel;
    public ArrayList<String> iSharedProfiles;
    
	public IndividualsListAdapter(Context context, ArrayList<AttendeeModel>items, OnFragmentInteractionListener listener) {
		this.inflater = LayoutInflater.from(context);
		this.mItems = items;
		mContext = context;
		isTablet = TBUtils.isTablet(mContext);
		mFragmentInteractionListener = listener;
		mImageLoader = ImageLoader.getInstance();
    	// The stub, empty-URI and failed-load cases all show no_img, and images are cached both in
    	// memory and on disk.
    	options= new DisplayImageOptions.Builder().showStubImage(R.drawable.no_img)
				.showImageForEmptyUri(R.drawable.no_img)
				.showImageOnFail(R.drawable.no_img)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
    	
    	AttendeeDAOImpl AttendeeDAOImpl  = new AttendeeDAOImpl(mContext);
		attendeePhotoCount = AttendeeDAOImpl.getAttendeePhotoCount();
		
		 JsonObject jsonObject = new JsonObject();
		 jsonObject.addProperty("Attendees_Share", "");
		 jsonObject.addProperty("Attendees_Shared", "");
		 
		 String attendeeId = ((TBApplication)mContext.getApplicationContext()).getAttendeeId();
		 isProfileEmpty = TextUtils.isEmpty(attendeeId);
		 // Must run after isProfileEmpty is set, because getUserProfiles checks that flag first.
		 getUserProfiles();
		
		
	}
	
    
    private boolean isCompanyAttendee(AttendeeModel mProfileModel){
    	boolean isCompany = false;
    	
    	if("company".equals(mProfileModel.getAttendee_type())){
    		isCompany=true;
    	}
    	return isCompany;
    }
  
    public void clear() {
  		mItems.clear();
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
		return position;
	}

	@Override
	public View getView(int position, View contentView, final ViewGroup parent) {
		View view = contentView;
		if(view == null){
			// Views are recycled, so every visibility below is set in both branches; leaving a
			// branch out would show state from the row that last used this view.
			view = inflater.inflate(R.layout.attendee_list_item, null);
		}
		TextView txtProfileName = (TextView) view.findViewById(R.id.txt_name);
		TextView txtCmpnyname = (TextView) view.findViewById(R.id.txt_cmpny_name);
		TextView txtDesignation = (TextView) view.findViewById(R.id.txt_designation);
		Button btnMsg = (Button) view.findViewById(R.id.btn_messages);
		Button btnShare = (Button) view.findViewById(R.id.btn_share);
		
		ImageView profile_img = (ImageView) view.findViewById(R.id.profile_image);
		CheckBox checkBox=(CheckBox)view.findViewById(R.id.check_add_toschedule);
		RelativeLayout ProfileLayout = (RelativeLayout)view.findViewById(R.id.ProfileLayout);
		final AttendeeModel item = mItems.get(position);
		if(item.getAttendeeId() == -1){
			view.findViewById(R.id.hope_arrow).setVisibility(View.GONE);
		}
		else{
			view.findViewById(R.id.hope_arrow).setVisibility(View.VISIBLE);
		}
		boolean isCompanyAttendee = isCompanyAttendee(item);
		
		if(isCompanyAttendee){
			// Text is URL-decoded before HTML parsing: percent-escapes such as %20 become spaces
			// first, and any HTML entities in the result are then rendered.
			txtProfileName.setText(Html.fromHtml(Uri.decode(item.getCompanyName())));

		}else{
			
			// For a person, the line joins last name, a comma and first name; last "Ng" and first
			// "Al" gives "Ng, Al".
			txtProfileName.setText(Html.fromHtml(Uri.decode(item.getLastName()+", "+item.getFirstName())));

		}
		
		if(attendeePhotoCount>0){
			mImageLoader.displayImage(item.getPhoto_Name(),profile_img, options);
			ProfileLayout.setVisibility(View.VISIBLE);
		}else{
			ProfileLayout.setVisibility(View.GONE);
		}
		
		
		
		checkBox.setVisibility(View.GONE);
		if (!isCompanyAttendee && !TextUtils.isEmpty(item.getCompanyName())) {
			txtCmpnyname.setVisibility(View.VISIBLE);
			txtCmpnyname.setText(Html.fromHtml(Uri.decode(item.getCompanyName())));
		} else {
			txtCmpnyname.setVisibility(View.GONE);
		}

		if (!isCompanyAttendee && !TextUtils.isEmpty(item.getTitle())) {
			txtDesignation.setVisibility(View.VISIBLE);
			txtDesignation.setText(Html.fromHtml(Uri.decode(item.getTitle())));
		} else {
			txtDesignation.setVisibility(View.GONE);
		}
		
		
		if(isTablet){
			// Unboxes getAttendeeId(). The row holding the selected ID is marked activated and
			// every other row is cleared, again because views are reused.
			if(currentAttendeeId==item.getAttendeeId()){
				TBUtils.setActivatedCompat(mContext, view, true);
			}else{
				TBUtils.setActivatedCompat(mContext, view, false);
			}
		}
		
		btnMsg.setVisibility(View.GONE);
		btnShare.setVisibility(View.GONE);
		
		view.setOnClickListener(mClickListener);
		// mClickListener reads this position tag to find the tapped model.
		view.setTag(position);
		return view;
	}


	/**
	 * Runs only when a current attendee exists. An empty or "0" preference is skipped. Otherwise
	 * the preference must hold a JSON object with an "I_share" string; if not, the exception is
	 * printed and iSharedProfiles stays empty.
	 */
	public void getUserProfiles(){
		if(!isProfileEmpty){
			String attendeeId = ((TBApplication)mContext.getApplicationContext()).getAttendeeId() ;
			AttendeeDAOImpl mAttendeeDAOImpl = new AttendeeDAOImpl(mContext.getApplicationContext());
			mAttendeeModel = mAttendeeDAOImpl.getAttendeesDetails(attendeeId);
			iSharedProfiles = new ArrayList<String>();
			
			
			String keyShareProfile = TBUtils.getPreferences("key_share", "", mContext);
			if(keyShareProfile!=null && !"".equals(keyShareProfile) && !"0".equals(keyShareProfile)){
				try {
					JSONObject jsonObject = new JSONObject(keyShareProfile);
					String sProfile = jsonObject.getString("I_share");
					if(!("".equals(sProfile))){
						// Splits on commas: "12,15" yields two entries and "12" yields one.
						// String.split drops trailing empty pieces, so "12," also yields one.
						if(sProfile.contains(",")){
							String[]s=sProfile.split(",");
							for(String st:s){
								iSharedProfiles.add(st);
							}
						}else{
							iSharedProfiles.add(sProfile);
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			}
			
			
		 
		}
	}
	

	public View.OnClickListener  mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Acts only on LinearLayout views carrying an Integer tag, which are the row roots
			// bound by getView; any other view is ignored.
			if(v instanceof LinearLayout){
				if (v.getTag() instanceof Integer) {
					int position = Integer.parseInt(v.getTag().toString());
					final AttendeeModel attendeeModel = mItems.get(position);
					if (attendeeModel.getAttendeeId()!=-1) {
					// On tablets the selection is stored and the list redrawn before the detail
					// screen opens, so the highlight moves to this row.
					if(isTablet){
						currentAttendeeId = attendeeModel.getAttendeeId();
						Logger.d(TAG,"Ecvent Id"+currentAttendeeId);
						notifyDataSetChanged();
					}
					
					if(mFragmentInteractionListener!=null){
						AttendeeDetailContainer mAttendeeDetailFragment = new AttendeeDetailContainer();
						Bundle bundle = new Bundle();

						// The model is handed over twice: as a static field on
						// AttendeeDetailFragment and as JSON under "arg_detail" in the arguments
						// bundle.
						AttendeeDetailFragment.attendeeModel = attendeeModel;
						
						bundle.putString("arg_detail", new Gson().toJson(attendeeModel));
						
						mAttendeeDetailFragment.setArguments(bundle);
						mFragmentInteractionListener.onFragmentInteraction(mAttendeeDetailFragment);
					}
				} else {
					// Rows with ID -1 have no detail to open, which is also why getView hides
					// their arrow.
					TBToast.makeToast(mContext, mContext.getString(R.string.attendee_info_not_found), Toast.LENGTH_SHORT).show();
				}
				}
			}
		}
	};
    public void resetSelection() {
        currentAttendeeId = -1;
        notifyDataSetChanged();
    }


	@Override
	public long getHeaderId(int position) {
		return 0;
	}


	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		return null;
	}
	/**
	 * Replaces the list reference. An empty list goes through clear(), which also notifies, so
	 * either branch redraws.
	 */
	public void restore(ArrayList<AttendeeModel> mItems, String selectedLetter) {
		 this.mItems = mItems;
		if(mItems!=null && !mItems.isEmpty()){
			notifyDataSetChanged();
		}else{
			clear();
		}
	}
   
	
	


}
