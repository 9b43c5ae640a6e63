/*
 * Shows a lead's contact details and lets the user edit notes and qualifier selections before the
 * lead is saved through LeadDAOImpl. The lead comes from the fragment arguments: it is built from
 * an active attendee record for a new lead, or taken from a parcelled LeadModel for an edit.
 * onAttach stores the activity as both context and navigation listener, onCreateView inflates the
 * layout and binds views through setUpViews, and onActivityCreated calls setUpdata, which fills
 * mLeadModel, the tabs and the detail rows, then posts a delayed collapse of the detail block.
 * setUpViews must run before setUpdata, because setUpdata uses mItems, mViewPager, mTabs and
 * mRootView. Picking a follow-up date returns through onActivityResult with SET_DATE, and saveLead
 * builds a fresh model with getLead and stores it.
 */
package com.melmebex.leadretrieval;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melmebex.R;
import com.melmebex.attendee.AttendeeDAOImpl;
import com.melmebex.attendee.AttendeeModel;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.MultiListAdapter;
import com.melmebex.customViews.MultiListModel;
import com.melmebex.customViews.PagerSlidingTabStrip;
import com.melmebex.customViews.TBDialog;
import com.melmebex.myshow.MyShowFragmentTransitionListener;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUiUtils;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class AddLeadFragment extends Fragment implements View.OnClickListener {
	/**
	 * Builds one page per entry in mItems and chooses its layout from TabItem.type; any type other
	 * than notes or qualifiers gets the about layout. The page view itself serves as the page key,
	 * so isViewFromObject compares by identity and destroyItem removes that same view.
	 */
	public class AddLeadTabAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			// The page count follows mItems, which setUpdata fills with the notes tab and, when
			// qualifiers exist, the qualifier tab.
			return mItems.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mItems.get(position).title;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View view = null;
			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The type stored in the TabItem decides the layout, not the position, so reordering
			// mItems reorders the pages without changing this switch.
			switch (mItems.get(position).type) {

			case TAB_NOTES:
				view = inflater.inflate(R.layout.detail_pager_item_notes, null);
				// noteView is reassigned each time the notes page is instantiated, and getLead
				// reads whichever notes field was inflated last.
				noteView = (EditText) view.findViewById(R.id.detail_note);
				noteView.setText(mLeadModel.getNotes());
				noteView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Hides the soft keyboard once the notes field loses focus, so moving to
						// another page does not leave it open.
						if (!hasFocus) {
							InputMethodManager imm = (InputMethodManager) getActivity()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						}

					}
				});

				// Removes focus from the new field so the page does not open in editing state.
				noteView.clearFocus();
				break;
			case TAB_QUALIFIERS:
				view = inflater.inflate(R.layout.detail_pager_item_speakers,
						null);
				ListView listView = (ListView) view
						.findViewById(R.id.detail_list);
				ArrayList<MultiListModel> itemList = new ArrayList<MultiListModel>();
				// The configured qualifiers are one string joined by "|". The pipe is escaped
				// because split takes a regular expression, and an unescaped "|" would split
				// between every character.
				LeadDAOImpl leadDAOImpl = new LeadDAOImpl(mContext);
				for (String name : leadDAOImpl.getQualifiers().split("\\|")) {
					// A row starts checked when the lead's saved qualifier string contains the
					// option text. This is a substring test, so an option whose text lies inside
					// another saved option also shows as checked.
					if (mLeadModel.getQualifiers().contains(name)) {
						// For the follow-up option, the text between the first '[' and the first
						// ']' of the saved string is appended again. For example, a saved
						// "Hot|Follow up Date - [D]" gives dateString "D" and the row label
						// "Follow up Date - [D]".
						if (name.startsWith("Follow up Date")
								&& mLeadModel.getQualifiers().contains("- [")) {
							String dateString = mLeadModel.getQualifiers()
									.substring(
											mLeadModel.getQualifiers().indexOf(
													'[') + 1,
											mLeadModel.getQualifiers().indexOf(
													']'));
							name = name + " - [" + dateString + "]";
							Logger.d("dateString", dateString);
						}
						itemList.add(new MultiListModel(name, true));
					} else {
						// The same label rebuild runs for an unchecked row, so a bracketed date in
						// the saved string is shown whether or not the option itself matched.
						if (name.startsWith("Follow up Date")
								&& mLeadModel.getQualifiers().contains("- [")) {
							String dateString = mLeadModel.getQualifiers()
									.substring(
											mLeadModel.getQualifiers().indexOf(
													'[') + 1,
											mLeadModel.getQualifiers().indexOf(
													']'));
							name = name + " - [" + dateString + "]";
							Logger.d("dateString", dateString);
						}
						itemList.add(new MultiListModel(name, false));
					}
				}

				// Kept in a field so that getLead can read the selection and onActivityResult can
				// write the chosen date into a row.
				qualifierAdapter = new MultiListAdapter(itemList, mContext);
				listView.setAdapter(qualifierAdapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int position, long arg3) {
						// A row tap flips both the visible checkbox and the adapter's selection
						// for that position, keeping the two in step.
						CheckBox checkBox = (CheckBox) view
								.findViewById(R.id.checkbox);
						checkBox.setChecked(!checkBox.isChecked());
						qualifierAdapter.changeSelectItemAtPosition(position);
						// Only the follow-up option carries extra text; every other row just
						// toggles.
						if (qualifierAdapter
								.getItem(position)
								.getName()
								.startsWith("Follow up Date")) {
							if (checkBox.isChecked()) {
								// Checking the follow-up row opens a date picker whose target is
								// this fragment with request code SET_DATE, so the picked date
								// arrives in onActivityResult.
								FragmentManager supportFragmentManager = AddLeadFragment.this
										.getActivity()
										.getSupportFragmentManager();
								// in onActivityResult method we handle this case
								FragmentTransaction ft = supportFragmentManager
										.beginTransaction();
								LeadCallFollowUpDatePickerDialogFragment newFragment = new LeadCallFollowUpDatePickerDialogFragment();
								Calendar now = Calendar.getInstance();
								newFragment.setArguments(TBUtils.getDateBundle(
										now.get(Calendar.YEAR),
										now.get(Calendar.MONTH),
										now.get(Calendar.DAY_OF_MONTH)));
								// POSITION tells onActivityResult which row should receive the
								// date text.
								Bundle bundle = new Bundle();
								bundle.putInt("POSITION", position);
								newFragment.setArguments(bundle);
								newFragment.setTargetFragment(
										AddLeadFragment.this, SET_DATE);
								newFragment.show(ft, "date_picker_dialog");
							} else {
								// Unchecking clears the row's extra text, so no date is saved with
								// an unselected follow-up option.
								qualifierAdapter
										.updateItemTextAtPosition(position, "");
								qualifierAdapter.notifyDataSetChanged();
							}
						}

					}
				});
				// When the qualifier list has no rows, the layout's empty text is shown instead.
				listView.setEmptyView(view.findViewById(R.id.empty_text));
				listView.clearFocus();
				break;

			default:
				view = inflater.inflate(R.layout.detail_pager_item_about, null);
				break;
			}
			((ViewPager) container).addView(view, 0);
			return view;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == ((View) arg1);
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * Returning null keeps no pager state, so pages are rebuilt from mLeadModel each time they
		 * are instantiated.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	/**
	 * The title is resolved with getString when the TabItem is built, so TabItems can only be
	 * created while the fragment is attached.
	 */
	public class TabItem {
		public int type;
		public String title;

		public TabItem(int type, int titlrResId) {
			this.type = type;
			this.title = getString(titlrResId);
		}

	}

	/**
	 * The tab type notes.
	 */
	public final int TAB_NOTES = 0;
	/**
	 * The tab type qualifiers.
	 */
	public final int TAB_QUALIFIERS = 1;

	/**
	 * myShowFragmentTransitionListener
	 */
	public MyShowFragmentTransitionListener myShowFragmentTransitionListener;
	/**
	 * viewpager mViewPager
	 */
	public ViewPager mViewPager;
	/**
	 * paging tab layout mTabs
	 */
	public PagerSlidingTabStrip mTabs;
	/**
	 * tab items
	 */
	public ArrayList<TabItem> mItems;

	/**
	 * Add lead and detail lead model
	 */
	public LeadModel mLeadModel;
	/**
	 * root view
	 */
	public View mRootView;
	/**
	 * notes view
	 */
	public EditText noteView;
	/**
	 * qualifier adapter
	 */
	public MultiListAdapter qualifierAdapter;
	/**
	 * this flag is true if full detail of lead show
	 */
	public boolean isFullDataVisible = true;
	/**
	 * we are edit lead then isEditLead is true
	 */
	public boolean isEditLead = false;
	/**
	 * text show more and less
	 */
	public TextView mShowLessTextView;
	/**
	 * lead data, twitter handle etc
	 */
	public LinearLayout attendeeContainer;

	/**
	 * add lead fragment context
	 */
	public Context mContext;

	/**
	 * request code for set date
	 */
	public static final int SET_DATE = 111;

	/**
	 * This runs after onCreateView, so the views found by setUpViews exist when setUpdata fills
	 * them.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setUpdata();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result that has an Intent is handled; a cancelled picker changes
		// nothing.
		if (resultCode == Activity.RESULT_OK && null != data) {
			if (requestCode == SET_DATE) {
				Bundle bundle = data.getExtras();
				// The picker returns POSITION and DATE as extras; the date text is written onto
				// that row, and the list is redrawn so the label shows it.
				qualifierAdapter.updateItemTextAtPosition(
						bundle.getInt("POSITION"), bundle.getString("DATE"));
				qualifierAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * get Lead model data
	 */
	private LeadModel getLead() {
		// Builds a new model instead of changing mLeadModel. Identity and contact fields are
		// copied, a null flag is stored as "", notes come trimmed from noteView, and qualifiers
		// are the selected row labels joined with "|".
		LeadModel lead = new LeadModel();

		lead.setLocal_lead_id(mLeadModel.getLocal_lead_id());
		lead.setLead_id(mLeadModel.getLead_id());
		lead.setWebsite_id(mLeadModel.getWebsite_id());

		lead.setFlag((mLeadModel.getFlag() == null) ? "" : mLeadModel.getFlag());

		lead.setName(mLeadModel.getName());
		lead.setTitle(mLeadModel.getTitle());
		lead.setCompany(mLeadModel.getCompany());

		lead.setAddress(mLeadModel.getAddress());
		lead.setWebsite(mLeadModel.getWebsite());

		lead.setEmail(mLeadModel.getEmail());
		lead.setWork_phone(mLeadModel.getWork_phone());
		lead.setMobile_phone(mLeadModel.getMobile_phone());
		lead.setHome_phone(mLeadModel.getHome_phone());
		lead.setOther_phone(mLeadModel.getOther_phone());

		lead.setTwitter_handle(mLeadModel.getTwitter_handle());
		lead.setAttendee_id(mLeadModel.getAttendee_id());

		lead.setNotes(noteView.getText().toString().trim());
		// When no qualifier page was created, there is no adapter, so an empty qualifier string is
		// saved.
		if (qualifierAdapter != null) {
			lead.setQualifiers(qualifierAdapter.getSelectedItemSepratedWith("|"));
		} else {
			lead.setQualifiers("");
		}
		return lead;
	}

	/**
	 * Expands the attendee detail block (isVisiblePart true) or clips it (false). The early return
	 * makes a request for the current state do nothing, and the flag is set before the layout
	 * changes.
	 */
	private void setFullVisibleInfo(boolean isVisiblePart,
			boolean isFromHandler) {
		if (isFullDataVisible == isVisiblePart)
			return;
		View scrollView = mRootView.findViewById(R.id.scrollview);
		isFullDataVisible = isVisiblePart;
		if (isFullDataVisible) {
			mShowLessTextView.setText("Less");
			mShowLessTextView
					.setCompoundDrawables(
							null,
							null,
							getResources().getDrawable(R.drawable.arrow_up),
							null);
			// Expanding replaces the params with match-parent width and wrap-content height, which
			// undoes any fixed clipped height set below.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			attendeeContainer.setLayoutParams(layoutParams);
			mShowLessTextView
					.setCompoundDrawablesWithIntrinsicBounds(
							null,
							null,
							getResources().getDrawable(R.drawable.arrow_up),
							null);
			scrollView.findViewById(R.id.shadowView).setVisibility(View.GONE);
		} else {
			// The block is clipped only if it is taller than the scroll view minus 300 px. For
			// example, with a scroll height of 1000 and a container of 800, 700 < 800, so the
			// height becomes 600 from the delayed call or 700 from a tap.
			if ((scrollView.getHeight() - 300 < attendeeContainer.getHeight())) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) attendeeContainer
						.getLayoutParams();
				if (isFromHandler) {
					layoutParams.height = scrollView.getHeight() - 400;
				} else {
					layoutParams.height = scrollView.getHeight() - 300;
				}
				attendeeContainer.setLayoutParams(layoutParams);
				isFullDataVisible = false;
				scrollView.findViewById(R.id.shadowView)
						.setVisibility(View.VISIBLE);
				mShowLessTextView.setText("More");
				mShowLessTextView
						.setCompoundDrawablesWithIntrinsicBounds(
								null,
								null,
								getResources().getDrawable(
										R.drawable.arrow_down), null);

			} else {
				// When the block already fits, the More/Less toggle and the shadow are hidden, and
				// isFullDataVisible stays false.
				mShowLessTextView.setVisibility(View.GONE);
				scrollView.findViewById(R.id.shadowView).setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Looks up the views that setUpdata and setFullVisibleInfo rely on and creates the empty tab
	 * list.
	 */
	private void setUpViews(View view) {

		mTabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		mItems = new ArrayList<TabItem>();
		mShowLessTextView = (TextView) view.findViewById(R.id.text_show_hide);
		mShowLessTextView.setOnClickListener(this);
		attendeeContainer = (LinearLayout) view
				.findViewById(R.id.attendee_detail_container);
		// The back and save buttons get this fragment as listener only on tablets; on phones they
		// get no listener here.
		if (TBUtils.isTablet(mContext)) {
			view.findViewById(R.id.btn_back).setOnClickListener(this);
			view.findViewById(R.id.btn_save).setOnClickListener(this);
		}

	}

	/**
	 * Chooses the lead source from the arguments. EXTRA_ATTENDEE_ID builds a new lead from the
	 * attendee; EXTRA_LEAD_MODEL edits the parcelled lead. When the attendee is missing or
	 * inactive, mLeadModel stays null, so no tabs or rows are filled and saveLead returns without
	 * saving.
	 */
	private void setUpdata() {
		Bundle bundle = getArguments();
		if (bundle != null) {

			if (bundle.containsKey("EXTRA_ATTENDEE_ID")) {
				isEditLead = false;
				// find attendee model from DB
				AttendeeDAOImpl attendeeDAOImpl = new AttendeeDAOImpl(mContext);
				AttendeeModel attendeeModel = attendeeDAOImpl
						.getAttendeesDetails(bundle
								.getString("EXTRA_ATTENDEE_ID"));
				// Only an attendee whose isActive value is 1 becomes a lead.
				if (attendeeModel != null
						&& attendeeModel.getIsActive().intValue() == 1) {
					mLeadModel = new LeadModel();
					mLeadModel.setName(attendeeModel.getFirstName() + " "
							+ attendeeModel.getLastName());
					mLeadModel.setTitle(attendeeModel.getTitle());
					mLeadModel.setCompany(attendeeModel.getCompanyName());
					// concatenating address with , separate
					StringBuffer address = new StringBuffer();
					if (!TextUtils.isEmpty(attendeeModel.getAddress1())) {
						address.append(attendeeModel.getAddress1());
					}
					if (!TextUtils.isEmpty(attendeeModel.getAddress2())) {
						if (address.length() > 0)
							address.append(", ");
						address.append(attendeeModel.getAddress2());
					}

					if (!TextUtils.isEmpty(attendeeModel.getCity())) {
						if (address.length() > 0)
							address.append(", ");
						address.append(attendeeModel.getCity());
					}
					if (!TextUtils.isEmpty(attendeeModel.getState())) {
						if (address.length() > 0)
							address.append(", ");
						address.append(attendeeModel.getState());
					}
					if (!TextUtils.isEmpty(attendeeModel.getCountry())) {
						if (address.length() > 0)
							address.append(", ");
						address.append(attendeeModel.getCountry());
					}

					if (!TextUtils.isEmpty(attendeeModel.getZip())) {
						if (address.length() > 0)
							address.append(", ");
						address.append(attendeeModel.getZip());
					}
					mLeadModel.setAddress(address.toString());
					mLeadModel.setWebsite(attendeeModel.getWebsite());

					mLeadModel.setEmail(attendeeModel.getEmail());
					mLeadModel.setWork_phone(attendeeModel.getOfficePhone());
					mLeadModel.setHome_phone(attendeeModel.getHome_phone());
					mLeadModel.setMobile_phone(attendeeModel.getPhone());
					mLeadModel.setOther_phone(attendeeModel.getOtherPhone());
					mLeadModel.setTwitter_handle(attendeeModel
							.getAttendeeTwitterHandle());
					mLeadModel.setAttendee_id(attendeeModel.getAttendeeId());
					mLeadModel.setNotes("");
					mLeadModel.setQualifiers("");
					// A new lead starts with lead id 0 and empty notes, qualifiers and flag; the
					// attendee id links it back to its source record.
					mLeadModel.setLead_id(0);
					mLeadModel.setFlag("");

				}
			} else if (bundle.containsKey("EXTRA_LEAD_MODEL")) {
				isEditLead = true;
				mLeadModel = (LeadModel) bundle.getParcelable("EXTRA_LEAD_MODEL");
			}
		}

		if (mLeadModel != null) {
			// The list is cleared so that running setUpdata again does not add the tabs twice.
			mItems.clear();
			mItems.add(new TabItem(TAB_NOTES, R.string.lead_tab_notes));
			LeadDAOImpl leadDAOImpl = new LeadDAOImpl(mContext);

			// The qualifier tab is added only when the DAO returns a non-null qualifier string.
			if (leadDAOImpl.getQualifiers() != null) {
				mItems.add(new TabItem(TAB_QUALIFIERS,
						R.string.lead_tab_qualifiers));
			}
			// The adapter is set before the tab strip is attached to the pager.
			mViewPager.setAdapter(new AddLeadTabAdapter());
			mTabs.setViewPager(mViewPager);
			// The tab text is 15 on phones and 16 on tablets.
			if (!TBUtils.isTablet(mContext)) {
				mTabs.setTextSize(15);
			} else {
				mTabs.setTextSize(16);
			}

			// With limit -1 the split keeps trailing empty parts. The first token goes to the
			// first-name view and the second to the last-name view, and any further tokens are not
			// shown: "A B C" shows "A" and "B", and "A " shows "A" and an empty last name.
			if (mLeadModel.getName().contains(" ")) {
				String[] names = mLeadModel.getName().split(" ", -1);
				((TextView) mRootView.findViewById(R.id.lead_name))
						.setText(names[0]);
				((TextView) mRootView.findViewById(R.id.lead_lastname))
						.setText(names[1]);
			} else {
				((TextView) mRootView.findViewById(R.id.lead_name))
						.setText(mLeadModel.getName());
			}
			// Each optional field below follows one pattern: when empty, its value, label,
			// separator and any action button are hidden; otherwise the text is set and the button
			// is wired to onClick.
			if (TextUtils.isEmpty(mLeadModel.getTitle())) {
				mRootView.findViewById(R.id.lead_title).setVisibility(View.GONE);

				mRootView.findViewById(R.id.title_title).setVisibility(
						View.GONE);

				mRootView.findViewById(R.id.seprator_title).setVisibility(
						View.GONE);
			} else {
				((TextView) mRootView.findViewById(R.id.lead_title))
						.setText(mLeadModel.getTitle());
			}
			if (TextUtils.isEmpty(mLeadModel.getCompany())) {
				mRootView
						.findViewById(R.id.lead_company).setVisibility(
								View.GONE);
				mRootView.findViewById(R.id.title_company).setVisibility(
						View.GONE);
				mRootView.findViewById(R.id.seprator_company).setVisibility(
						View.GONE);
			} else {
				((TextView) mRootView.findViewById(R.id.lead_company))
						.setText(mLeadModel.getCompany());
			}
			if (TextUtils.isEmpty(mLeadModel.getAddress())) {
				mRootView
						.findViewById(R.id.lead_address).setVisibility(
								View.GONE);
				mRootView.findViewById(R.id.title_address).setVisibility(
						View.GONE);
				mRootView.findViewById(R.id.seprator_address).setVisibility(
						View.GONE);
				// The map button is hidden together with an empty address, because it navigates
				// with that address.
				mRootView.findViewById(R.id.lead_mapit).setVisibility(
						View.GONE);
			} else {
				((TextView) mRootView.findViewById(R.id.lead_address))
						.setText(mLeadModel.getAddress());
				mRootView.findViewById(R.id.lead_mapit).setOnClickListener(
						this);
			}
			if (TextUtils.isEmpty(mLeadModel.getWebsite())) {
				mRootView.findViewById(R.id.lead_website)
						.setVisibility(View.GONE);
				mRootView.findViewById(R.id.title_website).setVisibility(
						View.GONE);
				mRootView.findViewById(R.id.seprator_website).setVisibility(
						View.GONE);
				mRootView.findViewById(R.id.btn_lead_website).setVisibility(
						View.GONE);
			} else {
				((TextView) mRootView.findViewById(R.id.lead_website))
						.setText(mLeadModel.getWebsite());
				mRootView.findViewById(R.id.btn_lead_website).setOnClickListener(
						this);
			}
			if (TextUtils.isEmpty(mLeadModel.getEmail())) {
				mRootView
						.findViewById(R.id.lead_email).setVisibility(
								View.GONE);
				mRootView.findViewById(R.id.title_email).setVisibility(
						View.GONE);
				mRootView.findViewById(R.id.seprator_email).setVisibility(
						View.GONE);
				mRootView.findViewById(R.id.btn_lead_email).setVisibility(
						View.GONE);
			} else {
				((TextView) mRootView.findViewById(R.id.lead_email))
						.setText(mLeadModel.getEmail());
				mRootView.findViewById(R.id.btn_lead_email).setOnClickListener(
						this);
			}
			if (TextUtils.isEmpty(mLeadModel.getWork_phone())) {
				mRootView.findViewById(R.id.lead_work_phone).setVisibility(
						View.GONE);
				mRootView.findViewById(R.id.title_work_phone).setVisibility(
						View.GONE);
				mRootView.findViewById(R.id.seprator_work_phone)
						.setVisibility(View.GONE);
				mRootView.findViewById(R.id.btn_lead_work_phone).setVisibility(
						View.GONE);
			} else {
				((TextView) mRootView.findViewById(R.id.lead_work_phone))
						.setText(mLeadModel.getWork_phone());
				mRootView.findViewById(R.id.btn_lead_work_phone)
						.setOnClickListener(this);
			}
			if (TextUtils.isEmpty(mLeadModel.getMobile_phone())) {
				mRootView.findViewById(R.id.lead_mobile_phone).setVisibility(
						View.GONE);
				mRootView.findViewById(R.id.title_mobile_phone).setVisibility(
						View.GONE);
				mRootView.findViewById(R.id.seprator_mobile_phone)
						.setVisibility(View.GONE);
				mRootView.findViewById(R.id.btn_lead_mobile_phone)
						.setVisibility(View.GONE);
			} else {
				((TextView) mRootView.findViewById(R.id.lead_mobile_phone))
						.setText(mLeadModel.getMobile_phone());
				mRootView.findViewById(R.id.btn_lead_mobile_phone)
						.setOnClickListener(this);
			}
			if (TextUtils.isEmpty(mLeadModel.getHome_phone())) {
				mRootView.findViewById(R.id.lead_home_phone).setVisibility(
						View.GONE);
				mRootView.findViewById(R.id.title_home_phone).setVisibility(
						View.GONE);
				mRootView.findViewById(R.id.seprator_home_phone).setVisibility(
						View.GONE);
				mRootView.findViewById(R.id.btn_lead_home_phone).setVisibility(
						View.GONE);
			} else {
				((TextView) mRootView.findViewById(R.id.lead_home_phone))
						.setText(mLeadModel.getHome_phone());
				mRootView.findViewById(R.id.btn_lead_home_phone)
						.setOnClickListener(this);
			}
			if (TextUtils.isEmpty(mLeadModel.getOther_phone())) {
				mRootView.findViewById(R.id.lead_other_phone).setVisibility(
						View.GONE);
				mRootView.findViewById(R.id.title_other_phone).setVisibility(
						View.GONE);
				mRootView.findViewById(R.id.seprator_other_phone)
						.setVisibility(View.GONE);
				mRootView.findViewById(R.id.btn_lead_other_phone).setVisibility(
						View.GONE);
			} else {
				((TextView) mRootView.findViewById(R.id.lead_other_phone))
						.setText(mLeadModel.getOther_phone());
				mRootView.findViewById(R.id.btn_lead_other_phone)
						.setOnClickListener(this);
			}
			if (TextUtils.isEmpty(mLeadModel.getTwitter_handle())) {
				mRootView.findViewById(R.id.lead_twitter_handle).setVisibility(
						View.GONE);
				mRootView.findViewById(R.id.title_twitter_handle).setVisibility(
						View.GONE);
				mRootView.findViewById(R.id.seprator_twitter_handle)
						.setVisibility(View.GONE);
				mRootView.findViewById(R.id.btn_twitter_handle).setVisibility(
						View.GONE);
			} else {
				((TextView) mRootView.findViewById(R.id.lead_twitter_handle))
						.setText(mLeadModel.getTwitter_handle());
				mRootView.findViewById(R.id.btn_twitter_handle)
						.setOnClickListener(this);
			}
		}

		(new Handler()).postDelayed(new Runnable() {

			@Override
			public void run() {
				setFullVisibleInfo(false, true);
			}
		}, 100);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast makes the host activity's class decide whether attaching works: an activity
		// that is not a MyShowFragmentTransitionListener throws ClassCastException here.
		myShowFragmentTransitionListener = (MyShowFragmentTransitionListener) activity;
		mContext = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_save:
			saveLead();
			break;
		case R.id.btn_back:
			// Pops the back stack at once instead of scheduling the pop.
			getFragmentManager().popBackStackImmediate();
			break;
		case R.id.btn_lead_home_phone:

			// Each phone button first shows a confirmation dialog with the formatted number. The
			// positive button starts ACTION_CALL with a tel: URI, which places the call directly
			// instead of opening the dialer; the negative button does nothing.
			TBDialog.show(getActivity(),
					TBUiUtils.getFormatedHTML(mLeadModel.getHome_phone()),
					getString(R.string.call), getString(R.string.call),
					getString(R.string.cancel), new ISimpleDialogListener() {

						@Override
						public void onPositiveButtonClicked(int code) {
							Intent callIntent = new Intent(
									Intent.ACTION_CALL, Uri.parse("tel:"
											+ mLeadModel.getHome_phone()));
							startActivity(callIntent);
						}

						@Override
						public void onNegativeButtonClicked(int code) {

						}
					});
			break;
		case R.id.btn_lead_mobile_phone:

			TBDialog.show(getActivity(),
					TBUiUtils.getFormatedHTML(mLeadModel.getMobile_phone()),
					getString(R.string.call), getString(R.string.call),
					getString(R.string.cancel), new ISimpleDialogListener() {

						@Override
						public void onPositiveButtonClicked(int code) {
							Intent callIntent = new Intent(
									Intent.ACTION_CALL, Uri.parse("tel:"
											+ mLeadModel.getMobile_phone()));
							startActivity(callIntent);
						}

						@Override
						public void onNegativeButtonClicked(int code) {

						}
					});
			break;
		case R.id.btn_lead_work_phone:

			TBDialog.show(getActivity(),
					TBUiUtils.getFormatedHTML(mLeadModel.getWork_phone()),
					getString(R.string.call), getString(R.string.call),
					getString(R.string.cancel), new ISimpleDialogListener() {

						@Override
						public void onPositiveButtonClicked(int code) {
							Intent callIntent = new Intent(
									Intent.ACTION_CALL, Uri.parse("tel:"
											+ mLeadModel.getWork_phone()));
							startActivity(callIntent);
						}

						@Override
						public void onNegativeButtonClicked(int code) {

						}
					});
			break;
		case R.id.btn_lead_other_phone:

			TBDialog.show(getActivity(),
					TBUiUtils.getFormatedHTML(mLeadModel.getOther_phone()),
					getString(R.string.call), getString(R.string.call),
					getString(R.string.cancel), new ISimpleDialogListener() {

						@Override
						public void onPositiveButtonClicked(int code) {
							Intent callIntent = new Intent(
									Intent.ACTION_CALL, Uri.parse("tel:"
											+ mLeadModel.getOther_phone()));
							startActivity(callIntent);
						}

						@Override
						public void onNegativeButtonClicked(int code) {

						}
					});
			break;
		case R.id.btn_twitter_handle:
			String uri = Uri.decode(mLeadModel.getTwitter_handle());
			if (!uri.contains("twitter.com")) {
				if (uri.contains("http://"))
					uri = uri.replace("http://", "");
				if (uri.contains("#")) {
					String hash1 = "http://twitter.com/#!/search/";
					uri = hash1 + uri.replace("#", "");
				} else if (uri.contains("%23")) {
					String hash1 = "http://twitter.com/#!/search/";
					uri = hash1 + uri.replace("%23", "");
				} else {
					uri = "http://twitter.com/" + uri;
				}
			}
			if (!uri.contains("http")) {
				uri = "http://" + uri;
			}
			Uri msgUri = Uri.parse(uri);
			Intent intentMsg = new Intent();
			intentMsg.setAction(Intent.ACTION_VIEW);
			intentMsg.setData(msgUri);
			startActivity(intentMsg);
			break;
		case R.id.btn_lead_website:
			String Url = Uri.decode(mLeadModel.getWebsite());
			if (!Url.startsWith("http://") && !Url.startsWith("https://"))
				Url = "http://" + Url;

			Uri webpage = Uri.parse(Url);
			Intent myWebLink = new Intent();
			myWebLink.setAction(Intent.ACTION_VIEW);
			myWebLink.setData(webpage);
			startActivity(myWebLink);
			break;
		case R.id.btn_lead_email:
			String emailId = Uri.decode(mLeadModel.getEmail());
			// Opens a chooser for ACTION_SEND with the decoded address as the only recipient in
			// EXTRA_EMAIL.
			Intent email = new Intent(Intent.ACTION_SEND);
			email.setType("plain/text");
			String aEmailList[] = { emailId };
			email.putExtra(Intent.EXTRA_EMAIL, aEmailList);
			startActivity(Intent.createChooser(email, "Send mail..."));
			break;
		case R.id.lead_mapit:
			// The map screen receives the address under "extra_address" through the host
			// activity's navigation listener.
			Bundle bundleNavigation = new Bundle();
			bundleNavigation.putString("extra_address",
					mLeadModel.getAddress());
			myShowFragmentTransitionListener.navigateFragmentTo(
					MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MAP_IT_ADDRESS, bundleNavigation);
			break;
		case R.id.text_show_hide:
			// A tap requests the opposite of the current state, using the 300 px offset when
			// clipping.
			setFullVisibleInfo(!isFullDataVisible, false);
			break;
		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		mRootView = inflater.inflate(R.layout.fragment_add_lead, container,
				false);
		setUpViews(mRootView);

		return mRootView;
	}

	// Save the lead, then navigate after saving. Without a lead (inactive or missing attendee)
	// there is nothing to save.
	public void saveLead() {
		if (mLeadModel == null)
			return;
		// Any result of -1 or less from addOrEditLead counts as failure and only shows the error
		// toast.
		long isSaved = new LeadDAOImpl(mContext).addOrEditLead(getLead());
		if (isSaved > -1) {
			TBToast.makeToast(mContext, getString(R.string.msg_save_lead),
					Toast.LENGTH_SHORT).show();

			// On success, tablets pop this fragment, new leads navigate to the leads list, and
			// phones then finish the activity, in that order.
			if (TBUtils.isTablet(mContext)) {
				getFragmentManager().popBackStackImmediate();
			}
			if (!isEditLead) {

				myShowFragmentTransitionListener.navigateFragmentTo(
						MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYLEADS, null);
			}

			if (!TBUtils.isTablet(mContext)) {

				getActivity().finish();
			}

		} else {
			TBToast.makeToast(mContext,
					getString(R.string.msg_lead_save_error), Toast.LENGTH_SHORT)
					.show();

		}
	}
}
