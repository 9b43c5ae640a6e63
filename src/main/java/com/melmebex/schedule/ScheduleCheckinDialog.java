/*
 * Runs a four-character code dialog that checks a user in to or out of a schedule session and
 * reports the outcome to the fragment that opened it. The arguments set a session id and a mode
 * ("checkin", "checkout" or any other value for code lookup). These go into static fields that
 * setupData and the submit path later read. Submit joins the four fields, stamps the current time
 * in the configured time zone, and sends it to one of three handlers. Each handler checks the time
 * window, writes through ScheduleDAOImpl and ClickCountDAOImpl, and returns a message map. That
 * map goes back to the target fragment as Intent extras.
 */
package com.melmebex.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.R;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Must be opened with setTargetFragment, because checkInOutEvent delivers its result through
 * getTargetFragment().onActivityResult and has no other way to report back.
 */
public class ScheduleCheckinDialog extends DialogFragment implements View.OnClickListener {
	public String TAG = ScheduleCheckinDialog.class.getName();
	public Button buttonSubmit, buttonCancel;


	public String current_date_time = "";
	public Context mContext;
	/**
	 * Static, so these two values are shared by every instance and outlive the dialog; a later
	 * dialog whose arguments lack either key reuses the previous dialog's session and mode.
	 */
	public static String sessionID;
	public static String action;

	public EditText editText1, editText2, editText3, editText4;
	public TextView txt_title, txt_message;
	/**
	 * Rebuilt on each submit from the four code fields, in order.
	 */
	public StringBuilder sb;
	public Bundle bundle;


	public ScheduleCheckinDialog() {
	}

	@Override
	public void onAttach(Context context) {

		super.onAttach(context);
		mContext = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Drops the window title so txt_title, filled in setupData, is the only heading shown.
		setStyle(STYLE_NO_TITLE, R.style.infoDiag);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.dialog_schedule_checkin, container, false);

		// Asks the configuration for the two label keys with empty values; setupData later reads
		// both keys from the returned object with get(...).getAsString(), so the result is
		// expected to contain them.
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("Schedule_CheckIn", "");
		jsonObject.addProperty("Schedule_CheckOut", "");
		jsonreturnObject = TBConfiguration.getInstence(getActivity().getApplicationContext()).getModuleLabels(jsonObject);

		// One character per field, read in order 1 to 4 on submit.
		editText1 = (EditText) view.findViewById(R.id.editText1);
		editText2 = (EditText) view.findViewById(R.id.editText2);
		editText3 = (EditText) view.findViewById(R.id.editText3);
		editText4 = (EditText) view.findViewById(R.id.editText4);

		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_message = (TextView) view.findViewById(R.id.txt_message);


		buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
		buttonSubmit = (Button) view.findViewById(R.id.buttonSubmit);

		// Both buttons go to onClick, which tells them apart by view id.
		buttonCancel.setOnClickListener(this);
		buttonSubmit.setOnClickListener(this);


		// Both keys must be present together; if either is missing, neither static field is
		// updated and the values from an earlier dialog stay in force.
		bundle = getArguments();

		if(bundle!=null) {
			if (bundle.containsKey("STRING_SESSION_ID") && bundle.containsKey("CHECKIN_IN_OUT_STATUS")) {


				sessionID = bundle.getString("STRING_SESSION_ID");
				action = bundle.getString("CHECKIN_IN_OUT_STATUS");

			}
		}

		// Needs action to be non-null and jsonreturnObject to be set, so it has to run after the
		// argument read and the label lookup above.
		setupData();


		// Moves focus forward as each of the first three fields receives its one character; the
		// fourth field has no watcher, so focus stays there until submit.
		editText1.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Tests the field length after the change, so deleting back to zero does not move
				// focus backwards.
				if (editText1.length() == 1) {
					editText1.clearFocus();
					editText2.requestFocus();
					editText2.setCursorVisible(true);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		editText2.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (editText2.length() == 1) {
					editText2.clearFocus();
					editText3.requestFocus();
					editText3.setCursorVisible(true);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});


		editText3.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (editText3.length() == 1) {
					editText3.clearFocus();
					editText4.requestFocus();
					editText4.setCursorVisible(true);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		return view;
	}

