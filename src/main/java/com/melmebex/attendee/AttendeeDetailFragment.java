/*
 * Displays the detail screen for one attendee record, which may be a person or a company, and lets
 * the user act on it: add it to or remove it from a saved list, keep a private note, dial, email,
 * message, open web links, export it to the device address book and share their own profile with
 * it. onCreateView picks the record from the static attendeeModel or the "arg_detail" JSON
 * argument, loads the screen labels and looks up the views. onActivityCreated then runs setUpData,
 * which settles field visibility from the privacy settings and the shared-profile preference and
 * builds the pager tabs. Contact fields shown or exported are filtered by parseField or the same
 * visibility test, so isFullProfileVisible and privacySetting must be settled first. On tablets
 * follow-up screens replace the detail container, on phones they start new activities, and
 * onDestroy writes the note back to the local database.
 */
package com.melmebex.attendee;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmebex.BaseFragment;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.HomeActivity;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.async.NotesAsyncUtil;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.PagerSlidingTabStrip;
import com.melmebex.customViews.TBDialog;
import com.melmebex.messages.NewMessageActivity;
import com.melmebex.messages.NewMessagesFragmentConatiner;
import com.melmebex.myprofile.PrivacySetting;
import com.melmebex.myshow.MyNotesDAOImpl;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.network.SyncDeleteMyShowOnline;
import com.melmebex.network.SyncInsertMyShowOnline;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUiUtils;
import com.melmebex.utility.TBUtils;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for every action button; onClick dispatches on the view id.
 */
