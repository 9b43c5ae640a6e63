package com.melmebex.about;

import com.melmebex.info.InfoDetailFragment;

/**
 * The info / "powered by" page, as the home screen and the about banner name it: the info
 * text of InfoDetailFragment.
 */
public class InfoAboutDetailFragment extends InfoDetailFragment {
}
