/*
 * Shows the signed-in attendee's profile: configurable section and field labels, photo, name,
 * contact details and up to three matchmaking selections, grouped into collapsible sections.
 * onCreateView inflates the layout, asks the configuration for label overrides and records a click
 * count. Each onResume then re-reads the attendee and matchmaking data from the DAOs and fills the
 * views. setUpData must run before setUpDataForMatchMaking, because the filter methods read the
 * attendeeModel it loads. onClick toggles sections, opens the website and LinkedIn addresses in a
 * browser, routes the edit button through the host-activity listener and shows a help dialog.
 */
package com.melmebex.myprofile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.FragmentTransitionRequestListener;
import com.melmebex.HomeIconFragment;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.attendee.AttendeeDAOImpl;
import com.melmebex.attendee.AttendeeModel;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUiUtils;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyProfileFragment extends Fragment implements View.OnClickListener {
	/**
	 * Inflated once in onCreateView; every setup and click method looks views up through it, so
	 * none of them can run before onCreateView.
	 */
	public View mRootView;
	/**
	 * Assigned in onActivityCreated; the edit click checks it for null before navigating.
	 */
	public FragmentTransitionRequestListener ftrlInterface;
	public String TAG = MyProfileFragment.class.getName();
	/**
	 * Loaded anew on every setUpData pass and null when the DAO returns none; the filter methods
	 * and the website/LinkedIn clicks read it.
	 */
	public AttendeeModel attendeeModel;
	/**
	 * Hold the attendee selections that survived matching against the allowed options, one list
	 * per matchmaking row; each list is cleared and refilled on every pass.
	 */
	public ArrayList<String> mIndustry1 = new ArrayList<String>();
	public ArrayList<String> mIndustry2 = new ArrayList<String>();
	public ArrayList<String> mIndustry3 = new ArrayList<String>();
	/**
	 * Label texts returned by the configuration; setUpData calls get(key).getAsString() for every
	 * key requested in onCreateView.
	 */
	public JsonObject jsonreturnObject;

	public MyProfileFragment() {
		// Empty constructor required for fragment subclasses
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_my_profile, container,
				false);
		// Every key set here is read back in setUpData, so a label shown there has to be requested
		// here as well.
		JsonObject jsonAllLabels = new JsonObject();
		
		jsonAllLabels.addProperty("MyProfile_Matchmaking", "");
		jsonAllLabels.addProperty("MyProfile_ContactInformation", "");
		jsonAllLabels.addProperty("MyProfile_BasicInformation", "");
		jsonAllLabels.addProperty("MyProfile_Position", "");
		jsonAllLabels.addProperty("MyProfile_Organization", "");
		jsonAllLabels.addProperty("MyProfile_Address1", "");
		jsonAllLabels.addProperty("MyProfile_Address2", "");
		jsonAllLabels.addProperty("MyProfile_City", "");
		jsonAllLabels.addProperty("MyProfile_State", "");
		jsonAllLabels.addProperty("MyProfile_Zip", "");
		jsonAllLabels.addProperty("MyProfile_Country", "");
		jsonAllLabels.addProperty("MyProfile_Website", "");
		jsonAllLabels.addProperty("MyProfile_WorkPhone", "");
		jsonAllLabels.addProperty("MyProfile_MobilePhone", "");
		jsonAllLabels.addProperty("MyProfile_HomePhone", "");
		jsonAllLabels.addProperty("MyProfile_OtherPhone", "");
		jsonAllLabels.addProperty("MyProfile_TwitterHandle", "");
		jsonAllLabels.addProperty("MyProfile_LinkedInUrl", "");
		jsonAllLabels.addProperty("MyProfile_Bio", "");

		 // Fetched once per view creation and kept for the setUpData calls made on each resume.
		 jsonreturnObject = TBConfiguration.getInstence(
				getActivity().getApplicationContext()).getModuleLabels(
				jsonAllLabels);
		// A failed insert is only printed, so the profile still opens when the click count cannot
		// be stored.
		try {
       	 new ClickCountDAOImpl(getActivity()).insertClickCount(126, 0, "MyProfile");
       	
          } catch (SQLException e) {
       	e.printStackTrace();
          }
		
		
		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Order matters: setUpData loads attendeeModel, which setUpDataForMatchMaking's filter
		// methods then match against.
		setUpData();
		setUpDataForMatchMaking();
	}

	private void setUpData() {

	
		// The edit button is looked up with a null check because the layout may not contain it;
		// the two headers below are assumed present.
		if (mRootView.findViewById(R.id.edit_profile) != null) {
			mRootView.findViewById(R.id.edit_profile).setOnClickListener(this);
		
		}
		mRootView.findViewById(R.id.header_basic_info).setOnClickListener(this);
		mRootView.findViewById(R.id.header_contct_info).setOnClickListener(
				this);
		
		
		// Section headers are overwritten only by a non-empty label, so the layout's own text
		// stays when the configuration supplies none.
		if (!TextUtils.isEmpty(jsonreturnObject.get(
				"MyProfile_BasicInformation").getAsString())) {
			TextView textViewByID = (TextView) mRootView.findViewById(R.id.header_basic_info);
			textViewByID.setText(jsonreturnObject.get("MyProfile_BasicInformation").getAsString());
		}
		if (!TextUtils.isEmpty(jsonreturnObject.get(
				"MyProfile_ContactInformation").getAsString())) {
			TextView textViewByID = (TextView) mRootView.findViewById(R.id.header_contct_info);
			textViewByID.setText(jsonreturnObject.get("MyProfile_ContactInformation").getAsString());
		}
		if (!TextUtils.isEmpty(jsonreturnObject.get(
				"MyProfile_Matchmaking").getAsString())) {
			TextView textViewByID = (TextView) mRootView.findViewById(R.id.header_matchmaking);
			textViewByID.setText(jsonreturnObject.get("MyProfile_Matchmaking").getAsString());
		}
		
		 
		// Field labels, unlike the headers, are set unconditionally, so an empty label blanks the
		// layout text.
		TextView textview =(TextView) mRootView.findViewById(R.id.position);;
		 textview.setText(jsonreturnObject.get(
				"MyProfile_Position").getAsString());
		 textview =(TextView) mRootView.findViewById(R.id.organization);;
		  textview.setText(jsonreturnObject.get(
					"MyProfile_Organization").getAsString());
		  textview =(TextView) mRootView.findViewById(R.id.add1);;
		
		  textview.setText(jsonreturnObject.get(
					"MyProfile_Address1").getAsString());
		  textview =(TextView) mRootView.findViewById(R.id.add2);;
			
		  textview.setText(jsonreturnObject.get(
					"MyProfile_Address2").getAsString());
		  textview =(TextView) mRootView.findViewById(R.id.city);;
			
		  textview.setText(jsonreturnObject.get(
					"MyProfile_City").getAsString());
		  textview =(TextView) mRootView.findViewById(R.id.zip);;
			
		  textview.setText(jsonreturnObject.get(
					"MyProfile_Zip").getAsString());
		 textview =(TextView) mRootView.findViewById(R.id.state1);;
			
		  textview.setText(jsonreturnObject.get(
					"MyProfile_State").getAsString());
		textview =(TextView) mRootView.findViewById(R.id.country);;
			
		  textview.setText(jsonreturnObject.get(
					"MyProfile_Country").getAsString());
	 textview =(TextView) mRootView.findViewById(R.id.website);;
			
		  textview.setText(jsonreturnObject.get(
					"MyProfile_Website").getAsString());
		  textview =(TextView) mRootView.findViewById(R.id.bio);;
			
		  textview.setText(jsonreturnObject.get(
					"MyProfile_Bio").getAsString());
		  textview =(TextView) mRootView.findViewById(R.id.workPhone);;
			
		  textview.setText(jsonreturnObject.get(
					"MyProfile_WorkPhone").getAsString());
		  textview =(TextView) mRootView.findViewById(R.id.mobilePhone);;
			
		  textview.setText(jsonreturnObject.get(
					"MyProfile_MobilePhone").getAsString());
		  textview =(TextView) mRootView.findViewById(R.id.homePhone);;
			
		  textview.setText(jsonreturnObject.get(
					"MyProfile_HomePhone").getAsString());
		  textview =(TextView) mRootView.findViewById(R.id.otherPhone);;
			
		  textview.setText(jsonreturnObject.get(
					"MyProfile_OtherPhone").getAsString());
		  textview =(TextView) mRootView.findViewById(R.id.twitterHandle);;
			
		  textview.setText(jsonreturnObject.get(
					"MyProfile_TwitterHandle").getAsString());
		  textview =(TextView) mRootView.findViewById(R.id.linkedinUrl);;
			
		  textview.setText(jsonreturnObject.get(
					"MyProfile_LinkedInUrl").getAsString());
		
		
		
		
		String hasMatchMaking = TBConfiguration.getInstence(getActivity())
				.getAppConfig().getHasMatchMaking();
		// Matchmaking shows only for a non-empty flag other than "0"; for "1" the header gets a
		// click listener, while "" or "0" hides both the header and its content.
		if (TextUtils.isEmpty(hasMatchMaking) || "0".equalsIgnoreCase(hasMatchMaking)) {
			mRootView.findViewById(R.id.header_matchmaking).setVisibility(View.GONE);
			mRootView.findViewById(R.id.content_matchmaking).setVisibility(View.GONE);
		}else{
			mRootView.findViewById(R.id.header_matchmaking)
			.setOnClickListener(this);	
		}
		
		
		Logger.d(TAG,"Attendee Id" + ((TBApplication) getActivity().getApplicationContext()).getAttendeeId());
		AttendeeDAOImpl attendeeDao = new AttendeeDAOImpl(getActivity());
		// Reads the attendee whose id the application object holds; the same lookup is repeated on
		// every resume, so edits made elsewhere appear on return.
		attendeeModel = attendeeDao
				.getAttendeesDetails(((TBApplication) getActivity()
						.getApplicationContext()).getAttendeeId());
 
		// With no attendee record, the value views keep their layout text and never get click
		// listeners, so the website and LinkedIn click cases cannot run with a null model.
		if (attendeeModel != null) {
			String url = attendeeModel.getPhoto_Name();		
			Logger.d("URL","ImageURL::::"+ url);
			// The image is requested only for a non-empty URL; no_img is shown while it loads,
			// when the URI is empty and when loading fails, and downloads are cached on disc.
			if (!TextUtils.isEmpty(url)) {

				ImageLoader imageLoader = ImageLoader.getInstance(); 
				DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.no_img)
						.showImageForEmptyUri(R.drawable.no_img).showImageOnFail(R.drawable.no_img).cacheOnDisc(true).build();	
				
				imageLoader.displayImage(url,
						(ImageView) mRootView.findViewById(R.id.profile_image), options);
			}
			((TextView) mRootView.findViewById(R.id.profile_name))
					.setText(Uri.decode(attendeeModel.getFirstName() + " "
							+ attendeeModel.getLastName()));
			((TextView) mRootView.findViewById(R.id.profile_email)).setText(Uri
					.decode(attendeeModel.getEmail()));
			// Linkify runs after setText, because setting the text again would drop the link spans
			// it adds.
			Linkify.addLinks(((TextView) mRootView
					.findViewById(R.id.profile_email)), Linkify.ALL);

			((TextView) mRootView.findViewById(R.id.positionValue))
					.setText(Uri.decode(attendeeModel.getTitle()));
			((TextView) mRootView.findViewById(R.id.organizationValue))
					.setText(Uri.decode(attendeeModel.getCompanyName()));
			((TextView) mRootView.findViewById(R.id.add1Value)).setText(Uri
					.decode(attendeeModel.getAddress1()));
			((TextView) mRootView.findViewById(R.id.add2Value)).setText(Uri
					.decode(attendeeModel.getAddress2()));
			((TextView) mRootView.findViewById(R.id.cityValue)).setText(Uri
					.decode(attendeeModel.getCity()));
			((TextView) mRootView.findViewById(R.id.stateValue)).setText(Uri
					.decode(attendeeModel.getState()));
			((TextView) mRootView.findViewById(R.id.zipValue)).setText(Uri
					.decode(attendeeModel.getZip()));
			((TextView) mRootView.findViewById(R.id.countryValue))
					.setText(Uri.decode(attendeeModel.getCountry()));
			((TextView) mRootView.findViewById(R.id.bioValue))
					.setText(Html.fromHtml(Uri.decode(attendeeModel
							.getAttendeeBio())));

			// A null website becomes "" so the checks below do not fail; stored values are
			// percent-decoded first.
			String website = attendeeModel.getWebsite() == null ? ""
					: Uri.decode(attendeeModel.getWebsite());
			if (!TextUtils.isEmpty(website) && !website.contains("http://")
					&& !website.contains("https://")) {
				website = "http://" + website;
			}
			((TextView) mRootView.findViewById(R.id.websiteValue))
					.setText(website);
			Linkify.addLinks(((TextView) mRootView
					.findViewById(R.id.websiteValue)), Linkify.ALL);
			((TextView) mRootView.findViewById(R.id.twitterHandleValue))
					.setText(Uri.decode(attendeeModel.getAttendeeTwitterHandle()));
			
			// The LinkedIn row is filled only for a non-empty value; otherwise it keeps the layout
			// text.
			if (!TextUtils.isEmpty(attendeeModel.getLinkedInURL())) {
				((TextView) mRootView.findViewById(R.id.linkedinUrlValue))
						.setText(Uri.decode(attendeeModel.getLinkedInURL()));
				Linkify.addLinks(((TextView) mRootView
						.findViewById(R.id.linkedinUrlValue)),
						Linkify.ALL);
			}

			
			 
			    // Returns the whole matched text unchanged, so each link is the base address
			    // followed by the match itself, for instance "@name" becomes the profile base
			    // followed by "@name".
			    Linkify.TransformFilter filter = new Linkify.TransformFilter() {
			        @Override
			        public final String transformUrl(final Matcher match, final String url) {
			            return match.group();
			        }
			    };
			    
		        String twitterUsernameAccount = "http://www.twitter.com/";

		        // The handle view is linkified three times over: @-names to the profile base,
		        // #-tags to the search base and plain web addresses, all after its text was set
		        // above.
		        Pattern facebookPattern = Pattern.compile("(@[a-zA-Z0-9_]+)");
		        Pattern twitterPattern = Pattern.compile("#([A-Za-z0-9_-]+)");
		        TextView t = ((TextView) mRootView.findViewById(R.id.twitterHandleValue));
		        Linkify.addLinks(t, facebookPattern, twitterUsernameAccount, null, filter);
		        Linkify.addLinks(t, twitterPattern, "http://www.twitter.com/search/", null, filter);
		        Linkify.addLinks(t, Patterns.WEB_URL, null, null, filter);

			((TextView) mRootView.findViewById(R.id.mobilePhoneValue))
					.setText(Uri.decode(attendeeModel.getPhone()));
			((TextView) mRootView.findViewById(R.id.workPhoneValue))
					.setText(Uri.decode(attendeeModel.getOfficePhone()));

			((TextView) mRootView.findViewById(R.id.homePhoneValue))
					.setText(Uri.decode(attendeeModel.getHome_phone()));
			((TextView) mRootView.findViewById(R.id.otherPhoneValue))
					.setText(Uri.decode(attendeeModel.getOtherPhone()));

			((TextView) mRootView.findViewById(R.id.websiteValue))
					.setOnClickListener(this);
			((TextView) mRootView.findViewById(R.id.linkedinUrlValue))
					.setOnClickListener(this);
			((TextView) mRootView.findViewById(R.id.twitterHandleValue))
					.setOnClickListener(this);
			
			// The help button gets a listener only on tablets, so the btn_profile_help click case
			// is reachable only there.
			if (TBUtils.isTablet(getActivity())) {
				mRootView.findViewById(R.id.btn_profile_help)
						.setOnClickListener(this);
			}
		}
	}

	/**
	 * Fills the first three matchmaking items, in list order, into the organization-type, state
	 * and criteria rows; any further items are ignored. The values list is assumed non-null, since
	 * isEmpty is called on it directly.
	 */
	private void setUpDataForMatchMaking() {
		MyProfileDAOImpl myProfileDao = new MyProfileDAOImpl(getActivity());
		ArrayList<IndustriesModel> values = myProfileDao
				.getMatchmakingItems();
		// For example, two items fill the first two rows through setUpFilter1 and setUpFilter2,
		// and the size check below hides the criteria row.
		if (!values.isEmpty()) {
			for (int i = 0; i < values.size(); i++) {
				switch (i) {
				case 0:
					((TextView) mRootView.findViewById(R.id.organizationType))
							.setText(Uri.decode(values.get(i).getName())); 
					setUpFilter1(values.get(i));
					break;
				case 1:
					((TextView) mRootView.findViewById(R.id.state))
							.setText(Uri.decode(values.get(i).getName()));
					setUpFilter2(values.get(i));
					break;
				case 2:
					((TextView) mRootView.findViewById(R.id.criteria))
							.setText(Uri.decode(values.get(i).getName()));
					setUpFilter3(values.get(i));
					break;
				default:
					break;
				}
			}
		}else{
			// With no items, all six matchmaking title and value views are hidden.
			mRootView.findViewById(R.id.organizationType).setVisibility(View.GONE);
			mRootView.findViewById(R.id.state).setVisibility(View.GONE);
			mRootView.findViewById(R.id.criteria).setVisibility(View.GONE);
			mRootView
			.findViewById(R.id.organizationTypeValue)
			.setVisibility(View.GONE);
			mRootView.findViewById(R.id.stateValue2)
					.setVisibility(View.GONE);
			mRootView.findViewById(R.id.criteriaValue).setVisibility(View.GONE);
		}
		
		// Hides the rows the loop left unfilled; with three or more items every row stays visible.
		if (values.size() == 2) {
			mRootView.findViewById(R.id.criteria).setVisibility(View.GONE);
			mRootView.findViewById(R.id.criteriaValue).setVisibility(View.GONE);
		}
		
		if (values.size() == 1) {
			mRootView.findViewById(R.id.stateValue2).setVisibility(View.GONE);
			mRootView.findViewById(R.id.state).setVisibility(View.GONE);
			mRootView.findViewById(R.id.criteria).setVisibility(View.GONE);
			mRootView.findViewById(R.id.criteriaValue).setVisibility(View.GONE);
		}
		

	}

	/**
	 * Builds the allowed options by splitting the item's values on "|" and trimming each, then
	 * keeps only those of the attendee's industry1 selections found among them. For values "A | B
	 * | C" and industry1 "Label:A|C", the part after the colon is "A|C", both entries match, and
	 * the row shows "A<br/>C" as two lines.
	 */
	private void setUpFilter1(IndustriesModel model) {
		mRootView.findViewById(R.id.organizationType).setVisibility(View.VISIBLE);
		String values = Uri.decode(model.getValues());
		ArrayList<String> industry = new ArrayList<String>();
		if (values.contains("|")) {
			String[] temp1 = values.split("\\|");
			for (String val : temp1) {
				industry.add(val.trim());
			}
		} else {
			industry.add(values);
		}
		if (null != attendeeModel) {
			String industry1 = Uri.decode(attendeeModel.getIndustry1());
			// Strips a "prefix:" part; with more than one colon, temp[1] keeps only the text
			// between the first and second colons. A value ending in ":" is left whole.
			if (industry1.contains(":") && !industry1.endsWith(":")) {
				String[] temp = industry1.split(":");
				industry1 = temp[1].trim();
			}
			mIndustry1.clear();
			if (industry1.contains("|")) {
				String[] temp = industry1.split("\\|");

				for (String inudtries : temp) {
					if (industry.contains(inudtries.trim())) {
						 mIndustry1.add(inudtries.trim());
					}
				}

			} else {
				if (industry.contains(industry1.trim())) {
					mIndustry1.add(industry1);
				}
			}

			if (!mIndustry1.isEmpty()) {

				// Each entry is followed by "<br/>", and the substring cuts the last five
				// characters, which are exactly that trailing "<br/>".
				StringBuffer buf = new StringBuffer();

				for (String tbArrayList : mIndustry1) {
					buf.append(tbArrayList + "<br/>");
				}

				((TextView) mRootView.findViewById(R.id.organizationTypeValue)).setText(Html.fromHtml(buf
						.toString().substring(0, buf.length() - 5)));
			} else {
				// Clears any earlier text when nothing matched, since the view is reused across
				// resumes.
				TextView industryType=	((TextView) mRootView.findViewById(R.id.organizationTypeValue));
				industryType.setText("");
			}

		}

	}

	/**
	 * Same matching as setUpFilter1, using industry2 and writing into stateValue2.
	 */
	private void setUpFilter2(IndustriesModel model) {
		
		mRootView.findViewById(R.id.state).setVisibility(View.VISIBLE);
		String values = Uri.decode(model.getValues());
		ArrayList<String> industry = new ArrayList<String>();
		if (values.contains("|")) {
			String[] temp1 = values.split("\\|");
			for (String val : temp1) {
				industry.add(val.trim());
			}
		} else {
			industry.add(values);
		}
		if (null != attendeeModel) {
			String industry1 = Uri.decode(attendeeModel.getIndustry2());
			if (industry1.contains(":") && !industry1.endsWith(":")) {
				String[] temp = industry1.split(":");
				industry1 = temp[1].trim();
			}
			mIndustry2.clear();
			if (industry1.contains("|")) {
				String[] temp = industry1.split("\\|");

				for (String inudtries : temp) {
					if (industry.contains(inudtries.trim())) {
						mIndustry2.add(inudtries.trim());
					}
				}

			} else {
				if (industry.contains(industry1.trim())) {
					mIndustry2.add(industry1);
				}
			}

			if (!mIndustry2.isEmpty()) {

				StringBuffer buf = new StringBuffer();

				for (String tbArrayList : mIndustry2) {
					buf.append(tbArrayList + "<br/>");
				}

				((TextView) mRootView.findViewById(R.id.stateValue2)).setText(Html.fromHtml(buf
						.toString().substring(0, buf.length() - 5)));
			} else {
				((TextView) mRootView.findViewById(R.id.stateValue2)).setText("");
			}

		}
	}

	/**
	 * Same matching as setUpFilter1, using industry3 and writing into criteriaValue.
	 */
	private void setUpFilter3(IndustriesModel model) {
		
		mRootView.findViewById(R.id.criteria).setVisibility(View.VISIBLE);
		String values = Uri.decode(model.getValues());
		ArrayList<String> industry = new ArrayList<String>();
		if (values.contains("|")) {
			String[] temp1 = values.split("\\|");
			for (String val : temp1) {
				industry.add(val.trim());
			}
		} else {
			industry.add(values);
		}
		if (null != attendeeModel) {
			String industry1 = Uri.decode(attendeeModel.getIndustry3());
			if (industry1.contains(":") && !industry1.endsWith(":")) {
				String[] temp = industry1.split(":");
				industry1 = temp[1].trim();
			}
			mIndustry3.clear();
			if (industry1.contains("|")) {
				String[] temp = industry1.split("\\|");

				for (String inudtries : temp) {
					if (industry.contains(inudtries.trim())) {
						mIndustry3.add(inudtries.trim());
					}
				}

			} else {
				if (industry.contains(industry1.trim())) {
					mIndustry3.add(industry1);
				}
			}

			if (!mIndustry3.isEmpty()) {

				StringBuffer buf = new StringBuffer();

				for (String tbArrayList : mIndustry3) {
					buf.append(tbArrayList + "<br/>");
				}

				((TextView) mRootView.findViewById(R.id.criteriaValue)).setText(Html.fromHtml(buf
						.toString().substring(0, buf.length() - 5)));
			} else {
				((TextView) mRootView.findViewById(R.id.criteriaValue)).setText("");
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The hosting Activity acts as our FragmentTransitionRequestListener so we
		// can send navigation events to it
		ftrlInterface = (FragmentTransitionRequestListener) getActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_profile:
			Log.d(TAG, "Edit clicked!");
			
			 if(ftrlInterface!= null)
			{
				 ftrlInterface.navigateFragmentTo(HomeIconFragment.Module.OPEN_EDIT_PROFILE);
			}
			break;
		case R.id.header_basic_info:
			// A section counts as collapsed when its content is GONE; each toggle also swaps the
			// header's right-hand arrow to match the new state.
			if (mRootView.findViewById(R.id.content_basic_info).getVisibility() == View.GONE) {
				TBUiUtils.expand(mRootView.findViewById(R.id.content_basic_info));
				((TextView) v)
						.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.collapse_arrow, 0);
			} else {
				TBUiUtils.collapse(mRootView.findViewById(R.id.content_basic_info));
				((TextView) v)
						.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.expand_arrow, 0);
			}
			break;
		case R.id.header_contct_info:

			if (mRootView.findViewById(R.id.content_contact_info).getVisibility() == View.GONE) {
				TBUiUtils.expand(mRootView.findViewById(R.id.content_contact_info));
				final ScrollView scrollView = ((ScrollView) mRootView
						.findViewById(R.id.ScrollView1));
				// The scroll runs 500 ms later and reads the child's height at that moment, so the
				// target reflects the layout after the expand call has run.
				scrollView.postDelayed(new Runnable() {
					@Override
					public void run() {
						scrollView.smoothScrollTo(
								0,
								scrollView.getChildAt(0).getHeight());
					}
				}, 500L);

				((TextView) v)
						.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.collapse_arrow, 0);

			} else {
				TBUiUtils.collapse(mRootView.findViewById(R.id.content_contact_info));
				((TextView) v)
						.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.expand_arrow, 0);

			}
			break;
		case R.id.header_matchmaking:							
			if (mRootView.findViewById(R.id.content_matchmaking).getVisibility() == View.GONE) {
				TBUiUtils.expand(mRootView.findViewById(R.id.content_matchmaking));
				final ScrollView scrollView = ((ScrollView) mRootView
						.findViewById(R.id.ScrollView1));
				scrollView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// fullScroll jumps to the bottom of the scroll content after the same 500
						// ms delay.
						scrollView.fullScroll(View.FOCUS_DOWN);
					}
				}, 500L);

				((TextView) v)
						.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.collapse_arrow, 0);
			} else {
				TBUiUtils.collapse(mRootView.findViewById(R.id.content_matchmaking));
				((TextView) v)
						.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.expand_arrow, 0);
			}
			break;
		case R.id.websiteValue:

			// Uses the raw stored value, not the decoded one shown in the view; an empty value
			// does nothing.
			String url_website = attendeeModel.getWebsite();
			if ("".equals(url_website)) {
				return;
			}
			try {
				if (!url_website.startsWith("http")) {
					url_website = "http://" + url_website;
				}
				Uri uri = Uri.parse(url_website);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(uri);
				startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(getActivity(), "Invalid URL.", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case R.id.linkedinUrlValue:
			// Follows the same steps as the website case: an empty value returns, a prefix is
			// added when the value lacks "http", and failures show the toast.
			String url_linkedInUrlValue = attendeeModel.getLinkedInURL();
			if ("".equals(url_linkedInUrlValue)) {
				return;
			}
			try {
				if (!url_linkedInUrlValue.startsWith("http")) {
					url_linkedInUrlValue = "http://" + url_linkedInUrlValue;
				}
				Uri uri_linkedInUrlValue = Uri.parse(url_linkedInUrlValue);
				Intent intent_linkedInUrlValue = new Intent();
				intent_linkedInUrlValue.setAction(Intent.ACTION_VIEW);
				intent_linkedInUrlValue.setData(uri_linkedInUrlValue);
				startActivity(intent_linkedInUrlValue);
			} catch (Exception e) {
				Toast.makeText(getActivity(), "Invalid URL.", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case R.id.btn_profile_help:
			TBConfiguration.getInstence(getActivity()).getAppConfig().getHasMatchMaking();
			// Shows the configured profile tip text in a dialog; this button is wired only on
			// tablets.
			TBDialog.show(getActivity(),TBConfiguration.getInstence(getActivity()).getAppConfig().getMyProfileTip().getValue());
			
			break;
		}
	}

}
