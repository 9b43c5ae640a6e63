/*
 * Shows one Event City place: picture, name, address lines, "City | State | Zip", country, the
 * type and cost line (a tap shows the price tip), email, call, website and Map It buttons, and an
 * About tab with the description, hours and subway stop. The place is the static topSpotModel set
 * by the list or map before the detail opens; its full row is read again from
 * tb_destination_content. Add/remove to My City runs from the tablet header button
 * (setAddToMyshow) or the phone menu (TopSpotDetailActivity, item 809).
 */
package com.melmebex.topspot;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.melmebex.BaseFragment;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.HomeActivity;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.PagerSlidingTabStrip;
import com.melmebex.customViews.TBDialog;
import com.melmebex.network.SyncDeleteMyShowOnline;
import com.melmebex.network.SyncInsertMyShowOnline;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUiUtils;
import com.melmebex.utility.TBUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.SQLException;

/**
 * onCreateView reads mCurrentPlace and the labels, and onActivityCreated then fills the views from
 * them, so that order must hold. On tablets the header button comes in separately through
 * setAddToMyshow.
 */
public class TopSpotDetailFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * The place to show, set by the caller before the detail opens. Its My City flag is changed
	 * here, so the list that owns the same object shows the new state.
	 */
	public static DestinationContentModel topSpotModel;

	/**
	 * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
	 */
	public static final int REQUEST_CALL = 6;

	/**
	 * Root of fragment_venues_detail; every view lookup goes through it, so it must be inflated
	 * before setUpData.
	 */
	public View mRootView;
	/**
	 * The full row of topSpotModel, read from the database.
	 */
	public DestinationContentModel mCurrentPlace;
	/**
	 * Stays null on phones, and changeMyShowStatus then does nothing.
	 */
	public Button addToMyshow;
	/**
	 * Set in onCreateView; it decides header button or activity callback, Map It as a fragment or
	 * an activity, closing on removal, and the tab text size.
	 */
	public boolean isTablet = false;
	public PagerSlidingTabStrip mTabs;
	public ViewPager mViewPager;
	/**
	 * Built by setUpData and read by AboutAdapter when its page is created.
	 */
	public String aboutText;
	/**
	 * Holds the module labels EventCity_MapIt and EventCity_PriceInfo; an empty Map It label keeps
	 * the layout's button text, and an empty price label gives a dialog without a title.
	 */
	public JsonObject jsonreturnObject;

	/**
	 * Replaces what detail_container shows and adds the change to the back stack, so Back returns
	 * to this detail; the four animations are enter, exit, pop enter and pop exit.
	 */
	private void addNewFragment(Fragment fragment) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
		transaction.replace(R.id.detail_container, fragment, "detail_fragment");
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Asks with the formatted number first, and only the positive button places the call;
	 * ACTION_CALL needs CALL_PHONE to be granted.
	 */
	private void makeCall() {
		TBDialog.show(getActivity(), TBUiUtils.getFormatedHTML(mCurrentPlace.getTel1()), getString(R.string.call), getString(R.string.call), getString(R.string.cancel), new ISimpleDialogListener() {
			@Override
			public void onPositiveButtonClicked(int requestCode) {
				Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mCurrentPlace.getTel1()));
				startActivity(callIntent);
			}

			@Override
			public void onNegativeButtonClicked(int requestCode) {

			}
		});
	}

	/**
	 * When the system says a rationale should be shown, a dialog explains first and the request is
	 * made only on OK; otherwise it goes out at once. The answer comes back in
	 * onRequestPermissionsResult.
	 */
	private void requestCallPermissions() {
		if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE)) {
			TBDialog.show(getActivity(), "Phone call permission has not been granted. Click OK to change the permission.", null, "OK", "Cancel", new ISimpleDialogListener() {
				@Override
				public void onPositiveButtonClicked(int requestCode) {
					requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
				}

				@Override
				public void onNegativeButtonClicked(int requestCode) {

				}
			});
		} else {
			requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
		}
	}

	/**
	 * Shows text in the view, or hides the view when the text is empty.
	 */
	private void setText(int id, CharSequence text) {
		// Setting VISIBLE explicitly keeps the result right whatever the view's earlier visibility
		// was; a null text counts as empty.
		TextView view = (TextView) mRootView.findViewById(id);
		if (TextUtils.isEmpty(text)) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			view.setText(text);
		}
	}

	/**
	 * The cuisine (Eat) or sight type (Visit), then the first cost given in dollar, euro or pound
	 * order, joined by " / ". "0" counts as no cost.
	 */
	private String getTypeAndCost(DestinationContentModel model) {
		// Example: an EAT place with cuisine "Thai", cost_dollar "0" and cost_euro "20" gives
		// "Thai / 20"; with no type and no cost it returns "", which hides the cost line.
		StringBuffer sb = new StringBuffer();
		// Any type other than EAT is shown by its sight type.
		if (topSpotModel.getTopSpotType() == TopSpotDAOImpl.TopSpotType.EAT) {
			if (!TextUtils.isEmpty(model.getCuisine_type_name2()))
				sb.append(model.getCuisine_type_name2());
		} else if (!TextUtils.isEmpty(model.getSight_type_name2())) {
			sb.append(model.getSight_type_name2());
		}
		String cost = null;
		if (!TextUtils.isEmpty(model.getCost_dollar()) && !"0".equals(model.getCost_dollar()))
			cost = model.getCost_dollar();
		else if (!TextUtils.isEmpty(model.getCost_euro()) && !"0".equals(model.getCost_euro()))
			cost = model.getCost_euro();
		else if (!TextUtils.isEmpty(model.getCost_pound()) && !"0".equals(model.getCost_pound()))
			cost = model.getCost_pound();
		// The separator is added only when a type comes before the cost.
		if (cost != null) {
			if (sb.length() > 0)
				sb.append(" / ");
			sb.append(cost);
		}
		return sb.toString();
	}

	/**
	 * Does nothing when either model is missing, for example when topSpotModel was null at
	 * onCreateView and mCurrentPlace was never read.
	 */
	private void setUpData() {
		if (topSpotModel == null || mCurrentPlace == null) {
			return;
		}
		// Falls back to "0" when the application's user id is empty, so isInMyShow always gets an
		// id string.
		String userId = "0";
		if (!TextUtils.isEmpty(((TBApplication) getActivity().getApplicationContext()).getUserId_2()))
			userId = ((TBApplication) getActivity().getApplicationContext()).getUserId_2();
		// The flag is refreshed from the database on every setup, so the shared model shows
		// changes made on other screens.
		topSpotModel.setInMyshow(new TopSpotDAOImpl(getActivity()).isInMyShow(userId,
				String.valueOf(topSpotModel.getContent_id())));
		// A tablet updates its header button; on a phone the hosting TopSpotDetailActivity
		// receives the state.
		if (isTablet) {
			changeMyShowStatus();
		} else if (getActivity() instanceof TopSpotDetailActivity) {
			((TopSpotDetailActivity) getActivity()).onDataChangedListener(topSpotModel.isInMyshow());
		}

		// The picture view is made only when there is a URL, and it goes in at index 0 of the
		// name's parent, so it sits above the name.
		if (!TextUtils.isEmpty(mCurrentPlace.getPicture_1())) {
			ImageView picture = new ImageView(getActivity());
			picture.setAdjustViewBounds(true);
			LinearLayout content = (LinearLayout) mRootView.findViewById(R.id.txt_hotel_name).getParent();
			content.addView(picture, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// no_img shows while loading, for an empty URI and on failure; cacheOnDisc keeps the
			// downloaded image on storage.
			DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.no_img)
					.showImageForEmptyUri(R.drawable.no_img).showImageOnFail(R.drawable.no_img).cacheOnDisc(true).build();
			ImageLoader.getInstance().displayImage(mCurrentPlace.getPicture_1(), picture, options);
		}

		((TextView) mRootView.findViewById(R.id.txt_hotel_name)).setText(mCurrentPlace.getSight_name());
		setText(R.id.txt_address1, mCurrentPlace.getAddress1());
		setText(R.id.txt_address2, mCurrentPlace.getAddress2());

		// "City | State | Zip", with a separator only between present parts
		StringBuffer address = new StringBuffer();
		// Example: city "Paris", no state and zip "75001" give "Paris | 75001"; all three empty
		// give "", which hides the line.
		for (String part : new String[]{mCurrentPlace.getCity_name(), mCurrentPlace.getState_name(), mCurrentPlace.getZip()}) {
			if (!TextUtils.isEmpty(part)) {
				if (address.length() > 0)
					address.append(" | ");
				address.append(part);
			}
		}
		setText(R.id.txt_address, address);
		setText(R.id.txt_country, mCurrentPlace.getCountry_name());
		setText(R.id.txt_cost, getTypeAndCost(mCurrentPlace));
		// A tap on the cost line opens the price tip handled in onClick.
		mRootView.findViewById(R.id.txt_cost).setOnClickListener(this);

		// Each contact button is either hidden or given this listener, so onClick only receives a
		// button whose value is non-empty.
		if (TextUtils.isEmpty(mCurrentPlace.getEmail())) {
			mRootView.findViewById(R.id.btn_email).setVisibility(View.GONE);
		} else {
			mRootView.findViewById(R.id.btn_email).setOnClickListener(this);
		}
		if (TextUtils.isEmpty(mCurrentPlace.getTel1())) {
			mRootView.findViewById(R.id.btn_call).setVisibility(View.GONE);
		} else {
			mRootView.findViewById(R.id.btn_call).setOnClickListener(this);
		}
		if (TextUtils.isEmpty(mCurrentPlace.getWeb())) {
			mRootView.findViewById(R.id.btn_website).setVisibility(View.GONE);
		} else {
			mRootView.findViewById(R.id.btn_website).setOnClickListener(this);
		}
		// Exactly 0 for both coordinates counts as no location.
		if (mCurrentPlace.getLatitude() == 0 && mCurrentPlace.getLongitude() == 0) {
			mRootView.findViewById(R.id.btn_map_it).setVisibility(View.GONE);
		} else {
			if (!TextUtils.isEmpty(jsonreturnObject.get("EventCity_MapIt").getAsString()))
				((TextView) mRootView.findViewById(R.id.btn_map_it)).setText(jsonreturnObject.get("EventCity_MapIt").getAsString());
			mRootView.findViewById(R.id.btn_map_it).setOnClickListener(this);
		}

		// About tab: the city guide description (else the mini map one), hours and subway stop
		StringBuffer about = new StringBuffer();
		// Example: description "Old market", hours "9-5" and no subway stop give "Old market", a
		// blank line, then "Hours: 9-5"; the blank line only goes between present parts.
		if (!TextUtils.isEmpty(mCurrentPlace.getCityguides_description()))
			about.append(mCurrentPlace.getCityguides_description());
		else if (!TextUtils.isEmpty(mCurrentPlace.getMinimap_description()))
			about.append(mCurrentPlace.getMinimap_description());
		if (!TextUtils.isEmpty(mCurrentPlace.getHours()))
			about.append((about.length() > 0 ? "\n\n" : "") + "Hours: " + mCurrentPlace.getHours());
		if (!TextUtils.isEmpty(mCurrentPlace.getSubway_stop()))
			about.append((about.length() > 0 ? "\n\n" : "") + "Subway: " + mCurrentPlace.getSubway_stop());
		aboutText = about.toString();
		// With nothing to show, the whole tab area is hidden and no adapter is set.
		if (TextUtils.isEmpty(aboutText)) {
			mRootView.findViewById(R.id.detail_tab_container).setVisibility(View.GONE);
		} else {
			mViewPager.setAdapter(new AboutAdapter());
			mTabs.setViewPager(mViewPager);
			mTabs.setTextSize(isTablet ? 16 : 15);
		}
	}

	/**
	 * Toggles My City for topSpotModel: the local relation table changes at once and the server is
	 * told in the background; a failed server call queues the operation for the next sync.
	 */
	public void addToMyShow() {
		if (topSpotModel != null) {
			// Local finals let the async callbacks refer to this place even if topSpotModel is
			// later replaced.
			final DestinationContentModel model = topSpotModel;
			final TopSpotDAOImpl topSpotDAOImpl = new TopSpotDAOImpl(getActivity());
			String userId = ((TBApplication) getActivity().getApplicationContext()).getUserId_2();
			// An empty user id is stored as 0, the same value the queued operations then carry.
			model.setUserId(TextUtils.isEmpty(userId) ? 0 : Integer.parseInt(userId));
			GetRelData relData = new GetRelData("tb_user_destination_relation", userId, "content_id",
					String.valueOf(model.getContent_id()));
			// Branches on the state before the toggle; the local flag and table change right after
			// the server call starts, without waiting for it.
			if (model.isInMyshow()) {
				new SyncDeleteMyShowOnline(getActivity(), relData, new ServiceInterface<String>() {
					@Override
					public void onComplete(String response) {
						// An empty or "0" response counts as a failed server call.
						if (TextUtils.isEmpty(response) || "0".equals(response)) {
							topSpotDAOImpl.insertOperation("tb_user_destination_relation", "content_id", String.valueOf(model.getContent_id()), "delete", model.getUserId());
						}
					}
				}).execute();
				TBToast.makeToast(getActivity(), getString(R.string.removed_from_mycity), "Removed", Toast.LENGTH_SHORT).show();
				model.setInMyshow(false);
				topSpotDAOImpl.removeCityToMyShow(model);
			} else {
				try {
					// Only adding is counted, as click id 247 with the content id; a failed count
					// is printed and the add goes on.
					new ClickCountDAOImpl(getActivity()).insertClickCount(247, model.getContent_id(), "TopSpots AddMyShow");
				} catch (SQLException e) {
					e.printStackTrace();
				}
				new SyncInsertMyShowOnline(getActivity(), relData, new ServiceInterface<String>() {
					@Override
					public void onComplete(String response) {
						if (TextUtils.isEmpty(response) || "0".equals(response)) {
							topSpotDAOImpl.insertOperation("tb_user_destination_relation", "content_id", String.valueOf(model.getContent_id()), "insert", model.getUserId());
						}
					}
				}).execute();
				TBToast.makeToast(getActivity(), getString(R.string.added_to_mycity), "Added", Toast.LENGTH_SHORT).show();
				model.setInMyshow(true);
				topSpotDAOImpl.addcityToMyShow(model);
			}
			// HomeActivity is told with null and TopSpotDetailActivity with the new flag, so each
			// host refreshes its own view of the state.
			if (getActivity() instanceof HomeActivity) {
				((HomeActivity) getActivity()).onDataChangedListener(null);
			}
			if (getActivity() instanceof TopSpotDetailActivity) {
				((TopSpotDetailActivity) getActivity()).onDataChangedListener(model.isInMyshow());
			}
			changeMyShowStatus();
			// App-wide broadcast so that screens listening for the My City refresh reload their
			// lists.
			getActivity().getApplicationContext().sendBroadcast(new Intent("com.melmebex.myshow.REFRESH"));
			// Opened from My City, a removed place closes its detail.
			if (!model.isInMyshow() && getArguments() != null
					&& getArguments().getBoolean("if_source_is_myshow", false)) {
				// On a tablet a null interaction goes to the host; on a phone the detail's
				// activity finishes.
				if (isTablet) {
					if (getActivity() instanceof OnFragmentInteractionListener) {
						((OnFragmentInteractionListener) getActivity()).onFragmentInteraction(null);
					}
				} else {
					getActivity().finish();
				}
			}
		}
	}

	/**
	 * Only the tablet header has an add button, given through setAddToMyshow.
	 */
	public void changeMyShowStatus() {
		// Shows Add when the place is not in My City and Remove when it is.
		if (isTablet && addToMyshow != null && topSpotModel != null) {
			addToMyshow.setText(getString(!topSpotModel.isInMyshow() ? R.string.detail_btn_add
					: R.string.detail_btn_remove));
		}
	}

	/**
	 * Clicks then reach onClick, which calls addToMyShow only for the id detail_right_button; a
	 * button with another id does nothing.
	 */
	public void setAddToMyshow(Button addButton) {
		addToMyshow = addButton;
		addToMyshow.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// setUpData runs here because it needs mRootView, mCurrentPlace and jsonreturnObject,
		// which onCreateView sets.
		setUpData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.detail_right_button:
				addToMyShow();
				break;
			case R.id.txt_cost:
				// The tip depends on Eat or Visit; with no tip text nothing opens.
				String tip = topSpotModel.getTopSpotType() == TopSpotDAOImpl.TopSpotType.EAT
						? TBConfiguration.getInstence(getActivity()).getAppConfig().getEventcityEatPriceInfoTip().getValue()
						: TBConfiguration.getInstence(getActivity()).getAppConfig().getEventcityVisitPriceInfoTip().getValue();
				if (!TextUtils.isEmpty(tip)) {
					String title = jsonreturnObject.get("EventCity_PriceInfo").getAsString();
					TBDialog.show(getActivity(), tip, TextUtils.isEmpty(title) ? null : title);
				}
				break;
			case R.id.btn_email:
				Intent email = new Intent(Intent.ACTION_SEND);
				email.setType("plain/text");
				email.putExtra(Intent.EXTRA_EMAIL, new String[]{mCurrentPlace.getEmail()});
				startActivity(Intent.createChooser(email, "Send mail..."));
				break;
			case R.id.btn_call:
				// Checked on every tap: when granted the confirm dialog opens at once, otherwise
				// the permission flow reaches makeCall through onRequestPermissionsResult.
				if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
						!= PackageManager.PERMISSION_GRANTED) {
					requestCallPermissions();
				} else {
					makeCall();
				}
				break;
			case R.id.btn_website:
				String url = mCurrentPlace.getWeb();
				if (!url.startsWith("http://") && !url.startsWith("https://"))
					url = "http://" + url;
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
				break;
			case R.id.btn_map_it:
				try {
					// Click id 79 for Eat and 84 for any other type, with the content id; a failed
					// count is printed and the map still opens.
					new ClickCountDAOImpl(getActivity()).insertClickCount(
							topSpotModel.getTopSpotType() == TopSpotDAOImpl.TopSpotType.EAT ? 79 : 84,
							topSpotModel.getContent_id(), "MapIt");
				} catch (SQLException e) {
					e.printStackTrace();
				}
				String desc = getTypeAndCost(mCurrentPlace);
				// A tablet pushes a MapContainerFragment onto the detail back stack; a phone
				// starts MapActivity with the same values as extras plus the title "Map".
				if (isTablet) {
					MapContainerFragment map = new MapContainerFragment();
					Bundle b = new Bundle();
					b.putString("extra_address", mCurrentPlace.getSight_name());
					if (!TextUtils.isEmpty(desc))
						b.putString("extra_desc", desc);
					b.putDouble("extra_lat", mCurrentPlace.getLatitude());
					b.putDouble("extra_lng", mCurrentPlace.getLongitude());
					b.putSerializable("EXTRA_PLACE_TYPE", topSpotModel.getTopSpotType());
					b.putBoolean("can_back", true);
					// The key is spelled exactly as MapContainerFragment reads it; false there
					// makes the panel show its back icon.
					b.putBoolean("is_base_fragment`", false);
					map.setArguments(b);
					addNewFragment(map);
				} else {
					Intent i = new Intent(getActivity(), MapActivity.class);
					i.putExtra("extra_address", mCurrentPlace.getSight_name());
					if (!TextUtils.isEmpty(desc))
						i.putExtra("extra_desc", desc);
					i.putExtra("extra_lat", mCurrentPlace.getLatitude());
					i.putExtra("extra_lng", mCurrentPlace.getLongitude());
					i.putExtra("EXTRA_PLACE_TYPE", topSpotModel.getTopSpotType());
					i.putExtra(Intent.EXTRA_TITLE, "Map");
					startActivity(i);
				}
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching; the fragment manager adds the returned view.
		mRootView = inflater.inflate(R.layout.fragment_venues_detail, container, false);
		isTablet = TBUtils.isTablet(getActivity());
		mTabs = mRootView.findViewById(R.id.tabs);
		mViewPager = mRootView.findViewById(R.id.pager);
		// The full row is read by content id; without topSpotModel, mCurrentPlace stays null and
		// setUpData does nothing.
		if (topSpotModel != null) {
			mCurrentPlace = new TopSpotDAOImpl(getActivity()).getDetail(topSpotModel.getContent_id());
		}
		// The keys listed here, with "" defaults, are the labels read later with
		// get(...).getAsString().
		JsonObject jsonlabelObject = new JsonObject();
		jsonlabelObject.addProperty("EventCity_MapIt", "");
		jsonlabelObject.addProperty("EventCity_PriceInfo", "");
		jsonreturnObject = TBConfiguration.getInstence(getActivity().getApplicationContext()).getModuleLabels(jsonlabelObject);
		return mRootView;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_CALL) {
			// Exactly one result that is granted goes on to the confirm dialog; anything else,
			// including an empty result array when the request is interrupted, shows a toast.
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				makeCall();
			else
				TBToast.makeToast(getActivity(), "Phone Call permission was NOT granted.", Toast.LENGTH_SHORT).show();
		} else
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * One page, About, holding aboutText.
	 */
	public class AboutAdapter extends PagerAdapter {

		/**
		 * Removes the page view that instantiateItem added.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getString(R.string.detail_tab_about);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, then added at index 0 and returned as the page key, which
			// isViewFromObject compares by identity.
			View view = inflater.inflate(R.layout.detail_pager_item_about, null);
			((TextView) view.findViewById(R.id.txt_about)).setText(aboutText);
			((ViewPager) container).addView(view, 0);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Nothing is saved or restored; the page is rebuilt from aboutText.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}
}
