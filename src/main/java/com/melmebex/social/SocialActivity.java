package com.melmebex.social;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.melmebex.BaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.SinglePaneActivity;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.commonImpl.GetServiceImpl;

import java.util.ArrayList;

/**
 * Phone host of the SOCIAL module: the list of the event's social links.
 */
public class SocialActivity extends SinglePaneActivity implements OnFragmentInteractionListener {

	public SocialListFragment listFragment;

	@Override
	public Fragment onCreatePane() {
		listFragment = new SocialListFragment();
		return listFragment;
	}

	@Override
	public void onStart() {
		super.onStart();
		loadLinks(this, listFragment);
	}

	@Override
	public void onFragmentInteraction(BaseFragment fragment) {
	}

	/**
	 * Reads the active social links in the background and hands them to the list.
	 */
	public static void loadLinks(Context context, final SocialListFragment fragment) {
		new GetServiceImpl<SocialModel>(context, new ServiceInterface<ArrayList<SocialModel>>() {
			@Override
			public void onComplete(ArrayList<SocialModel> result) {
				fragment.changeListItem(result);
			}
		}, new SocialDAOImpl(context), new SocialModel()).execute();
	}
}
