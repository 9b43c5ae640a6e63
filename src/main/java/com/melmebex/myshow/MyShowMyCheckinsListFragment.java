/*
 * Shows the user's check-ins as a list read from ScheduleDAOImpl.getSchedulesInMyCheckins. The
 * list is reloaded through setData on every resume and after a successful check-in, check-out or
 * forced check-out. A check-in/out button appears only when the check-ins-via-code config is
 * active. Tapping it opens UserDetailsDialog when no name or email is stored, otherwise
 * ScheduleCheckinDialog, and both dialogs report back through onActivityResult with this fragment
 * as their target. On tablets the back and share buttons are wired, share exporting check-ins to a
 * file for an email chooser, and destroying the fragment starts a background check-in sync when
 * the network is up.
 */
package com.melmebex.myshow;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.attendee.UserDetailsDialog;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.schedule.ScheduleCheckinDialog;
import com.melmebex.schedule.ScheduleDAOImpl;
import com.melmebex.schedule.ScheduleDetailFragment;
import com.melmebex.schedule.ScheduleModel;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class MyShowMyCheckinsListFragment extends MyShowBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener  {
		
	public String	TAG = MyShowMyCheckinsListFragment.class.getName();
	public Context mContext;
	public ArrayList<ScheduleModel> mItems;
	public MyShowMyCheckinsListAdapter mAdapter;
	public ListView mListView;
	public ScheduleDAOImpl daoImpl;
	public MyShowFragmentTransitionListener myShowFragmentTransitionListener;

	public String fromEmail,  fromName;
	public ProgressDialog progressBar;
	public boolean isTablet;
	
	/**
	 * Holds the timestamp built in the forced check-out handler and passed to forcedCheckOut; it
	 * stays empty until that handler runs.
	 */
	public String current_date_time = "";
	
	
	public TextView mEmptyTextView;
    /**
     * These request codes let onActivityResult tell a UserDetailsDialog result apart from a
     * ScheduleCheckinDialog result.
     */
    public static final int DIALOG_REQUEST_CODE = 999;
    public static final int CHECKIN_DIALOG_REQUEST_CODE = 1000; 
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		
		
		super.onActivityCreated(savedInstanceState);

		try {
			// If the activity does not implement the listener, the field stays null, so the title
			// update in onResume and the back notification in onClick are skipped.
			myShowFragmentTransitionListener = (MyShowFragmentTransitionListener) getActivity();
		} catch (ClassCastException cce) {
			Logger.d(TAG, "Activity: " + getActivity().getClass().getName() + " must implement: " + MyShowFragmentTransitionListener.class.getName());
		}
			 
		 try {
			// Records one click count with id 119 and item 0 each time the hosting activity is
			// created; a database failure is only printed.
			new ClickCountDAOImpl(getActivity()).insertClickCount(119,0,"My CheckIns");
  		} catch (SQLException e) {
			e.printStackTrace();
		}  
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (myShowFragmentTransitionListener != null) {
			myShowFragmentTransitionListener.setScreenTitle(TBConfiguration.getInstence(mContext).getAppConfig().getMyCheckIns().getValue());
		}
		
		// Reloading on every resume makes check-ins changed on other screens appear when the user
		// returns.
		setData();
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == DIALOG_REQUEST_CODE && resultCode == FragmentActivity.RESULT_OK) {
                    fromName    = data.getStringExtra("name");
                    fromEmail   = data.getStringExtra("email");
                    // Storing name and email lets the next tap on the check-in/out button skip
                    // UserDetailsDialog and open ScheduleCheckinDialog directly.
                    TBUtils.addPreferences("KEY_USER_NAME", fromName, getActivity());
                    TBUtils.addPreferences("KEY_USER_EMAIL", fromEmail, getActivity());
            }
            else if (requestCode == CHECKIN_DIALOG_REQUEST_CODE && resultCode == FragmentActivity.RESULT_OK) {
        			
            	// This configured title is the heading of every message dialog shown for this
            	// result.
            	String title = TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCodeCheckIn_Title().getValue();
            	// Error code "0" with a message means the check-in/out succeeded
            	String Error_Code = data.getStringExtra("CHECKIN_IN_OUT_ERROR_CODE");
        		if(Error_Code.equals("0") && !TextUtils.isEmpty(data.getStringExtra("CHECKIN_IN_OUT_MESSAGE"))){
        			TBDialog.checkingMessageShow(getActivity(), data.getStringExtra("CHECKIN_IN_OUT_MESSAGE"),title, "Ok", null, null);
        			setData();
        		}else{
        			// A failed attempt flagged FORCEFULL_CHECKOUT "yes" asks a Yes/No question
        			// whose Yes does a local forced check-out; any other failure only shows the
        			// returned message with Ok.
        			if(data.hasExtra("FORCEFULL_CHECKOUT") && data.getStringExtra("FORCEFULL_CHECKOUT").equals("yes")){
        				
        				
        				data.getStringExtra("CHECKINOUT_REQUEST_CODE");
            			TBDialog.checkingMessageShow(getActivity(), data.getStringExtra("CHECKIN_IN_OUT_MESSAGE"),title, "Yes", "No", new ISimpleDialogListener() {
							@Override
							public void onPositiveButtonClicked(int requestCode) {
								
								final Calendar myCal = Calendar.getInstance();
								try {
									// The timestamp uses year-month-day hours:minutes:seconds in
									// 24-hour form, in the time zone from TBConfiguration rather
									// than the device zone.
									SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
									df.setTimeZone(TBConfiguration.getInstence(getActivity()).getTimeZoneObject());
									current_date_time = df.format(myCal.getTime());
									Logger.d(TAG,"Formated Date: "+ current_date_time);
								} catch (ParseException e) {
									Logger.d(TAG,  e.getMessage());
								}
								
								ScheduleDAOImpl daoImpl_forcefullCheckout=new ScheduleDAOImpl(getActivity());
								// The eventId extra is used as a string key for the DAO and is
								// also parsed as an int below, so a non-numeric id throws
								// NumberFormatException at parseInt.
								String n = data.getStringExtra("eventId");
								int eventType=daoImpl_forcefullCheckout.getEventType(n);
								
	   							// forcedCheckOut returns 0 for a record already checked in, -1
	   							// when it cannot be saved, and anything else counts as success.
	   							long id =daoImpl_forcefullCheckout.forcedCheckOut("0",n,current_date_time);
	   							
	   							if (id == 0) { // Record already checkin
	   								TBDialog.checkingMessageShow(getActivity(),getActivity().getString(R.string.msg_already_in_checkion), title,"Ok",null,null); 
								} else if (id == -1) {
									TBDialog.checkingMessageShow(getActivity(),getActivity().getString(R.string.msg_cannot_add_checkin),title, "Ok", null, null);
								} else {
									
									try {
										ClickCountDAOImpl clickCountDAOImpl_CheckOut= new ClickCountDAOImpl(mContext);
										// Type 1 is logged as a schedule check-out (219) and type
										// 2 as a poster check-out (221); other types are not
										// counted.
										if(eventType==1){
											clickCountDAOImpl_CheckOut.insertClickCount(219, Integer.parseInt(n),"Schedule CheckOut");
										}else if(eventType==2){
											clickCountDAOImpl_CheckOut.insertClickCount(221, Integer.parseInt(n),"Poster CheckOut");
										}
						  				
						    		} catch (SQLException e) {
										e.printStackTrace();
									}
	   								// The configured success text has its "{Session Name}"
	   								// placeholder replaced by the name that getScheduleDetail
	   								// returns for the same event id.
	   								TBDialog.checkingMessageShow(getActivity(), TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCheckOut_Success().getValue().replace("{Session Name}",(new ScheduleDAOImpl(mContext)).getScheduleDetail(Integer.parseInt(n)).getName()), title, "Ok", null, null); 
	   							    setData();
	   							}	
							}
							// Choosing No does nothing, so no check-out is written and the list is
							// left unchanged.
							@Override
							public void onNegativeButtonClicked(int requestCode) {
		
								
							}
						});
        			}else{
        				TBDialog.checkingMessageShow(getActivity(), data.getStringExtra("CHECKIN_IN_OUT_MESSAGE"),title, "Ok", null, null);	
        			}
        		}
            }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.btn_back:
				if (myShowFragmentTransitionListener != null) {
					myShowFragmentTransitionListener.navigateFragmentTo(MyShowFragmentTransitionListener.MyShowModule.CLOSE_DETAIL_LAYER, null);
				}  
				
				// The detail layer is closed through the listener first, then this fragment is
				// popped at once so the previous screen shows without waiting for a pending
				// transaction.
				getActivity().getSupportFragmentManager().popBackStackImmediate();
				break;
				
			case R.id.btn_share:
				{
					ArrayList<MyShowModel> list = new ArrayList<MyShowModel>();
					MyShowModel mModel = new MyShowModel();
					mModel.setMyShowModule(MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYCHECKINS);
					mModel.setToExport(true);
					list.add(mModel);
					// The export is asked for one MyShowModel flagged MYSHOW_MYCHECKINS with
					// export on; the task hands back a file path, or null when exporting failed.
					new MyShowExportTask(mContext, list, new ServiceInterface<String>() {
						
						@Override
						public void onComplete(String result) {
							if (result != null) {
								File myFile = new File(result);
								// A zero-length file means there were no check-ins to export, so
								// it is deleted and a toast is shown instead of opening the
								// chooser.
								if (myFile.length() > 0) {
									Intent i = new Intent(Intent.ACTION_SEND);
									i.setType("application/octet-stream");
									i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.checkin_email_title));
									i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", myFile));
									i.putExtra(Intent.EXTRA_TEXT, getString(R.string.checkin_email_body));
									i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									startActivity(Intent.createChooser(i, "Email:"));
								} else {
									TBToast.makeToast(mContext, "You do not have check-in data to export.", Toast.LENGTH_SHORT).show();
									myFile.delete();
								}
							} else {
								TBToast.makeToast(mContext, "Error occure while exporting", Toast.LENGTH_SHORT).show();
							}
						}
					}).execute();
					break;		
				}
				
			case R.id.btn_checkinout:
	            
	            // Both values default to empty, so a missing name or email sends the user to
	            // UserDetailsDialog.
	            fromEmail = TBUtils.getPreferences("KEY_USER_EMAIL", "", getActivity());
	            fromName  = TBUtils.getPreferences("KEY_USER_NAME", "", getActivity());
	           
	            if(TextUtils.isEmpty(fromEmail) || TextUtils.isEmpty(fromName)) 
	            {
	                    // if user profile detail is not provided
	                    FragmentTransaction ft1 = getActivity().getSupportFragmentManager().beginTransaction();
	                    UserDetailsDialog myFragment = new UserDetailsDialog();
	                    
	                    Bundle bundle = new Bundle();
	                    // An empty session id opens the dialog without tying it to a particular
	                    // session.
	                    bundle.putString("STRING_SESSION_ID", "");
	                    myFragment.setArguments(bundle);
	                    myFragment.setTargetFragment(MyShowMyCheckinsListFragment.this, DIALOG_REQUEST_CODE);
	                    myFragment.show(ft1, "user_details_dialog_fragment");
	            }
	            else {
	                    // profile details are available
	                    ScheduleCheckinDialog myFrag = new ScheduleCheckinDialog();
	                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
	                    Bundle bundle = new Bundle();
	                    bundle.putString("STRING_SESSION_ID", "");
	                    // The "checkinout" status value is handed to ScheduleCheckinDialog in its
	                    // arguments.
	                    bundle.putString("CHECKIN_IN_OUT_STATUS", "checkinout");
	                    myFrag.setArguments(bundle);
	                    myFrag.setTargetFragment(MyShowMyCheckinsListFragment.this, CHECKIN_DIALOG_REQUEST_CODE);
	                    myFrag.show(ft, "dialog_schedule_checking_fragment");
	            }
			
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_myshow_mycheckin, container, false);
		mContext = getActivity();
		isTablet = TBUtils.isTablet(mContext);
		
		// Show / Hide Checkinout button
		String is_active = null;
		// The check-ins-via-code config can be null, and only an is_active of exactly "1" shows
		// the button.
		if (TBConfiguration.getInstence(mContext).getAppConfig().getCheckinsViaCode()!=null) {
			is_active = TBConfiguration.getInstence(mContext).getAppConfig().getCheckinsViaCode().getIs_active();
		}
		if(is_active != null && !TextUtils.isEmpty(is_active) && "1".equals(is_active)) {
			// On tablets the button itself is shown, and the back button is hidden when the
			// arguments carry IS_ON_HOME. On phones the RelativeLayout1 container is made visible
			// instead.
			if(isTablet) {
				rootView.findViewById(R.id.btn_checkinout).setVisibility(View.VISIBLE);
				if (getArguments().containsKey("IS_ON_HOME")) {
					rootView.findViewById(R.id.btn_back).setVisibility(View.GONE);
				}
			} else {
				rootView.findViewById(R.id.RelativeLayout1).setVisibility(View.VISIBLE);
			}

			// The button label is replaced by the configured code check-in title only when that
			// title is non-empty.
			if(!TextUtils.isEmpty(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCodeCheckIn_Title().getValue())){
				((Button)rootView.findViewById(R.id.btn_checkinout)).setText(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCodeCheckIn_Title().getValue());
			}
			rootView.findViewById(R.id.btn_checkinout).setOnClickListener(this);
		}
		
		
		mListView = (ListView) rootView.findViewById(R.id.list);
		
		// The ListView shows this view whenever the adapter has no rows; setData puts the
		// no-check-ins text into it.
		mListView.setEmptyView(rootView.findViewById(R.id.list_empty_view));
		mListView.setOnItemClickListener(this);
		daoImpl = new ScheduleDAOImpl(mContext);
		// The adapter holds this same list, so setData must change it in place and never reassign
		// it, or the adapter would keep showing the old rows.
		mItems = new ArrayList<ScheduleModel>();	
		mAdapter = new MyShowMyCheckinsListAdapter(mContext, mItems);
		mListView.setAdapter(mAdapter);

		mEmptyTextView = (TextView) rootView.findViewById(R.id.list_empty_view);
		
		
		// Back and share are wired only on tablets.
		if(isTablet) {
			rootView.findViewById(R.id.btn_back).setOnClickListener(this);
			rootView.findViewById(R.id.btn_share).setOnClickListener(this);
			
		}
		
		return rootView;
	}
	
	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// With a network, check-ins are synced in the background. Without one, a failure toast is
		// shown once: the preference defaults to true and is set to false afterwards, and nothing
		// here sets it back.
		if (TBUtils.isNetworkAvailable(mContext)) {
			// Sync check-ins in the background
			MyShowCheckinsSyncUtilTask myShowScheduleSyncUtilTask = new MyShowCheckinsSyncUtilTask(mContext.getApplicationContext());
			myShowScheduleSyncUtilTask.execute(new Void[] { null });

		} else {
			if (TBUtils.getPreferences("is_first_personal_event_sync_fail", Boolean.TRUE, mContext)) {

				// Pop-up for failure message.
				TBToast.makeToast(mContext, getString(R.string.checkins_fail), Toast.LENGTH_LONG).show();

				// Entry has been added in shared preferences table for no network failure
				TBUtils.addPreferences("is_first_personal_event_sync_fail", false, mContext);
			}
		}
	}
	
	
	@Override
	public void setData() {
		// Clearing and refilling the shared list, then notifying the adapter, keeps the rows in
		// step with the database on each call.
		mItems.clear();
		mItems.addAll(daoImpl.getSchedulesInMyCheckins());
		mAdapter.notifyDataSetChanged();
		if(mItems.isEmpty()) {
			mEmptyTextView.setText(getString(R.string.no_checkins));
		}
		
	}

	/**
	 * Left empty; this fragment refreshes its list through setData instead.
	 */
	@Override
	public void notifyDataSetChanged()
	{
			
	}

	@Override
	public void resetSelection() {
		// The adapter is null until onCreateView has run, hence the check.
		if (mAdapter != null) {
			mAdapter.resetSelection();
		}
	}
	
	/* 
	 * List item click listener.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ScheduleModel scheduleModel = mItems.get(position);
		// The tapped row is marked in the adapter by its event id before the detail screen opens.
		mAdapter.setcurrentcheckinId(mItems.get(position).getEventId());
		mAdapter.notifyDataSetChanged();
		
		Bundle args = new Bundle();
		// The detail fragment receives the model twice, through its static scheduleModel field and
		// as JSON under arg_detail, and if_source_is_myshow marks this screen as the source.
		ScheduleDetailFragment.scheduleModel = scheduleModel;
		args.putString("arg_detail", new Gson().toJson(scheduleModel));
		args.putBoolean("if_source_is_myshow", true);
		myShowFragmentTransitionListener.navigateFragmentTo(MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_DETAIL, args);
	}

	
}
