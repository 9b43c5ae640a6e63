package com.melmebex.leadretrieval;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melmebex.HomeScreenController;
import com.melmebex.R;
import com.melmebex.TBWebsiteModel;
import com.melmebex.attendee.AttendeeDAOImpl;
import com.melmebex.customViews.TBDialog;
import com.melmebex.myshow.MyShowFragmentTransitionListener;
import com.melmebex.qrcode.CodeScannerFragment;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

/**
 * Lead retrieval: scans an attendee badge, whose code holds the attendee's unique_attendee_id, and
 * opens a new lead for that attendee, unless the attendee is unknown or already a lead. With the
 * LeadAuthentication feature the exhibitor must first enter a lead code in
 * LeadAuthenticationDialog; cancelling it leaves the screen.
 */
public class LeadsScannerFragment extends CodeScannerFragment {

    public static final int REQ_CODE_LEAD_AUTHENTICATION = 444;

    public MyShowFragmentTransitionListener myShowFragmentTransitionListener;
    public boolean isAuthenticationShown = false;
    public boolean isPopupShown = false;
    public boolean isLeaving = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host (LeadsScannerActivity or HomeActivity) must implement the listener.
        myShowFragmentTransitionListener = (MyShowFragmentTransitionListener) context;
    }

    @Override
    public boolean isReadyToScan() {
        TBWebsiteModel.FeatureInfo authentication = TBConfiguration.getInstence(getActivity()).getAppConfig().getLeadAuthentication();
        if (authentication != null && "1".equals(authentication.getIs_active())
                && !TBUtils.getPreferences("KEY_LEAD_AUTHENTICATED", false, getActivity())) {
            if (!isAuthenticationShown) {
                isAuthenticationShown = true;
                LeadAuthenticationDialog dialog = new LeadAuthenticationDialog();
                dialog.setTargetFragment(this, REQ_CODE_LEAD_AUTHENTICATION);
                dialog.show(getActivity().getSupportFragmentManager(), "lead_authentication_dialog");
            }
            return false;
        }
        showScanPopup();
        return true;
    }

    /**
     * The configured LeadScanPopupMessage is shown once, when scanning first becomes possible.
     */
    public void showScanPopup() {
        TBWebsiteModel.Messagemodel popup = TBConfiguration.getInstence(getActivity()).getAppConfig().getLeadScanPopupMessage();
        if (!isPopupShown && popup != null && !TextUtils.isEmpty(popup.getValue())) {
            isPopupShown = true;
            TBDialog.showLeadDialogue(getActivity(), popup.getValue(), null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQ_CODE_LEAD_AUTHENTICATION)
            return;
        if (resultCode == Activity.RESULT_OK) {
            String message = data.getStringExtra("IS_AUTHENTICATION_MESSAGE");
            if (!TextUtils.isEmpty(message))
                TBDialog.showLeadDialogue(getActivity(), message, null);
            else
                showScanPopup();
            startScanning();
        } else if (!isLeaving) {
            // The dialog can report a cancel twice (its button and its dismiss), so it is acted on
            // once.
            isLeaving = true;
            if (getActivity() instanceof HomeScreenController) {
                ((HomeScreenController) getActivity()).showBlankFragmentWithMessage("");
                ((HomeScreenController) getActivity()).openSlider(true);
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onCodeScanned(String text) {
        String attendeeId = new AttendeeDAOImpl(getActivity()).getAttendeeID(text);
        if (TextUtils.isEmpty(attendeeId)) {
            TBDialog.showLeadDialogue(getActivity(), getString(R.string.lead_attendee_not_found), null);
        } else if (new LeadDAOImpl(getActivity()).isLeadAdded(attendeeId)) {
            TBDialog.showLeadDialogue(getActivity(), getString(R.string.lead_already_added), null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_ATTENDEE_ID", attendeeId);
            myShowFragmentTransitionListener.navigateFragmentTo(
                    MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYLEADS_ADD_LEAD, bundle);
        }
    }
}
