/*
 * Stands in for the LinkedIn sign-in screen (an outside sign-in service, not rebuilt here): it
 * closes at once without an access token, so the "accesstoken" preference that
 * EditMyProfileFragment reads on resume stays empty and the profile keeps its URL as typed.
 */
package com.melmebex.common.ui;

import android.os.Bundle;

import com.melmebex.BaseFragment;

public class LinkedinWebviewFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().finish();
    }
}
