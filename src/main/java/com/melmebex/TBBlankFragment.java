/*
 * Builds its view in code, with no layout file, as one centered TextView.
 */
package com.melmebex;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Empty screen that only shows the "sample_text" argument in its middle.
 */
public class TBBlankFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView textView = new TextView(getActivity());
		textView.setGravity(Gravity.CENTER);
		// Without arguments, or without the key, the text stays empty.
		if (getArguments() != null) {
			textView.setText(getArguments().getString("sample_text"));
		}
		return textView;
	}
}
