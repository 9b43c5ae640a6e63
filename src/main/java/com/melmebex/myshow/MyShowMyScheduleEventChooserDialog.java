/*
 * Dialog in which the user picks between adding a schedule event and a personal event. The host
 * activity is reached through MyShowFragmentTransitionListener, and the dialog's own arguments are
 * forwarded to it. The schedule button's visibility follows the schedule module's is_active value:
 * 1 always shows it, 2 shows it unless user_group contains "NoLogin", and 3 shows it when the
 * stored passcode matches or the module is unlocked. A locked schedule choice opens a passcode
 * dialog first, and every click closes this dialog.
 */
package com.melmebex.myshow;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.melmebex.AppModuleInfo;
import com.melmebex.HomeIconFragment;
import com.melmebex.R;
import com.melmebex.UserPasscodeDialog;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.util.Locale;

 public class MyShowMyScheduleEventChooserDialog extends DialogFragment implements View.OnClickListener {
	public String TAG = MyShowMyScheduleEventChooserDialog.class.getName();
	public MyShowFragmentTransitionListener myShowFragmentTransitionListener;
	public TextView textview_title_cancel;
	public Button btn_schedule_event,btn_personal_event;

	public MyShowMyScheduleEventChooserDialog() {
		// Empty constructor required for DialogFragment
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.myshow_personal_event_dialog, container, false);
		// Window features have to be requested before the dialog's content is set, so the title
		// bar is dropped here.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		v.findViewById(R.id.btn_schedule_event).setOnClickListener(this);
		v.findViewById(R.id.btn_personal_event).setOnClickListener(this);
		v.findViewById(R.id.textview_title_cancel).setOnClickListener(this);
		
		// For is_active 3 with label "Schedule", ENABLED_MODULES must contain "SCHEDULE," unless
		// PASSCODE equals the module passcode. Any is_active value other than 1, 2 or 3 hides the
		// button.
		if (TBConfiguration.getInstence(getActivity()).getAppConfig().getScheduleModuleInfo().getIs_active() == 1
				|| (TBConfiguration.getInstence(getActivity()).getAppConfig().getScheduleModuleInfo().getIs_active() == 2 && !TBUtils.getPreferences("user_group", "",getActivity()).contains("NoLogin"))
				|| (TBConfiguration.getInstence(getActivity()).getAppConfig().getScheduleModuleInfo().getIs_active() == 3 && (TBUtils.getPreferences("PASSCODE", "",getActivity()).equals(TBConfiguration.getInstence(getActivity()).getAppConfig().getScheduleModuleInfo().getPasscode()) || TBUtils.getPreferences("ENABLED_MODULES", "",getActivity()).contains(TBConfiguration.getInstence(getActivity()).getAppConfig().getScheduleModuleInfo().getLabel().toUpperCase(Locale.getDefault()) + ",")))) {
			((Button)v.findViewById(R.id.btn_schedule_event)).setVisibility(View.VISIBLE);
		
		} else {
			((Button)v.findViewById(R.id.btn_schedule_event)).setVisibility(View.GONE);
		}
		// If the activity does not implement the interface, the failure is only logged; the
		// listener stays null and the null checks skip navigation.
		try {
			myShowFragmentTransitionListener=(MyShowFragmentTransitionListener) getActivity();
		} catch (ClassCastException e) {
			Logger.d(TAG, "Activity: " + getActivity().getClass().getName() + " must implement: "+  MyShowFragmentTransitionListener.class.getName());
		}
		return v;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_schedule_event:
			// Here the unlock test matches ENABLED_MODULES against the SCHEDULE constant followed
			// by a comma. When neither that nor the passcode unlocks the module, the passcode
			// dialog is shown instead of navigating.
			if (TBConfiguration.getInstence(getActivity()).getAppConfig().getScheduleModuleInfo().getIs_active() == 3	&& !TBUtils.getPreferences("PASSCODE", "",getActivity()).equals(TBConfiguration.getInstence(getActivity()).getAppConfig().getScheduleModuleInfo().getPasscode())
					&& !TBUtils.getPreferences("ENABLED_MODULES", "", getActivity()).contains(HomeIconFragment.Module.SCHEDULE.toString() + ",")) {
				AppModuleInfo appModuleInfo = TBConfiguration.getInstence(getActivity()).getAppConfig().getScheduleModuleInfo();
				showLoginPopup(appModuleInfo);
			} else {
				if(myShowFragmentTransitionListener!=null){
					myShowFragmentTransitionListener.navigateFragmentTo(MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYSCHEDULE_SCHEDULE_EVENT, getArguments());
				}
				
			}
			break;

		case R.id.btn_personal_event:
			if(myShowFragmentTransitionListener!=null){
				myShowFragmentTransitionListener.navigateFragmentTo(MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYSCHEDULE_PERSONAL_EVENT, getArguments());
			}
			break;
		
		}
		// This runs for every click, including the cancel text, which has no case of its own. It
		// also runs right after the passcode dialog opens, which then stays up on its own.
		MyShowMyScheduleEventChooserDialog.this.dismiss();
	}
	/**
	 * A non-null result from the passcode dialog navigates to the schedule event screen with this
	 * dialog's arguments; a null result just closes the passcode dialog.
	 */
	private void showLoginPopup(AppModuleInfo appModuleInfo) {
		final UserPasscodeDialog login_dialog = new UserPasscodeDialog();
		login_dialog.setTargetedModule(appModuleInfo);
		login_dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "user_details_dialog_fragment");
		login_dialog.setServiceInterface(new ServiceInterface<AppModuleInfo>() {
			@Override
			public void onComplete(AppModuleInfo result) {
				if (result != null) {
					if (myShowFragmentTransitionListener!=null) {
						myShowFragmentTransitionListener.navigateFragmentTo(MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYSCHEDULE_SCHEDULE_EVENT,getArguments());
					}
				} else {
					login_dialog.dismiss();
				}
			}
		});
	}
	
}
