package com.melmebex;

import androidx.fragment.app.Fragment;

/**
 * Common type of the app's fragments, as passed to OnFragmentInteractionListener.
 */
public class BaseFragment extends Fragment {
}
