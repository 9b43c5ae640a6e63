package com.melmebex.messages;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.melmebex.DetailBaseFragmentInterface;
import com.melmebex.DetailPanelFragment;

/**
 * <p>
 * This Fragment hosts {@link MessagesDetailsFragment} in the detail panel. The list fragment that
 * opened it stays the target (request code 999), so a confirmed delete goes back to that list.
 * <p>
 * 
 */

public class MessagesDetailsFragmentConatiner extends DetailPanelFragment implements DetailBaseFragmentInterface {

	public MessagesDetailsFragment messagesDetailsFragment;

	@Override
	public boolean isBaseFragmentInDetailHierarchy() {
		return true;
	}

	@Override
	public Fragment onCreateFragment() {
		setTitle("Message");
		if (getArguments() != null && !getArguments().getBoolean("can_back", true)) {
			setBackButton(View.GONE);
		}
		messagesDetailsFragment = new MessagesDetailsFragment();
		messagesDetailsFragment.setTargetFragment(getTargetFragment(), getTargetRequestCode());
		return messagesDetailsFragment;
	}

	@Override
	public void onRightTopButtonClick() {
	}
}
