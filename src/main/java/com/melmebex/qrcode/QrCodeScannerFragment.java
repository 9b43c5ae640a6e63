/*
 * Scans go through onCodeScanned, which lets a code through to checkInOut only when a user name
 * and email are stored. Otherwise it parks the code in pendingCode and opens UserDetailsDialog
 * with this fragment as target, and onActivityResult stores the details and replays the code.
 * checkInOut resolves the code with ScheduleDAOImpl, applies the time windows using now() and
 * minutes(), and reports through TBDialog. Check-in results are mapped inline; check-out results
 * go through showCheckOutResult, which maps the same 0, -1 or row-id results. On success,
 * clickCount records a click for event types 1 and 2.
 */
package com.melmebex.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.melmebex.AppModules;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.R;
import com.melmebex.TBWebsiteModel;
import com.melmebex.attendee.UserDetailsDialog;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.schedule.ScheduleDAOImpl;
import com.melmebex.schedule.ScheduleModel;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * QR check-in: a scanned code is a session's check-in or check-out code, handled as the
 * "checkinout" code flow of ScheduleCheckinDialog does (the code picks the session and the
 * direction, the configured time windows apply, a check-out without a code check-in offers a
 * forced check-out) and answered with the dialogs of MyShowMyCheckinsListFragment. As there, the
 * user's name and email must be stored first, for the check-ins sync.
 */
public class QrCodeScannerFragment extends CodeScannerFragment {

    /**
     * Only a result carrying this request code and RESULT_OK stores the user details; any other
     * request code is passed up and otherwise ignored.
     */
    public static final int DIALOG_REQUEST_CODE = 999;

