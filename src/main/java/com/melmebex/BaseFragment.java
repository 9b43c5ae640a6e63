package com.melmebex;

import android.app.Activity;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melmebex.utility.TBToast;

/**
 * Common type of the app's fragments, as passed to OnFragmentInteractionListener.
 */
public class BaseFragment extends Fragment {

	/** Shows a short toast, or nothing once the fragment has left its activity. */
	protected void showToast(String msg) {
		Activity activity = getActivity();
		if (activity != null)
			TBToast.makeToast(activity, msg, Toast.LENGTH_SHORT).show();
	}
}
