/*
 * Wraps the FAQ detail in a container fragment. It inflates its own layout and at once replaces
 * detail_sub_container with a FAQDetailFragment, passing its arguments through unchanged. It
 * reports itself as part of the detail hierarchy and ignores data-change notifications.
 */
package com.melmebex.faqs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melmebex.DetailBaseFragmentInterface;
import com.melmebex.ListBaseFragment;
import com.melmebex.R;

public class FAQDetailContainer extends ListBaseFragment implements DetailBaseFragmentInterface {

    /**
     * Tag under which the inner detail fragment is added, so the fragment manager can find it
     * later.
     */
    public final String DETAIL = "detail";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_faqs_detail_container, container, false);
        // Create the detail Fragment and add it to this container's child fragment manager
        // using a fragment transaction.
        Fragment detailFragment = new FAQDetailFragment();
        // With no arguments, the inner fragment can only get its FAQ from FAQDetailFragment's
        // static faqmodel.
        if (getArguments() != null) {
            detailFragment.setArguments(getArguments());
        }
        //noinspection ConstantConditions
        getChildFragmentManager().beginTransaction().replace(R.id.detail_sub_container, detailFragment, DETAIL).commit();
        return view;
    }

    @Override
    public boolean isBaseFragmentInDetailHierarchy() {
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        //NO OP
    }
}
