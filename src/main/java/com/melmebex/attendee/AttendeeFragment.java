/*
 * Shows a searchable, sortable list of attendees by hosting an AttendeeListFragment child and
 * feeding it results from a background GetServiceImpl query that loadData builds. Search, sort,
 * filter, matchmaking and reset actions each update shared fields (searchString, sortType,
 * filterType, industry1-3, isMatchmkg) and then call loadData. loadData cancels any running query,
 * packs those fields into an AttendeeModel and passes the result list to the child. App
 * configuration read from TBConfiguration in setUpViews decides which header controls appear. The
 * host activity must implement OnFragmentInteractionListener, and the views are set up in
 * onCreateView before onActivityCreated triggers the first load.
 */
package com.melmebex.attendee;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonObject;
import com.melmebex.ListBaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.TBWebsiteModel;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.commonImpl.GetServiceImpl;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class AttendeeFragment extends ListBaseFragment implements View.OnClickListener{
	public final String TAG = AttendeeFragment.class.getName();
	public OnFragmentInteractionListener mListener;

	public AttendeeDAOImpl mAttendeeDAO;
	public EditText searchView;
	public GetServiceImpl<AttendeeModel> mLoadAttendee;
	public AttendeeListFragment listFragment;
	public View mRootView;
	/**
	 * Tag under which setUpViews registers the list child in the child fragment manager.
	 */
	public String LIST = "list";
	/**
	 * Industry values picked in the matchmaking dialog; an empty string means that slot is unused.
	 * loadData sends them with text searches and matchmaking queries, and showFilterText lists
	 * each non-empty one.
	 */
	public String industry1 = "";
	public String industry2 = "";
	public String industry3 = "";
	/**
	 * Labels shown before each industry value in the filter summary; showFilterText reads one only
	 * when its matching industry is non-empty.
	 */
	public String title1 = "";
	public String title2 = "";
	public String title3 = "";
    /**
     * Raw search text; loadData trims it before choosing the query type.
     */
    public String searchString = "";
	/**
	 * Set by the matchmaking dialog and cleared by reset. When there is no search text, it decides
	 * between a matchmaking query and the plain full list, and it also picks the empty-result
	 * message.
	 */
	public boolean isMatchmkg = false;
	/**
	 * Sent to the query as the enum name ("NAME" or "COMPANY") and also passed to the list child
	 * with the results.
	 */
	public SortType sortType = SortType.NAME;
	public enum SortType{NAME,COMPANY};
	/**
	 * Starts as ALL; setUpViews switches it to INDIVIDUAL when both member kinds are active.
	 */
	public FilterType filterType = FilterType.ALL;
	public enum FilterType{ALL,INDIVIDUAL,COMPANY};
	/**
	 * Both flags are overwritten from configuration in setUpViews, so these defaults only hold
	 * until then.
	 */
	public boolean hasIndividualMembers=true;
	public boolean hasCompanyMembers = false;
	public JsonObject jsonreturnObject;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


		mRootView = inflater.inflate(R.layout.fragment_speaker, container, false);
		mAttendeeDAO = new AttendeeDAOImpl(getActivity());

		// setUpViews reads all four keys from the returned object with get(...).getAsString(), so
		// each key must be present in it.
		JsonObject tempjsonObject = new JsonObject();
		tempjsonObject.addProperty("Attendees_SortByCompany","");
		tempjsonObject.addProperty("Attendees_SortByName","");
		tempjsonObject.addProperty("Attendees_FilterIndividuals","");
		tempjsonObject.addProperty("Attendees_FilterCompanies","");

		jsonreturnObject= TBConfiguration.getInstence(getActivity().getApplicationContext()).getModuleLabels(tempjsonObject);

		// setUpViews needs both mRootView and jsonreturnObject to be set first.
		setUpViews();

		return mRootView;
	}

	private void setUpViews(){
		// The child list receives this fragment's own arguments.
		listFragment = new AttendeeListFragment();
		listFragment.setArguments(getArguments());
		FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.list_container, listFragment, LIST);
		fragmentTransaction.commit();
		mRootView.findViewById(R.id.reset_filter).setOnClickListener(this);

		TBWebsiteModel.FeatureInfo hasIndividuals= TBConfiguration.getInstence(getActivity()).getAppConfig().getHasIndividualMembers();
		// A feature counts as active only when its is_active value is exactly "1"; a missing
		// feature counts as inactive.
		hasIndividualMembers = (hasIndividuals!=null && "1".equals(hasIndividuals.getIs_active())) ? true : false;

		//is active flag from service
		TBWebsiteModel.FeatureInfo hasCompanies= TBConfiguration.getInstence(getActivity()).getAppConfig().getHasCompanyMembers();
		hasCompanyMembers = (hasCompanies!=null && "1".equals(hasCompanies.getIs_active())) ? true : false;

		// without company members only the sort view is shown;
		// with individual members too the individual/company filter is shown
		if(! hasCompanyMembers){
			//show only sort now
			if(! TextUtils.isEmpty(jsonreturnObject.get("Attendees_SortByCompany").getAsString()))
			{
				((TextView)mRootView.findViewById(R.id.btn_sort_by_compny)).setText(jsonreturnObject.get("Attendees_SortByCompany").getAsString());
			}
			if(! TextUtils.isEmpty(jsonreturnObject.get("Attendees_SortByName").getAsString()))
			{
				((TextView)mRootView.findViewById(R.id.btn_sort_by_name)).setText(jsonreturnObject.get("Attendees_SortByName").getAsString());
			}


			// Configured labels replace the layout's button text only when they are non-empty;
			// otherwise the layout text stays.
			mRootView.findViewById(R.id.btn_sort_by_compny).setOnClickListener(this);
			mRootView.findViewById(R.id.btn_sort_by_name).setOnClickListener(this);
		}
		else if(hasIndividualMembers){
			// Both member kinds are active, so sorting is hidden. filterType starts at INDIVIDUAL,
			// which means the first load asks for individuals only.
			mRootView.findViewById(R.id.sort_container).setVisibility(View.GONE);
			filterType = FilterType.INDIVIDUAL;
			if(! TextUtils.isEmpty(jsonreturnObject.get("Attendees_FilterIndividuals").getAsString()))
			{
				((TextView)mRootView.findViewById(R.id.btn_filter_individuals)).setText(jsonreturnObject.get("Attendees_FilterIndividuals").getAsString());
			}
			if(! TextUtils.isEmpty(jsonreturnObject.get("Attendees_FilterCompanies").getAsString()))
			{
				((TextView)mRootView.findViewById(R.id.btn_filter_companies)).setText(jsonreturnObject.get("Attendees_FilterCompanies").getAsString());
			}
			mRootView.findViewById(R.id.filter_container).setVisibility(View.VISIBLE);
			mRootView.findViewById(R.id.btn_filter_companies).setOnClickListener(this);
			mRootView.findViewById(R.id.btn_filter_individuals).setOnClickListener(this);
		}
		else {
			// Company members are active but individuals are not: the whole header is hidden and
			// filterType stays ALL.
			mRootView.findViewById(R.id.speaker_header).setVisibility(View.GONE);
		}

		ImageButton speakerHelpBtn = (ImageButton)
				                     mRootView.findViewById(R.id.btn_speaker_help);
		// Everything from here to the end of the method runs only on tablets: the search box, the
		// cancel button and the match button setup. On other devices searchView stays null and
		// these listeners are never set.
		if(TBUtils.isTablet(getActivity())){
			speakerHelpBtn.setOnClickListener(this);
		searchView = ((EditText)mRootView.findViewById(R.id.edit_search_text));

		mRootView.findViewById(R.id.cancel_search).setOnClickListener(this);
		
               // The match button is shown only when the match-making value is non-empty and not
               // "0". Its label is "Match" unless the configuration supplies a value.
               String showAttendeeMatch = TBConfiguration.getInstence(getActivity()).getAppConfig().getHasMatchMaking();
                String attendeeMatchLabel = "Match";

                if(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getAttendeesMatch() != null){
                        attendeeMatchLabel = TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getAttendeesMatch().getValue();
                }
                if(!TextUtils.isEmpty(showAttendeeMatch) && !"0".equalsIgnoreCase(showAttendeeMatch)){
                        mRootView.findViewById(R.id.btn_attendee_filter).setOnClickListener(this);
                    ((TextView)mRootView.findViewById(R.id.btn_attendee_filter)).setText(attendeeMatchLabel);
                }else{
                        mRootView.findViewById(R.id.btn_attendee_filter).setVisibility(View.GONE);
                        //in case my contacts is_active is 0 the help button is hidden
                        if(TBConfiguration.getInstence(getActivity()).getAppConfig().getMyContacts().getIs_active()==0)
                        	speakerHelpBtn.setVisibility(View.GONE);

                }
               
		
		if(searchView!=null){
			searchView.setHint(R.string.search_attendees_hint);
			// Gaining focus reveals the cancel button and notifies the host with a null argument.
			// Losing focus does nothing here.
			searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						mRootView.findViewById(R.id.cancel_search).setVisibility(View.VISIBLE);
						if(mListener!=null){
							mListener.onFragmentInteraction(null);
						}
					}
				}
			});
			
			// Runs for any editor action, since actionId is not checked. It applies the typed
			// text, reloads and hides the keyboard; returning true marks the action as handled.
			searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,	KeyEvent event) {
					setSearchString(searchView.getText().toString());
					loadData();
					if(mListener!=null){
						mListener.onFragmentInteraction(null);
					}
					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
						      Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
					
					return true;
				}
			});
			
			mRootView.findViewById(R.id.cancel_search).setOnClickListener(this);
		}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_search:
			cancelSearch();
			break;
		// Reset clears the industries, unchecks the match control, hides the summary and leaves
		// matchmaking mode. The search string is kept, so an active text search stays applied on
		// reload.
		case R.id.reset_filter:
			resetFilter();
			enableComponent(false);
			hideFilterText();
			isMatchmkg=false;
			loadData();
			break;
			case R.id.btn_speaker_help:
				if(TBConfiguration.getInstence(getActivity()).getAppConfig().getAttendeeTip()!=null){
					TBDialog.show(getActivity(), TBConfiguration.getInstence(getActivity()).getAppConfig().getAttendeeTip().getValue());
				}else{
					TBDialog.show(getActivity(), R.string.tip_attende_list1);
				}

			break;
			// Each sort button acts only when it is not already checked, so tapping it again does
			// not reload. The two checked states are kept mutually exclusive, and the list scrolls
			// to the top so the new order starts at the first row.
			case R.id.btn_sort_by_compny:
				if(listFragment!=null){
					if(!((CheckedTextView)mRootView.findViewById(R.id.btn_sort_by_compny)).isChecked()){
						((CheckedTextView)mRootView.findViewById(R.id.btn_sort_by_compny)).setChecked(true);
						((CheckedTextView)mRootView.findViewById(R.id.btn_sort_by_name)).setChecked(false);
						sortType = SortType.COMPANY;
						loadData();
						if(listFragment!=null){
							listFragment.scrollToTop();
						}

						mListener.onFragmentInteraction(null);

					}
				}
				break;
			case R.id.btn_sort_by_name:
				if(listFragment!=null){
					if(!((CheckedTextView)mRootView.findViewById(R.id.btn_sort_by_name)).isChecked()){
						((CheckedTextView)mRootView.findViewById(R.id.btn_sort_by_compny)).setChecked(false);
						((CheckedTextView)mRootView.findViewById(R.id.btn_sort_by_name)).setChecked(true);

						sortType = SortType.NAME;
						loadData();
						if(listFragment!=null){
							listFragment.scrollToTop();
						}

						mListener.onFragmentInteraction(null);
					}
				}
				break;
			// Same pattern as the sort buttons, switching filterType between COMPANY and
			// INDIVIDUAL.
			case R.id.btn_filter_companies:
				if(listFragment!=null){
					if(!((CheckedTextView)mRootView.findViewById(R.id.btn_filter_companies)).isChecked()){
						((CheckedTextView)mRootView.findViewById(R.id.btn_filter_companies)).setChecked(true);
						((CheckedTextView)mRootView.findViewById(R.id.btn_filter_individuals)).setChecked(false);
						filterType = FilterType.COMPANY;
						loadData();
						if(listFragment!=null){
							listFragment.scrollToTop();
						}

						mListener.onFragmentInteraction(null);
					}
				}
				break;
			case R.id.btn_filter_individuals:
				if(listFragment!=null){
					if(!((CheckedTextView)mRootView.findViewById(R.id.btn_filter_individuals)).isChecked()){
						((CheckedTextView)mRootView.findViewById(R.id.btn_filter_individuals)).setChecked(true);
						((CheckedTextView)mRootView.findViewById(R.id.btn_filter_companies)).setChecked(false);
						filterType = FilterType.INDIVIDUAL;
						loadData();
						if(listFragment!=null){
							listFragment.scrollToTop();
						}

						mListener.onFragmentInteraction(null);
					}
				}
				break;
			case R.id.btn_attendee_filter:
				showFilterView();
				break;
		default:
			break;
		}
	}
	
	/**
	 * Empties the search, reloads, shows the activity's banner ads container again if it exists,
	 * and hides the keyboard. It is reached only through cancel_search, which is wired only on
	 * tablets where searchView is set.
	 */
	private void cancelSearch(){
		setSearchString("");
		searchView.setText(searchString);
		loadData();
		searchView.clearFocus();
		if(TBUtils.isTablet(getActivity())){
			mRootView.findViewById(R.id.cancel_search).setVisibility(View.INVISIBLE);
		}
		if(getActivity().findViewById(R.id.banner_ads_container)!=null){
			getActivity().findViewById(R.id.banner_ads_container).setVisibility(View.VISIBLE);
		}
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
			      Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
	}
	
	public void setSearchString(String s){
		this.searchString=s;
	}

	/**
	 * Builds the query from the current fields and starts it. Flag 1 means a multi-word search,
	 * flag 2 means a single-word search or a matchmaking-only query, and flag 0 means the plain
	 * full list.
	 */
	public void loadData() {
		if (mLoadAttendee != null) {

			// Stops any query still running before a new one starts; mLoadAttendee always refers
			// to the newest query.
			mLoadAttendee.cancel(true);
		}

		AttendeeModel attendeeModel = new AttendeeModel();
		// Trimming means "  Ann  " is treated as one word, and text made only of spaces counts as
		// no search.
		searchString = searchString.trim();
	
		if(!TextUtils.isEmpty(searchString)){
			// The text splits at the first space. For example, "Ann Lee Smith" gives first name
			// "Ann" and last name "Lee Smith", while the whole string also goes in as the company
			// name.
			if(searchString.contains(" ")){
				attendeeModel.setFlag(1);
				String firstName = searchString.substring(0,searchString.indexOf(" "));
				String lastName= searchString.substring(searchString.indexOf(" ")+1, searchString.length());
				
				attendeeModel.setFirstName(firstName);
				attendeeModel.setLastName(lastName);
				attendeeModel.setCompanyName(searchString);
			}else{
				// A single word is sent only as the search value, with no name parts.
				attendeeModel.setFlag(2);
			}
			
			// Text searches always carry the current industry filters, even when matchmaking is
			// off; in that case the industries are empty strings.
			attendeeModel.setIndustry1(industry1);
			attendeeModel.setIndustry2(industry2);
			attendeeModel.setIndustry3(industry3);
			attendeeModel.setSearchValue(searchString);
		}else{
			// With no text, matchmaking mode sends the industries under flag 2, the same flag a
			// single-word search uses, with an empty search value.
			if(isMatchmkg){
				attendeeModel.setIndustry1(industry1);
				attendeeModel.setIndustry2(industry2);
				attendeeModel.setIndustry3(industry3);
				attendeeModel.setFirstName("");
				attendeeModel.setLastName("");
				attendeeModel.setSearchValue("");		
				//Applying Matchmaking Filter
				attendeeModel.setFlag(2);
			}else{
				attendeeModel.setFlag(0);
				attendeeModel.setFirstName("");
				attendeeModel.setLastName("");
				attendeeModel.setSearchValue("");
			}
		}
		// String.valueOf gives the enum names, for example "COMPANY" or "INDIVIDUAL".
		attendeeModel.setSort_type(String.valueOf(sortType));
		attendeeModel.setFilter_type(String.valueOf(filterType));
		// parseInt throws NumberFormatException if the stored user id is not a plain integer.
		attendeeModel.setUserId(Integer.parseInt(((TBApplication)getActivity().getApplicationContext()).getUserId_2()));
		attendeeModel.setWebsiteId(((TBApplication)getActivity().getApplicationContext()).getmWebsiteId());
		mLoadAttendee = new GetServiceImpl<AttendeeModel>(getActivity(),
				new ServiceInterface<ArrayList<AttendeeModel>>() {
					@Override
					public void onComplete(ArrayList<AttendeeModel> list) {
						// A non-null list, even an empty one, goes straight to the child. sortType
						// is read when the query completes, not when it was started.
						if (list != null ) {
    						listFragment.changeListItem(list,String.valueOf(sortType));
						} else {
							if (listFragment != null) { 
                                     listFragment.clearListFragment();
                                     // With neither a search nor matchmaking, the "data not
                                     // available" text is shown; otherwise the "no search results"
                                     // text is shown.
                                     if(TextUtils.isEmpty(searchString) && !isMatchmkg){
					    	             listFragment.showProgressOrMessage(false, getActivity()
					    			  		.getString(R.string.data_not_available));
					    	             }else{
					    	             listFragment.showProgressOrMessage(false, getActivity()
							    						.getString(R.string.search_no_results));
							    	}
							}
						}
					}
				}, mAttendeeDAO, attendeeModel);
		mLoadAttendee.execute();
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load runs here, after onCreateView has built the child list and read the
		// configuration.
		loadData();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Fails fast if the host cannot receive the interaction callbacks used throughout this
			// fragment.
			mListener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		// Cancels a pending query before the fragment detaches.
		if (mLoadAttendee != null) {
			mLoadAttendee.cancel(true);
		}
		super.onDetach();
	}

	@Override
	public void notifyDataSetChanged() {
		if(listFragment != null){
			// Forwards to the child list, which holds the displayed data.
			listFragment.notifyDataChanged();
		}
	}

	@Override
	public void resetSelection() {
		super.resetSelection();
		if(listFragment != null){
			// Resets this fragment's own selection through super, then the child list's selection.
			listFragment.resetSelection();
		}
	}
	
	/**
	 * Clears only the industry values; the titles and isMatchmkg are left unchanged.
	 */
	private void resetFilter(){
		industry1 = "";
		industry2 = "";
		industry3 = "";
	}
	/**
	 * On tablets this sets the checked state of the match button directly; on other devices it
	 * asks the hosting AttendeeListActivity, if the host is one, to update its own matchmaking
	 * control.
	 */
	private void enableComponent(boolean isEnabled){
		if(TBUtils.isTablet(getActivity())){
			if(TextUtils.isEmpty(industry1)&&TextUtils.isEmpty(industry2)&&TextUtils.isEmpty(industry3)){
				((CheckedTextView)mRootView.findViewById(R.id.btn_attendee_filter)).setChecked(isEnabled);
			}else{
				((CheckedTextView)mRootView.findViewById(R.id.btn_attendee_filter)).setChecked(isEnabled);
			}
		}else{
			if (getActivity() instanceof AttendeeListActivity) {
				((AttendeeListActivity) getActivity()).enableMatchmacking(isEnabled);
			}
		}
	}
	private void hideFilterText(){
		mRootView.findViewById(R.id.filter_text_container).setVisibility(View.GONE);
	}

	/**
	 * Builds an HTML summary in which each non-empty industry appears as a bold label in the main
	 * color followed by its value in gray, with commas between entries. For example, industry1
	 * "Finance", an empty industry2 and industry3 "Retail" give "title1: Finance, title3: Retail".
	 * Only the industry1-and-industry3 case adds the second comma.
	 */
	private void showFilterText(String title1,String title2,String title3){
		TextView filterText =(TextView)mRootView.findViewById(R.id.filter_text);
		StringBuffer text = new StringBuffer();
		mRootView.findViewById(R.id.filter_text_container).setVisibility(View.VISIBLE);
		if(!TextUtils.isEmpty(industry1)){
			text.append("<b><font color='"+getResources().getColor(R.color.main_color)+"'>"+title1+": </font></b><font color='"+getResources().getColor(R.color.schedule_gray_font_color)+"'>"+industry1+"</font>");
		}
		
		if(!TextUtils.isEmpty(industry1)&&!TextUtils.isEmpty(industry2)){
			text.append("<font color='"+getResources().getColor(R.color.schedule_gray_font_color)+"'>,</font> ");
		}
		if(!TextUtils.isEmpty(industry2)){
			text.append("<b><font color='"+getResources().getColor(R.color.main_color)+"'>"+title2+": </font></b><font color='"+getResources().getColor(R.color.schedule_gray_font_color)+"'>"+industry2+"</font>");
		}
		
		if((!TextUtils.isEmpty(industry2)&&!TextUtils.isEmpty(industry3))||(!TextUtils.isEmpty(industry1)&&!TextUtils.isEmpty(industry3))){
			text.append("<font color='"+getResources().getColor(R.color.schedule_gray_font_color)+"'>,</font> ");
		}
		if(!TextUtils.isEmpty(industry3)){
			text.append("<b><font color='"+getResources().getColor(R.color.main_color)+"'>"+title3+": </font></b><font color='"+getResources().getColor(R.color.schedule_gray_font_color)+"'>"+industry3+"</font>");
		}
		
		Logger.d(TAG,text.toString());
		// If no industry is set, the text is empty and the summary container is hidden again.
		if(TextUtils.isEmpty(text)){
			mRootView.findViewById(R.id.filter_text_container).setVisibility(View.GONE);
		}else{
			filterText.setText(Html.fromHtml(text.toString()));
		}
	}
	
	/**
	 * Opens the matchmaking dialog preloaded with the current industries. Its result replaces the
	 * whole selection, switches on matchmaking mode and reloads.
	 */
	public void showFilterView(){
		FragmentManager fm =getFragmentManager();
		final AttendeeFilterDialog dialog = new AttendeeFilterDialog();
		dialog.setServiceInterface(new ServiceInterface<AttendeeModel>() {
			
			@Override
			public void onComplete(AttendeeModel model) {		
				// Slots that are left empty in the dialog result end up empty here, even if they
				// were set before.
				resetFilter();
				if (!TextUtils.isEmpty(model.getIndustry1()))
					{
					industry1 = model.getIndustry1();
					title1 = model.getTitle();
					Logger.d(TAG,model.getIndustry1());
				}
				if (!TextUtils.isEmpty(model.getIndustry2()))
					{
					industry2 = model.getIndustry2();
					title2 = model.getCompanyName();
					Logger.d(TAG,model.getIndustry2());
				}
				if (!TextUtils.isEmpty(model.getIndustry3())){
					industry3 = model.getIndustry3();
					title3 = model.getState();
					Logger.d(TAG,model.getIndustry3());
				}
				// The match control is checked only when at least one industry was chosen.
				if(TextUtils.isEmpty(industry1)&&TextUtils.isEmpty(industry2)&&TextUtils.isEmpty(industry3)){
					enableComponent(false);
				}else{
					enableComponent(true);
				}
				// Matchmaking mode is set even when no industry was chosen. A later load with no
				// search text then sends flag 2 with all industries empty.
				isMatchmkg=true;
				showFilterText(title1,title2,title3);
				loadData();
			}
		});
		
		// These keys carry the current selection into the dialog.
		Bundle bundle = new Bundle();
		bundle.putString("industry1", industry1);
		bundle.putString("industry2", industry2);
		bundle.putString("industry3", industry3);
		dialog.setArguments(bundle);
		dialog.show(fm, "filter");
	}
}
