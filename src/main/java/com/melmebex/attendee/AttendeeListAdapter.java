/*
 * Binds a list of attendee records to rows of a sticky-header list with alphabetical section
 * indexing, and handles taps on rows, on the add-to-my-contacts checkbox, on the message button
 * and on the share button. The constructor reads configuration, preferences and the local attendee
 * store once to decide which features appear: photos, in-app messaging, blind email and sharing.
 * It also caches the current user's share lists, and getView reads these cached flags for every
 * row. restore swaps in new items and, when headers are on, rebuilds the section index that
 * getPositionForSection and getSections read, so restore must run before the index is queried.
 */
package com.melmebex.attendee;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.HomeActivity;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.TBWebsiteModel;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.messages.NewMessagesFragmentConatiner;
import com.melmebex.myprofile.PrivacySetting;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.network.SyncDeleteMyShowOnline;
import com.melmebex.network.SyncInsertMyShowOnline;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendeeListAdapter extends BaseAdapter implements
		StickyListHeadersAdapter, SectionIndexer, View.OnClickListener {

	/**
	 * Log tag used by every Logger call in the adapter.
	 */
	public final String TAG = AttendeeListAdapter.class.getName();
	/**
	 * Maps a section letter to the position of the first item under that letter; built only by
	 * setUpIndexer.
	 */
	public HashMap<String, Integer> alphaIndexer;
	/**
	 * Attendee ids, as strings, that the current user has shared a profile with, parsed from the
	 * "I_share" field of the "key_share" preference by getUserProfiles; rows whose id is listed
	 * get the disabled "shared" share button.
	 */
	public ArrayList<String> iSharedProfiles;
	public ProgressDialog mProgressDialog;
	/**
	 * Sorted distinct section letters; items headed B, A, B give {"A", "B"}.
	 */
	public String[] sections;
	/**
	 * Id of the attendee highlighted on tablets; -1 is the cleared state set by resetSelection.
	 */
	public int currentAttendeeId = -1;
	public boolean isTablet = false;
	/**
	 * hasBlindEmail is true when the configuration flag equals 1; hasMyMessageEnable is true only
	 * when blind email is off, the message module is active, a current attendee id exists and the
	 * notification preference reads "true".
	 */
	public boolean hasMyMessageEnable = false, hasBlindEmail = false;
	/**
	 * When false, getHeaderView returns null and getHeaderId and getSectionForPosition return 0.
	 */
	public boolean isWithHerader = true;
	public boolean isForScheduleDetail;
	public boolean isMyShowEnable = true;
	/**
	 * "NAME" groups people by the first letter of their last name; any other value groups every
	 * row by company name.
	 */
	public String isAttendeeType = "NAME";
	public DisplayImageOptions options;
	/**
	 * Read once in the constructor; zero hides the photo area in every row.
	 */
	public int attendeePhotoCount = 0;
	/**
	 * isProfileEmpty means no current attendee id, which hides the share button and makes
	 * getUserProfiles do nothing; isPrivateownProfile is set by getUserProfiles from the user's
	 * own privacy JSON.
	 */
	public boolean isProfileEmpty = false, isPrivateownProfile = false;
	/**
	 * Shared by row layouts and checkboxes and told apart by view type in onClick; message and
	 * share buttons use the adapter's own onClick instead.
	 */
	public View.OnClickListener mClickListener;
	public ImageLoader mImageLoader;
	public LayoutInflater inflater;
	public ArrayList<AttendeeModel> mItems;
	/**
	 * Attendee ids from the "Users_share" field of the "key_share" preference; rows whose id is
	 * here skip all privacy hiding in getView.
	 */
	public ArrayList<String> userShares;
	public OnFragmentInteractionListener mFragmentInteractionListener;
	public Context mContext;
	public AttendeeModel mAttendeeModel;
	public PrivacySetting globalPrivacySetting;
	/**
	 * Same object as the context, cast in the constructor, so the constructor fails with
	 * ClassCastException unless the context implements the listener.
	 */
	public OnFragmentInteractionListener fragListener;
	/**
	 * Label overrides for the share and shared button texts; an empty value makes getView fall
	 * back to built-in text.
	 */
	public JsonObject jsonreturnObject;

	public AttendeeListAdapter(Context mContext,
			ArrayList<AttendeeModel> _items,
			OnFragmentInteractionListener mFragmentInteractionListener,
			boolean isForScheduleDetail) {
		inflater = LayoutInflater.from(mContext);
		mItems = _items;
		this.mContext = mContext;
		isTablet = TBUtils.isTablet(this.mContext);
		// Blind email counts as on only when the configured value is exactly 1.
		hasBlindEmail = TBConfiguration.getInstence(this.mContext)
				.getHasBlindEmail() == 1;
		// All four conditions must hold, so turning blind email on disables in-app messaging
		// whatever the other settings are.
		hasMyMessageEnable = !hasBlindEmail
				&& (TBConfiguration.getInstence(this.mContext)
						.getMessageModuleInfo().getIs_active() != 0)
				&& !TextUtils.isEmpty(((TBApplication)
						mContext.getApplicationContext()).getAttendeeId())
				&& "true".equalsIgnoreCase(TBUtils.getPreferences(
						"settingMessageNotification", "", mContext));
		this.mFragmentInteractionListener = mFragmentInteractionListener;
		this.isForScheduleDetail = isForScheduleDetail;
		userShares = new ArrayList<String>();

		mImageLoader = ImageLoader.getInstance();

		// The no_img drawable stands in while loading, for an empty photo URI and on a failed
		// load; images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.no_img)
				.showImageForEmptyUri(R.drawable.no_img)
				.showImageOnFail(R.drawable.no_img).cacheInMemory(true)
				.cacheOnDisc(true).build();
		attendeePhotoCount = new AttendeeDAOImpl(mContext)
				.getAttendeePhotoCount();

		// Both label keys are sent with empty values, and the returned object is kept for the
		// share button text in getView.
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("Attendees_Share", "");
		jsonObject.addProperty("Attendees_Shared", "");
		jsonreturnObject = TBConfiguration.getInstence(
				mContext.getApplicationContext()).getModuleLabels(jsonObject);
		isProfileEmpty = TextUtils.isEmpty(((TBApplication)
				mContext.getApplicationContext()).getAttendeeId());
		globalPrivacySetting = TBConfiguration.getInstence(this.mContext)
				.getGloblaPrivacySetting();

		// An empty preference or the value "0" means nothing is shared. Otherwise "Users_share" is
		// a comma-separated id list: "12,15" adds "12" and "15", while "12" alone is added as is.
		// Any parse error is printed and leaves userShares with whatever was added before it.
		String jsonString = TBUtils.getPreferences(
				"key_share", "", mContext);
		if (!TextUtils.isEmpty(jsonString) && !"0".equals(jsonString)) {
			JSONObject mJSONObjArrayList = null;
			try {
				mJSONObjArrayList = new JSONObject(jsonString);
				String ishared = mJSONObjArrayList
						.getString("Users_share");
				if (!"".equals(ishared)) {
					String[] iSharedProfiles;
					if (ishared.contains(",")) {
						iSharedProfiles = ishared.split(",");
						for (String s : iSharedProfiles) {
							userShares.add(s);
						}
					} else {
						userShares.add(ishared);
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Must follow the isProfileEmpty assignment above, because getUserProfiles checks that
		// flag before reading the store.
		getUserProfiles();
		fragListener = (OnFragmentInteractionListener) mContext;
		mClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Row taps: getView tags each row with its position as an Integer, which is turned
				// back into the list index here.
				if (view instanceof LinearLayout) {
					if (view.getTag() instanceof Integer) {
						AttendeeModel i = AttendeeListAdapter.this.mItems
								.get(Integer.parseInt(view.getTag().toString()));
						// An id of -1 marks an entry without details, so a toast is shown instead
						// of opening the detail screen.
						if (i.getAttendeeId() != -1) {
							// On tablets the tapped id is remembered and the list redrawn so
							// getView highlights that row.
							if (isTablet) {
								currentAttendeeId = i.getAttendeeId();
								Logger.d(TAG, "Ecvent Id"
										+ AttendeeListAdapter.this.currentAttendeeId);
								AttendeeListAdapter.this.notifyDataSetChanged();
							}
							if (AttendeeListAdapter.this.mFragmentInteractionListener != null) {
								AttendeeDetailContainer detailContainer = new AttendeeDetailContainer();
								Bundle arg = new Bundle();
								// The detail screen receives the model twice: through a static
								// field and as Gson JSON under "arg_detail".
								AttendeeDetailFragment.attendeeModel = i;
								arg.putString("arg_detail", new Gson()
										.toJson(i));
								detailContainer.setArguments(arg);
								AttendeeListAdapter.this.mFragmentInteractionListener
										.onFragmentInteraction(detailContainer);
							}
						} else {
							TBToast.makeToast(
									AttendeeListAdapter.this.mContext,
									AttendeeListAdapter.this.mContext.getString(R.string.speaker_data_not_available),
									Toast.LENGTH_SHORT).show();
						}
					}
				} else if (view instanceof CheckBox) {
					Logger.d(TAG, "Check Box clicked " + view.getTag());
					AttendeeModel i = AttendeeListAdapter.this.mItems
							.get(Integer.parseInt(view.getTag().toString()));
					// Stamps the model with the signed-in user id, or 0 when none, before
					// addToMyAttendee uses it in the pending operation and the contact record.
					if (!TextUtils.isEmpty(((TBApplication) AttendeeListAdapter.this.mContext
							.getApplicationContext()).getUserId_2())) {
						i.setUserId(Integer.parseInt(((TBApplication) AttendeeListAdapter.this.mContext
								.getApplicationContext()).getUserId_2()));
					} else
						i.setUserId(0);
					CheckBox checkBox = CheckBox.class.cast(view);
					addToMyAttendee(i);
					// Only a HomeActivity host is told that detail data changed.
					if (AttendeeListAdapter.this.mContext instanceof HomeActivity)
						((HomeActivity) AttendeeListAdapter.this.mContext).onDetailDataChanged();
					Logger.d(TAG, "Status " + checkBox.isChecked());
				}
			}
		};
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return mItems.size();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int arg0) {
		return mItems.get(arg0);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * The header id is the section character widened to a long, so rows sharing a letter share a
	 * header; 'A' gives 65, and every row gives 0 when headers are off.
	 */
	@Override
	public long getHeaderId(int position) {
		if (!isWithHerader)
			return 0;
		AttendeeModel _item = mItems.get(position);
		return getSectionHeader(_item);
	}

	/**
	 * Reuses the holder stored in the recycled header view's tag, and creates and stores one
	 * otherwise.
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (!isWithHerader) {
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
		AttendeeModel _item = mItems.get(position);
		// Prefixing "" turns the Character into the header text.
		holder.text1.setText("" + getSectionHeader(_item));
		return convertView;
	}

	public String getIsAttendeeType() {
		return isAttendeeType;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are looked up on every call with no holder; a fresh row is inflated without a
		// parent.
		View list_item;
		if (convertView == null) {
			list_item = inflater.inflate(R.layout.attendee_list_item, null);
		} else {
			list_item = convertView;
		}
		TextView txtName = (TextView) list_item.findViewById(R.id.txt_name);
		TextView txtCompanyName = (TextView) list_item
				.findViewById(R.id.txt_cmpny_name);
		TextView txtDesignation = (TextView) list_item
				.findViewById(R.id.txt_designation);
		Button btnMessage = (Button) list_item.findViewById(R.id.btn_messages);
		Button btnshare = (Button) list_item.findViewById(R.id.btn_share);
		ImageView photo = (ImageView) list_item
				.findViewById(R.id.profile_image);

		CheckBox addToSchedule = (CheckBox) list_item
				.findViewById(R.id.check_add_toschedule);
		RelativeLayout imageLayout = (RelativeLayout) list_item
				.findViewById(R.id.ProfileLayout);
		AttendeeModel _item = mItems.get(position);

		// The detail arrow appears only for entries whose id is not -1, matching the row tap
		// check.
		if (_item.getAttendeeId() == -1) {
			list_item.findViewById(R.id.hope_arrow).setVisibility(View.GONE);
		} else {
			list_item.findViewById(R.id.hope_arrow).setVisibility(View.VISIBLE);

		}

		// Company entries show the company name as the title and later hide the company and job
		// title lines; people show "Last, First", e.g. "Doe, Jane". Stored text is URL-decoded and
		// then rendered as HTML.
		boolean hasCheck2 = isCompanyAttendee(_item);
		if (hasCheck2) {
			txtName.setText(Html.fromHtml(Uri.decode(_item.getCompanyName())));
		} else {
			txtName.setText(Html.fromHtml(Uri.decode(_item.getLastName() + ", "
					+ _item.getFirstName())));
		}

		// Photos load only when the store reported at least one attendee photo.
		if (attendeePhotoCount > 0) {
			mImageLoader.displayImage(_item.getPhoto_Name(), photo, options);
			imageLayout.setVisibility(View.VISIBLE);
		} else {
			imageLayout.setVisibility(View.GONE);
		}

		// The checked state is set on every bind because a recycled row would otherwise keep the
		// previous attendee's state; the tag gives the click listener the position.
		if (isMyShowEnable) {
			addToSchedule.setOnClickListener(mClickListener);
			addToSchedule.setTag(position);
			if (_item.isAddedToMyAttendee()) {
				addToSchedule.setChecked(true);
			} else {
				addToSchedule.setChecked(false);
			}
		} else {
			addToSchedule.setVisibility(View.GONE);
		}

		// Privacy: nothing is hidden for attendees listed in userShares. Otherwise each field
		// whose setting is 0 is hidden, using the attendee's own settings or else the global ones;
		// with neither, nothing is hidden.
		boolean isCompany_name_hidden = false;
		boolean isJobTitle_hidden = false;
		boolean isEmail_hidden = false;

		if (!userShares.contains(String.valueOf(_item.getAttendeeId()))) {
			if (_item.getPrivacySettingObj() != null) {
				isCompany_name_hidden = _item.getPrivacySettingObj()
						.getCompany_name() == 0;
				isJobTitle_hidden = _item.getPrivacySettingObj().getTitle() == 0;
				isEmail_hidden = _item.getPrivacySettingObj().getEmail() == 0;
			} else {
				if (globalPrivacySetting == null) {
					Logger.d(TAG, "No privacy detail found,..");
				} else {
					isCompany_name_hidden = globalPrivacySetting
							.getCompany_name() == 0;
					isJobTitle_hidden = globalPrivacySetting.getTitle() == 0;
					isEmail_hidden = globalPrivacySetting.getEmail() == 0;
				}
			}
		}

		if (!hasCheck2 && !TextUtils.isEmpty(_item.getCompanyName())
				&& !isCompany_name_hidden) {
			txtCompanyName.setVisibility(View.VISIBLE);
			txtCompanyName.setText(Html.fromHtml(Uri.decode(_item
					.getCompanyName())));
		} else {
			txtCompanyName.setVisibility(View.GONE);
		}
		if (!hasCheck2 && !TextUtils.isEmpty(_item.getTitle())
				&& !isJobTitle_hidden) {
			txtDesignation.setVisibility(View.VISIBLE);
			txtDesignation.setText(Html.fromHtml(Uri.decode(_item.getTitle())));
		} else {
			txtDesignation.setVisibility(View.GONE);
		}
		// Selection highlight applies only on tablets outside the schedule detail view.
		if (!isForScheduleDetail && isTablet)
			if (currentAttendeeId == _item.getAttendeeId()) {
				TBUtils.setActivatedCompat(mContext, list_item, true);
			} else {
				TBUtils.setActivatedCompat(mContext, list_item, false);
			}
		// Clearing the email on the model itself means later email checks here and in onClick
		// treat it as missing.
		if (isEmail_hidden) {
			_item.setEmail("");
		}

		/** check for whether attendee message are enabled or not **/
		TBWebsiteModel.TextModel lestMeet = TBConfiguration.getInstence(mContext)
				.getAppConfig().getAttendees_LetsMeetList();
		// Messaging defaults to on; a "messaging" boolean in the device settings JSON can switch
		// it off, and a parse error or a missing key leaves it on.
		boolean isMessagingEnabled = true;
		if (!TextUtils.isEmpty(_item.getDevice_settings())) {
			try {
				JSONObject jsonObject = new JSONObject(
						_item.getDevice_settings());
				isMessagingEnabled = jsonObject.getBoolean("messaging");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		/** checking ends here **/


		if (TBConfiguration.getInstence(mContext).getMessageModuleInfo()
				.getIs_active() != 0 && hasBlindEmail) {
			if (lestMeet != null && lestMeet.getIs_active() == 1
					&& !TextUtils.isEmpty(((TBApplication) mContext.getApplicationContext()).getAttendeeId())
					&& "true"
					.equalsIgnoreCase(TBUtils
							.getPreferences(
									"settingMessageNotification",
									"",
									mContext.getApplicationContext()))
			&& isMessagingEnabled) {

				// Every branch that shows the button tags it with the position, uses the label
				// text when it is non-empty and routes the click to onClick.
				btnMessage.setVisibility(View.VISIBLE);
				btnMessage.setTag(position);
				if (!TextUtils.isEmpty(lestMeet.getValue()))
					btnMessage.setText(lestMeet.getValue());
				btnMessage.setOnClickListener(this);
			} else {
				btnMessage.setVisibility(View.GONE);
			}

		} else if ((TBConfiguration.getInstence(mContext)
				.getMessageModuleInfo().getIs_active() != 0)) {
			if (lestMeet != null
					&& lestMeet.getIs_active() == 1
					&& ((hasMyMessageEnable && isMessagingEnabled) ||
					(hasBlindEmail && !TextUtils.isEmpty(_item.getEmail())))) {
				btnMessage.setVisibility(View.VISIBLE);
				btnMessage.setTag(position);
				if (!TextUtils.isEmpty(lestMeet.getValue()))
					btnMessage.setText(lestMeet.getValue());
				btnMessage.setOnClickListener(this);
			} else {
				btnMessage.setVisibility(View.GONE);
			}
		} else if (lestMeet != null && lestMeet.getIs_active() == 1
				&& hasBlindEmail && !TextUtils.isEmpty(_item.getEmail())) {
			btnMessage.setVisibility(View.VISIBLE);
			btnMessage.setTag(position);
			if (!TextUtils.isEmpty(lestMeet.getValue()))
				btnMessage.setText(lestMeet.getValue());
			btnMessage.setOnClickListener(this);
		} else if (lestMeet != null && lestMeet.getIs_active() == 1
				&& !TextUtils.isEmpty(_item.getEmail())) {
			btnMessage.setVisibility(View.VISIBLE);
			btnMessage.setTag(position);
			if (!TextUtils.isEmpty(lestMeet.getValue()))
				btnMessage.setText(lestMeet.getValue());
			btnMessage.setOnClickListener(this);
		} else {
			btnMessage.setVisibility(View.GONE);
		}

		// Sharing is offered only when the user has their own attendee record and the profile
		// module is active.
		if (isProfileEmpty
				|| TBConfiguration.getInstence(mContext).getAppConfig()
						.getMyProfileModuleInfo().getIs_active() == 0) {
			btnshare.setVisibility(View.GONE);
		} else {
			// The button is shown when the user's own profile is private.
			if (iSharedProfiles == null || isPrivateownProfile) {

				btnshare.setTag(position);
				btnshare.setVisibility(View.VISIBLE);
				btnshare.setOnClickListener(this);

				// Already shared: white text on the shared background, disabled, with the
				// configured label or the built-in "Shared" string.
				if (iSharedProfiles.contains(String.valueOf(_item
						.getAttendeeId()))) {
					btnshare.setBackgroundResource(R.drawable.bg_list_shared_button);
					btnshare.setTextColor(ContextCompat.getColor(mContext,
							R.color.WHITE));
					if (!TextUtils.isEmpty(jsonreturnObject.get(
							"Attendees_Shared").getAsString()))
						btnshare.setText(jsonreturnObject.get(
								"Attendees_Shared").getAsString());
					else
						btnshare.setText(mContext.getString(R.string.Shared));
					btnshare.setOnClickListener(this);
					btnshare.setEnabled(false);
				} else {
					// Not yet shared: the configured label or "Share", silver background, enabled.
					if (!TextUtils.isEmpty(jsonreturnObject.get(
							"Attendees_Share").getAsString()))
						btnshare.setText(jsonreturnObject.get(
								"Attendees_Share").getAsString());
					else
						btnshare.setText("Share");
					btnshare.setTextColor(ContextCompat.getColor(mContext,
							R.color.list_sub_titles2));
					btnshare.setBackgroundResource(R.drawable.bg_list_silver_button);
					btnshare.setEnabled(true);
				}
			} else {
				btnshare.setVisibility(View.GONE);
			}
		}

		// The row tag is its position, which mClickListener turns back into the list index.
		list_item.setOnClickListener(mClickListener);
		list_item.setTag(position);
		return list_item;
	}

	public void setIsAttendeeType(String atype) {
		this.isAttendeeType = atype;
	}

	// ///////////////////////////////// Indexer and header method /////////

	@Override
	public int getPositionForSection(int idx) {
		// Returns the first position of the section, or 0 past the end; with sections {"A","B"}
		// and index {A:0, B:5}, index 1 gives 5 and index 2 gives 0.
		if (idx < sections.length) {
			return alphaIndexer.get(sections[idx]);
		} else {
			return 0;
		}
	}

	/**
	 * Returns 1 for every position when headers are on and 0 when they are off.
	 */
	@Override
	public int getSectionForPosition(int position) {
		if (!isWithHerader) {
			return 0;
		}
		return 1;
	}

	/**
	 * With headers on this always resolves to the start of section index 1.
	 */
	public int getSectionStart(int position) {
		return getPositionForSection(getSectionForPosition(position));
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	/**
	 * Both buttons carry their row position as tag; the view id picks the action.
	 */
	@Override
	public void onClick(View view) {

		AttendeeModel item = mItems
				.get((Integer) view.getTag());

		switch (view.getId()) {
		case R.id.btn_messages:
			AttendeeModel mAttendeeModel = mItems
					.get((Integer) view.getTag());
			// Each message tap records a click with a fixed id and the attendee id; a failed
			// insert is only printed.
			try {
				new ClickCountDAOImpl(mContext).insertClickCount(157,
						mAttendeeModel.getAttendeeId(), "Attendee LetsMeet");
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// Companies use blind email when it is on and an email exists, otherwise plain email,
			// otherwise a toast. People first get in-app messaging when the module is active and
			// notifications are "true", then the same email fallbacks.
			if (isCompanyAttendee(mAttendeeModel)) {

				if (hasBlindEmail
						&& !TextUtils.isEmpty(mAttendeeModel.getEmail())) {
					sendBlindEmail(mAttendeeModel);
				} else {
					if (!TextUtils.isEmpty(mAttendeeModel.getEmail())) {
						sendEmail(mAttendeeModel);
					} else {
						TBToast.makeToast(mContext, "Sorry, Something goes wrong here..", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				if (TBConfiguration.getInstence(mContext)
						.getMessageModuleInfo().getIs_active() != 0
						&& "true".equalsIgnoreCase(TBUtils
								.getPreferences(
										"settingMessageNotification",
										"", mContext))) {
					sendMessage(mAttendeeModel);

				} else if (hasBlindEmail
						&& !TextUtils.isEmpty(mAttendeeModel.getEmail())) {
					sendBlindEmail(mAttendeeModel);
				} else {
					if (!TextUtils.isEmpty(mAttendeeModel.getEmail())) {
						sendEmail(mAttendeeModel);
					} else {
						TBToast.makeToast(mContext, "Sorry, Something goes wrong here..", Toast.LENGTH_SHORT).show();
					}
				}

			}
			break;
		case R.id.btn_share:
			try {
				new ClickCountDAOImpl(mContext).insertClickCount(222,item
						.getAttendeeId(), "Attendee Share");
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// Records the share click and then asks for confirmation before sharing.
			shareProfile(item, view);
			break;
		default:
			break;
		}

	}

	/**
	 * Clears the tablet highlight and redraws.
	 */
	public void resetSelection() {
		currentAttendeeId = -1;
		notifyDataSetChanged();
	}

	/**
	 * Keeps the caller's list object. The grouping flag is set before the index is built because
	 * getSectionHeader reads it. An empty list goes through clear; otherwise the index is rebuilt
	 * only when headers are on.
	 */
	public void restore(ArrayList<AttendeeModel> _items, String flag) {
		this.mItems = _items;
		this.setIsAttendeeType(flag);
		if (mItems == null || mItems.isEmpty()) {
			clear();
		} else {
			if (isWithHerader) {
				setUpIndexer();
			}
			notifyDataSetChanged();
		}
	}

	public void setForScheduleDetail(boolean isForschedule) {
		this.isForScheduleDetail = isForschedule;
	}

	public void setMyShowEnable(boolean isAdded) {
		this.isMyShowEnable = isAdded;
	}

	public void setSelectedAttendeeDetail(int attendeeId) {
		this.currentAttendeeId = attendeeId;
		notifyDataSetChanged();
	}

	/**
	 * Does not rebuild the index; a following restore call does.
	 */
	public void setWithHerader(boolean withHerader) {
		isWithHerader = withHerader;
	}

	/**
	 * Empties the list object the caller passed in, so the caller sees it emptied too.
	 */
	public void clear() {
		mItems.clear();
		notifyDataSetChanged();
	}

	/**
	 * Toggles the contact state. The server call runs in the background, while the toast, the
	 * model flag and the local contact record change at once without waiting. When the server
	 * returns an empty code or "0", an "insert" or "delete" operation for the relation table is
	 * written to the local store. Any exception is printed and ends the toggle at that point.
	 */
	private void addToMyAttendee(final AttendeeModel item) {
		try {
			final AttendeeDAOImpl attendeeDAOImpl = new AttendeeDAOImpl(
					mContext);

			if (item.isAddedToMyAttendee()) {
				SyncDeleteMyShowOnline syncDeleteMyShowOnline = new SyncDeleteMyShowOnline(
						mContext, new GetRelData(
								"tb_user_attendee_relation",
								((TBApplication) (mContext
										.getApplicationContext())).getUserId_2(),
								"attendee_id", item.getAttendeeId().toString()),
						new ServiceInterface<String>() {

							@Override
							public void onComplete(String code) {
								if (TextUtils.isEmpty(code)
										|| "0".equals(code)) {
									attendeeDAOImpl.insertOperation(
											"tb_user_attendee_relation",
											"attendee_id", item.getAttendeeId()
													.toString(),
											"delete",
											item.getUserId().toString());
								}

							}
						});
				syncDeleteMyShowOnline.execute();
				TBToast.makeToast(mContext, mContext.getString(R.string.removed_from_mycontact),
						"Removed", Toast.LENGTH_SHORT).show();
				item.setAddedToMyAttendee(false);
				attendeeDAOImpl.removeAttendeeToMyContacts(item);
			} else {
				// Only additions record a click, with a fixed id.
				try {
					new ClickCountDAOImpl(mContext).insertClickCount(245,
							item.getAttendeeId(), "Attendee AddMyShow");
				} catch (SQLException e) {
					e.printStackTrace();
				}
				SyncInsertMyShowOnline syncInsertMyShowOnline = new SyncInsertMyShowOnline(
						mContext, new GetRelData(
								"tb_user_attendee_relation",
								((TBApplication) (mContext
										.getApplicationContext())).getUserId_2(),
								"attendee_id", item.getAttendeeId().toString()),
						new ServiceInterface<String>() {
							@Override
							public void onComplete(String code) {
								if (TextUtils.isEmpty(code)
										|| "0".equals(code)) {
									attendeeDAOImpl.insertOperation(
											"tb_user_attendee_relation",
											"attendee_id", item.getAttendeeId()
													.toString(),
											"insert", item
													.getUserId().toString());
								}

							}
						});
				syncInsertMyShowOnline.execute();
				TBToast.makeToast(mContext, mContext.getString(R.string.added_to_mycontact), "Added",
						Toast.LENGTH_SHORT).show();
				item.setAddedToMyAttendee(true);
				attendeeDAOImpl.addAttendeeToMyContacts((item.getUserId())
						.toString(), (item.getAttendeeId().toString()));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Uses the last name's first character for people under "NAME" grouping and the upper-cased
	 * company initial otherwise. Only ASCII letters survive, upper-cased: "smith" gives 'S', while
	 * a digit, an accented letter or an empty value gives '#'.
	 */
	private Character getSectionHeader(AttendeeModel _item) {
		boolean hasCheck2 = isCompanyAttendee(_item);
		char f;
		if (!hasCheck2
				&& "NAME".equals(getIsAttendeeType())) {
			if (!TextUtils.isEmpty(_item.getLastName()))
				f = _item.getLastName().charAt(0);
			else {
				f = '#';
			}
		} else {
			if (!TextUtils.isEmpty(_item.getCompanyName()))
				f = _item.getCompanyName().toUpperCase(Locale.getDefault())
						.charAt(0);
			else {
				f = '#';
			}
		}
		if ((f >= 'a' && f <= 'z') || (f >= 'A' && f <= 'Z')) {
			return Character.toUpperCase(f);
		} else {
			return '#';
		}
	}

	/**
	 * Case-sensitive exact match on "company".
	 */
	private boolean isCompanyAttendee(AttendeeModel mAttendeeModel) {
		boolean hasCheck = "company".equals(mAttendeeModel.getAttendee_type());
		return hasCheck;
	}


	/**
	 * Builds the recipient bundle: people get "Last First" as name and their company as title,
	 * companies get the company name. Tablets open the email screen as a fragment through the
	 * host; phones start NewEmailActivity with the same extras.
	 */
	private void sendBlindEmail(AttendeeModel mAttendeeModel) {

		Logger.d(TAG, "Blind Email");
		Bundle mBundle = new Bundle();
		if (!isCompanyAttendee(mAttendeeModel)) {
			mBundle.putString("name",
					Uri.decode(mAttendeeModel.getLastName() + " "
							+ mAttendeeModel.getFirstName()));
			mBundle.putString("title",
					Uri.decode(mAttendeeModel.getCompanyName()));
		} else {
			mBundle.putString("name",
					Uri.decode(mAttendeeModel.getCompanyName()));
		}
		mBundle.putString("email",
				Uri.decode(mAttendeeModel.getEmail()));

		if (isTablet) {
			final NewEmailFragmentConatiner mEvent = new NewEmailFragmentConatiner();
			mBundle.putBoolean("can_back", false);
			mBundle.putBoolean("FROM_LIST", true);
			mEvent.setArguments(mBundle);
			fragListener.onFragmentInteraction(mEvent);
		} else {
			Intent intent = new Intent(mContext, NewEmailActivity.class);
			intent.putExtra("android.intent.extra.TITLE", "Email");
			intent.putExtras(mBundle);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Opens the system chooser with the decoded address as the single recipient and a fixed
	 * subject.
	 */
	private void sendEmail(AttendeeModel i) {
		String userEmail = Uri.decode(i.getEmail());

		Intent emailIntent = new Intent(Intent.ACTION_SEND);

		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { userEmail });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Let's Meet");

		mContext.startActivity(Intent.createChooser(emailIntent,
				"Send mail..."));
	}

	/**
	 * Opens the compose screen as a fragment through the host on every device type, addressed by
	 * attendee id, with the name as "First Last".
	 */
	private void sendMessage(AttendeeModel mAttendeeModel) {
		Logger.d(TAG, "In App message..");
		Bundle mBundle = new Bundle();
		mBundle.putInt("receiverId",
				mAttendeeModel.getAttendeeId());
		mBundle.putString("name", mAttendeeModel.getFirstName()
				+ " " + mAttendeeModel.getLastName());
		mBundle.putString("title", mAttendeeModel.getCompanyName());
		mBundle.putString("photo", mAttendeeModel.getPhoto_Name());
		mBundle.putBoolean("can_back", false);
		mBundle.putBoolean("FROM_LIST", true);
		mBundle.putBoolean("is_base_fragment`", true);
		final NewMessagesFragmentConatiner mCompose = new NewMessagesFragmentConatiner();
		mCompose.setArguments(mBundle);
		fragListener.onFragmentInteraction(mCompose);
	}

	/**
	 * Records the first position of each header letter. Items headed A, A, B, # give {A:0, B:2,
	 * #:3}; sorting puts "#" before the letters, giving sections {"#","A","B"}.
	 */
	private void setUpIndexer() {
		alphaIndexer = new HashMap<String, Integer>();
		int size = mItems.size();

		for (int i = 0; i < size; i++) {
			AttendeeModel item = mItems.get(i);
			String ch = getSectionHeader(item).toString();

			if (!alphaIndexer.containsKey(ch)) {
				alphaIndexer.put(ch, i);
			}
		}

		Set<String> sectionLetters = alphaIndexer.keySet();

		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);

		Collections.sort(sectionList);

		sections = new String[sectionList.size()];

		for (int i = 0; i < sectionList.size(); i++) {
			sections[i] = sectionList.get(i);
		}
	}

	/**
	 * Loads the current user's own record for the names sent to the server, then asks for
	 * confirmation.
	 */
	private void shareProfile(final AttendeeModel item, final View v) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

		AttendeeDAOImpl mAttendeeDAOImpl = new AttendeeDAOImpl(
				mContext.getApplicationContext());
		final AttendeeModel mAttendeetoShare = mAttendeeDAOImpl
				.getAttendeesDetails(((TBApplication)
						mContext.getApplicationContext()).getAttendeeId());

		alertDialog
				.setMessage("Confirm you want to share your private profile information with "
						+ item.getFirstName() + " " + item.getLastName());

		alertDialog.setPositiveButton("Share",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (dialog != null) {
							mProgressDialog = ProgressDialog
									.show(mContext, "Please wait",
											"Sharing contact with "
													+ item.getFirstName()
													+ " "
													+ item.getLastName());
							// Posts the recipient's email and id plus the sharer's names and the
							// app name, with the user token, to the share endpoint.
							String shareUrl = mContext.getString(R.string.server_url)
									+ mContext.getString(R.string.share_id);

							JSONObject json = new JSONObject();
							try {
								json.put("email", item.getEmail());
								json.put("shared_with",
										item.getAttendeeId());
								json.put("first_name",
										mAttendeetoShare.getFirstName());
								json.put("last_name",
										mAttendeetoShare.getLastName());
								json.put("appName",
										mContext.getString(R.string.app_name));

							} catch (JSONException e) {
								e.printStackTrace();
							}

							HttpAsyncTaskNew mHttpAsyncTaskNew = new HttpAsyncTaskNew(
									new ServiceInterfaceNew<String>() {

										@Override
										public void onComplete(String response,
												String message, String code) {
											Logger.d("Complete", "Response: "
													+ response);
											mProgressDialog.dismiss();
											// A "0" code with a body counts as success: a toast is
											// shown, the tapped button is hidden, and the share
											// lists are fetched again with an empty body. Any
											// other result shows the server message.
											if(code.equals("0") && !TextUtils.isEmpty(response)){
												
												TBToast.makeToast(mContext, message + item.getFirstName() + " " + item.getLastName(), Toast.LENGTH_SHORT).show();
												v.setVisibility(View.GONE);												
												String getShareUrl = mContext.getString(R.string.server_url)
														+ mContext.getString(R.string.get_shared_id);
												HttpAsyncTaskNew mHttpAsyncTaskNew = new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {
													
													@Override
													public void onComplete(String response, String message, String code) {
														Logger.d("response", "Resonse: "+response);
														if(code.equals("0") && !TextUtils.isEmpty(response)){															
															// A "0" body is not stored. Otherwise the response
															// replaces "key_share", and getUserProfiles rebuilds
															// iSharedProfiles from it, while userShares keeps
															// its constructor value.
															if (!"0".equals(response)) {
																TBUtils.addPreferences(
																		"key_share", response,
																		mContext);
																getUserProfiles();
																notifyDataSetChanged();
															}
														}
														
													}
												});
												mHttpAsyncTaskNew
												.execute(getShareUrl, "",
														((TBApplication) mContext
																.getApplicationContext())
																.getUserToken());
												
											}else{
												TBToast.makeToast(mContext, message, Toast.LENGTH_SHORT).show();
												
											}

										}

									});
							mHttpAsyncTaskNew
									.execute(
											shareUrl,
											json.toString(),
											((TBApplication) mContext.getApplicationContext())
													.getUserToken());
						}
					}
				});
		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (dialog != null) {
							dialog.cancel();
						}
					}
				});
		AlertDialog mDialog = alertDialog.create();
		// The no-title feature is requested before show, while the dialog can still accept it.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.show();
	}

	/**
	 * Holds the header text view so recycled headers skip the lookup.
	 */
	public class HeaderViewHolder {
		public TextView text1;
	}

	/**
	 * Does nothing without a current attendee id. Uses the user's own privacy JSON, or the global
	 * privacy string when that is empty, and marks the profile private when the string contains
	 * any "0" character, e.g. {"email":0}. iSharedProfiles is rebuilt from scratch on each call,
	 * split on commas from "I_share".
	 */
	public void getUserProfiles() {
		if (!isProfileEmpty) {
			final String attendeeId = ((TBApplication)
					mContext.getApplicationContext()).getAttendeeId();
			mAttendeeModel = new AttendeeDAOImpl(mContext.getApplicationContext())
					.getAttendeesDetails(attendeeId);
			String ejson = "";
			if (TextUtils.isEmpty(mAttendeeModel.getPrivacyJSON())) {
				ejson = new AttendeeDAOImpl(
						mContext.getApplicationContext()).getGlobalPrivacyString();
			} else {
				ejson = mAttendeeModel.getPrivacyJSON().toString();
			}

			if (ejson.contains("0")) {
				isPrivateownProfile = true;
			} else {
				isPrivateownProfile = false;
			}

			iSharedProfiles = new ArrayList<String>();

			String jsonString = TBUtils.getPreferences(
					"key_share", "", mContext);
			if (jsonString != null && !"".equals(jsonString)
					&& !"0".equals(jsonString)) {
				JSONObject mJSONObjArrayList = null;
				try {
					mJSONObjArrayList = new JSONObject(jsonString);

					String ishared = mJSONObjArrayList
							.getString("I_share");
					if (!"".equals(ishared)) {
						String[] iSharedProfiles;
						if (ishared.contains(",")) {
							iSharedProfiles = ishared.split(",");
							for (String s : iSharedProfiles) {
								this.iSharedProfiles.add(s);
							}
						} else {
							this.iSharedProfiles.add(ishared);
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
