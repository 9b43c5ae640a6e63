/*
 * Drives the FAQ list. onCreateView inflates the layout, creates the DAO and adds a
 * FaqsListFragment as a child; onActivityCreated then calls loadData. loadData cancels any running
 * load, clears the list and starts a GetServiceImpl with the DAO and a search model built from
 * searchString, and its callback either fills the list or shows a message. On tablets an inline
 * search field and a cancel button also set searchString. onAttach requires the host to implement
 * OnFragmentInteractionListener.
 */
package com.melmebex.faqs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.melmebex.ListBaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.commonImpl.GetServiceImpl;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class FaqsFragment extends ListBaseFragment implements View.OnClickListener {

    /**
     * Host activity cast in onAttach. It is notified with null when the tablet search field gains
     * focus or submits.
     */
    public OnFragmentInteractionListener mListener;
    public FaqsListFragment listFragment;
    public FaqsDAOImpl mfaqsDAO;
    public String LIST = "list";
    public GetServiceImpl<FAQModel> mLoadFAQs;
    /**
     * Assigned only on tablets. cancelSearch uses it without a check, but it can only be reached
     * through the cancel button, and that button's listener is also tablet-only.
     */
    public EditText searchView;
    /**
     * loadData trims this in place; an empty value means no filter.
     */
    public String searchString = "";
    public View mRootView;

    /**
     * Reset order: clear the string, mirror it in the field, reload the full list, then drop focus
     * and hide the keyboard.
     */
    private void cancelSearch() {
        setSearchString("");
        searchView.setText(searchString);
        loadData();
        searchView.clearFocus();
        if (TBUtils.isTablet(getActivity())) {
            mRootView.findViewById(R.id.cancel_search).setVisibility(View.INVISIBLE);
        }
        // The banner container is optional in the host layout, so it is made visible only when it
        // exists.
        if (getActivity().findViewById(R.id.banner_ads_container) != null) {
            getActivity().findViewById(R.id.banner_ads_container).setVisibility(View.VISIBLE);
        }

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

    }

    private void setUpViews() {
        listFragment = new FaqsListFragment();
        // listFragment is assigned before the commit, so loadData can call it as soon as
        // onActivityCreated runs.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.list_container, listFragment, LIST);
        transaction.commit();

        if (TBUtils.isTablet(getActivity())) {
            searchView = (EditText) mRootView.findViewById(R.id.edit_search_text);
            mRootView.findViewById(R.id.cancel_search).setOnClickListener(this);
            if (searchView != null) {
                searchView.setHint(R.string.search_faq_hint);
                searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        // Focusing the field reveals the cancel button and tells the host, which
                        // ignores the null it receives.
                        if (hasFocus) {
                            mRootView.findViewById(R.id.cancel_search).setVisibility(View.VISIBLE);
                            if (mListener != null)
                                mListener.onFragmentInteraction(null);
                        }
                    }

                });

                searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // actionId is not checked, so any editor action, not only search or done,
                        // submits the current text.
                        setSearchString(searchView.getText().toString());
                        loadData();
                        if (mListener != null) {
                            mListener.onFragmentInteraction(null);
                        }
                        InputMethodManager imm = (InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                        return true;
                    }
                });
                mRootView.findViewById(R.id.cancel_search).setOnClickListener(this);
            }
        }

    }

    public void loadData() {

        // Cancels the previous task before a new one is built, so mLoadFAQs always refers to the
        // latest query's load.
        if (mLoadFAQs != null) {
            mLoadFAQs.cancel(true);
        }
        listFragment.clearListFragment();
        FAQModel searchItem = new FAQModel();
        // searchString itself is trimmed, so the completion callback's empty check sees the
        // trimmed text.
        searchString = searchString.trim();
        if (!TextUtils.isEmpty(searchString)) {
            searchItem.setQuestion(searchString);
        } else {
            searchItem.setQuestion("");
        }
        searchItem.setWebsiteId(((TBApplication) getActivity().getApplicationContext()).getmWebsiteId());

        mLoadFAQs = new GetServiceImpl<FAQModel>(getActivity(), new ServiceInterface<ArrayList<FAQModel>>() {

            @Override
            public void onComplete(ArrayList<FAQModel> faqModelList) {

                // A non-null list, even an empty one, goes straight to the list. A null result
                // clears the list and shows "not available" for an unfiltered load or "no results"
                // for a search.
                if (faqModelList != null) {
                    listFragment.changeListItem(faqModelList);
                } else {
                    if (listFragment != null) {
                        listFragment.clearListFragment();
                        if (TextUtils.isEmpty(searchString)) {
                            listFragment.showProgressOrMessage(false,
                                    getString(R.string.survey_not_available));
                        } else {
                            listFragment.showProgressOrMessage(false,
                                    getString(R.string.search_no_results));
                        }
                    }

                }

            }
        }, mfaqsDAO, searchItem);
        mLoadFAQs.execute();

    }

    @Override
    public void notifyDataSetChanged() {
        if (listFragment != null) {
            listFragment.notifyDataChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load waits until onCreateView has set up listFragment and mfaqsDAO, since
        // loadData uses both.
        loadData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            // Rethrows with the activity named, so a host that lacks the interface fails
            // immediately at attach time.
            throw new ClassCastException(activity.toString() + " must implement " +
                    "OnFragmentInteractionListener");
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cancel_search) {
            cancelSearch();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_faqs, container, false);
        mfaqsDAO = new FaqsDAOImpl(getActivity());
        setUpViews();
        return mRootView;
    }

    @Override
    public void onDetach() {
        if (mLoadFAQs != null) {
            mLoadFAQs.cancel(true);
        }
        super.onDetach();
    }

    @Override
    public void resetSelection() {
        if (listFragment != null) {
            listFragment.resetSelection();
        }
    }

    /**
     * Only stores the text; a caller must call loadData afterwards to apply it.
     */
    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }
}
