/*
 * Shows the user's saved schedule one date at a time. On each resume, setData fills the shared
 * query model sModel with the website and user ids, builds a new adapter over myScheduleList, and
 * asks ScheduleServiceImpl for the list of dates. Its callback picks the date to show, and
 * setDateTextView draws that date, sets the arrows and reloads the rows through
 * getScheduleDataForCurrentDate. That method merges schedule and personal events from the DAO and
 * sorts them by start time. Edit mode is kept in isEdit and pushed to the adapter, the tablet Edit
 * button and, on phones, the host activity; onDestroy starts a personal-event sync or warns once
 * when offline.
 */
package com.melmebex.myshow;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.google.gson.Gson;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.myshow.MyShowFragmentTransitionListener.MyShowModule;
import com.melmebex.schedule.CheckForCurrentTime;
import com.melmebex.schedule.ScheduleDAOImpl;
import com.melmebex.schedule.ScheduleDetailFragment;
import com.melmebex.schedule.ScheduleModel;
import com.melmebex.schedule.ScheduleServiceImpl;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBDateUtils;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
*  Function		: The MyScheduleFragment class provide functionality for lists 
                  all the data of particular event.
**/

public class MyShowMyScheduleListFragment extends MyShowBaseFragment implements AdapterView.OnItemClickListener,
                View.OnClickListener,MyShowEditListener,
                MyShowAddListener {
    // Variable Declaration
	public static final int mEventType = 1;
	/**
	 * Set in onActivityCreated from the host activity; it stays null when the activity does not
	 * implement the interface, which is why most callers check it first.
	 */
	public MyShowFragmentTransitionListener myShowFragmentTransitionListener;
    public StickyListHeadersListView listView;
    public MyShowMyScheduleListAdapter mlAdapter;
    public View mRootView;
    public boolean myShowFirst = false;
    public boolean myShowDateTimeFirst = false;
    public boolean isTablet;
    public TextView mDateView;
    public Context context;
    public Button btn_edit;
    /**
     * One final list instance is shared with every adapter built in setData; it is cleared and
     * refilled in place, so notifyDataSetChanged is enough to show new rows.
     */
    public final ArrayList<ScheduleModel> myScheduleList = new ArrayList<ScheduleModel>();
    /**
     * Dates returned by the schedule service, as the strings compared against "yyyy-MM-dd" in
     * setData; null until the first non-empty result arrives.
     */
    public ArrayList<String> mDates;
    public ImageButton btn_date_prev;
    public ImageButton btn_date_next;
    public ScheduleDAOImpl daoImpl;
    /**
     * Query model reused for every DAO call: init fills website and user ids, and
     * getScheduleDataForCurrentDate sets the event date before each query.
     */
    public final ScheduleModel sModel = new ScheduleModel();
    public ScheduleServiceImpl msImpl;
    public String TAG = MyShowMyScheduleListFragment.class.getName();
    /**
     * Current edit mode; flipped by toggleEdit, forced off by showEdit(false), and reapplied to
     * each new adapter in setData.
     */
    public boolean isEdit = false;
    /**
     * Set in onDestroy so a service callback that arrives later does not touch the views.
     */
    public boolean isDestroyed = false;
    /**
     * Index into mDates of the date on screen; only showNextDate and showPreviousDate move it
     * after the first load.
     */
    public int mCurrentDate = 0;
    /**
     * First visible row saved in onPause and restored after each reload; -1 means nothing has been
     * saved yet.
     */
    public int lastScrollPosition = -1;
    
    /**
     * Looked up only on phones, where the edit control belongs to the activity rather than this
     * layout.
     */
    public MyShowEditListener editListenerActivity;
    /**
     * Always the newest adapter, so edit mode reaches the list that is actually shown.
     */
    public MyShowEditListener editListenerAdapter;

    /**
     * Called when the host activity has been created; looks up the listeners
     * the activity implements.
     * @return : Void
     * @param: savedInstanceState: is Object with Save Current Instance
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A failed cast is caught and logged, leaving the listener null rather than crashing the
        // screen.
        try {
            myShowFragmentTransitionListener = (MyShowFragmentTransitionListener) getActivity();
        } catch (ClassCastException e) {
            Logger.d(TAG, "Activity: " + getActivity().getClass().getName()
                            + " must implement: " + MyShowFragmentTransitionListener.class.getName());
        }
        
        // isTablet is already set here because onCreateView runs before onActivityCreated.
        if(!isTablet){
	        try {
	            editListenerActivity = (MyShowEditListener) getActivity();
	        } catch (ClassCastException e) {
	            Logger.d(TAG, "Activity: " + getActivity().getClass().getName()
	                            + " must implement: " + MyShowFragmentTransitionListener.class.getName());
	        }
        }
    }

    /**
     * Click Event Handler handles the back, edit, add and date navigation buttons.
     * @return : Void
     * @param: view  is View
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back: {
                if (myShowFragmentTransitionListener != null) {
                    myShowFragmentTransitionListener
                            .navigateFragmentTo(MyShowModule.CLOSE_DETAIL_LAYER,
                                            null);
                }
                // Runs after the listener call, so the detail layer is told to close before this
                // fragment leaves the back stack.
                getActivity().getSupportFragmentManager()
                                .popBackStackImmediate();
            }
                break;
                
            case R.id.btn_edit:
            	toggleEdit();
            	break;
              
            case R.id.btn_add:
            	addItem();
            	break;
            case R.id.btn_date_prev:
            	showPreviousDate();
            	break;
            case R.id.btn_date_next:
            	showNextDate();
            	break;
            default:
            	break;	
        }
    }

    /**
     * Should return the view hierarchy you want to display.
     * The onCreateView(LayoutInflater, ViewGroup, Bundle) method only gets called after onAttach(Activity) and before onViewCreated(View, Bundle). 
     * @return : View
     * @param: inflater  is Object,from this object it gets View from xml
     * @param: container  is ViewGroup in parent View
     * @param: savedInstanceState is Object with Save Current Instance
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.myshow_schedule_layout,
                        container, false);
        context = getActivity();
        // Computed before any button lookup, because only the tablet layout wiring below uses the
        // edit, back and add buttons.
        isTablet = TBUtils.isTablet(context);
        listView = (StickyListHeadersListView) mRootView
                        .findViewById(R.id.list);
        // The empty view takes the list's place whenever the adapter has no rows.
        listView.setEmptyView(mRootView.findViewById(R.id.empty));
        listView.setOnItemClickListener(this);
        
        mDateView = (TextView) mRootView.findViewById(R.id.txt_schedule_date);
        btn_date_prev = (ImageButton) mRootView.findViewById(R.id.btn_date_prev);
        btn_date_next = (ImageButton) mRootView.findViewById(R.id.btn_date_next);
        
        mRootView.findViewById(R.id.btn_date_prev).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_date_next).setOnClickListener(this);
        
        daoImpl = new ScheduleDAOImpl(context);
        // On phones btn_edit stays null; isEdit only touches it when isTablet is true, and
        // showEdit checks it for null.
        if (isTablet) {
        	btn_edit = (Button) mRootView.findViewById(R.id.btn_edit);
        	btn_edit.setOnClickListener(this);
            mRootView.findViewById(R.id.btn_back).setOnClickListener(this);
            mRootView.findViewById(R.id.btn_add).setOnClickListener(this);
        }
        
        try {
        	// Records a click count for this screen; a SQLException is only printed and does not
        	// stop the view from being built.
        	new ClickCountDAOImpl(getActivity()).insertClickCount(65,0,"MySchedule");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The preference is written only in onNegativeButtonClicked, so the tip appears each time
		// the view is created until that callback has run.
		if (!TBUtils.getPreferences("IS_PERSONAL_SCHEDULE_TIP_SHOWN", Boolean.FALSE,
				getActivity())) {
			showHelpPopup();
		}
        return mRootView;
    }


    /**
     * Kept so onDestroy can dismiss a tip that is still showing.
     */
    public Dialog tipPopup;
	    
    // pop up with the personal meeting tip; dismissing it marks the tip as shown
  	private void showHelpPopup() {
  		tipPopup = TBDialog.show(getActivity(), 
  				getString(R.string.tip_personalmeeting),
  				getString(R.string.tip_title), null,
  				getString(R.string.ok), new ISimpleDialogListener() {
  					@Override
  					public void onPositiveButtonClicked(int requestCode) {
  					}
  					@Override
  					public void onNegativeButtonClicked(int requestCode) {
  						    TBUtils.addPreferences(
  						    	"IS_PERSONAL_SCHEDULE_TIP_SHOWN", true,
  								getActivity());
  							Logger.d(TAG, "On Button Pressed.");
  						
  					}
  				});
  	}
  	
    /**
     * It gets called after {@link #onStop()} and before {@link #onDetach()}.
     * @return : Void
     */
    @Override
    public void onDestroy() {
            super.onDestroy();
            // The sync task gets the application context because this fragment's context is going
            // away. Offline, the toast is shown only while the preference is still true (its
            // default), and the preference is then cleared, so the warning appears once.
            if( TBUtils.isNetworkAvailable(context) ){
            	new MyShowPersonalEventSyncUtilTask(context.getApplicationContext()).execute((Void)null);
            } else {
			if (TBUtils.getPreferences("is_first_personal_event_sync_fail", Boolean.TRUE, context)) {
			TBToast.makeToast(
					context,
					"Personal Event is yet to be synced with Server. Please Sync to save Personal Events",
					Toast.LENGTH_LONG).show();
			TBUtils.addPreferences("is_first_personal_event_sync_fail", false, context);
			}
		}
            // The flag is set before the request is cancelled, so any callback that still arrives
            // is ignored by the guard in setData.
            isDestroyed = true;
            if ( msImpl != null ) {
            	msImpl.cancel(true);}
            if (tipPopup != null) {
    			if (tipPopup.isShowing())
    				tipPopup.dismiss();
    		}
    }

    /**
     * This method will be called when an item in the ListView is selected.
     * @return : Void
     * @param: parent    The AdapterView where the click happened
     * @param: view      The view within the AdapterView that was clicked
     * @param: position  The position of the view in the adapter
     * @param: id        The row id of the item that was clicked
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is used directly as an index into myScheduleList, the list the
        // adapter shows.
        ScheduleModel scheduleObj = myScheduleList.get(position);
        // Hands the clicked event's id to the adapter and redraws so the row's state updates
        // before navigating.
        mlAdapter.setcurrenteventId(myScheduleList.get(position).getEventId());
        mlAdapter.notifyDataSetChanged();
        // Personal events open the editor with each field in the Bundle; other events go to the
        // detail screen as JSON.
        if ( scheduleObj.isPersonalSchedule() ) {
        	Bundle b = new Bundle();
        	b.putInt("event_id", scheduleObj.getEventId());
        	b.putString("event_date", scheduleObj.getEventDate());
        	b.putString("event_title", scheduleObj.getName());
        	b.putString("event_location", scheduleObj.getLocation());
        	b.putString("event_start_time", scheduleObj.getStartTime());
        	b.putString("event_end_time", scheduleObj.getEndTime());
        	b.putString("event_notes", scheduleObj.getNotes());
        	b.putInt("local_event_id", scheduleObj.getLocalEventId());
        	if ( myShowFragmentTransitionListener != null ) {
        		myShowFragmentTransitionListener
        		.navigateFragmentTo(MyShowModule.MYSHOW_MYSCHEDULE_PERSONAL_EVENT,b);
        		// Once the editor is requested, the detail layer is closed.
        		myShowFragmentTransitionListener
                .navigateFragmentTo(MyShowModule.CLOSE_DETAIL_LAYER,
                                null);
        	}
        } else {
	        Bundle b = new Bundle();
	        // The detail fragment gets the model both through this static field and as a JSON
	        // argument.
	        ScheduleDetailFragment.scheduleModel = scheduleObj;
	        b.putString("arg_detail", new Gson().toJson(scheduleObj));
	        b.putBoolean("if_source_is_myshow", true);
	        myShowFragmentTransitionListener
	                        .navigateFragmentTo(MyShowModule.MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_DETAIL,
	                                        b);
        }
    }
    
    @Override
	public void onPause() {
		super.onPause();
		lastScrollPosition = listView.getFirstVisiblePosition();
	}

    @Override
	public void onResume() {
		super.onResume();
		
        if (myShowFragmentTransitionListener != null) {
            myShowFragmentTransitionListener.setScreenTitle(TBConfiguration
                            .getInstence(context).getAppConfig()
                            .getMySchedule().getValue());
        }
        if (mlAdapter != null)
        	mlAdapter.notifyDataSetChanged();

        // Runs on every resume, so coming back from the editor or detail screen rebuilds the
        // adapter and reloads dates and rows.
        setData();
	}

	/**
     * Sets the current website id and user id on the query model.
     */
    public void init() {
        // Current website ID
    	String eventId = "";
		// The website id stays an empty string if reading it throws NumberFormatException.
		try {
			eventId = ((TBApplication) context.getApplicationContext())
					.getmWebsiteId();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

        sModel.setWebsiteId(eventId);
		// The user id stays -1 when the stored value does not parse; for example "abc" leaves
		// mUserId at -1.
		int mUserId = -1;
		try {
			mUserId = Integer.parseInt(((TBApplication) context
					.getApplicationContext()).getUserId_2());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
        sModel.setUserId(mUserId);
    }


    @Override
    public void setData() {
        // init must run first so sModel carries the ids before any DAO query in the callback
        // chain.
        init();
        mlAdapter = new MyShowMyScheduleListAdapter(getActivity(),
                        myScheduleList, this);
        editListenerAdapter = mlAdapter;
        // Reapplies the saved edit mode to the new adapter and relabels the tablet button.
        isEdit(isEdit);
        listView.setAdapter(mlAdapter);
        
        msImpl = new ScheduleServiceImpl(getActivity(),
                        new ServiceInterface<ArrayList<String>>() {

                            @SuppressLint("SimpleDateFormat")
							@Override
                            public void onComplete(ArrayList<String> posts) {
                                // The callback can arrive after onDestroy; the flag keeps it from
                                // updating views that are gone.
                                if ( !isDestroyed ) {
                                	if ((posts != null) && !posts.isEmpty()) {
	                                    mDates = posts;
	                                    // Today is chosen only on the first load. If today is the
	                                    // third date, mCurrentDate becomes 2; if today is missing
	                                    // it stays 0. Later loads keep the index the user moved
	                                    // to.
	                                    if ( !myShowFirst ) {
	                                    	mCurrentDate = 0;
	                                    	String currentDate = DateFormat.format(
	        								        "yyyy-MM-dd",
	        								        Calendar.getInstance())
	        								        .toString(); 
	        								// The device date is formatted as "yyyy-MM-dd", so it
	        								// matches a service date only when the strings are
	        								// exactly equal.
	        								if ( !TextUtils.isEmpty(currentDate)) {
	        									for (int i = 0; i < posts.size(); i++) {
	        										Logger.d(TAG,currentDate);
	        										Logger.d(TAG,posts.get(i));
	        										if ( currentDate.equals(posts.get(i))) {
	        											mCurrentDate = i;
	        											break;
	        										}
	        									}
	        								}
	        								myShowFirst = true;
	                                    }
	                                    

	                                    // Draws the date and arrows, then loads the rows for that
	                                    // date.
	                                    setDateTextView();
	                                } else {
	                                	// A null or empty result changes nothing: mDates, the
	                                	// index and the list keep their previous values.
	                                	Logger.d(TAG, "No data found");
	                                }
                                }
                            }
                        }, 5);
        msImpl.execute(String.valueOf(mEventType));

    }
    
    @SuppressLint("SimpleDateFormat")
	private void checkForActiveDate() {
    	// Enables the arrows by position: a single date disables both, the first date disables
    	// only previous, the last disables only next, and any other date enables both.
    	if (mDates.size() == 1) {
    		mRootView.findViewById(R.id.btn_date_prev).setEnabled(false);
    		mRootView.findViewById(R.id.btn_date_next).setEnabled(false);
    	} else if ( mCurrentDate == 0) {
    		mRootView.findViewById(R.id.btn_date_prev).setEnabled(false);
    		mRootView.findViewById(R.id.btn_date_next).setEnabled(true);
    	} else if ( mCurrentDate == mDates.size() -1 ) {
    		mRootView.findViewById(R.id.btn_date_prev).setEnabled(true);
    		mRootView.findViewById(R.id.btn_date_next).setEnabled(false);
    	} else {
    		mRootView.findViewById(R.id.btn_date_prev).setEnabled(true);
    		mRootView.findViewById(R.id.btn_date_next).setEnabled(true);
    	}
    }

    /**
     * Returns the currently selected date, or an empty string if there is none.
     * @return : String
     */
    private String getCurrentDate() {
        // Returns an empty string when there are no dates or the index is past the end, so callers
        // never index out of range.
        if ( mDates != null && mDates.size() > mCurrentDate ) {
        	return mDates.get(mCurrentDate);
        }
        return "";
	}
    @SuppressWarnings("deprecation")
	private void setDateTextView() {
		// The formatted date is split on commas; the first part is wrapped in a font tag with the
		// grey colour value and the second is appended after a comma.
		String format = getCurrentDate();
		String[] dates = TBDateUtils
				.formateDate(format).split(",");
		if (dates != null && dates.length >= 1)
			mDateView.setText(Html.fromHtml("<font color='"
					+ getResources().getColor(R.color.schedule_gray_font_color)
					+ "'>" + dates[0] + "</font>" + "," + dates[1]),
					TextView.BufferType.SPANNABLE);
		else
			mDateView.setText(getCurrentDate());
    	
    	// The first date disables previous and the last disables next, leaving only legal moves.
    	if ( mDates.size() == 1 ) {
        	btn_date_prev.setEnabled(false);
        	btn_date_next.setEnabled(false);
        } else if ( mCurrentDate == 0) {
        	btn_date_prev.setEnabled(false);
        	btn_date_next.setEnabled(true);
        } else if ( mCurrentDate == mDates.size() -1 ) {
        	btn_date_prev.setEnabled(true);
        	btn_date_next.setEnabled(false);
        } else {
        	if ( mDates.size() == 1 ) {
        		btn_date_prev.setEnabled(false);
            	btn_date_next.setEnabled(false);
        	} else {
        		btn_date_prev.setEnabled(true);
                btn_date_next.setEnabled(true);
        	}
        }
        // Every date change passes through here, so the rows always match the date on screen.
        getScheduleDataForCurrentDate();
    }
    
    /**
     * Loads the schedule and personal events of the current date, sorted by start time.
     * @return : Void
     */
    public void getScheduleDataForCurrentDate() {

        // sModel carries the date being shown, or an empty string when there is none.
        sModel.setEventDate(getCurrentDate());
        
        List<ScheduleModel> listScheduleEventModel = daoImpl.getMyScheduleData(sModel);
        Logger.d(TAG, "listScheduleEventModel: " + listScheduleEventModel);

        List<ScheduleModel> listPersonalEventModel = daoImpl.getPersonalEventInMySchedule(sModel);
        Logger.d(TAG, "listPersonalEventModel: " + listPersonalEventModel);

        // The shared list is refilled in place: schedule events first, then personal events, and
        // then the whole list is sorted.
        myScheduleList.clear();
        if ( listScheduleEventModel != null ) {
        	for (ScheduleModel mScheduleModel : listScheduleEventModel) {
        		myScheduleList.add(mScheduleModel);
        	}
        }
        if ( listPersonalEventModel != null ) {
        	for ( ScheduleModel mScheduleModel: listPersonalEventModel ) {
        		myScheduleList.add(mScheduleModel);
        	}
        }
        // Both sides are ordered by date plus start time, parsed as "yyyy-MM-dd h:mm aa"; on the
        // same date "9:30 AM" comes before "1:15 PM". Equal times give 0, and a value that fails
        // to parse sorts after the parsed ones once its stack trace is printed.
        Collections.sort(myScheduleList,
				new Comparator<ScheduleModel>() {
					// The parse results and two SimpleDateFormat instances live on the comparator;
					// the formats are built once in the initializer rather than on each compare.
					private Date dtLHSEventDate;
					private Date dtRHSEventDate;
					private String strLHSEventDate;
					private String strRHSEventDate;
					private SimpleDateFormat sdfEventDatePersonal;
					private SimpleDateFormat sdfEventDateSchedule;
					{
						dtRHSEventDate = null;
						sdfEventDatePersonal = new SimpleDateFormat(
								"yyyy-MM-dd h:mm aa");
						sdfEventDateSchedule = new SimpleDateFormat(
								"yyyy-MM-dd h:mm aa");
					}

					@SuppressLint("SimpleDateFormat")
					@Override
					public int compare(ScheduleModel lhs,
							ScheduleModel rhs) {
						strLHSEventDate = lhs.getEventDate()
								+ " "
								+ lhs.getStartTime();
						strRHSEventDate = rhs.getEventDate()
								+ " "
								+ rhs.getStartTime();

						if (TextUtils
								.isEmpty(strLHSEventDate)
								|| TextUtils
										.isEmpty(strRHSEventDate))
							return -1;

						try {
							Log.d(TAG,
									"Lhs - Date:"
											+ lhs.getEventDate()
											+ "time:"
											+ lhs.getStartTime()
											+ "type:"
											+ lhs.isPersonalSchedule());
							Log.d(TAG,
									"Rhs - Date:"
											+ rhs.getEventDate()
											+ "time:"
											+ rhs.getStartTime()
											+ "type:"
											+ rhs.isPersonalSchedule());
							if (lhs
									.isPersonalSchedule())
								dtLHSEventDate = sdfEventDatePersonal
										.parse(strLHSEventDate);
							else
								dtLHSEventDate = sdfEventDateSchedule
										.parse(strLHSEventDate);
						} catch (ParseException e) {
							e.printStackTrace();
							dtLHSEventDate = null;
						}
						try {
							if (rhs
									.isPersonalSchedule())
								dtRHSEventDate = sdfEventDatePersonal
										.parse(strRHSEventDate);
							else
								dtRHSEventDate = sdfEventDatePersonal
										.parse(strRHSEventDate);
						} catch (ParseException e) {
							e.printStackTrace();
							dtRHSEventDate = null;
						}
						if (dtLHSEventDate == null || dtRHSEventDate == null)
							return (dtLHSEventDate == null ? 1 : 0)
									- (dtRHSEventDate == null ? 1 : 0);
						// Compares the two parsed instants: the earlier one sorts first.
						return dtLHSEventDate
								.compareTo(dtRHSEventDate);
					}
				});
        
        if (mlAdapter != null)
        	mlAdapter.notifyDataSetChanged();
        // Scrolling to the current time happens only once per fragment. CheckForCurrentTime
        // reports a row, and -1 means no row to jump to; the flag is set even when the list is
        // empty and the task is skipped.
        if ( !myShowDateTimeFirst ) {
        	AsyncTask<ArrayList<ScheduleModel>, Integer, Integer> mTask = new CheckForCurrentTime(
					getActivity().getApplicationContext(),
					new ServiceInterface<Integer>() {
						@Override
						public void onComplete(Integer result) {
							if (result != -1) {
								listView.setSelection(result);
							}
						}
					});
        	if (myScheduleList != null && !myScheduleList.isEmpty())
        		mTask.execute(myScheduleList);
        	myShowDateTimeFirst = true;
        }
		// A position saved in onPause is applied once, after the next reload.
		if ( lastScrollPosition != -1 ) {
			listView.setSelection(lastScrollPosition);
			lastScrollPosition = -1;
		}
		// Edit controls are shown only when the chosen date has rows.
		showEdit(myScheduleList != null && !myScheduleList.isEmpty());
    }
    
    // To Show Next date to user
    private void showNextDate() {
        if (mDates != null) {
			// Moves forward only when a later date exists, so the index stays inside mDates.
			if (mCurrentDate < mDates.size() - 1) {
				mCurrentDate++;
				setDateTextView();
			}
		}
    }

    // To Show Previous date to user
    private void showPreviousDate() {
        if (mDates != null) {
            // Stops at index 0; nothing happens on the first date.
            if ( mCurrentDate > 0) {
                mCurrentDate = mCurrentDate - 1;
                setDateTextView();
            }
        }
    }

	@Override
	public void isEdit(boolean isEdit) {
		// The adapter always gets the new mode; the button label switches between Edit and Done
		// only on tablets, where btn_edit exists.
		if ( editListenerAdapter != null ) {
			editListenerAdapter.isEdit(isEdit);
		}
		
		if (isTablet) {
			if (!isEdit)
				btn_edit.setText(context.getString(R.string.edit));
			else
				btn_edit.setText(context.getString(R.string.done));
		}
	}

	@Override
	public void showEdit(boolean isEvent) {
		// With no rows left, edit mode is switched off so the list does not stay in edit mode.
		if ( !isEvent ) {
			isEdit = false;
			isEdit(isEdit);
		}
		
		if ( btn_edit != null ) {
			if (isEvent) {
				btn_edit.setVisibility(View.VISIBLE);
			} else {
				btn_edit.setVisibility(View.GONE);
			}
		}
		
		// On phones the edit control lives in the activity, so visibility is forwarded there.
		if ( editListenerActivity != null ) {
			editListenerActivity.showEdit(isEvent);
		}
	}

	@Override
	public void toggleEdit() {
		isEdit = !isEdit;
		isEdit(isEdit);
	}

	@Override
	public void resetSelection() {
		if ( mlAdapter != null ) {
			mlAdapter.resetSelection();
		}
	}
	
	@Override
	public void addItem(){
		// Opens the event chooser with an empty arguments bundle under the tag "choose_event".
		MyShowMyScheduleEventChooserDialog dialog = new MyShowMyScheduleEventChooserDialog();
		Bundle bundle = new Bundle();
		dialog.setArguments(bundle);
		dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "choose_event");
	}
	
	/**
	 * Empty body; list refreshes go through mlAdapter directly.
	 */
	@Override
	public void notifyDataSetChanged() {
		
	}
}