public class AttendeeDetailFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Per-field visibility flags read by isSettingEnabled through reflection. setUpData takes the
	 * attendee's own object when present, otherwise the global one, and it may stay null, in which
	 * case every optional field counts as disabled.
	 */
	public PrivacySetting privacySetting;
	public boolean isTablet = false;
	/**
	 * True when the logged-in user's privacy string contains a "0" anywhere; setUpShareProfile
	 * uses it to decide whether the share button can appear.
	 */
	public boolean isPrivateownProfile = false;//check logeedin user profile status
	/**
	 * Starts true, but setUpShareProfile resets it to false and sets it back only when the viewed
	 * attendee's id is in the Users_share list, and setUpData can force it false again. While
	 * true, parseField returns every value regardless of privacy flags.
	 */
	public boolean isFullProfileVisible = true;
	/**
	 * Record being displayed; null when neither the static model nor the argument JSON supplied
	 * one, in which case setUpData binds nothing.
	 */
	public AttendeeModel mCurrentAttendee;

	/**
	 * Tab type codes stored in TabItem.type and matched in AttendeeDetailAdapter.instantiateItem;
	 * setUpData adds only the about, notes and individuals types.
	 */
	public final int TAB_ABOUT = 0;
	public final int TAB_SPEAKER = 1;
	public final int TAB_NOTES = 2;
	public final int TAB_INDIVIDUALS = 3;

	/**
	 * Screen labels built from the keys seeded in onCreateView; setUpData and onClick read them
	 * with get(key).getAsString(), so any key read there must be one of those seeded keys.
	 */
	public JsonObject jsonreturnObject;
	public View mRootView;
	public Context mContext;
	/**
	 * Set by setUpData when the attendee type is exactly "company". It hides company name, title,
	 * share and message features and makes the title the company name.
	 */
	public boolean isCompany = false;
	public ListView mListView;
	public PagerSlidingTabStrip mTabs;
	public ViewPager mViewPager;
	public IndividualsListAdapter mAdapter;
	public ArrayList<TabItem> mItems;
	public AttendeeModel mAttendeeModel;
	/**
	 * Related attendees of a company, loaded in setUpData only for a company that has any;
	 * otherwise it stays null and no individuals tab is created.
	 */
	public ArrayList<AttendeeModel> individuals;
	/**
	 * Zoom animation now running. Its end and cancel listeners clear it, so a new zoom or a tap
	 * can cancel the old one first.
	 */
	public Animator mCurrentAnimator;
	/**
	 * Duration for both zoom directions, read from the platform's short animation time in
	 * onCreateView.
	 */
	public int mShortAnimationDuration;
	/**
	 * Tablet-only toggle button handed in by the host; changeMyShowStatus updates its text and
	 * does nothing while it is null.
	 */
	public Button addToMyshow;
	public EditText noteView;
	/**
	 * Note text as loaded from the database when the notes tab was built. onDestroy compares the
	 * edited text against it to decide whether to sync, and addToContact exports it.
	 */
	public String notesText;
	/**
	 * Host callback used on tablets, bound in onActivityCreated by casting the activity and left
	 * null when that cast fails.
	 */
	public OnFragmentInteractionListener onFragmentInteractionListener;
	public ProgressDialog mProgressDialog;
	public TextView mShareProfile;

	/**
	 * Attendee ids the logged-in user has already shared with, parsed from the I_share entry of
	 * the key_share preference and rebuilt on each setUpShareProfile run.
	 */
	public ArrayList<String> userSharedProfiles;
	/**
	 * Request codes passed to requestPermissions and matched in onRequestPermissionsResult.
	 */
	public static final int REQUEST_CALL = 6;
	public static final int REQUEST_CONTACTS=2;
	/**
	 * Both contact permissions are requested together: addToContact reads existing contacts to
	 * delete duplicates and then writes a new one.
	 */
	public static String[] PERMISSIONS_CONTACT = {
		Manifest.permission.READ_CONTACTS,
		Manifest.permission.WRITE_CONTACTS
	};
	
	/**
	 * Registers this fragment as the button's click listener, so taps arrive in onClick, which
	 * acts only on the ids it lists.
	 */
	public void setAddToMyshow(Button btnAddToMyShow) {
		this.addToMyshow = btnAddToMyShow;
		addToMyshow.setOnClickListener(this);
	}

	public AttendeeDetailFragment() {
	}

	/**
	 * Static, so it is shared by every instance and outlives this fragment; when non-null it takes
	 * precedence over the arguments in onCreateView.
	 */
	public static AttendeeModel attendeeModel = null;

	/**
	 * Swaps the given fragment into detail_container and adds the transaction to the back stack,
	 * so Back returns to this detail screen. The four animations are enter, exit, pop-enter and
	 * pop-exit in that order.
	 */
	private void addNewFragment(Fragment fragment) {

		FragmentManager fm = getActivity().getSupportFragmentManager();

		FragmentTransaction ft = fm.beginTransaction();

		ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
				R.anim.slide_in_left, R.anim.slide_out_right);

		ft.replace(R.id.detail_container, fragment, "detail_fragment");

		ft.addToBackStack(null);

		ft.commit();

	}

	/**
	 * Exports the attendee to the device contacts. Contacts whose display name matches the
	 * attendee's name are deleted first; then one batch inserts a new raw contact with name,
	 * phones, email, Twitter handle, organization, website, note, postal address and photo. Fields
	 * the viewer may not see come back empty from parseField and are skipped. Needs both contact
	 * permissions, which onClick and onRequestPermissionsResult confirm before calling it.
	 */
	private void addToContact() {

		String company = "", jobTitle = "";
		// Company name and title are exported only for individuals and only when visible; a
		// company's own name is never written as its organization.
		if ((isFullProfileVisible || isSettingEnabled("company_name")) && !isCompany) {
			company = Uri.decode(mCurrentAttendee.getCompanyName());
		}
		if ((isFullProfileVisible || isSettingEnabled("title")) && !isCompany) {
			jobTitle = Uri.decode(mCurrentAttendee.getTitle());
		}

		String address1 = parseField("address_1", Uri.decode(mCurrentAttendee.getAddress1()));
		String address2 = parseField("address_2", Uri.decode(mCurrentAttendee.getAddress2()));
		String city = parseField("city", Uri.decode(mCurrentAttendee.getCity()));
		String state = parseField("state", Uri.decode(mCurrentAttendee.getState()));
		String zip = parseField("zip", Uri.decode(mCurrentAttendee.getZip()));
		String country = parseField("country", Uri.decode(mCurrentAttendee.getCountry()));
		String phone = parseField("phone", mCurrentAttendee.getPhone());
		String officePhone = parseField("office_phone", mCurrentAttendee.getOfficePhone());
		String homePhone = parseField("home_phone", mCurrentAttendee.getHome_phone());
		String email = parseField("email", mCurrentAttendee.getEmail());
		String website = parseField("website", mCurrentAttendee.getWebsite());
		String twitterHandle = parseField("attendee_twitter_handle", mCurrentAttendee.getAttendeeTwitterHandle());
		// When the blind email flag is 1 the address is left out of the contact, in line with
		// onClick, which then routes email through an in-app screen.
		int hasEmail = TBConfiguration.getInstence(getActivity()).getHasBlindEmail();
		if (hasEmail == 1) {
			email = "";
		}
		
		// Remove existing contacts with the same name before adding a fresh one
		final ArrayList<ContentProviderOperation> deleteOperations = 
		                        new ArrayList<ContentProviderOperation>();
		
		// Queries every device contact with no selection, so the name comparison below does all
		// the matching.
		Cursor cur = mContext.getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				String cId = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
				String cName = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				if(cName != null){
				// Names are URL-decoded and compared in both orders, e.g. first "Ann" and last
				// "Lee" match a contact displayed as "Lee Ann" or "Ann Lee".
				if(cName.equals(Uri.decode(mCurrentAttendee.getLastName()+ " "+ mCurrentAttendee.getFirstName())) || cName.equals(Uri.decode(mCurrentAttendee.getFirstName()+ " "+ mCurrentAttendee.getLastName()))){
					Log.d("name", cName);
		            // Deletes the raw contacts that belong to the matched aggregate contact,
		            // selected by CONTACT_ID.
		            deleteOperations.add(
		                    ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI)
		                            .withSelection(
	                            		ContactsContract.RawContacts.CONTACT_ID + "=?", 
		                                new String[]{ String.valueOf(cId) }) 
		                            .build()
		                    );
		            
		            try {
		            	// Failures are only logged, so the insert below still runs.
		            	mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, deleteOperations);
		    		} catch (RemoteException e) {
					e.printStackTrace();
				} catch (OperationApplicationException e) {
					e.printStackTrace();
				}
					
				}
				}
		           
		        }
		}
		
		cur.close();
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// Zero, the index the raw contact insert is about to take in ops. Every data row passes it
		// to withValueBackReference, so the provider fills in the new raw contact's id when the
		// batch is applied. The raw contact itself gets a null account type and name.
		int rawContactID = ops.size();
		// Adding insert operation to operations list
		// to insert a new raw contact in the table ContactsContract.RawContacts
		ops.add(ContentProviderOperation
				.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
				.build());

		// Display name is "Last, First" after URL-decoding, e.g. "Lee, Ann".
		ops.add(ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(
						ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
						rawContactID)
				.withValue(
						ContactsContract.Data.MIMETYPE,
						ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				// Name
				.withValue(
						ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
						Uri.decode(mCurrentAttendee.getLastName() + ", "
								+ mCurrentAttendee.getFirstName())).build());

		// Each phone row is added only when parseField returned text; phone, home_phone and
		// office_phone map to the mobile, home and work types.
		if (!TextUtils.isEmpty(phone)) {
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
							rawContactID)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
					// Phone number
					.withValue(Phone.NUMBER, phone)
					.withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
		}
		if (!TextUtils.isEmpty(homePhone)) {
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
							rawContactID)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
					// Phone number
					.withValue(Phone.NUMBER, homePhone)
					.withValue(Phone.TYPE, Phone.TYPE_HOME).build());
		}
		if (!TextUtils.isEmpty(officePhone)) {

			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
							rawContactID)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
					// Phone number
					.withValue(Phone.NUMBER, officePhone)
					.withValue(Phone.TYPE, Phone.TYPE_WORK).build());

		}
		if (!TextUtils.isEmpty(email)) {
			// Adding insert operation to operations list
			// to insert Email in the table
			// ContactsContract.CommonDataKinds.Email
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(Email.RAW_CONTACT_ID, rawContactID)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
					// Email
					.withValue(Email.DATA, email)
					.withValue(Email.TYPE, Email.TYPE_HOME).build());

		}
		if (!TextUtils.isEmpty(twitterHandle)) {
			// The twitter handle is stored as a custom email entry
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(Email.RAW_CONTACT_ID, rawContactID)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
					// Email
					.withValue(Email.DATA, twitterHandle)
					.withValue(Email.TYPE, Email.TYPE_CUSTOM).build());

		}

		if (!TextUtils.isEmpty(company)) {
			// Adding insert operation to operations list
			// to insert Organization in the table
			// ContactsContract.CommonDataKinds.Organization
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID,
							rawContactID)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
					// Organization name
					.withValue(Organization.COMPANY, company)
					.withValue(Organization.TYPE, Organization.TYPE_WORK)
					.build());
		}
		if (!TextUtils.isEmpty(jobTitle) && !isCompany) {

			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID,
							rawContactID)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
					// Job Title
					.withValue(Organization.TITLE, jobTitle)
					.withValue(Organization.TYPE, Organization.TYPE_WORK)
					.build());
		}
		if (!TextUtils.isEmpty(website)) {
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID,
							rawContactID)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Website.URL,
							website).build());
		}
		// notesText is filled by createNotesTab, so before the notes tab has been built it is null
		// and no note row is added.
		if (!TextUtils.isEmpty(notesText)) {
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID,
							rawContactID)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Note.NOTE,
							notesText).build());
		}
		/** ADDRESS ENTRY **/
		TBUtils.addPostalAddress(ops, rawContactID, address1, address2, city, state, zip, country);

		// Loads the photo synchronously through the image loader and stores it as a JPEG at
		// quality 100. Any failure here, including a null bitmap, is caught and the contact is
		// still saved without a photo. The back reference 0 is the same index as rawContactID.
		if (!TextUtils.isEmpty(mCurrentAttendee.getPhoto_Name())) {
			try {
				Bitmap photo = ImageLoader.getInstance().loadImageSync(
						mCurrentAttendee.getPhoto_Name());

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(
								ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
								0)
						.withValue(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
						.withValue(
								ContactsContract.CommonDataKinds.Photo.PHOTO,
								stream.toByteArray()).build());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// All queued inserts are applied in one batch; the success toast appears only when
		// applyBatch returns without throwing.
		try {
			mContext.getContentResolver().applyBatch(
					ContactsContract.AUTHORITY, ops);
			Toast.makeText(mContext, "Successfully added to Address Book.",
					Toast.LENGTH_SHORT).show();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the bio page, rendering the bio as HTML; the text view stays empty when there is no
	 * bio.
	 */
	private View createAboutTab(LayoutInflater layoutInflater) {

		View v = layoutInflater.inflate(R.layout.detail_pager_item_about, null);
		TextView aboutTabTextView = (TextView) v.findViewById(R.id.txt_about);
		if (mCurrentAttendee != null
				&& !TextUtils.isEmpty(mCurrentAttendee.getAttendeeBio())) {
			aboutTabTextView.setText(Html.fromHtml(mCurrentAttendee
					.getAttendeeBio()));
		}
		return v;
	}

	/**
	 * Builds the list of related attendees. Selecting one hands a detail fragment to the local
	 * listener: on tablets it is marked "can_back" and swapped into this screen's container, on
	 * phones its arguments go into a new detail activity. That fragment must carry arguments,
	 * since both branches read them, and the empty view shows when individuals has no rows.
	 */
	private View createIndividualsTab(LayoutInflater layoutInflater) {

		View v = layoutInflater.inflate(R.layout.individuals_list, null);
		mListView = (ListView) v.findViewById(R.id.list);
		OnFragmentInteractionListener onFragmentInteractionListener = new OnFragmentInteractionListener() {
			@Override
			public void onFragmentInteraction(BaseFragment fragment) {

				if (isTablet) {
					fragment.getArguments().putBoolean("can_back", true);
					addNewFragment(fragment);
				} else {
					Intent listIntent = new Intent(getActivity(),
							AttendeeDetailActivity.class);
					listIntent.putExtras(fragment.getArguments());
					listIntent.putExtra("android.intent.extra.TITLE",
							getString(R.string.detail));
					startActivity(listIntent);
				}
			}
		};
		mAdapter = new IndividualsListAdapter(getActivity(),
				individuals, onFragmentInteractionListener);
		mListView.setEmptyView(v.findViewById(android.R.id.empty));
		mListView.setAdapter(mAdapter);
		return v;
	}

	/**
	 * Builds the notes page with an editor prefilled from the database. attndMdl is the same
	 * object as mCurrentAttendee, so the logged-in user's id is written onto the displayed record
	 * itself and scopes the note lookup to that user.
	 */
	private View createNotesTab(LayoutInflater layoutInflater) {

		View v = layoutInflater.inflate(R.layout.detail_pager_item_notes, null);
		
		noteView = (EditText) v.findViewById(R.id.detail_note);
		AttendeeModel attndMdl = mCurrentAttendee;
		if (!TextUtils.isEmpty(((TBApplication) getActivity()
				.getApplicationContext()).getUserId_2())) {
			// Integer.parseInt throws NumberFormatException if the stored user id is not numeric.
			attndMdl.setUserId(Integer.parseInt(((TBApplication) getActivity()
					.getApplicationContext()).getUserId_2()));
		}

		AttendeeDAOImpl attndImpl = new AttendeeDAOImpl(getActivity());
		notesText = attndImpl.getAttendeesNotes(attndMdl);

		if (!TextUtils.isEmpty(notesText)) {
			noteView.setText(notesText);
		}
		// Hides the soft keyboard whenever the editor loses focus.
		noteView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});
		// Clears focus so the editor does not hold it when the page is first laid out.
		noteView.clearFocus();
		return v;
	}
	
	// Looks up the matching getter on PrivacySetting, e.g. "company_name" -> getCompany_name()
	private boolean isSettingEnabled(String setting){
		// Returns true only when privacySetting is set, the getter exists and it returns 1. A
		// missing getter, an access failure or an exception inside the getter is logged and yields
		// false. e.g. "bio" calls getBio(): 1 gives true, 0 gives false.
		boolean isEnabled = false;
		if(privacySetting!=null) {
			String methodName = "get";
			String firstLetter = setting.substring(0, 1).toUpperCase();
			methodName += firstLetter;
			methodName += setting.substring(1);
			try {
				int result = (Integer) PrivacySetting.class.getMethod(methodName).invoke(privacySetting);
				isEnabled = (result == 1) ? true : false;
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return isEnabled;
	}
	
	/**
	 * Shows a confirmation dialog with the office phone and dials it with ACTION_CALL on confirm.
	 * The number is the office phone only when the full profile is visible or the office_phone
	 * flag is 1, otherwise it is empty. ACTION_CALL needs CALL_PHONE, which onClick and
	 * onRequestPermissionsResult confirm before calling this.
	 */
	private void makeCall(){
		String phone = "";
		if(isFullProfileVisible || (privacySetting != null && privacySetting.getOffice_phone() == 1)) {
			phone = mCurrentAttendee.getOfficePhone();
		}
		if (!TextUtils.isEmpty(phone)) {
			phone = mCurrentAttendee.getOfficePhone();
		}
		// Copied into a final local so the dialog callback can capture it.
		final String dialNumber=phone;
		TBDialog.show(getActivity(), TBUiUtils.getFormatedHTML(phone),
				getString(R.string.call), getString(R.string.call),
				getString(R.string.cancel), new ISimpleDialogListener() {
					@Override
					public void onPositiveButtonClicked(int ButtonID) {
						Intent activityIntent = new Intent(
								Intent.ACTION_CALL, Uri
								.parse("tel:"+dialNumber));
						startActivity(activityIntent);
					}
					@Override
					public void onNegativeButtonClicked(int ButtonID) {
					}
		});
	}
	
	/**
	 * Visibility filter for one field: returns value unchanged when the full profile is visible or
	 * the named privacy flag is 1, otherwise "". e.g. parseField("email", x) with
	 * isFullProfileVisible false and getEmail() returning 0 gives "". A null value passes through
	 * as null when visible.
	 */
	private String parseField(String setting, String value) {
		String result = "";
		if (isFullProfileVisible || isSettingEnabled(setting)) {
			result = value;
		}
		return result;
	};
	
	/**
	 * Requests CALL_PHONE, first showing an explanatory dialog when the platform says a rationale
	 * is due; Cancel there leaves the permission unrequested. The answer arrives in
	 * onRequestPermissionsResult under REQUEST_CALL.
	 */
	private void requestCallPermissions() {
		if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
				Manifest.permission.CALL_PHONE)) {
			TBDialog.show(getActivity(),
					"Phone call permission has not been granted. Click OK to change the permission.",
					null, "OK", "Cancel", new ISimpleDialogListener() {

						@Override
						public void onPositiveButtonClicked(int code) {
							requestPermissions(
									new String[] { Manifest.permission.CALL_PHONE },
									REQUEST_CALL);
						}

						@Override
						public void onNegativeButtonClicked(int code) {

						}
					});
		} else {
			requestPermissions(
					new String[] { Manifest.permission.CALL_PHONE },
					REQUEST_CALL);
		}
	}
	/**
	 * Same flow for the two contact permissions: a rationale for either one brings up the dialog,
	 * and the answer comes back under REQUEST_CONTACTS.
	 */
	private void requestContactsPermissions() {
		if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
				Manifest.permission.READ_CONTACTS) || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
				Manifest.permission.WRITE_CONTACTS)) {
			TBDialog.show(getActivity(),
					"Contact permission has not been granted. Click OK to change the permission.",
					null, "OK", "Cancel", new ISimpleDialogListener() {

						@Override
						public void onPositiveButtonClicked(int code) {
							requestPermissions(
									PERMISSIONS_CONTACT,
									REQUEST_CONTACTS);
						}

						@Override
						public void onNegativeButtonClicked(int code) {

						}
					});
		} else {
			requestPermissions(
					PERMISSIONS_CONTACT,
					REQUEST_CONTACTS);
		}
	}

	/**
	 * Binds the whole screen for mCurrentAttendee and does nothing when it is null. Order matters:
	 * setUpShareProfile sets isFullProfileVisible, the profile-module check may then force it
	 * false, and privacySetting is chosen before the first parseField or isSettingEnabled call. It
	 * needs mItems, mTabs, mViewPager, mShareProfile and jsonreturnObject, which onCreateView and
	 * setUpViews create.
	 */
	private void setUpData() {
		// Stays "0" when no user is logged in; the same string is parsed as the related-attendee
		// query's user id and passed to the saved-list check.
		String userId = "0";
		if (mCurrentAttendee != null) {
			if (!TextUtils.isEmpty(((TBApplication) getActivity()
					.getApplicationContext()).getUserId_2())) {
				userId = ((TBApplication) getActivity()
						.getApplicationContext()).getUserId_2();
			}
			AttendeeDAOImpl attendeeDAO = new AttendeeDAOImpl(getActivity());
			// Exact, case-sensitive comparison with "company".
			isCompany = ("company".equals(mCurrentAttendee.getAttendee_type()));
			if (isCompany
					&& attendeeDAO.hasRelatedAttendees(mCurrentAttendee)) {
				AttendeeModel attndMod = new AttendeeModel();
				attndMod.setAttendeeId(mCurrentAttendee.getAttendeeId());
				attndMod.setUserId(Integer.parseInt(userId));
				attndMod.setWebsiteId(((TBApplication) getActivity()
						.getApplicationContext()).getmWebsiteId());
				individuals = attendeeDAO.getRelatedAttendees(attndMod);
			}
			// Reloads the saved-list flag from the database so the toggle shows the current state;
			// tablets update their own button, phones tell the hosting detail activity.
			mCurrentAttendee.setAddedToMyAttendee(new AttendeeDAOImpl(getActivity()).isInMyShow(userId, String.valueOf(mCurrentAttendee
					.getAttendeeId())));
			if (isTablet) {
				changeMyShowStatus();
			} else if (getActivity() instanceof AttendeeDetailActivity) {
				((AttendeeDetailActivity) getActivity()).onDataChangedListener(mCurrentAttendee
						.isAddedToMyAttendee());
			}
			setUpShareProfile();
			// When the profile module is inactive and a global privacy setting exists, full
			// visibility is withdrawn so the privacy flags decide each field.
			if(TBConfiguration.getInstence(getActivity()).getMyProfileModuleInfo() != null 
					&& (TBConfiguration.getInstence(getActivity()).getMyProfileModuleInfo().getIs_active()) == 0	
					&& TBConfiguration.getInstence(mContext).getGloblaPrivacySetting() != null) {
				
				isFullProfileVisible = false;
			}
			if(mCurrentAttendee.getPrivacySettingObj() != null) {
				privacySetting = mCurrentAttendee.getPrivacySettingObj();
			} else {
				privacySetting = TBConfiguration.getInstence(mContext).getGloblaPrivacySetting();
			}
			// The about tab appears only with a non-empty bio the viewer may see. Its title is the
			// configured label, or the default string when that label is empty.
			if (!TextUtils.isEmpty(mCurrentAttendee.getAttendeeBio()) && (isFullProfileVisible || isSettingEnabled("bio"))) {
				if (!TextUtils.isEmpty(jsonreturnObject.get("Attendees_Bio").getAsString())) {
					mItems.add(new TabItem(TAB_ABOUT, jsonreturnObject.get("Attendees_Bio").getAsString()));
					
				} else {
					mItems.add(new TabItem(TAB_ABOUT, getString(R.string.detail_tab_bio)));
					
				}
			}
			// The notes tab is added in every case, titled with the configured label or the
			// default string.
			if (!TextUtils.isEmpty(jsonreturnObject.get("Attendees_Notes").getAsString())) {
				mItems.add(new TabItem(TAB_NOTES, jsonreturnObject.get("Attendees_Notes").getAsString()));
				
			} else {
				mItems.add(new TabItem(TAB_NOTES, getString(R.string.detail_tab_notes)));
				
			}

			if (isCompany && attendeeDAO.hasRelatedAttendees(mCurrentAttendee)) {
				mItems.add(new TabItem(TAB_INDIVIDUALS,getString(R.string.detail_tab_individuals)));
				
			}

			if (!mItems.isEmpty()) {
				
				AttendeeDetailAdapter adapter = new AttendeeDetailAdapter();
				mViewPager.setAdapter(adapter);
				// At most three tabs exist, so a limit of 3 keeps every page alive; pages are
				// never destroyed and rebuilt, which would re-create the notes editor and reload
				// its text.
				mViewPager.setOffscreenPageLimit(3);
				mTabs.setViewPager(mViewPager);
				
				// Tab text size is 15 on phones and 16 on tablets, in the units the tab strip
				// uses.
				if (!TBUtils.isTablet(getActivity())) {
					mTabs.setTextSize(15);
				} else {
					mTabs.setTextSize(16);
				}
			} else {
				mRootView.findViewById(R.id.tab_container).setVisibility(
						View.GONE);
			}
              // Title is the company name for companies and "Last, First" for people, URL-decoded
              // and then rendered as HTML.
              String Name;
			if(isCompany)
			{
				Name=mCurrentAttendee.getCompanyName();
			}
			else
			{
				 Name = mCurrentAttendee.getLastName()+ ", "+mCurrentAttendee.getFirstName();
				 
			}
			
			((TextView) mRootView.findViewById(R.id.detail_title)).requestFocus();
			
			((TextView) mRootView.findViewById(R.id.detail_title)).setText(Html
					.fromHtml(Uri.decode(Name)));

			// Same rule as in addToContact: company name and title are shown only for individuals
			// and only when visible.
			String companyName ="", jobTitle="";
			if ((isFullProfileVisible || isSettingEnabled("company_name")) && !isCompany) {
				companyName = Uri.decode(mCurrentAttendee.getCompanyName());
			}
			if ((isFullProfileVisible || isSettingEnabled("title")) && !isCompany) {
				jobTitle = Uri.decode(mCurrentAttendee.getTitle());
			}
			
			String address1 = parseField("address_1", Uri.decode(mCurrentAttendee.getAddress1()));
			String address2 = parseField("address_2", Uri.decode(mCurrentAttendee.getAddress2()));
			String city = parseField("city", Uri.decode(mCurrentAttendee.getCity()));
			String state = parseField("state", Uri.decode(mCurrentAttendee.getState()));
			String zip = parseField("zip", Uri.decode(mCurrentAttendee.getZip()));
			String country = parseField("country", Uri.decode(mCurrentAttendee.getCountry()));
			
			String phone = parseField("phone", mCurrentAttendee.getPhone());
			String officePhone = parseField("office_phone", mCurrentAttendee.getOfficePhone());
			String homePhone = parseField("home_phone", mCurrentAttendee.getHome_phone());
			String otherPhone = parseField("other_phone", mCurrentAttendee.getOtherPhone());
			String email = parseField("email", mCurrentAttendee.getEmail());
			String website = parseField("website", mCurrentAttendee.getWebsite());
			String attendeeTwitterHandle = parseField("attendee_twitter_handle", mCurrentAttendee.getAttendeeTwitterHandle());
			String linkedin = parseField("linkedin_url", mCurrentAttendee.getLinkedInURL());
			
			if (TextUtils.isEmpty(companyName) || isCompany) {
				mRootView.findViewById(R.id.detail_cmpny_name).setVisibility(
						View.GONE);
			} else {
				((TextView) mRootView.findViewById(R.id.detail_cmpny_name))
						.setText(companyName);
			}

			if (TextUtils.isEmpty(jobTitle)) {
				mRootView.findViewById(R.id.detail_speaker_title)
						.setVisibility(View.GONE);
			} else {
				((TextView) mRootView.findViewById(R.id.detail_speaker_title))
						.setText(jobTitle);
			}

			// Becomes 1 when either address line is shown; if neither is, the address heading is
			// hidden below even when it has a label.
			int add = 0;

			if (TextUtils.isEmpty(address1)) {
				mRootView.findViewById(R.id.detail_add1).setVisibility(
						View.GONE);
			} else {
				((TextView) mRootView.findViewById(R.id.detail_add1))
						.setText(Html.fromHtml(address1));
				add = 1;
			}

			if (TextUtils.isEmpty(address2)) {
				mRootView.findViewById(R.id.detail_add2).setVisibility(
						View.GONE);
			} else {
				((TextView) mRootView.findViewById(R.id.detail_add2))
						.setText(Html.fromHtml(address2));
				add = 1;
			}

			// City line formatting, e.g. city "Austin", state "TX", zip "78701" gives "Austin, TX
			// 78701"; without a city it is "TX  78701", and without a state "Austin  78701".
			if (TextUtils.isEmpty(city)) {
				((TextView) mRootView.findViewById(R.id.detail_city))
						.setText(Html.fromHtml(state + "  " + zip));
			} else {
				if (TextUtils.isEmpty(state)) {
					((TextView) mRootView.findViewById(R.id.detail_city))
							.setText(Html.fromHtml(city + "  " + zip));
				} else {
					((TextView) mRootView.findViewById(R.id.detail_city))
							.setText(Html.fromHtml(city + ", " + state
									+ "  " + zip));
				}

			}

			// The heading shows the configured label and is hidden when that label is empty; the
			// add check below can hide it again.
			if (!TextUtils.isEmpty(jsonreturnObject.get("Attendees_Address").getAsString())) {
				((TextView) mRootView.findViewById(R.id.txt_address))
						.setText(jsonreturnObject.get("Attendees_Address").getAsString());
			} else {
				mRootView.findViewById(R.id.txt_address)
				.setVisibility(View.GONE);
				((TextView) mRootView.findViewById(R.id.txt_address))
				.setText("");
			}

			if (TextUtils.isEmpty(country)) {
				mRootView.findViewById(R.id.detail_country).setVisibility(
						View.GONE);
			} else {
				((TextView) mRootView.findViewById(R.id.detail_country))
						.setText(Html.fromHtml(country));
			}

			if (add == 0) {
				mRootView.findViewById(R.id.txt_address)
						.setVisibility(View.GONE);
			}

			// Each phone is URL-decoded, rendered as HTML and tagged (M), (H) or (Alt); the office
			// phone is offered only through the call button.
			if (TextUtils.isEmpty(phone)) {
				mRootView.findViewById(R.id.detail_phone1).setVisibility(
						View.GONE);
			} else {
				((TextView) mRootView.findViewById(R.id.detail_phone1))
						.setText(Html.fromHtml(Uri.decode(phone)) + "(M)");
			}
			if (TextUtils.isEmpty(homePhone)) {
				mRootView.findViewById(R.id.detail_phone2).setVisibility(
						View.GONE);
			} else {
				((TextView) mRootView.findViewById(R.id.detail_phone2))
						.setText(Html.fromHtml(Uri.decode(homePhone)) + "(H)");
			}
			if (TextUtils.isEmpty(otherPhone)) {
				mRootView.findViewById(R.id.detail_phone3).setVisibility(
						View.GONE);
			} else {
				((TextView) mRootView.findViewById(R.id.detail_phone3))
						.setText(Html.fromHtml(Uri.decode(otherPhone)) + "(Alt)");
			}

			// The address book button appears only when the app config has an AddToAddressBook
			// entry with is_active 1, and its text is that entry's value.
			if (TBConfiguration
					.getInstence(mContext).getAppConfig()
					.getAddToAddressBook() != null) {
				if (TBConfiguration.getInstence(mContext)
						.getAppConfig().getAddToAddressBook().getIs_active() == 1) {
					mRootView.findViewById(R.id.btn_contacts).setVisibility(
							View.VISIBLE);
					((TextView) mRootView.findViewById(R.id.btn_contacts))
							.setText(TBConfiguration
									.getInstence(mContext).getAppConfig()
									.getAddToAddressBook().getValue());
					mRootView.findViewById(R.id.btn_contacts)
							.setOnClickListener(this);
				} else {
					mRootView.findViewById(R.id.btn_contacts).setVisibility(
							View.GONE);
				}
			} else {
				mRootView.findViewById(R.id.btn_contacts).setVisibility(
						View.GONE);
			}
			// Action buttons appear only when their field is visible and non-empty, and their text
			// is the configured label rather than the field value.
			if (TextUtils.isEmpty(email)) {
				mRootView.findViewById(R.id.btn_email)
						.setVisibility(View.GONE);
			} else {
				((TextView) mRootView.findViewById(R.id.btn_email)).setText(jsonreturnObject.get("Attendees_Email")
						.getAsString());
				mRootView.findViewById(R.id.btn_email).setOnClickListener(this);
			}
			
			if (!TextUtils.isEmpty(linkedin)) {
				mRootView.findViewById(R.id.btn_linkedinProfile)
						.setVisibility(View.VISIBLE);
				mRootView.findViewById(R.id.btn_linkedinProfile)
						.setOnClickListener(this);
				((TextView) mRootView.findViewById(R.id.btn_linkedinProfile)).setText(jsonreturnObject.get("Attendees_LinkedIn")
						.getAsString());
				
			} else {
				mRootView.findViewById(R.id.btn_linkedinProfile).setVisibility(
						View.GONE);
			}
			
			if (TextUtils.isEmpty(officePhone)) {
				mRootView.findViewById(R.id.btn_call).setVisibility(
						View.GONE);
			} else {
				String js=jsonreturnObject.get("Attendees_Call").getAsString();
				((TextView) mRootView.findViewById(R.id.btn_call)).setText(js);
				mRootView.findViewById(R.id.btn_call).setOnClickListener(this);
			}

			if (TextUtils.isEmpty(website)) {
				mRootView.findViewById(R.id.btn_website).setVisibility(
						View.GONE);
			} else {
				((TextView) mRootView.findViewById(R.id.btn_website)).setText(jsonreturnObject.get("Attendees_Website")
						.getAsString());
				mRootView.findViewById(R.id.btn_website).setOnClickListener(
						this);
			}
			if (TextUtils.isEmpty(attendeeTwitterHandle)) {
				mRootView.findViewById(R.id.btn_twitter).setVisibility(
						View.GONE);
			} else {
				((TextView) mRootView.findViewById(R.id.btn_twitter))
						.setText(jsonreturnObject.get("Attendees_Twitter").getAsString());
				mRootView.findViewById(R.id.btn_twitter).setOnClickListener(
						this);
			}
			
			// Hidden under the same conditions as in setUpShareProfile; otherwise only the label
			// and listener are set here, and the visibility chosen there stays.
			if (TextUtils.isEmpty(((TBApplication) getActivity().getApplicationContext()).getAttendeeId()) ||
					(TBConfiguration.getInstence(mContext)
					.getAppConfig().getMyProfileModuleInfo().getIs_active() == 0) || isCompany) {
				mRootView.findViewById(R.id.btn_shareProfile).setVisibility(
						View.GONE);
			} else {
				if (!TextUtils.isEmpty(jsonreturnObject.get("Attendees_Share").getAsString())){
					
					mShareProfile.setText(jsonreturnObject.get("Attendees_Share")
							.getAsString());
				}
				mShareProfile.setOnClickListener(this);
			}
			
			// Messaging defaults to allowed; unparsable device_settings JSON, or JSON without a
			// boolean "messaging" key, throws JSONException and also counts as allowed.
			boolean messageSetting = true;
			if(!TextUtils.isEmpty(mCurrentAttendee.getDevice_settings())) {
				try {
					JSONObject settings = new JSONObject(mCurrentAttendee.getDevice_settings());
					messageSetting = settings.getBoolean("messaging");
				} catch (JSONException e) {
					messageSetting = true;
					e.printStackTrace();
				}
			}
			// The message button needs the module active, a logged-in attendee, the local
			// "settingMessageNotification" preference equal to "true" in any letter case, an
			// individual record and the attendee's messaging setting.
			if (TBConfiguration.getInstence(getActivity().getApplicationContext()).getMessageModuleInfo().getIs_active() == 1 
					&& !TextUtils
					.isEmpty(((TBApplication) mContext
							.getApplicationContext()).getAttendeeId())
					&& "true".equalsIgnoreCase(TBUtils.getPreferences(
							"settingMessageNotification", "",
							mContext.getApplicationContext()))
					&& !isCompany
					&& messageSetting) {
				((TextView) mRootView.findViewById(R.id.btn_messages)).setText(jsonreturnObject.get("Attendees_Message")
						.getAsString());
				mRootView.findViewById(R.id.btn_messages)
						.setOnClickListener(this);
			} else {
				mRootView.findViewById(R.id.btn_messages).setVisibility(
						View.GONE);
			}

			// The placeholder shows while loading, for an empty URI and on failure; images are
			// cached on disc but not in memory.
			ImageLoader imageLoader = ImageLoader.getInstance();
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.no_img)
					.showImageForEmptyUri(R.drawable.no_img)
					.showImageOnFail(R.drawable.no_img).cacheInMemory(false)
					.cacheOnDisc(true).build();

			// With a photo, the image becomes tappable to zoom; without one the whole image
			// container is hidden.
			if (!TextUtils.isEmpty(mCurrentAttendee.getPhoto_Name())) {
				imageLoader.displayImage(mCurrentAttendee.getPhoto_Name(),
						(ImageView) mRootView.findViewById(R.id.profile_image),
						options);
				mRootView.findViewById(R.id.profile_image).setOnClickListener(
						this);
			} else {
				mRootView.findViewById(R.id.RelativeLayout1).setVisibility(
						View.GONE);
			}

		}
	}

	/**
	 * Decides the share button's visibility and recomputes isFullProfileVisible from the key_share
	 * preference, a JSON object whose I_share and Users_share entries are comma-separated attendee
	 * ids. I_share lists whom the logged-in user has shared with, and Users_share is matched
	 * against the viewed attendee to grant full visibility. It runs again after each saved-list
	 * toggle, so both values follow the latest preference.
	 */
	private void setUpShareProfile() {
       String currentAtndID=mCurrentAttendee.getAttendeeId().toString();
		String loggedAtntdID=((TBApplication) mContext
				.getApplicationContext()).getAttendeeId();
		// No logged-in attendee, an inactive profile module or a company record hides the button
		// outright.
		if (TextUtils.isEmpty(loggedAtntdID)
				|| TBConfiguration.getInstence(mContext).getAppConfig().getMyProfileModuleInfo().getIs_active() == 0
				|| isCompany) { //hideing share profile for company
			mShareProfile.setVisibility(View.GONE);
		} else {
			if (!TextUtils.isEmpty(currentAtndID)) {
				// Loads the logged-in user's own record; its privacy JSON, or the global privacy
				// string when that is empty, decides whether the user's profile is private.
				mAttendeeModel = new AttendeeDAOImpl(getActivity()
						.getBaseContext()).getAttendeesDetails(loggedAtntdID);
				String globelPrivacySetting = "";
				if (TextUtils
						.isEmpty(mAttendeeModel.getPrivacyJSON())) {
					globelPrivacySetting = new AttendeeDAOImpl(
							mContext.getApplicationContext())
							.getGlobalPrivacyString();
				} else {
					globelPrivacySetting = mAttendeeModel.getPrivacyJSON()
							.toString();
				}

				// Tested as plain text: any "0" character anywhere in the string sets the flag.
				if (globelPrivacySetting.contains("0")) {
					isPrivateownProfile = true;
				} else {
					isPrivateownProfile = false;
				}

				userSharedProfiles = new ArrayList<String>();
				String key_share = TBUtils.getPreferences(
						"key_share", "", getActivity());
				// An empty or "0" preference means nothing has been shared. Parsing errors and a
				// missing I_share key are logged, and only the ids collected so far remain in the
				// list.
				if (key_share != null && !"".equals(key_share)
						&& !"0".equals(key_share)) {
					JSONObject jobj;
					try {
						jobj = new JSONObject(key_share);
						String I_share = jobj
								.getString("I_share");
						if (!"".equals(I_share)) {
							if (I_share.contains(",")) {

								// e.g. "12,45" adds "12" and "45"; a value with no comma is added
								// as a single id.
								String[] seperated = I_share.split(",");
								for (String item : seperated) {
									userSharedProfiles.add(item);
								}
							} else {
								userSharedProfiles.add(I_share);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
			// A public own profile needs no sharing, so the button is hidden; a private one shows
			// it unless the viewed attendee is already in userSharedProfiles.
			if (!isPrivateownProfile && userSharedProfiles != null) {
				mShareProfile.setVisibility(View.GONE);
			} else {
				if (userSharedProfiles
						.contains(String.valueOf(mCurrentAttendee
								.getAttendeeId()))) {
					mShareProfile.setVisibility(View.GONE);
				} else {
					mShareProfile.setVisibility(View.VISIBLE);
				}
				mShareProfile.setOnClickListener(this);
			}
		}
		
		
		
		// Full visibility comes back only when the viewed attendee's id appears in Users_share as
		// a whole item, e.g. Users_share "12,45" grants it to attendee 45 but not to attendee 4. A
		// parsing error or missing key leaves it false.
		isFullProfileVisible = false;
		String key_share = TBUtils.getPreferences("key_share", "",
				getActivity());
		if (key_share != null && !"".equals(key_share)
				&& !"0".equals(key_share)) {
			JSONObject jobj;
			try {
				jobj = new JSONObject(key_share);
				String Users_share = jobj.getString("Users_share");

				if (!"".equals(Users_share)) {
					if (Users_share.contains(",")) {
						String[] seperated = Users_share.split(",");
						for (String item : seperated) {

							if (item.equals(String
									.valueOf(mCurrentAttendee.getAttendeeId()))) {
								isFullProfileVisible = true;
								break;
							}
						}
					} else {
						if (String.valueOf(mCurrentAttendee.getAttendeeId())
								.equals(Users_share)) {
							isFullProfileVisible = true;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Looks up the tab strip, pager and share button and creates the empty tab list; must run
	 * before setUpData, which fills and binds them.
	 */
	private void setUpViews() {
		mTabs = (PagerSlidingTabStrip) mRootView.findViewById(R.id.tabs);
		mViewPager = (ViewPager) mRootView.findViewById(R.id.pager);
		mItems = new ArrayList<TabItem>();
		mShareProfile = (TextView) mRootView.findViewById(R.id.btn_shareProfile);
	}

	/**
	 * Asks for confirmation, then posts a share request; on success it hides the tapped view v and
	 * fetches the shared list again into the key_share preference. The progress dialog is
	 * dismissed in the failure branch of the first request or in the callback of the second.
	 * HttpAsyncTaskNew takes URL, request body and user token in that order.
	 */
	private void userShareProfile(final AttendeeModel attendeeModel, final View v) {

		// The logged-in user's own record supplies the sender's first and last name for the
		// request.
		final AttendeeModel currentAttendeeModel = new AttendeeDAOImpl(
				mContext.getApplicationContext())
				.getAttendeesDetails(((TBApplication) mContext
						.getApplicationContext()).getAttendeeId());

		AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
		builder1.setMessage("Confirm you want to share your private profile information with "+attendeeModel.getFirstName()+" "+attendeeModel.getLastName());
		builder1.setPositiveButton("Confirm",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (dialog != null) {
							mProgressDialog = ProgressDialog.show(
									getActivity(),
									"Please wait",
									"Sharing contact with "+attendeeModel
											.getFirstName()+" "+attendeeModel.getLastName());

							String url = getActivity().getString(
									R.string.server_url)
									+ getActivity().getString(
										R.string.share_id);

							// Body fields are the target's email, the target attendee id as
							// shared_with, the sender's names and the app name; a JSONException is
							// logged and the partly filled body is still sent.
							JSONObject profileJSONObject = new JSONObject();
							try {
								profileJSONObject.put("email",
										attendeeModel.getEmail());
								profileJSONObject.put("shared_with", attendeeModel.getAttendeeId());
								profileJSONObject.put("first_name", currentAttendeeModel.getFirstName());
								profileJSONObject.put("last_name", currentAttendeeModel.getLastName());
								profileJSONObject.put("appName", getActivity().getString(R.string.app_name));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							HttpAsyncTaskNew httpAsyncTask = new HttpAsyncTaskNew(
									new ServiceInterfaceNew<String>() {
										@Override
										public void onComplete(
												String responceString,
												String msg,
												String errorCode) {
											Logger.d("Complete",
													"Response: "
															+ responceString);
											// Success means error code "0" with a non-empty
											// response; the toast shows msg followed by the
											// target's name.
											if (errorCode.equals("0")
													&& !TextUtils
															.isEmpty(responceString)) {
												TBToast.makeToast(
														getActivity(),
														msg + attendeeModel
																.getFirstName()+" "+attendeeModel.getLastName(),
														Toast.LENGTH_SHORT)
														.show();
												v.setVisibility(View.GONE);
												String url = getActivity()
														.getString(
																R.string.server_url)
														+ getActivity()
																.getString(
																		R.string.get_shared_id);

												HttpAsyncTaskNew httpAsyncTask = new HttpAsyncTaskNew(
														new ServiceInterfaceNew<String>() {
															@Override
															public void onComplete(
																	String responceString,
																	String msg1,
																	String errorCode1) {
																Logger.d("response", "Resonse: "+ responceString);

																// Only a non-empty response other than "0" replaces
																// key_share, and a broadcast then asks saved-list
																// screens to refresh.
																if (errorCode1
																		.equals("0")
																		&& !TextUtils
																				.isEmpty(responceString)
																		&& !"0".equals(responceString)) {
																	TBUtils.addPreferences(
																			"key_share",
																			responceString,
																			getActivity());
																	getActivity().getApplicationContext().sendBroadcast(new Intent("com.melmebex.myshow.REFRESH"));
																}
																// On success, the progress dialog is dismissed from the
																// second request's callback.
																mProgressDialog
																		.dismiss();

															}
														});
												// The second request sends an empty body with the
												// same token.
												httpAsyncTask
														.execute(new String[] {
																url,
																"",
																((TBApplication) getActivity()
																		.getApplicationContext())
																		.getUserToken() });
											} else {
												mProgressDialog.dismiss();
												TBToast.makeToast(
														getActivity(), msg,
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									});
							httpAsyncTask.execute(new String[] {
									url,
									profileJSONObject.toString(),
									((TBApplication) getActivity()
											.getApplicationContext())
											.getUserToken() });
						}
					}
				});
		builder1.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (dialog != null)
							dialog.cancel();
					}
				});
		AlertDialog dialog = builder1.create();
		// Removes the title bar; requestWindowFeature has to be called before the dialog is shown.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}
	
	/**
	 * Toggles the attendee's saved-list membership. The local flag, database row and toast change
	 * at once, while the server call runs in the background; when it answers empty or "0", the
	 * same change is queued through insertOperation for a later sync. Afterwards the host activity
	 * is told, the tablet button text refreshed, and a refresh broadcast sent even when
	 * mCurrentAttendee is null.
	 */
	public void addToMyShow() {
		if (mCurrentAttendee != null) {
			try {
				// If Already added then Delete
				final AttendeeDAOImpl attndDao=new AttendeeDAOImpl(getActivity());
				if (mCurrentAttendee.isAddedToMyAttendee()) {
					new SyncDeleteMyShowOnline(getActivity(),
							new GetRelData("tb_user_attendee_relation",
									((TBApplication) getActivity()
											.getApplicationContext())
											.getUserId_2(), "attendee_id",
									mCurrentAttendee.getAttendeeId().toString()),
							new ServiceInterface<String>() {
								@Override
								public void onComplete(String strResponse) {
									// Queue the delete for a later sync when the server call failed
									if (TextUtils.isEmpty(strResponse)
											|| "0".equals(strResponse)) {
										attndDao.insertOperation(
												"tb_user_attendee_relation",
												"attendee_id",
												mCurrentAttendee.getAttendeeId()
														.toString(), "delete",
												mCurrentAttendee.getUserId()
														.toString());
									}
								}
							}).execute();
					TBToast.makeToast(getActivity(),
							getActivity().getString(R.string.removed_from_mycontact), "Removed",
							Toast.LENGTH_SHORT).show();
					mCurrentAttendee.setAddedToMyAttendee(false);
					new AttendeeDAOImpl(getActivity()).removeAttendeeToMyContacts(mCurrentAttendee);
					// When the screen was opened from the saved list, removing the item closes it:
					// tablets signal the host with null, phones finish the activity. The tablet
					// path needs onFragmentInteractionListener, which onActivityCreated binds.
					if(getArguments().getBoolean("if_source_is_myshow", false)) {
						if(isTablet) {
							onFragmentInteractionListener.onFragmentInteraction(null);
						} else {
							getActivity().finish();
						}
					}
					setUpShareProfile();
				} else {
					// If Not Added Then Add
					try {
						// Records the add click first; a SQLException is only logged and the add
						// still proceeds.
						ClickCountDAOImpl dao = new ClickCountDAOImpl(mContext);
						dao.insertClickCount(245, mCurrentAttendee.getAttendeeId(), "Attendee AddMyShow");
					} catch (SQLException e) {
						e.printStackTrace();
					}

					new SyncInsertMyShowOnline(
							getActivity(),
							new GetRelData("tb_user_attendee_relation",
									((TBApplication) getActivity()
											.getApplicationContext())
											.getUserId_2(), "attendee_id",
									mCurrentAttendee.getAttendeeId().toString()),
							new ServiceInterface<String>() {
								@Override
								public void onComplete(String strResponse) {
									// Queue the insert for a later sync when the server call failed
									if (TextUtils.isEmpty(strResponse)
											|| "0".equals(strResponse)) {
										attndDao.insertOperation(
												"tb_user_attendee_relation",
												"attendee_id",
												mCurrentAttendee.getAttendeeId()
														.toString(), "insert",
												mCurrentAttendee.getUserId()
														.toString());
									}
								}
							}).execute();

					TBToast.makeToast(getActivity(),
							getString(R.string.added_to_mycontact), "Added",
							Toast.LENGTH_SHORT).show();
					mCurrentAttendee.setAddedToMyAttendee(true);
					new AttendeeDAOImpl(getActivity())
					.addAttendeeToMyContacts(((TBApplication) getActivity()
							.getApplicationContext()).getUserId_2(), String.valueOf(mCurrentAttendee
									.getAttendeeId()));
					setUpShareProfile();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// HomeActivity is told with null, AttendeeDetailActivity with the new saved state.
			if (getActivity() instanceof HomeActivity) {
				((HomeActivity) getActivity()).onDataChangedListener(null);
			}
			if (getActivity() instanceof AttendeeDetailActivity) {
				((AttendeeDetailActivity) getActivity())
						.onDataChangedListener(mCurrentAttendee.isAddedToMyAttendee());
			}
			changeMyShowStatus();
		}
		getActivity().getApplicationContext().sendBroadcast(new Intent("com.melmebex.myshow.REFRESH"));
	}

	/**
	 * Tablet only: shows the add text when the record is not saved and the remove text when it is,
	 * then runs setUpShareProfile again.
	 */
	public void changeMyShowStatus() {
		if (isTablet && addToMyshow != null) {
			addToMyshow
					.setText(getString(!mCurrentAttendee
							.isAddedToMyAttendee() ? R.string.detail_btn_add
							: R.string.detail_btn_remove));
			setUpShareProfile();
		}
	}

	/**
	 * Runs after onCreateView, so setUpData finds its views and labels. On tablets the host must
	 * implement OnFragmentInteractionListener; if it does not, the cast failure is only logged.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		if (isTablet)
			try {

				onFragmentInteractionListener = (OnFragmentInteractionListener) getActivity();

			} catch (ClassCastException e) {

				Logger.d(
						AttendeeDetailFragment.class.getName(),
						"Activity: " + getActivity().getClass().getName()
								+ " must implement: "
								+ OnFragmentInteractionListener.class.getName());

			}

		setUpData();

	}

	/**
	 * Keeps the activity as mContext for content resolver, configuration and DAO calls.
	 */
	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

		mContext = activity;
	}

	/**
	 * Dispatches every action button by id. Most branches first record a click with a numeric code
	 * and label through ClickCountDAOImpl; a SQLException there is logged and the action still
	 * proceeds.
	 */
	@Override
	public void onClick(final View v) {

		switch (v.getId()) {

		case R.id.detail_right_button:

			addToMyShow();

			break;

		case R.id.profile_image:

			// The image view's drawable is cast to BitmapDrawable and its bitmap is handed to the
			// zoom.
			BitmapDrawable drawable = (BitmapDrawable) ((ImageView) mRootView
					.findViewById(R.id.profile_image)).getDrawable();
			Bitmap bitmap = drawable.getBitmap();
			zoomImageFromThumb(v, bitmap);
			break;

		case R.id.btn_website:

			try {
				ClickCountDAOImpl dao = new ClickCountDAOImpl(getActivity());
				dao.insertClickCount(
						49,
						mCurrentAttendee.getAttendeeId(),
						"Website");
			} catch (SQLException e) {
				e.printStackTrace();
			}

			String webURL = Uri.decode(mCurrentAttendee.getWebsite());

			if (!webURL.startsWith("http://")
					&& !webURL.startsWith("https://")) {
				webURL = "http://" + webURL;
			}

			Uri uriUrl2 = Uri.parse(webURL);
			Intent launchBrowser = new Intent();
			launchBrowser.setAction(Intent.ACTION_VIEW);
			launchBrowser.setData(uriUrl2);
			getActivity().startActivity(launchBrowser);

			break;

		case R.id.btn_email:

			try {
				ClickCountDAOImpl dao = new ClickCountDAOImpl(getActivity());
				dao.insertClickCount(47,
						mCurrentAttendee.getAttendeeId(),
						"Email");
			} catch (SQLException e1) {
				e1.printStackTrace();
			}

			// With blind email set to 1 the address goes to an in-app compose screen instead of an
			// external mail app; for individuals the company name is passed as "title".
			int hasEmail = TBConfiguration.getInstence(getActivity()).getHasBlindEmail();
			if (hasEmail == 1) {
				Bundle args = new Bundle();
				if(isCompany){
					args.putString("name", Uri.decode(mCurrentAttendee.getCompanyName()));
				}else{
					args.putString("name", Uri.decode(mCurrentAttendee.getLastName() + " "
							+ mCurrentAttendee.getFirstName()));
				}
				args.putString("email",
						Uri.decode(mCurrentAttendee.getEmail()));
				if(!isCompany){
					args.putString("title",
							Uri.decode(mCurrentAttendee.getCompanyName()));
				}

				if (isTablet) {
					Fragment f = new NewEmailFragmentConatiner();
					f.setArguments(args);
					addNewFragment(f);
				} else {
					Intent speakerListIntent = new Intent(getActivity(),
							NewEmailActivity.class);
					speakerListIntent.putExtra("android.intent.extra.TITLE",
							jsonreturnObject.get("Attendees_Email").getAsString());
					speakerListIntent.putExtras(args);
					getActivity().startActivity(speakerListIntent);
				}
			} else {
				// Otherwise an ACTION_SEND chooser opens with the decoded address as recipient.
				String speakerEmail = Uri.decode(mCurrentAttendee.getEmail());
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("plain/text");
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] { speakerEmail });
				startActivity(Intent.createChooser(intent, "Send mail..."));
			}

			break;
			
		case R.id.btn_linkedinProfile:
			
			try {
				ClickCountDAOImpl dao = new ClickCountDAOImpl(getActivity());
				dao.insertClickCount(164,
						mCurrentAttendee.getAttendeeId(),
						"LinkedIn");
			} catch (SQLException e1) {
				e1.printStackTrace();
			}

			String attendeeLinkedURL = Uri.decode(mCurrentAttendee.getLinkedInURL());

			if (!attendeeLinkedURL.startsWith("http://")
					&& !attendeeLinkedURL.startsWith("https://")) {
				attendeeLinkedURL = "http://" + attendeeLinkedURL;
			}

			Uri attendeeLinkedUrl2 = Uri.parse(attendeeLinkedURL);
			Intent attendeeLaunchBrowser = new Intent();
			attendeeLaunchBrowser.setAction(Intent.ACTION_VIEW);
			attendeeLaunchBrowser.setData(attendeeLinkedUrl2);
			getActivity().startActivity(attendeeLaunchBrowser);
			break;

		case R.id.btn_twitter:

			try {
				ClickCountDAOImpl dao = new ClickCountDAOImpl(getActivity());
				dao.insertClickCount(48,
						mCurrentAttendee.getAttendeeId(),
						"Twitter");
			} catch (SQLException e) {
				e.printStackTrace();
			}

			String twitHandle = Uri.decode(mCurrentAttendee.getAttendeeTwitterHandle());
			if (!twitHandle.contains("twitter.com")) {
				if (twitHandle.contains("http://")) {
					twitHandle = twitHandle.replace("http://", "");
				}
				if (twitHandle.contains("#")) {
					twitHandle = "http://mobile.twitter.com/#!/search/"
							+ twitHandle.replace("#", "");
				} else if (twitHandle.contains("%23")) {
					twitHandle = "http://mobile.twitter.com/#!/search/"
							+ twitHandle.replace("%23", "");
				} else {
					twitHandle = "http://mobile.twitter.com/" + twitHandle;
				}
			}

			if (!twitHandle.contains("http")) {
				twitHandle = "http://" + twitHandle;
			}

			Uri uriUrl = Uri.parse(twitHandle);
			Intent launchBrowserTwitter = new Intent();
			launchBrowserTwitter.setAction(Intent.ACTION_VIEW);
			launchBrowserTwitter.setData(uriUrl);
			getActivity().startActivity(launchBrowserTwitter);

			break;
		case R.id.btn_contacts:

			try {
				ClickCountDAOImpl dao = new ClickCountDAOImpl(getActivity());
				dao.insertClickCount(
						158,
						mCurrentAttendee.getAttendeeId(),
						"Attendee AddToAddressBook");
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// If either contact permission is missing, the request starts; addToContact then runs
			// from onRequestPermissionsResult once both are granted.
			if (ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED	) {
				requestContactsPermissions();
			} else {
				addToContact();
			}
			break;

		case R.id.btn_call:
			try {
				ClickCountDAOImpl dao = new ClickCountDAOImpl(getActivity());
				dao.insertClickCount(45,
						mCurrentAttendee.getAttendeeId(),
						"Phone");
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// Without CALL_PHONE the request starts and makeCall runs later from
			// onRequestPermissionsResult; with it the confirmation dialog shows now.
			if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
				requestCallPermissions();
			} else {
				makeCall();
			}

			break;

		case R.id.btn_messages:

			try {
				ClickCountDAOImpl dao = new ClickCountDAOImpl(getActivity());
				dao.insertClickCount(223,
						mCurrentAttendee.getAttendeeId(),
						"Message");
			} catch (SQLException e) {
				e.printStackTrace();
			}

			// Message arguments are the receiver id, "First Last", the company name as title and
			// the photo URL; tablets swap in the fragment, phones start an activity.
			Bundle args = new Bundle();
			args.putInt("receiverId", mCurrentAttendee.getAttendeeId());
			args.putString("name", mCurrentAttendee.getFirstName() + " "
					+ mCurrentAttendee.getLastName());
			args.putString("title", mCurrentAttendee.getCompanyName());
			args.putString("photo", mCurrentAttendee.getPhoto_Name());

			if (isTablet) {
				Fragment f = new NewMessagesFragmentConatiner();
				f.setArguments(args);
				addNewFragment(f);
			} else {
				Intent speakerListIntent = new Intent(getActivity(),
						NewMessageActivity.class);
				speakerListIntent.putExtra("android.intent.extra.TITLE",
						"Message");
				speakerListIntent.putExtras(args);
				getActivity().startActivity(speakerListIntent);

			}

			break;
		case R.id.btn_shareProfile:

			// Records the click and starts the confirmation flow; v is the share button, which is
			// hidden on success.
			if (!isCompany) { //hiding share for company
				try {
					ClickCountDAOImpl dao = new ClickCountDAOImpl(getActivity());
					dao.insertClickCount(222,
							mCurrentAttendee.getAttendeeId(),
							"Attendee Share");
				} catch (SQLException e) {
					e.printStackTrace();
				}
				userShareProfile(mCurrentAttendee, v);
			}

		default:
			break;

		}

	}

	/**
	 * Inflates the layout, sets isTablet, picks the record and loads the labels before setUpViews
	 * runs, and records a detail view click once per view creation when a record exists.
	 */
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup group,
			Bundle savedInstanceState) {

		mRootView = layoutInflater.inflate(R.layout.fragment_speaker_detail,
				group, false);
		isTablet = TBUtils.isTablet(getActivity());

		
		if (attendeeModel != null) {
			mCurrentAttendee = attendeeModel;
			
		} else {
			if (getArguments() != null) {
				// arg_detail holds the attendee as Gson JSON; without arguments mCurrentAttendee
				// stays null and the screen is left unbound.
				mCurrentAttendee = new Gson().fromJson(getArguments().getString("arg_detail"), AttendeeModel.class);
			}
		}

		

		// Module labels from the local configuration
		JsonObject moduleObject = new JsonObject();
		// Each key read later through jsonreturnObject is seeded here with an empty string.
		moduleObject.addProperty("Attendees_SortByName", "");
		moduleObject.addProperty("Attendees_Address", "");
		moduleObject.addProperty("Attendees_Bio", "");
		moduleObject.addProperty("Attendees_Call", "");
		moduleObject.addProperty("Attendees_Email", "");
		moduleObject.addProperty("Attendees_Message", "");
		moduleObject.addProperty("Attendees_Notes", "");
		moduleObject.addProperty("Attendees_Share", "");
		moduleObject.addProperty("Attendees_SortByCompany", "");
		moduleObject.addProperty("Attendees_Twitter", "");
		moduleObject.addProperty("Attendees_Website", "");
		moduleObject.addProperty("Attendees_LinkedIn", "");
		moduleObject.addProperty("Attendees_FilterIndividuals", "");
		moduleObject.addProperty("Attendees_FilterCompanies", "");
		jsonreturnObject = TBConfiguration.getInstence(
				getActivity().getApplicationContext()).getModuleLabels(
				moduleObject);	
		
		
		
		setUpViews();
		// Record the detail view click
		if (mCurrentAttendee != null) {
			try {
				ClickCountDAOImpl clickCountDAO = new ClickCountDAOImpl(
						getActivity());
				clickCountDAO.insertClickCount(
						8,
						mCurrentAttendee.getAttendeeId(),
						"Attendee-Detail");
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		// Platform short animation time, reused for both zoom directions.
		mShortAnimationDuration = getResources().getInteger(
				android.R.integer.config_shortAnimTime);
		return mRootView;
	}

	/**
	 * Saves the editor's text only when the notes tab was built and a user is logged in. The save
	 * happens every time, but the online sync starts only when the text changed, e.g. loaded null
	 * and edited "" counts as unchanged, while loaded "a" and edited "ab" starts NotesAsyncUtil
	 * for this attendee.
	 */
	@Override
	public void onDestroy() {
		if (noteView != null
				&& !TextUtils.isEmpty(((TBApplication) getActivity()
						.getApplicationContext()).getUserId_2())) {
			AttendeeModel attModel = new AttendeeModel();
			attModel.setAttendeeId(mCurrentAttendee.getAttendeeId());
			attModel.setUserId(Integer.parseInt(((TBApplication) getActivity()
					.getApplicationContext()).getUserId_2()));
			// The note text is passed in the first name field
			attModel.setFirstName(noteView.getText().toString());
			AttendeeDAOImpl attdImpl = new AttendeeDAOImpl(
					getActivity());
			attdImpl.editAttendeeNotes(attModel);
			// A null or empty original note counts as "". The online sync is queued only when the
			// edited text differs from it.
			String savedNotes = !TextUtils.isEmpty(notesText) ? notesText : "";
			if (!savedNotes.equals(noteView.getText().toString())) { // notes changed, sync online
				new NotesAsyncUtil(noteView.getContext().getApplicationContext(), MyNotesDAOImpl.NotesModule.ATTENDEE, mCurrentAttendee.getAttendeeId()).execute((Void)null); 
			}
		}
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_CONTACTS) {// If request is cancelled, the result arrays are empty.

			// Contacts need at least one result and every result granted, so an empty array counts
			// as refused; the call case below needs exactly one granted result, and other codes go
			// to the superclass.
			boolean granted = grantResults.length >= 1;
			for (int result : grantResults) {
				granted = granted && (result == PackageManager.PERMISSION_GRANTED);
			}
			// We have requested multiple permissions for contacts, so all of them need to be
			// checked.
			if (granted) {
				addToContact();
			} else {
				Toast.makeText(getActivity(), "Contact permission were NOT granted", Toast.LENGTH_SHORT).show();

			}
		} else if (requestCode == REQUEST_CALL) {// If request is cancelled, the result arrays are empty.

			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				makeCall();
			} else {
				TBToast.makeToast(getActivity(), "Phone Call permission was NOT granted.", Toast.LENGTH_SHORT).show();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Animates the expanded image from the thumbnail's bounds to the container's bounds, and back
	 * on tap. Both rectangles are made relative to the container, and startBounds is widened or
	 * heightened to the container's aspect ratio so a single uniform scale fits both axes.
	 */
	private void zoomImageFromThumb(final View thumbView, Bitmap bitmap) {
		if (mCurrentAnimator != null) {

			mCurrentAnimator.cancel();
		}

		final ImageView expandedImageView = (ImageView) mRootView
				.findViewById(R.id.expanded_image);
		expandedImageView.setImageBitmap(bitmap);

		final Rect startBounds = new Rect();

		final Rect finalBounds = new Rect();

		final Point globalOffset = new Point();

		// On API 14 and below the image is just shown and hidden without animation.
		if (Build.VERSION.SDK_INT > 14) {
			thumbView.getGlobalVisibleRect(startBounds);
			mRootView.findViewById(R.id.container).getGlobalVisibleRect(
					finalBounds, globalOffset);
			startBounds.offset(-globalOffset.x, -globalOffset.y);
			finalBounds.offset(-globalOffset.x, -globalOffset.y);

			float startScaleFinal;
			// e.g. thumb 100x100 and container 400x800: the container ratio 0.5 is not above 1, so
			// the scale is 100/400 = 0.25, the start height 0.25*800 = 200, and top and bottom
			// move out by (200-100)/2 = 50.
			if ((float) finalBounds.width() / finalBounds.height()
					> (float) startBounds.width() / startBounds.height()) {

				startScaleFinal = (float) startBounds.height()
						/ finalBounds.height();
				float startWidth = startScaleFinal * finalBounds.width();
				float deltaWidth = (startWidth - startBounds.width()) / 2;
				startBounds.left -= deltaWidth;
				startBounds.right += deltaWidth;
			} else {

				startScaleFinal = (float) startBounds.width()
						/ finalBounds.width();
				float startHeight = startScaleFinal * finalBounds.height();
				float deltaHeight = (startHeight - startBounds.height()) / 2;
				startBounds.top -= deltaHeight;
				startBounds.bottom += deltaHeight;
			}
			// The thumbnail is hidden while the expanded copy covers it; pivot 0,0 makes scaling
			// grow from the top-left corner, matching the X and Y animation.
			thumbView.setAlpha(0f);
			expandedImageView.setVisibility(View.VISIBLE);
			expandedImageView.setPivotX(0f);
			expandedImageView.setPivotY(0f);
			AnimatorSet set = new AnimatorSet();
			set.play(
					ObjectAnimator.ofFloat(expandedImageView, View.X,
							startBounds.left, finalBounds.left))
					.with(ObjectAnimator.ofFloat(expandedImageView, View.Y,
							startBounds.top, finalBounds.top))
					.with(ObjectAnimator.ofFloat(expandedImageView,
							View.SCALE_X, startScaleFinal, 1f))
					.with(ObjectAnimator.ofFloat(expandedImageView,
							View.SCALE_Y, startScaleFinal, 1f));
			set.setDuration(mShortAnimationDuration);
			set.setInterpolator(new DecelerateInterpolator());
			set.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					mCurrentAnimator = null;
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					mCurrentAnimator = null;
				}
			});
			set.start();
			// Stored so a tap or another zoom can cancel it.
			mCurrentAnimator = set;

			// A tap cancels any running animation and animates back to startBounds and the start
			// scale; both end and cancel restore the thumbnail and hide the expanded view.
			expandedImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mCurrentAnimator != null) {
						mCurrentAnimator.cancel();
					}

					AnimatorSet set = new AnimatorSet();
					set.play(ObjectAnimator.ofFloat(expandedImageView, View.X,
									startBounds.left))
							.with(ObjectAnimator.ofFloat(expandedImageView,
									View.Y, startBounds.top))
							.with(ObjectAnimator.ofFloat(expandedImageView,
									View.SCALE_X, startScaleFinal))
							.with(ObjectAnimator.ofFloat(expandedImageView,
									View.SCALE_Y, startScaleFinal));
					set.setDuration(mShortAnimationDuration);
					set.setInterpolator(new DecelerateInterpolator());
					set.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							thumbView.setAlpha(1f);
							expandedImageView.setVisibility(View.GONE);
							mCurrentAnimator = null;
						}

						@Override
						public void onAnimationCancel(Animator animation) {
							thumbView.setAlpha(1f);
							expandedImageView.setVisibility(View.GONE);
							mCurrentAnimator = null;
						}
					});
					set.start();
					mCurrentAnimator = set;
				}
			});
		} else {

			thumbView.setAlpha(0f);
			expandedImageView.setVisibility(View.VISIBLE);

			expandedImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mCurrentAnimator != null) {
						mCurrentAnimator.cancel();
					}

					thumbView.setAlpha(1f);
					expandedImageView.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Pager adapter over mItems: each page is built fresh by the create method matching its
	 * TabItem type and added at index 0 of the pager. It keeps no state of its own, so saveState
	 * returns null.
	 */
	public class AttendeeDetailAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {

			((ViewPager) container).removeView((View) object);

		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {

			return mItems.size();

		}

		@Override
		public CharSequence getPageTitle(int position) {

			return mItems.get(position).title;

		}

		@Override
		public Object instantiateItem(View container, int position) {

			View cont;
			LayoutInflater layoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			switch (mItems.get(position).type) {

			case TAB_ABOUT:

				cont = createAboutTab(layoutInflater);

				break;

			case TAB_NOTES:

				cont = createNotesTab(layoutInflater);

				break;

			case TAB_INDIVIDUALS:

				cont = createIndividualsTab(layoutInflater);

				break;
			default:
				// Unknown types fall back to an empty about layout.
				cont = layoutInflater.inflate(
						R.layout.detail_pager_item_about, null);
				break;
			}

			((ViewPager) container).addView(cont, 0);

			return cont;

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			// Pages are keyed by the view itself, which instantiateItem returns.
			return view == ((View) object);

		}

		@Override
		public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
		}

		@Override
		public Parcelable saveState() {

			return null;

		}

		@Override
		public void startUpdate(View container) {
		}

	}

	/**
	 * Pairs a tab type code with the title that getPageTitle hands to the tab strip.
	 */
	public class TabItem {

		public String title;
		public int type;

		public TabItem(int type, String title) {

			this.type = type;
			this.title = title;

		}

	}

}