	/**
	 * Picks the title and hint text for the current mode. Each text comes from configured labels
	 * or app config when that value is non-empty, and falls back to a string resource otherwise.
	 */
	private void setupData(){
		// Throws if action was never set, because equals is called on it directly.
		if (action.equals("checkin")) {
			if(!TextUtils.isEmpty(jsonreturnObject.get("Schedule_CheckIn").getAsString())) {
				txt_title.setText(jsonreturnObject.get("Schedule_CheckIn").getAsString());
			} else {
				txt_title.setText(getActivity().getString(R.string.title_checkin));
			}

			// The popup value is read twice from the config, once to test for emptiness and once
			// to display.
			if (!TextUtils.isEmpty(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCheckIn_Popup().getValue())) {
				txt_message.setText(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCheckIn_Popup().getValue());
			} else {
				txt_message.setText(getActivity().getString(R.string.message_mycheck_ins));
			}
		} else if (action.equals("checkout")) {
			if(!TextUtils.isEmpty(jsonreturnObject.get("Schedule_CheckOut").getAsString())) {
				txt_title.setText(jsonreturnObject.get("Schedule_CheckOut").getAsString());
			} else {
				txt_title.setText(getActivity().getString(R.string.title_checkout));
			}

			if (!TextUtils.isEmpty(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCheckOut_Popup().getValue())) {
				txt_message.setText(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCheckOut_Popup().getValue());
			} else {
				txt_message.setText(getActivity().getString(R.string.message_mycheck_out));
			}

		} else {
			// Any mode other than "checkin" or "checkout" lands here and gets the code-lookup
			// title and tip.
			if (!TextUtils.isEmpty(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCodeCheckIn_Title().getValue())) {
				txt_title.setText(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCodeCheckIn_Title().getValue());
			} else {
				txt_title.setText(getActivity().getString(R.string.check_in_out));
			}

			if (!TextUtils.isEmpty(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCodeCheckIn_Tip().getValue())) {
				txt_message.setText(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCodeCheckIn_Tip().getValue());
			} else {
				txt_message.setText(getActivity().getString(R.string.message_mycheck_in_out));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonCancel: {
			this.dismiss();
		}
			break;
		case R.id.buttonSubmit: {
			// Concatenating the Editable contents gives the code; with one character per field,
			// the length is 4 only when all four fields are filled.
			sb = new StringBuilder();
			sb.append(editText1.getText());
			sb.append(editText2.getText());
			sb.append(editText3.getText());
			sb.append(editText4.getText());
			// A short code shows a toast and leaves the dialog open for correction; only a full
			// code reaches checkInOutEvent.
			if(!TextUtils.isEmpty(sb.toString()) && sb.length()==4) {
				checkInOutEvent(sb.toString());
			} else {
				Toast.makeText(getActivity(), "Please Enter Code.", Toast.LENGTH_SHORT).show();
			}
		}
			break;
		}
	}

	/**
	 * Validates a check-in for the static sessionID and returns a map with "message" and
	 * "error_code", where "0" means success and "1" means rejection. The time window is tested
	 * before the code, so an early attempt gets the not-allowed text even when the code is
	 * correct.
	 */
	private HashMap<String, String> UserCheckIn(String eventDate, String currectTime, String code) {
		HashMap<String, String> hmMessage = new HashMap<>();
		String message = "";
		String error_code = "1";
		// Each of these three lookups creates its own DAO and parses sessionID, so sessionID must
		// hold an integer string here.
		String checkInCode = new ScheduleDAOImpl(mContext).getScheduleDetail(Integer.parseInt(sessionID)).getCheckin_code();
		String startTimes = new ScheduleDAOImpl(mContext).getScheduleDetail(Integer.parseInt(sessionID)).getStartTime();
		int eventType = new ScheduleDAOImpl(mContext).getEventType(sessionID);

		// The window rule applies only when a before-minutes value is configured and non-empty;
		// otherwise the else branch skips straight to the code comparison.
		if (TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_CheckInBeforeMins() != null && !TextUtils.isEmpty(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_CheckInBeforeMins().getValue())) {
			// Minutes from now until session start, floored at 0. Example: start 10:00:00 and now
			// 09:20:00 give 40. Any time at or after the start gives 0, which always passes the
			// check below.
			long CheckInDiff = (CheckInDifference(eventDate + " " + startTimes, currectTime));
			// With a limit of 30, the 40 above exceeds it and check-in is refused; at 09:35:00 the
			// value is 25 and check-in proceeds.
			if(CheckInDiff > Long.valueOf(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_CheckInBeforeMins().getValue())) {
				message = TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCheckInNotAllowed().getValue();
				// {N} in the configured text is replaced with the raw minute setting, so the
				// message shows the same number that was compared.
				message = message.replace("{N}", TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_CheckInBeforeMins().getValue());
				error_code = "1";
			} else {
				if (checkInCode.equals(code)) {
					// The DAO result decides the outcome: 0 means the user is already checked in,
					// -1 means the insert failed, and any other value is success.
					long checkIn = new ScheduleDAOImpl(mContext).addToMyCheckin("0", sessionID, currectTime);
					if (checkIn == 0) {
						message = getActivity().getString(R.string.msg_already_in_checkion);
						error_code = "1";
					} else if (checkIn == -1) {
						message = getActivity().getString(R.string.msg_cannot_add_checkin);
						error_code = "1";
					} else {
						// Click logging depends on event type: 1 logs id 218 and 2 logs id 220,
						// while other types log nothing. An SQLException is only printed, so the
						// check-in still counts as successful.
						try {
							if (eventType == 1) {
								new ClickCountDAOImpl(mContext).insertClickCount(218, Integer.parseInt(sessionID), "Schedule CheckIn");
							} else if (eventType == 2) {
								new ClickCountDAOImpl(mContext).insertClickCount(220, Integer.parseInt(sessionID), "Poster CheckIn");
							}

						} catch (SQLException e) {
							e.printStackTrace();
						}
						error_code = "0";
						message = TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCheckIn_Success().getValue();
						// Replaces the {Session Name} placeholder with the session's name, which
						// takes one more DAO lookup.
						message = message.replace("{Session Name}", new ScheduleDAOImpl(mContext).getScheduleDetail(Integer.parseInt(sessionID)).getName());
					}
				} else {
					// error_code keeps its initial "1", so a wrong code is reported as a failure.
					message = "Invalid Code.";
				}
			}
		} else {
			// Same outcome mapping as the windowed branch, without any time restriction.
			if (checkInCode.equals(code)) {
				long checkIn = new ScheduleDAOImpl(mContext).addToMyCheckin("0", sessionID, currectTime);
				if (checkIn == 0) {
					message = getActivity().getString(R.string.msg_already_in_checkion);
					error_code = "1";
				} else if (checkIn == -1) {
					message = getActivity().getString(R.string.msg_cannot_add_checkin);
					error_code = "1";
				} else {
					try {
						if (eventType == 1) {
							new ClickCountDAOImpl(mContext).insertClickCount(218, Integer.parseInt(sessionID), "Schedule CheckIn");
						} else if (eventType == 2) {
							new ClickCountDAOImpl(mContext).insertClickCount(220, Integer.parseInt(sessionID), "Poster CheckIn");
						}

					} catch (SQLException e) {
						e.printStackTrace();
					}
					message = TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCheckIn_Success().getValue();
					message = message.replace("{Session Name}", new ScheduleDAOImpl(mContext).getScheduleDetail(Integer.parseInt(sessionID)).getName());
					error_code = "0";
				}
			} else {
				message = "Invalid Code.";
			}
		}

		// Both keys are always present in the returned map, though message can be empty.
		hmMessage.put("message", message);
		hmMessage.put("error_code", error_code);
		return hmMessage;
	}


	/**
	 * Validates a check-out for sessionID. Unlike check-in, a matching code also requires an
	 * earlier code check-in, and the DAO failure cases leave error_code at its initial "1".
	 */
	private HashMap<String, String> UserCheckOut(String eventDate, String currectTime, String code) {
		HashMap<String, String> hmMessage1 = new HashMap<>();
		String message = "";
		String error_code = "1";
		String checkOutCode = new ScheduleDAOImpl(mContext).getScheduleDetail(Integer.parseInt(sessionID)).getCheckout_code();
		String endTimes = new ScheduleDAOImpl(mContext).getScheduleDetail(Integer.parseInt(sessionID)).getEndTime();
		int eventType = new ScheduleDAOImpl(mContext).getEventType(sessionID);

		// The window applies only when an after-minutes value is configured and non-empty.
		if (TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_CheckOutAfterMins() != null && !TextUtils.isEmpty(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_CheckOutAfterMins().getValue())) {
			// See CheckOutDifference: before the session end, this returns the limit plus 3, so
			// the comparison below refuses it. Example with limit 15: 10 minutes after the end
			// gives 10 and is allowed, while 20 minutes after the end is refused.
			long CheckOutDiff = (CheckOutDifference(eventDate + " " + endTimes, currectTime));
			if(CheckOutDiff > Long.valueOf(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_CheckOutAfterMins().getValue())) {
				message = TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCheckOutNotAllowed().getValue();
				message = message.replace("{N}", TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_CheckOutAfterMins().getValue());
			} else {
				if (checkOutCode.equals(code)) {
					// Check-out only updates a record if the user checked in with a code for this
					// session.
					if(new ScheduleDAOImpl(mContext).isCheckedInViaCode(sessionID)) {
						long checkOut = new ScheduleDAOImpl(mContext).updateCheckoutDate(sessionID, currectTime);
						if (checkOut == 0) {
							message = getActivity().getString(R.string.msg_already_in_checkion);
						} else if (checkOut == -1) {
							message = getActivity().getString(R.string.msg_cannot_add_checkin);
						} else {
							try {
								if (eventType == 1) {
									new ClickCountDAOImpl(mContext).insertClickCount(219, Integer.parseInt(sessionID), "Schedule CheckOut");

								} else if (eventType == 2) {
									new ClickCountDAOImpl(mContext).insertClickCount(221, Integer.parseInt(sessionID), "Poster CheckOut");

								}

							} catch (SQLException e) {
								e.printStackTrace();
							}
							error_code = "0";
							message = TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCheckOut_Success().getValue();
							message = message.replace("{Session Name}", new ScheduleDAOImpl(mContext).getScheduleDetail(Integer.parseInt(sessionID)).getName());
						}
					} else {
						// Without a prior code check-in, the map carries an empty message and an
						// empty error_code, which matches neither "0" nor "1".
						error_code = "";
					}
				} else {
					message = "Invalid Code.";
				}
			}
		} else {
			// Without a window setting, check-out is allowed at any time once the code matches.
			if (checkOutCode.equals(code)) {
				if(new ScheduleDAOImpl(mContext).isCheckedInViaCode(sessionID)) {
					long checkOut = new ScheduleDAOImpl(mContext).updateCheckoutDate(sessionID, currectTime);
					if (checkOut == 0) {
						message = getActivity().getString(R.string.msg_already_in_checkion);
					} else if (checkOut == -1) {
						message = getActivity().getString(R.string.msg_cannot_add_checkin);
					} else {
						try {
							if (eventType == 1) {
								new ClickCountDAOImpl(mContext).insertClickCount(219, Integer.parseInt(sessionID), "Schedule CheckOut");


							} else if (eventType == 2) {
								new ClickCountDAOImpl(mContext).insertClickCount(221, Integer.parseInt(sessionID), "Poster CheckOut");

							}

						} catch (SQLException e) {
							e.printStackTrace();
						}
						error_code = "0";
						message = TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCheckOut_Success().getValue();
						message = message.replace("{Session Name}", new ScheduleDAOImpl(mContext).getScheduleDetail(Integer.parseInt(sessionID)).getName());
					}
				} else {
					error_code = "";
				}
			} else {
				message = "Invalid Code.";
			}
		}


		hmMessage1.put("message", message);
		hmMessage1.put("error_code", error_code);
		return hmMessage1;
	}

	/**
	 * Handles the code-lookup mode, where event_id and sessionType come from the code itself
	 * rather than from the dialog arguments. The code already matched during lookup, so no
	 * comparison is made here. A "checkin_code" follows the check-in window rules; any other type
	 * goes to check-out.
	 */
	private HashMap<String, String> UserCheckInOut(String currectTime, String sessionType,String event_id) {
		HashMap<String, String> hmMessage = new HashMap<>();
		// The event date is looked up here because checkInOutEvent passes no date in this mode.
		String eventDateUserCheckInOut = new ScheduleDAOImpl(mContext).getScheduleDetail(Integer.parseInt(event_id)).getEventDate();
		String message = "";
		String error_code = "1";
		int eventType = new ScheduleDAOImpl(mContext).getEventType(event_id);

		// Any other sessionType string is handled as a check-out code.
		if (sessionType.equals("checkin_code")) {
			String startTimes = new ScheduleDAOImpl(mContext).getScheduleDetail(Integer.parseInt(event_id)).getStartTime();
			if (TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_CheckInBeforeMins() != null && !TextUtils.isEmpty(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_CheckInBeforeMins().getValue())) {
				long CheckInDiff = (CheckInDifference(eventDateUserCheckInOut+" "+startTimes, currectTime));
				if (CheckInDiff > Long.valueOf(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_CheckInBeforeMins().getValue())) {
					message = TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCheckInNotAllowed().getValue();
					message = message.replace("{N}", TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_CheckInBeforeMins().getValue());
					error_code = "1";
				} else {
					long checkIn = new ScheduleDAOImpl(mContext).addToMyCheckin("0", event_id, currectTime);
					if (checkIn == 0) {
						message = getActivity().getString(R.string.msg_already_in_checkion);
						error_code = "1";
					} else if (checkIn == -1) {
						message = getActivity().getString(R.string.msg_cannot_add_checkin);
						error_code = "1";
					} else {
						error_code = "0";
						try {
							if (eventType == 1) {
								new ClickCountDAOImpl(mContext).insertClickCount(218, Integer.parseInt(event_id), "Schedule CheckIn");
							} else if (eventType == 2) {
								new ClickCountDAOImpl(mContext).insertClickCount(220, Integer.parseInt(event_id), "Poster CheckIn");
							}

						} catch (SQLException e) {
							e.printStackTrace();
						}
						message = TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCheckIn_Success().getValue();
						message = message.replace("{Session Name}", new ScheduleDAOImpl(mContext).getScheduleDetail(Integer.parseInt(event_id)).getName());
					}
				}
			} else {
				long checkIn = new ScheduleDAOImpl(mContext).addToMyCheckin("0", event_id, currectTime);
				if (checkIn == 0) {
					message = getActivity().getString(R.string.msg_already_in_checkion);
					error_code = "1";
				} else if (checkIn == -1) {
					message = getActivity().getString(R.string.msg_cannot_add_checkin);
					error_code = "1";
				} else {
					error_code = "0";
					try {
						if (eventType == 1) {
							new ClickCountDAOImpl(mContext).insertClickCount(218, Integer.parseInt(event_id), "Schedule CheckIn");
						} else if (eventType == 2) {
							new ClickCountDAOImpl(mContext).insertClickCount(220, Integer.parseInt(event_id), "Poster CheckIn");
						}

					} catch (SQLException e) {
						e.printStackTrace();
					}
					message = TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCheckIn_Success().getValue();
					message = message.replace("{Session Name}", new ScheduleDAOImpl(mContext).getScheduleDetail(Integer.parseInt(event_id)).getName());
				}
			}
		} else {
			// Check-out by code runs only when the Schedule_CheckOut config flag is 1; otherwise
			// the user is told the code is invalid.
			if (TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_CheckOut().getIs_active() == 1) {
				String endTimes = new ScheduleDAOImpl(mContext).getScheduleDetail(Integer.parseInt(event_id)).getEndTime();
				boolean isCheckin = new ScheduleDAOImpl(mContext).isCheckedInViaCode(event_id);
				// The user has no code check-in for this event. Within the window, or when no
				// window is set, nothing is written. The map instead gets the forced-checkout text
				// plus the eventId and FORCEFULL_CHECKOUT extras, so the target fragment can
				// decide what to do, and error_code stays "1".
				if(!isCheckin) {
					if (TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_CheckOutAfterMins() != null && !TextUtils.isEmpty(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_CheckOutAfterMins().getValue())) {
						long CheckOutDiff = (CheckOutDifference(eventDateUserCheckInOut+" "+endTimes, currectTime));
						if (CheckOutDiff > Long.valueOf(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_CheckOutAfterMins().getValue())) {
							message = TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCheckOutNotAllowed().getValue();
							message = message.replace("{N}", TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_CheckOutAfterMins().getValue());

						} else {
							message = TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getForcefulCheckoutWithoutCheckin().getValue();
							hmMessage.put("eventId", event_id);
							hmMessage.put("FORCEFULL_CHECKOUT","yes");
						}
					} else {
						message = TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getForcefulCheckoutWithoutCheckin().getValue();
						hmMessage.put("eventId", event_id);
						hmMessage.put("FORCEFULL_CHECKOUT","yes");
					}
				} else {
					// The user is checked in, so this follows the same window test and DAO outcome
					// mapping as UserCheckOut.
					if (TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_CheckOutAfterMins() != null && !TextUtils.isEmpty(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_CheckOutAfterMins().getValue())) {
						long CheckOutDiff = (CheckOutDifference(eventDateUserCheckInOut+" "+endTimes, currectTime));
						if (CheckOutDiff > Long.valueOf(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_CheckOutAfterMins().getValue())) {
							message = TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCheckOutNotAllowed().getValue();
							message = message.replace("{N}", TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_CheckOutAfterMins().getValue());

						} else {
							long checkOut = new ScheduleDAOImpl(mContext).updateCheckoutDate(event_id, currectTime);
							if (checkOut == 0) {
								message = getActivity().getString(R.string.msg_already_in_checkion);
								error_code = "1";
							} else if (checkOut == -1) {
								message = getActivity().getString(R.string.msg_cannot_add_checkin);
								error_code = "1";
							} else {
								try {
									if (eventType == 1) {
										new ClickCountDAOImpl(mContext).insertClickCount(219, Integer.parseInt(event_id), "Schedule CheckOut");

									} else if (eventType == 2) {
										new ClickCountDAOImpl(mContext).insertClickCount(221, Integer.parseInt(event_id), "Poster CheckOut");
									}

								} catch (SQLException e) {
									e.printStackTrace();
								}
								error_code = "0";
								message = TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCheckOut_Success().getValue();
								message = message.replace("{Session Name}", new ScheduleDAOImpl(mContext).getScheduleDetail(Integer.parseInt(event_id)).getName());
							}
						}
					} else {
						long checkOut = new ScheduleDAOImpl(mContext).updateCheckoutDate(event_id, currectTime);
						if (checkOut == 0) {
							message = getActivity().getString(R.string.msg_already_in_checkion);
							error_code = "1";
						} else if (checkOut == -1) {
							message = getActivity().getString(R.string.msg_cannot_add_checkin);
							error_code = "1";
						} else {
							try {
								if (eventType == 1) {
									new ClickCountDAOImpl(mContext).insertClickCount(219, Integer.parseInt(event_id), "Schedule CheckOut");


								} else if (eventType == 2) {
									new ClickCountDAOImpl(mContext).insertClickCount(221, Integer.parseInt(event_id), "Poster CheckOut");

								}

							} catch (SQLException e) {
								e.printStackTrace();
							}
							error_code = "0";
							message = TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCheckOut_Success().getValue();
							message = message.replace("{Session Name}", new ScheduleDAOImpl(mContext).getScheduleDetail(Integer.parseInt(event_id)).getName());
						}
					}
				}
			} else {
				// A check-out code while check-out is turned off reads as an invalid code, and
				// error_code stays "1".
				message = "Invalid Code.";
			}
		}
		hmMessage.put("message", message);
		hmMessage.put("error_code", error_code);
		return hmMessage;
	}

	/**
	 * Runs a submitted code end to end: it resolves the time, dispatches by mode, dismisses the
	 * dialog, hides the keyboard and reports back. The target fragment always receives RESULT_OK,
	 * so success and failure are told apart only by the error-code extra.
	 */
	private void checkInOutEvent(String code) {

		Calendar calendar = Calendar.getInstance();
		HashMap<String, String> hmMessage = new HashMap<>();
		String currentDateTime = "";
		// The session date is read only in the check-in and check-out modes; in lookup mode
		// sessionID is never parsed, so it need not be numeric.
		String eventDate = action.equals("checkinout") ? "" : new ScheduleDAOImpl(mContext).getScheduleDetail(Integer.parseInt(sessionID)).getEventDate();

		Intent returnIntent = new Intent();

		// Formats the time in the configured zone. The difference helpers parse it and the session
		// times with the same pattern and the default zone, so their subtraction compares
		// wall-clock values.
		SimpleDateFormat simpledateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		try {
			simpledateFormat.setTimeZone(TBConfiguration.getInstence(mContext).getTimeZoneObject());
			currentDateTime = simpledateFormat.format(calendar.getTime());
			Logger.d(TAG, "Formated Date: " + currentDateTime);
		} catch (Exception ex) {
			// If formatting fails, currentDateTime stays empty, so the later date parse fails and
			// the difference helpers return 0.
			Logger.d(TAG, ex.getMessage());
		}


		if (action.equals("checkin")) {
			hmMessage = UserCheckIn(eventDate, currentDateTime, code);
		} else if (action.equals("checkout")) {
			hmMessage = UserCheckOut(eventDate, currentDateTime, code);
		} else {
			// Looks up which event and code type the entered code belongs to; an empty map means
			// no match.
			HashMap<String, String> hmSessionDetail = new ScheduleDAOImpl(mContext).getSessionID(code);
			if(hmSessionDetail.size() == 0) {
				hmMessage.put("message", "Invalid Code.");
				hmMessage.put("error_code", "1");
			} else {
				hmMessage = UserCheckInOut(currentDateTime, hmSessionDetail.get("codeType"), hmSessionDetail.get("eventId"));
			}
		}




		// close dialog
		this.dismiss();

		// now hide keyboard
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses this dialog's view window token to hide the soft keyboard opened for the code
		// fields.
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);




		// The message and error code are always sent, even when the handler set them to empty
		// strings.
		returnIntent.putExtra("CHECKIN_IN_OUT_MESSAGE", hmMessage.get("message"));
		returnIntent.putExtra("CHECKIN_IN_OUT_ERROR_CODE", hmMessage.get("error_code"));

		// These two extras appear only when UserCheckInOut took the forced-checkout branch;
		// otherwise get returns null and they are left out.
		if(hmMessage.get("FORCEFULL_CHECKOUT") != null || !TextUtils.isEmpty(hmMessage.get("FORCEFULL_CHECKOUT"))) {
			returnIntent.putExtra("FORCEFULL_CHECKOUT",hmMessage.get("FORCEFULL_CHECKOUT"));
		}

		if(hmMessage.get("eventId") != null || !TextUtils.isEmpty(hmMessage.get("eventId"))) {
			returnIntent.putExtra("eventId",hmMessage.get("eventId"));
		}


		// getTargetRequestCode echoes the request code the caller passed to setTargetFragment, so
		// the caller can match this result to its request.
		getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, returnIntent);

	}

	/**
	 * Returns whole minutes from the second time until the first, or 0 when the first is already
	 * past or either string fails to parse. Both arguments must match yyyy-MM-dd HH:mm:ss.
	 */
	public long CheckInDifference(String newfromDate, String newtoDate) {
		Date fromDate = null, toDate1 = null;
		long minutes;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			toDate1 = format.parse(newtoDate);
			fromDate = format.parse(newfromDate);
		} catch (Exception e) {
			Logger.d(TAG, e.getMessage());
			return 0;
		}

		// The first argument is the session start and the second is now, so a positive value means
		// the session has not started yet.
		long diffr = fromDate.getTime() - toDate1.getTime();
		if (diffr >= 0) {
			// Integer division truncates; 90 seconds before the start gives 1.
			minutes = diffr / (60 * 1000);
		} else {
			minutes = 0;
		}
		return minutes;
	}

	/**
	 * Returns whole minutes since the first time, which is the session end. Before the end it
	 * returns the configured limit plus 3, so callers comparing against that limit with > always
	 * refuse it. A parse failure returns 0, which callers accept.
	 */
	public long CheckOutDifference(String newfromDate, String newtoDate) {
		Date fromDate = null, toDate1 = null;
		long minutes;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			toDate1 = format.parse(newtoDate);
			fromDate = format.parse(newfromDate);
		} catch (Exception e) {
			Logger.d(TAG, e.getMessage());
			return 0;
		}

		long diffr = toDate1.getTime() - fromDate.getTime();
		if (diffr < 0) {
			// Example with a limit of 15: this returns 18. The config value is read without a null
			// check, but every caller has already tested it for null and emptiness.
			minutes = Long.valueOf(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getSchedule_CheckOutAfterMins().getValue())+3;

		} else {
			minutes = diffr / (60 * 1000);
		}
		return minutes;
	}

	/**
	 * Result of the label lookup in onCreateView; setupData reads the Schedule_CheckIn and
	 * Schedule_CheckOut entries from it for the title.
	 */
	public JsonObject jsonreturnObject;
}
