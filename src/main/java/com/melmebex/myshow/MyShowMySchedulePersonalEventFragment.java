/*
 * Edits or creates a personal schedule event. onCreateView binds the form, and onActivityCreated
 * fills it from the fragment arguments when editing. Tapping the date or time fields opens picker
 * dialog fragments that send their values back through onActivityResult. Times are kept twice: as
 * 24-hour int fields used for checks and saving, and as 12-hour display strings built by the
 * adjustTime overloads, which return their results through shared fields. save() checks the form,
 * writes through ScheduleDAOImpl, then may insert into the device calendar after a permission
 * request, and every path past the DAO write ends in postCalenderaddTask, which leaves the screen.
 */
package com.melmebex.myshow;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melmebex.R;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.schedule.ScheduleDAOImpl;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBDateUtils;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyShowMySchedulePersonalEventFragment extends Fragment implements View.OnClickListener, MyShowSendListener {

	public Button btn_save;
	
	public Context context;
	/**
	 * Request code for the calendar permission request, matched in onRequestPermissionsResult.
	 */
	public static final int REQUEST_CALENDAR = 1;
    public static String[] PERMISSIONS_CALENDAR = {
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR
    };
	public EditText editTitle,editLocation, editYourNotes,editEventDate,editStartTime,editEndTime;
	/**
	 * Hours are 24-hour values; once set from the arguments or the date picker, monthOfYear is
	 * 1-based (January is 1), unlike Calendar and the date picker, which count months from 0.
	 */
	public int startTime_Hours, startTime_Minutes, endTime_Hours,	endTime_Minutes, year, monthOfYear, dayOfMonth;
	public boolean isTablet;
		
	/**
	 * Request codes that the picker dialogs pass back to onActivityResult through
	 * setTargetFragment.
	 */
	public final int SET_START_TIME =1000, SET_END_TIME = 1001, SET_DATE = 1002;
	/**
	 * Parses the 12-hour display times such as "2:30 PM" held in the start and end fields.
	 */
	public final SimpleDateFormat sdf = new SimpleDateFormat("h:mm aa");
	public String TAG = MyShowMySchedulePersonalEventFragment.class.getName();
	/**
	 * Output of adjustTime(int,int): a zero-padded 12-hour hour, zero-padded minutes and "AM" or
	 * "PM".
	 */
	public String strHoursOfDay ="00", strMinutes = "00", strMeridiem="";
	/**
	 * Non-zero means an existing event is being edited; it picks the edit toast and, on tablets,
	 * the save button label.
	 */
	public int eventId = 0;
	public int localEventId = 0;
	/**
	 * Output of adjustTime(String); callers read it right after the call, before another call
	 * overwrites it.
	 */
	public int tempHours = 0, tempMinutes =0;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//On edit mode, show prev data.
		Bundle bundle = getArguments();
		
		// Without arguments the form stays empty, eventId stays 0 and year stays 0, so the event
		// is treated as new.
		if(bundle !=null){
			eventId = getArguments().getInt("event_id",0);
			localEventId = getArguments().getInt("local_event_id",0);
			editTitle.setText(getArguments().getString("event_title",""));
			editLocation.setText(getArguments().getString("event_location",""));
			
			String dateString =  getArguments().getString("event_date","");
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			Date sDate = null;
			// The stored date is "yyyy-MM-dd". An empty value falls back to today, while an
			// unparseable one leaves sDate null, so the date field stays blank and year stays 0.
			if(!TextUtils.isEmpty(dateString))
				try {
					sDate = df.parse(dateString);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			else
				sDate = new Date();
			if(sDate !=null){
				Calendar c = Calendar.getInstance();
				c.setTime(sDate);
				year = c.get(Calendar.YEAR);
				// Calendar gives March as 2; adding 1 stores 3, matching the 1-based months used
				// everywhere else.
				monthOfYear=c.get(Calendar.MONTH)+1;
				dayOfMonth=c.get(Calendar.DAY_OF_MONTH);
				String formatedDate =  TBDateUtils.formateDate(year + "/" + TBDateUtils.twoDigit(monthOfYear) + "/" + TBDateUtils.twoDigit(dayOfMonth));
				editEventDate.setText(formatedDate);
			}
			
			/*Start Time*/
			String tempStartTime = getArguments().getString("event_start_time","");
			// adjustTime(String) turns the display string into 24-hour ints, e.g. "2:30 PM" sets
			// tempHours 14 and tempMinutes 30; anything unparseable yields 0:00.
			adjustTime(tempStartTime);
			startTime_Hours = tempHours;
			startTime_Minutes = tempMinutes;
			editStartTime.setText(tempStartTime);
			/*End Time*/
			tempStartTime = getArguments().getString("event_end_time","");
			adjustTime(tempStartTime);
			endTime_Hours = tempHours;
			endTime_Minutes = tempMinutes;
			editEndTime.setText(tempStartTime);		
			// Notes arrive as HTML and are rendered to styled text.
			editYourNotes.setText(Html.fromHtml(getArguments().getString("event_notes","")));
		}
		
		// When editing on a tablet, the save button gets a different label.
		if(isTablet && eventId>0)
			btn_save.setText(context.getString(R.string.cancle_personal));
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The picker fragments call this directly with RESULT_OK; a null Intent or any other
		// result code is ignored.
		if(resultCode == Activity.RESULT_OK && data != null){
			switch (requestCode) {
			case SET_START_TIME:
				Bundle bundle = data.getExtras();
				startTime_Hours = bundle.getInt("hourOfDay");
				startTime_Minutes = bundle.getInt("minute");
				// Builds the 12-hour display parts, e.g. 13:05 becomes "01", "05" and "PM", shown
				// as "01:05 PM", which sdf can parse back later.
				adjustTime(startTime_Hours, startTime_Minutes);
				editStartTime.setText(strHoursOfDay+":"+strMinutes+" "+strMeridiem);
				break;
	
			case SET_END_TIME:
				bundle = data.getExtras();
				endTime_Hours = bundle.getInt("hourOfDay");
				endTime_Minutes = bundle.getInt("minute");
				adjustTime(endTime_Hours, endTime_Minutes);
				editEndTime.setText(strHoursOfDay+":"+strMinutes+" "+strMeridiem);
				break;
			case SET_DATE:
				bundle = data.getExtras();
				year=bundle.getInt("year");
				// The date picker reports a 0-based month; adding 1 keeps monthOfYear 1-based to
				// match onActivityCreated and save().
				monthOfYear=bundle.getInt("monthOfYear")+1;
				dayOfMonth=bundle.getInt("dayOfMonth");
				String strDate = year+"/"+monthOfYear+"/"+dayOfMonth ;
				String formatedDate =  TBDateUtils.formateDate(strDate);
				editEventDate.setText(formatedDate);	
				break;
	
			default:
				break;
			}
		}
	}
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_back:
			save();
			break;

		case R.id.btn_save:
			getActivity().getSupportFragmentManager().popBackStackImmediate();
			break;
			
		case R.id.editEndTime:
			// The end-time picker opens only once a start time is shown.
			if(TextUtils.isEmpty(editStartTime.getText().toString())){
				TBToast.makeToast(context, "Set Start Time first!", Toast.LENGTH_SHORT).show();
				return;
			}
			FragmentTransaction transactionSTime = getActivity().getSupportFragmentManager().beginTransaction();
			MyShowMySchedulePersonalEventTimePickerDialogFragment  endTimeFragment = new MyShowMySchedulePersonalEventTimePickerDialogFragment ();
			// Seeds the picker with the current 24-hour end time, or 0:00 when none is set.
			endTimeFragment.setArguments(TBUtils.getTimeBundle(endTime_Hours, endTime_Minutes));
			endTimeFragment.setTargetFragment(MyShowMySchedulePersonalEventFragment.this, SET_END_TIME);
			endTimeFragment.show(transactionSTime, "time_picker_dialog");
			break;
			
		case R.id.editEventDate:
			FragmentTransaction transactionDate = getActivity().getSupportFragmentManager().beginTransaction();
			MyShowMySchedulePersonalEventDatePickerDialogFragment  datePickerFragment = new MyShowMySchedulePersonalEventDatePickerDialogFragment ();
			// A year of 0 or less means no date has been chosen, so the picker opens on today and
			// those values are stored, with the month made 1-based. Either way the stored 1-based
			// month is reduced by 1 for the picker.
			if(year <=0){
				Calendar c = Calendar.getInstance();
				year = c.get(Calendar.YEAR);
				monthOfYear = c.get(Calendar.MONTH)+1;
				dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
				datePickerFragment.setArguments(TBUtils.getDateBundle(year, monthOfYear-1, dayOfMonth));
			}else{
				datePickerFragment.setArguments(TBUtils.getDateBundle(year, monthOfYear-1, dayOfMonth));
			}
			datePickerFragment.setTargetFragment(MyShowMySchedulePersonalEventFragment.this, SET_DATE);
			datePickerFragment.show(transactionDate, "date_picker_dialog");
			break;
			
		case R.id.editStartTime:
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			MyShowMySchedulePersonalEventTimePickerDialogFragment  startTimeFragment = new MyShowMySchedulePersonalEventTimePickerDialogFragment ();
			startTimeFragment.setArguments(TBUtils.getTimeBundle(startTime_Hours, startTime_Minutes));
			startTimeFragment.setTargetFragment(MyShowMySchedulePersonalEventFragment.this, SET_START_TIME);
			startTimeFragment.show(transaction, "time_picker_dialog");
			break;

		default:
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.myshow_personal_event_layout, container, false);
		// Kept for toasts, preferences and the DAO after the view is created.
		context=getActivity();
		isTablet = TBUtils.isTablet(context);
		
		editTitle = (EditText) v.findViewById(R.id.editTitle);
		editLocation = (EditText) v.findViewById(R.id.editLocation);
		
		editStartTime = (EditText) v.findViewById(R.id.editStartTime);
		editStartTime.setOnClickListener(this);
		editEndTime = (EditText) v.findViewById(R.id.editEndTime);
		editEndTime.setOnClickListener(this);
		editYourNotes = (EditText) v.findViewById(R.id.editYourNotes);
		editEventDate = (EditText) v.findViewById(R.id.editEventDate);
		editEventDate.setOnClickListener(this);
		
		// The back and save buttons are wired only on tablets.
		if(isTablet){
			v.findViewById(R.id.btn_back).setOnClickListener(this);
			btn_save = (Button) v.findViewById(R.id.btn_save);
			btn_save.setOnClickListener(this);
		}
		
		/*Set On Keyboard Action*/
		editLocation.setOnEditorActionListener(new TextView.OnEditorActionListener() {        
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        if (actionId == EditorInfo.IME_ACTION_NEXT) {
		        	editStartTime.performClick();
		        	editLocation.clearFocus();
		            return true;
		        }
		        return false;
		    }
		});
		// Resize mode lets the window shrink above the keyboard while this form is shown.
		getActivity().getWindow().setSoftInputMode(  WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		return v;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Tablets switch back to pan mode on destroy; other devices keep resize mode.
		if(isTablet)
			getActivity().getWindow().setSoftInputMode(  WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}
	
	
	/**
	 * Converts a display time like "2:30 PM" into tempHours 14 and tempMinutes 30 through sdf. A
	 * string that is empty, does not split into exactly two parts on ":", or fails to parse yields
	 * 0 and 0.
	 */
	public void adjustTime(String time){
		if(!TextUtils.isEmpty(time) && time.contains(":") && time.split(":").length==2){
			Date sDate = null;
			try {
				sDate = sdf.parse(time);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if(sDate !=null){
				Calendar c = Calendar.getInstance();
				c.setTime(sDate);
				tempHours = c.get(Calendar.HOUR_OF_DAY);
				tempMinutes = c.get(Calendar.MINUTE);
			}else{
				tempHours = 0;
				tempMinutes = 0;
			}
		}else{
			tempHours = 0;
			tempMinutes = 0;
		}
	}

	/**
	 * Converts a 24-hour time into 12-hour display parts: 0 becomes 12 AM, 12 stays 12 PM, 13 to
	 * 23 lose 12 and become PM, and 1 to 11 stay AM. Values below 10 get a leading zero, and a
	 * negative value leaves the previous string unchanged.
	 */
	public void adjustTime(int hours,int minutes){
		if(hours >12){
			hours = hours-12;
			strMeridiem = "PM";
		}else if(hours == 0){
			hours = hours+12;
			strMeridiem = "AM";
		}else if(hours == 12){
			strMeridiem = "PM";
		}else{
			strMeridiem = "AM";
		}
		
		if(hours>=0){
			if(hours < 10){
				strHoursOfDay = "0" + hours;
			}else{
				strHoursOfDay = hours +"";
			}
		}
		if(minutes >=0){
			if(minutes<10)
				strMinutes="0"+minutes;
			else
				strMinutes=minutes+"";
		}
	}
	
	/*Save data*/
	@Override
	public void save() {
		// Checks run in form order and stop at the first empty field with a toast.
		if(TextUtils.isEmpty(editTitle.getText().toString())){
			TBToast.makeToast(context, "Please enter Event Name.", Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(editLocation.getText().toString())){
			TBToast.makeToast(context, "Please enter Location Name.", Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(editEventDate.getText().toString())){
			TBToast.makeToast(context, "Please enter Event Date.", Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(editStartTime.getText().toString())){
			TBToast.makeToast(context, "Please enter Start Time.", Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(editEndTime.getText().toString())){
			TBToast.makeToast(context, "Please enter End Time.", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Order is checked on the 24-hour fields, hours first and minutes only when the hours are
		// equal: start 14:30 with end 14:15 is rejected, while 14:30 to 15:00 passes, so an event
		// cannot run past midnight.
		if(endTime_Hours < startTime_Hours ){
			TBToast.makeToast(context, "Start Time should be smaller than End Time", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(endTime_Hours == startTime_Hours && endTime_Minutes < startTime_Minutes){
			TBToast.makeToast(context, "Start Time should be smaller than End Time", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(endTime_Hours == startTime_Hours && endTime_Minutes == startTime_Minutes){
			TBToast.makeToast(context, "Start and End time can not be same.", Toast.LENGTH_SHORT).show();
			return;
		}
		
		ScheduleDAOImpl daoImpl = new ScheduleDAOImpl(context);
		// The DAO gets the event id as text (0 for a new event), a zero-padded "yyyy-MM-dd" date
		// and "H:m" times without padding, so 9:05 is passed as "9:5".
		daoImpl.updateCustomSchedule(eventId+"", editTitle.getText().toString(), year + "-" + TBDateUtils.twoDigit(monthOfYear) + "-"	+ TBDateUtils.twoDigit(dayOfMonth), startTime_Hours+":"+startTime_Minutes, endTime_Hours+":"+endTime_Minutes, editLocation.getText().toString(), editYourNotes.getText().toString(), localEventId+"");
		
		// The calendar option defaults to on; when it is off, the event is only stored through the
		// DAO.
		if(TBUtils.getPreferences("settingAddToCalendar", Boolean.TRUE, context)){// insert events to user's personal calender
			
			// The device calendar insert runs when both calendar permissions are granted or the
			// stored denial flag is set. Otherwise the permission flow takes over, and leaving the
			// screen waits for its outcome.
			if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR)== PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR)== PackageManager.PERMISSION_GRANTED)
					|| TBUtils.getPreferences("CalendarPermissionDeny", Boolean.FALSE, getActivity())
					){
				 // This call passes the month and day without padding, in a year-3-5 form.
				 TBDateUtils.insertPersonalToCalendar(context, editTitle.getText().toString(), year+"-"+monthOfYear+"-"+dayOfMonth,
					startTime_Hours+":"+startTime_Minutes, endTime_Hours+":"+endTime_Minutes, editLocation.getText().toString(), editYourNotes.getText().toString());
				postCalenderaddTask();
			}
			else{
				requestCalendarPermission();
			}
		}else{ //Not selected for insert events to user's personal calendar. So directly call postCalenderaddTask().
			postCalenderaddTask();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Other request codes go to the superclass.
		if (requestCode == REQUEST_CALENDAR) {
			// Counts as granted only if at least one result came back and every one is granted; an
			// empty array, as when the request is interrupted, counts as denied.
			boolean isGranted = (grantResults.length >= 1);
			for (int grantResult : grantResults) {
				isGranted &= grantResult == PackageManager.PERMISSION_GRANTED;
			}
			if (isGranted) {
				//Calender permission granted so inserting the event.
				 TBDateUtils.insertPersonalToCalendar(context, editTitle.getText().toString(), year+"-"+monthOfYear+"-"+dayOfMonth,
						startTime_Hours+":"+startTime_Minutes, endTime_Hours+":"+endTime_Minutes, editLocation.getText().toString(), editYourNotes.getText().toString());
				postCalenderaddTask();

			}
			else {
				// A denial turns off the calendar option and records the denial, so later saves
				// skip both the calendar insert and this prompt; the event is still closed out as
				// saved.
				TBUtils.addPreferences("CalendarPermissionDeny", true, getActivity());
				TBUtils.addPreferences("settingAddToCalendar", false, getActivity());

				postCalenderaddTask();
				Toast.makeText(getActivity(),"Calendar permission were NOT granted", Toast.LENGTH_SHORT).show();
			}
		}
		else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}

	}
	/**
	 * When the system says a rationale is due, a dialog explains it first: OK issues the request,
	 * and Cancel finishes the save without the calendar and records the same flags as a refused
	 * request. Otherwise the request is made at once, and either way the result arrives in
	 * onRequestPermissionsResult.
	 */
	public void requestCalendarPermission() {
		if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_CALENDAR)
				|| ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_CALENDAR)) {
			Logger.d("Permission Request","Displaying Calender permission rationale to provide additional context.");
			TBDialog.show(getActivity(), "Calendar permission are NOT granted. Click OK to change the Permission.", null, "OK", "Cancel", new ISimpleDialogListener() {
				@Override
				public void onNegativeButtonClicked(int which) {
					postCalenderaddTask();

					TBUtils.addPreferences("CalendarPermissionDeny", true, getActivity());
					TBUtils.addPreferences("settingAddToCalendar", false, getActivity());
				}

				@Override
				public void onPositiveButtonClicked(int which) {
					requestPermissions(PERMISSIONS_CALENDAR, REQUEST_CALENDAR);
				}
			});
		}
		else {
			// Calender permission has not been granted yet. Request it directly.
			requestPermissions(PERMISSIONS_CALENDAR, REQUEST_CALENDAR);
		}
	}


	/*	Called when a calendar add/edit completes. Flags the change in preferences, then pops the back stack
		or finishes the activity.*/
	private void postCalenderaddTask(){
		// eventId picks the edit or the add message.
		if(eventId>0)
			TBToast.makeToast(context, "Personal Meeting edited Successfully", Toast.LENGTH_SHORT).show();
		else
			TBToast.makeToast(context, "Personal Meeting added Successfully", Toast.LENGTH_SHORT).show();
		TBUtils.addPreferences("PersonalEventChanged", true, getActivity());
		// The pop runs 200 ms later through a Handler, after the current callback has returned;
		// popBackStackImmediate reports whether anything was popped, which decides between popping
		// and finishing.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				boolean auto = getActivity().getSupportFragmentManager().popBackStackImmediate();
				if(!auto)
					getActivity().finish();
			}
		}, 200);
	}
}