    public Context mContext;
    /** A code scanned while the user details were asked for, checked in once they are stored. */
    public String pendingCode;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCodeScanned(String text) {
        // A missing preference reads as the "" default, so either one being absent sends the scan
        // to the details dialog. Only the latest code is kept: a second scan while the dialog is
        // open replaces pendingCode.
        if (TextUtils.isEmpty(TBUtils.getPreferences("KEY_USER_EMAIL", "", mContext))
                || TextUtils.isEmpty(TBUtils.getPreferences("KEY_USER_NAME", "", mContext))) {
            pendingCode = text;
            UserDetailsDialog dialog = new UserDetailsDialog();
            Bundle bundle = new Bundle();
            bundle.putString("STRING_SESSION_ID", "");
            dialog.setArguments(bundle);
            // Making this fragment the target lets the dialog's answer come back to
            // onActivityResult under DIALOG_REQUEST_CODE.
            dialog.setTargetFragment(this, DIALOG_REQUEST_CODE);
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            dialog.show(ft, "user_details_dialog_fragment");
        } else {
            checkInOut(text);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled dialog leaves pendingCode in place, so that code runs only after a later
        // successful save, unless a newer scan replaces it first.
        if (requestCode == DIALOG_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            TBUtils.addPreferences("KEY_USER_NAME", data.getStringExtra("name"), mContext);
            TBUtils.addPreferences("KEY_USER_EMAIL", data.getStringExtra("email"), mContext);
            // Clearing the code after use keeps a later dialog result from checking in the same
            // code twice.
            if (pendingCode != null) {
                checkInOut(pendingCode);
                pendingCode = null;
            }
        }
    }

    public void checkInOut(String code) {
        AppModules config = TBConfiguration.getInstence(mContext).getAppConfig();
        final String title = config.getCodeCheckIn_Title().getValue();
        final ScheduleDAOImpl dao = new ScheduleDAOImpl(mContext);

        // An empty map means the code matches no session; otherwise the map supplies the "eventId"
        // and "codeType" keys read below.
        HashMap<String, String> session = dao.getSessionID(code);
        if (session.size() == 0) {
            TBDialog.checkingMessageShow(getActivity(), "Invalid Code.", title, "Ok", null, null);
            return;
        }
        final String eventId = session.get("eventId");
        final ScheduleModel detail = dao.getScheduleDetail(Integer.parseInt(eventId));
        final int eventType = dao.getEventType(eventId);
        final String now = now();
        String message;

        // Any code type other than "checkin_code" is taken as a check-out code, and only while
        // check-out is active; otherwise it ends as "Invalid Code.".
        if ("checkin_code".equals(session.get("codeType"))) {
            TBWebsiteModel.TextModel before = config.getSchedule_CheckInBeforeMins();
            // minutes(now, start) is how early the scan is. With a 10:00 start and N = 15, a scan
            // at 09:40 gives 20 > 15 and is refused, 09:50 gives 10 and passes, and scans after
            // the start give negative values and always pass. An unset or empty setting means no
            // limit.
            if (before != null && !TextUtils.isEmpty(before.getValue())
                    && minutes(now, detail.getEventDate() + " " + detail.getStartTime()) > Long.valueOf(before.getValue())) {
                message = config.getCheckInNotAllowed().getValue().replace("{N}", before.getValue());
            } else {
                // 0 and -1 pick the two resource messages; any other result counts as a new
                // check-in.
                long checkIn = dao.addToMyCheckin("0", eventId, now);
                if (checkIn == 0) {
                    message = getString(R.string.msg_already_in_checkion);
                } else if (checkIn == -1) {
                    message = getString(R.string.msg_cannot_add_checkin);
                } else {
                    // Event types other than 1 and 2 get code 0, which clickCount skips, so their
                    // check-ins log no click.
                    clickCount(eventType == 1 ? 218 : eventType == 2 ? 220 : 0, eventId, eventType == 1 ? "Schedule CheckIn" : "Poster CheckIn");
                    message = config.getCheckIn_Success().getValue().replace("{Session Name}", detail.getName());
                }
            }
        } else if (config.getSchedule_CheckOut().getIs_active() == 1) {
            TBWebsiteModel.TextModel after = config.getSchedule_CheckOutAfterMins();
            // pastEnd is the number of minutes since the session end. With a 17:00 end and N = 30,
            // 16:50 gives -10 and 17:40 gives 40, and both are refused; 17:20 gives 20 and is
            // allowed.
            long pastEnd = minutes(detail.getEventDate() + " " + detail.getEndTime(), now);
            if (after != null && !TextUtils.isEmpty(after.getValue())
                    && (pastEnd < 0 || pastEnd > Long.valueOf(after.getValue()))) {
                message = config.getCheckOutNotAllowed().getValue().replace("{N}", after.getValue());
            } else if (!dao.isCheckedInViaCode(eventId)) {
                TBDialog.checkingMessageShow(getActivity(), config.getForcefulCheckoutWithoutCheckin().getValue(), title, "Yes", "No", new ISimpleDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int requestCode) {
                        // now() is read again when the button is tapped, so the forced check-out
                        // carries the tap time, not the scan time.
                        long id = new ScheduleDAOImpl(mContext).forcedCheckOut("0", eventId, now());
                        showCheckOutResult(id, eventId, eventType, detail, title);
                    }

                    @Override
                    public void onNegativeButtonClicked(int requestCode) {
                    }
                });
                // These branches return early because showCheckOutResult or the dialog callback
                // shows the result; falling through would open a second dialog.
                return;
            } else {
                showCheckOutResult(dao.updateCheckoutDate(eventId, now), eventId, eventType, detail, title);
                return;
            }
        } else {
            message = "Invalid Code.";
        }
        TBDialog.checkingMessageShow(getActivity(), message, title, "Ok", null, null);
    }

    private void showCheckOutResult(long id, String eventId, int eventType, ScheduleModel detail, String title) {
        String message;
        if (id == 0) {
            message = getString(R.string.msg_already_in_checkion);
        } else if (id == -1) {
            message = getString(R.string.msg_cannot_add_checkin);
        } else {
            clickCount(eventType == 1 ? 219 : eventType == 2 ? 221 : 0, eventId, eventType == 1 ? "Schedule CheckOut" : "Poster CheckOut");
            message = TBConfiguration.getInstence(mContext).getAppConfig().getCheckOut_Success().getValue().replace("{Session Name}", detail.getName());
        }
        TBDialog.checkingMessageShow(getActivity(), message, title, "Ok", null, null);
    }

    /**
     * Code 0 records nothing. A failed insert is only printed, so the result dialog still appears.
     */
    private void clickCount(int code, String eventId, String label) {
        if (code == 0)
            return;
        try {
            new ClickCountDAOImpl(mContext).insertClickCount(code, Integer.parseInt(eventId), label);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The current time in the configured time zone, as the session times are stored.
     */
    private String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Using the configured zone makes now() comparable with the zone-less session date and
        // time strings it is measured against.
        format.setTimeZone(TBConfiguration.getInstence(mContext).getTimeZoneObject());
        return format.format(Calendar.getInstance().getTime());
    }

    /**
     * Whole minutes from one "yyyy-MM-dd HH:mm:ss" time to another, negative when the second is
     * earlier; 0 when either can't be read, so no window blocks the scan.
     */
    private long minutes(String from, String to) {
        try {
            // Both strings are parsed by the same formatter, so the zone cancels out. The division
            // truncates toward zero: 90 seconds gives 1 and -90 seconds gives -1.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            return (format.parse(to).getTime() - format.parse(from).getTime()) / (60 * 1000);
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage());
            return 0;
        }
    }
}
