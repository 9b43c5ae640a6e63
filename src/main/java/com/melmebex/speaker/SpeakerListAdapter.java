/*
 * Feeds a sticky-header, fast-scroll list of SpeakerModel rows, each showing name, company, title,
 * photo and an optional "my show" checkbox, grouped under a featured-speaker label or the
 * upper-cased first letter of the last name. restore() installs new items and, with headers on,
 * builds alphaIndexer and the sorted sections array that the SectionIndexer methods read. A single
 * click listener serves both rows and checkboxes; it tells them apart by view type and reads the
 * item position from the view tag. Rows open a detail container through the fragment listener, and
 * checkboxes toggle the speaker in the local store.
 */
package com.melmebex.speaker;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmebex.HomeActivity;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class SpeakerListAdapter extends BaseAdapter implements
		StickyListHeadersAdapter, SectionIndexer {

	public final String TAG = SpeakerListAdapter.class.getName();
	/**
	 * Maps each header text to the first list position that carries it; it is null until restore()
	 * or clear() has run.
	 */
	public HashMap<String, Integer> alphaIndexer;
	/**
	 * Holds the header texts in sorted order. It must be filled by restore() or clear() before
	 * getPositionForSection is called, because that method reads its length directly.
	 */
	public String[] sections;
	public LayoutInflater inflater;
	public ArrayList<SpeakerModel> mItems;
	public Context mContext;
	/**
	 * Holds the speaker id of the row highlighted on tablets; -1 means no row is selected.
	 */
	public int currentSpeakerId = -1;
	public boolean isTablet = false;
	public boolean isForScheduleDetail;
	public OnFragmentInteractionListener mFragmentInteractionListener;
	public View.OnClickListener mClickListener;
	public ImageLoader mImageLoader;
	public DisplayImageOptions options;
	public boolean isWithHerader = true;
	public boolean isMyShowEnable = true;
	public boolean isExpert = false;

	/**
	 * Holds the module labels fetched once at construction; getSectionHeader reads the
	 * Speakers_FeaturedSpeaker label from it.
	 */
	public JsonObject jsonreturnObject;

	public SpeakerListAdapter(Context context, ArrayList<SpeakerModel> items,
			OnFragmentInteractionListener fragmentInteractionListener,
			boolean forScheduleDetails) {

		inflater = LayoutInflater.from(context);
		this.mItems = items;
		this.mContext = context;
		isTablet = TBUtils.isTablet(mContext);
		this.mFragmentInteractionListener = fragmentInteractionListener;
		this.isForScheduleDetail = forScheduleDetails;
		mImageLoader = ImageLoader.getInstance();
		JsonObject modulesTitle = new JsonObject();
		modulesTitle.addProperty("Speakers_FeaturedSpeaker", "");
		jsonreturnObject =TBConfiguration.getInstence(mContext.getApplicationContext()).getModuleLabels(modulesTitle);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.no_img)
				.showImageForEmptyUri(R.drawable.no_img)
				.showImageOnFail(R.drawable.no_img).cacheInMemory(true)
				.cacheOnDisc(true).build();

		// getView attaches this listener to both the row layout and the checkbox and tags both
		// with the row position, so the position can be read back here.
		mClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v instanceof LinearLayout) {
					// Rows whose tag is not an Integer do nothing on a tap.
					if (v.getTag() instanceof Integer) {
						SpeakerModel model = mItems
								.get(Integer.parseInt(v.getTag().toString()));
						// A speaker id of -1 has no detail to open, so only a toast is shown,
						// worded for experts or speakers according to isExpert.
						if (model.getSpeakerId() == -1) {
							if (!isExpert) {

								TBToast.makeToast(mContext,
										mContext.getString(R.string.speaker_data_not_available), Toast.LENGTH_SHORT).show();
							} else {
								TBToast.makeToast(mContext,
										mContext.getString(R.string.expert_data_not_available), Toast.LENGTH_SHORT).show();


							}
						} else {
							// On tablets the tapped id is stored and the list redrawn, so getView
							// marks this row activated and clears the others.
							if (isTablet) {
								currentSpeakerId = model.getSpeakerId();
								Logger.d(TAG, "Ecvent Id" + currentSpeakerId);
								notifyDataSetChanged();
							}
							if (mFragmentInteractionListener != null) {

								SpeakerDetailContainer mSpeakerDetailContainer = new SpeakerDetailContainer();

								Bundle args = new Bundle();
								// The model is handed over twice: through the static field on
								// SpeakerDetailFragment and as JSON under "arg_detail" in the
								// container's arguments.
								SpeakerDetailFragment.speakerModel = model;
								args.putString(
										"arg_detail",
										new Gson().toJson(model));
								mSpeakerDetailContainer.setArguments(args);
								mFragmentInteractionListener
										.onFragmentInteraction(mSpeakerDetailContainer);
							}
						}
					}
					return;
				} else if (v instanceof CheckBox) {
					Logger.d(TAG, "Check Box clicked " + v.getTag());
					SpeakerModel item = mItems.get(Integer.parseInt(v.getTag()
							.toString()));

					// The model takes the logged-in user id from the application, or 0 when that
					// id is empty.
					if (!TextUtils.isEmpty(((TBApplication) mContext
							.getApplicationContext()).getUserId_2())) {
						item.setUserId(Integer
								.parseInt(((TBApplication) mContext
										.getApplicationContext()).getUserId_2()));
					} else {
						item.setUserId(0);
					}

					CheckBox cb = (CheckBox) v;

					// The toggle is driven by the model's isAddedToMyshow flag, not by the
					// checkbox's checked state, which is only logged below.
					addToMySpeaker(item);
					if (mContext instanceof HomeActivity) {
						((HomeActivity) mContext).onDetailDataChanged();
					}

					Logger.d(TAG, "Status " + cb.isChecked());

				}
			}
		};

	}

	public class HeaderViewHolder {

		public TextView text1;
	}

	/**
	 * Flips isAddedToMyshow and mirrors the change in SpeakerDAOImpl. The flag is set before the
	 * store call, so if the store throws, the exception is only printed and the model keeps its
	 * new flag.
	 */
	private void addToMySpeaker(SpeakerModel item) {

		try {
			SpeakerDAOImpl mSpeakerDAOImpl = new SpeakerDAOImpl(mContext);

			if (item.isAddedToMyshow()) {
				/**
				 * Removed from My show
				 */
				TBToast.makeToast(
						mContext,
						mContext.getString(R.string.removed_from_mycontact),
						"Removed", Toast.LENGTH_SHORT).show();
				item.setAddedToMyshow(false);
				mSpeakerDAOImpl.removeSpeakerToMyContacts(item);
			} else {
				/**
				 * Add to My show
				 */
				TBToast.makeToast(mContext,
						mContext.getString(R.string.added_to_mycontact),
						"Added", Toast.LENGTH_SHORT).show();
				item.setAddedToMyshow(true);
				mSpeakerDAOImpl.addSpeakerToMySchedule(item);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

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
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		Logger.d(TAG, "getHeaderView");
		// With headers off, no header view is produced.
		if (isWithHerader == false) {
			return null;
		}

		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = inflater.inflate(R.layout.list_header, parent, false);
			holder.text1 = (TextView) convertView
					.findViewById(R.id.txt_list_header);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		holder.text1.setText(getSectionHeader(mItems.get(position)) + "");


		return convertView;
	}

	private String getSectionHeader(SpeakerModel item) {
		// All featured speakers share one header; the configured label is used, or "Featured
		// Speaker" when that label is empty.
		if (item.getFeatured_speaker().equals("1")) {
			return (!TextUtils.isEmpty(jsonreturnObject.get("Speakers_FeaturedSpeaker").getAsString())) ? jsonreturnObject.get("Speakers_FeaturedSpeaker").getAsString():"Featured Speaker";
		} else {
				// first letter of the last name, '#' when it is empty or not a Latin letter
				return (!TextUtils.isEmpty(item.getSpeakerLastName())) ? String
						.valueOf(Character.toUpperCase((item
								.getSpeakerLastName().toUpperCase(Locale.getDefault())
								.charAt(0) >= 97
								&& item.getSpeakerLastName()
										.toUpperCase(Locale.getDefault()).charAt(0) <= 122 || item
								.getSpeakerLastName()
								.toUpperCase(Locale.getDefault()).charAt(0) >= 65
								&& item.getSpeakerLastName()
										.toUpperCase(Locale.getDefault()).charAt(0) <= 90) ? item
								.getSpeakerLastName()
								.toUpperCase(Locale.getDefault()).charAt(0) : '#'))
						: "#";

		}
	}

	@Override
	public long getHeaderId(int position) {
		if (isWithHerader == false) {
			return 0;
		}
		// Items whose header texts are equal get the same id and so share one header; with headers
		// off, every item returns 0 and falls into one group.
		return getSectionHeader(mItems.get(position)).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.speaker_list_item, null);
		}

		TextView txt_name = (TextView) convertView.findViewById(R.id.txt_name);
		TextView txt_cmpny_name = (TextView) convertView
				.findViewById(R.id.txt_cmpny_name);
		TextView txt_designation = (TextView) convertView
				.findViewById(R.id.txt_designation);
		ImageView profile_image = (ImageView) convertView
				.findViewById(R.id.profile_image);
		CheckBox chk_add_toschedule = (CheckBox) convertView
				.findViewById(R.id.check_add_toschedule);

		// The checkbox is shown only when the hasMySpeakers setting is non-empty and not "0".
		// Visibility is set on every call because convertView may be recycled from another row.
		String str_haveMyContacts=TBConfiguration.getInstence(mContext).getAppConfig().getHasMySpeakers();

		if(!TextUtils.isEmpty(str_haveMyContacts) && !"0".equals(str_haveMyContacts)){
			chk_add_toschedule.setVisibility(View.VISIBLE);
		}else {

			chk_add_toschedule.setVisibility(View.GONE);
		}

		SpeakerModel speakerModel = mItems.get(position);
		
		// The arrow is hidden for id -1 rows, matching the toast that the click listener shows for
		// them.
		if(speakerModel.getSpeakerId() == -1){
			convertView.findViewById(R.id.hope_arrow).setVisibility(View.GONE);
		} else {
			convertView.findViewById(R.id.hope_arrow).setVisibility(View.VISIBLE);
		}

		// Names appear as "Last, First" when both parts exist, otherwise as whichever part is
		// present. Text is percent-decoded and then parsed as HTML, so "O%27Brien" displays as
		// O'Brien.
		if (!TextUtils.isEmpty(speakerModel.getSpeakerLastName())
				&& !TextUtils.isEmpty(speakerModel.getSpeakerName()))
			txt_name.setText(Html.fromHtml(Uri.decode(speakerModel
					.getSpeakerLastName() + ", " + speakerModel.getSpeakerName())));
		else if (TextUtils.isEmpty(speakerModel.getSpeakerName()))
			txt_name.setText(Html.fromHtml(Uri.decode(speakerModel
					.getSpeakerLastName())));
		else
			txt_name.setText(Html.fromHtml(Uri.decode(speakerModel
					.getSpeakerName())));
		
		mImageLoader.displayImage(speakerModel.getSpeakerImageURL(),
				profile_image, options);
		
		if (isForScheduleDetail) {
			convertView.findViewById(R.id.list_item).setBackgroundColor(
					mContext.getResources().getColor(android.R.color.white));
		}
		// When isMyShowEnable is off, the checkbox is hidden even if the hasMySpeakers check above
		// made it visible.
		if (isMyShowEnable) {
			chk_add_toschedule.setOnClickListener(mClickListener);
			chk_add_toschedule.setTag(position);
			if (speakerModel.isAddedToMyshow()) {
				/**
				 * Speaker already added into My show
				 */
				chk_add_toschedule.setChecked(true);
			} else {
				chk_add_toschedule.setChecked(false);
			}
		}else {
			chk_add_toschedule.setVisibility(View.GONE);
		}
		
		  if(TextUtils.isEmpty(speakerModel.getSpeakerComapnyName())){ 
			  txt_cmpny_name.setVisibility(View.GONE); 
			  } else { 
				  txt_cmpny_name.setVisibility(View.VISIBLE);
				  txt_cmpny_name.setText(Html.fromHtml(Uri.decode(speakerModel.getSpeakerComapnyName()))); 
				  }
		
		  if(TextUtils.isEmpty(speakerModel.getSpeakerTitle())){ 
			  txt_designation.setVisibility(View.GONE); } else {
			  txt_designation.setVisibility(View.VISIBLE);
			  txt_designation.setText(Html.fromHtml(Uri.decode(speakerModel.getSpeakerTitle())));
			  }
		 
		// The selection highlight applies only on tablets outside the schedule detail screen; it
		// follows currentSpeakerId.
		if (!isForScheduleDetail && isTablet) {
			if (currentSpeakerId == speakerModel.getSpeakerId()) {
				TBUtils.setActivatedCompat(mContext, convertView, true);
			} else {
				TBUtils.setActivatedCompat(mContext, convertView, false);
			}
		}
		convertView.setOnClickListener(mClickListener);
		// The click listener reads this position tag to find the model.
		convertView.setTag(position);
		return convertView;
	}

	@Override
	public int getPositionForSection(int section) {
		// A section index beyond the array yields position 0.
		if (sections.length > section) {
			return alphaIndexer.get(sections[section]);
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int section) {
		if (isWithHerader == false) {
			return 0;
		}
		// With headers on, a position reports the index of its header text in sections.
		String header = getSectionHeader(mItems.get(section));
		// A linear scan over sections; a header text that is not found maps to section 0.
		for (int i = 0; sections != null && i < sections.length; ++i) {
			if (sections[i].equals(header)) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	/**
	 * Clears the tablet highlight and redraws the list.
	 */
	public void resetSelection() {
		currentSpeakerId = -1;
		notifyDataSetChanged();
	}

	public void isExpert(boolean isExpert) {
		this.isExpert = isExpert;
	}

	/**
	 * The adapter keeps the caller's list reference rather than a copy; a null or empty list goes
	 * to clear().
	 */
	public void restore(ArrayList<SpeakerModel> items) {
		this.mItems = items;
		if (mItems != null && !mItems.isEmpty()) {
			// With headers off, the indexer is not rebuilt, so sections and alphaIndexer keep
			// their earlier values.
			if (isWithHerader) {
				setUpIndexer();
			}
			this.notifyDataSetChanged();
		} else {
			clear();
		}
	}

	public void clear() {
		alphaIndexer = new HashMap<String, Integer>();
		sections = new String[0];
		// Empties the list object in place, which is the same object last passed to the
		// constructor or restore().
		mItems.clear();
		notifyDataSetChanged();
	}

	/**
	 * Only the first position of each header is kept. For example, headers "S", "B", "S" give
	 * alphaIndexer {S=0, B=1} and sections ["B", "S"]. The sort is natural String order, so "#"
	 * comes before the letters.
	 */
	private void setUpIndexer() {

		alphaIndexer = new HashMap<String, Integer>();
		String currentClubName = "";
		for (int i = 0; i < mItems.size(); ++i) {
			currentClubName = getSectionHeader(mItems.get(i)).toString();
			if (!alphaIndexer.containsKey(currentClubName)) {
				alphaIndexer.put(currentClubName, i);
			}
		}

		Set<String> allSections = alphaIndexer.keySet();
		ArrayList<String> sectionList = new ArrayList<String>(allSections);
		Collections.sort(sectionList);
		sections = new String[sectionList.size()];
		for (int i = 0; i < sectionList.size(); ++i) {
			sections[i] = sectionList.get(i);
		}

	}

	public void setWithHerader(boolean isWithHerader) {
		this.isWithHerader = isWithHerader;
	}

	public void setForScheduleDetail(boolean isForScheduleDetail) {
		this.isForScheduleDetail = isForScheduleDetail;
	}

	public void setMyShowEnable(boolean isMyShowEnable) {
		this.isMyShowEnable = isMyShowEnable;
	}
}
