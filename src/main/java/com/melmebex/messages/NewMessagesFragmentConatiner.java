package com.melmebex.messages;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.melmebex.DetailBaseFragmentInterface;
import com.melmebex.DetailPanelFragment;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;

/**
 * <p>
 * This Fragment hosts {@link NewMessagesFragment} in the detail panel
 * <p>
 * 
 */

public class NewMessagesFragmentConatiner extends DetailPanelFragment implements DetailBaseFragmentInterface {

	/**
	 * Kept so the top-right button can forward clicks to the fragment that was created.
	 */
	public NewMessagesFragment newMessagesFragment;

	@Override
	public boolean isBaseFragmentInDetailHierarchy() {
		if (getArguments() != null) {
			// Same key as the attendee list writes, trailing backtick included.
			return getArguments().getBoolean("is_base_fragment`", false);
		}
		return false;
	}

	@Override
	public Fragment onCreateFragment() {
		setTitle("Message");
		if (getArguments() != null && !getArguments().getBoolean("can_back", true)) {
			setBackButton(View.GONE);
		}
		setUpRightButton(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getAttendeesMessageSend().getValue());
		newMessagesFragment = new NewMessagesFragment();
		return newMessagesFragment;
	}

	@Override
	public void onRightTopButtonClick() {
		Logger.d(NewMessagesFragmentConatiner.class.getName(), "Send Message clicked");
		if (newMessagesFragment != null) {
			newMessagesFragment.onSend();
		}
	}
}
