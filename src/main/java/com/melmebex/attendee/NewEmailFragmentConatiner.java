/*
 * Wraps NewEmailFragment in the detail panel with an Email title and a right-hand send button. The
 * button is labelled from app configuration and calls the inner fragment's onSend.
 */
package com.melmebex.attendee;

import androidx.fragment.app.Fragment;

import com.melmebex.DetailBaseFragmentInterface;
import com.melmebex.DetailPanelFragment;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;

/**
 * <p>
 * This Fragment hosts {@link NewEmailFragment} in the detail panel
 * <p>
 * 
 */

public class NewEmailFragmentConatiner extends DetailPanelFragment implements DetailBaseFragmentInterface {

	public NewEmailFragment newMessagesFragment;

	@Override
	public boolean isBaseFragmentInDetailHierarchy() {
		// Reads the flag from the arguments under the key exactly as written. With no arguments or
		// no such key the result is false.
		if (getArguments() != null) {
			return getArguments().getBoolean("is_base_fragment`", false);
		}
		return false;
	}

	@Override
	public Fragment onCreateFragment() {
		setTitle("Email");
		setUpRightButton(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getAttendeesMessageSend().getValue());
		newMessagesFragment = new NewEmailFragment();
		return newMessagesFragment;
	}

	@Override
	public void onRightTopButtonClick() {
		Logger.d(NewEmailFragmentConatiner.class.getName(), "Send Email clicked");
		if(newMessagesFragment!=null){
			newMessagesFragment.onSend();
		}
	}
}
