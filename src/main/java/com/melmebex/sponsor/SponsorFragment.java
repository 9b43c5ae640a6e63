/*
 * Shows the sponsor list. onCreateView places a SponsorListFragment in list_sponsor_container
 * through the child manager, and onActivityCreated starts the load. loadData builds a request
 * model holding the user and website ids and runs GetServiceImpl with SponsorDAOImpl. Its callback
 * hands results and searchString to the list fragment, or shows data_not_available when the result
 * is null. isDestroyed, set in onDestroy, stops the callback from touching the list after the
 * fragment is destroyed.
 */
package com.melmebex.sponsor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.melmebex.ListBaseFragment;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.commonImpl.GetServiceImpl;

import java.util.ArrayList;

public class SponsorFragment extends ListBaseFragment implements View.OnClickListener
{
    public GetServiceImpl<SponsorModel> mLoadExhibitors;

    public SponsorDAOImpl mSponsorDAO;

    public String LIST = "sponsors_list";

    public SponsorListFragment listFragment;

    /**
     * Starts empty and is passed with every result to changeListItem.
     */
    public  String searchString = "";

    public View mRootView;

    public boolean isDestroyed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_sponsor, container, false);

        mSponsorDAO = new SponsorDAOImpl(getActivity());
        setUpViews();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        loadData();
    }

    private void setUpViews()
    {
        listFragment = new SponsorListFragment();
        FragmentTransaction mTransaction = getChildFragmentManager().beginTransaction();
        mTransaction.replace(R.id.list_sponsor_container, listFragment, LIST);
        mTransaction.commit();
    }

    public void loadData()
    {
        // The previous task is cancelled before the field is replaced, so repeated calls leave
        // only the newest load referenced.
        if(mLoadExhibitors!=null){
            mLoadExhibitors.cancel(true);
        }
        SponsorModel mModal = new SponsorModel();
        mModal.setUserId(((TBApplication)getActivity().getApplicationContext()).getUserId_2());
        mModal.setWebsiteId(((TBApplication)getActivity().getApplicationContext()).getmWebsiteId());
        mLoadExhibitors = new GetServiceImpl<SponsorModel>(getActivity(), new ServiceInterface<ArrayList<SponsorModel>>() {

            @Override
            public void onComplete(ArrayList<SponsorModel> result) {
                if(!isDestroyed){
                    // Any non-null result, even an empty list, goes to changeListItem; only null
                    // clears the list and shows the message.
                    if(result != null)
                        listFragment.changeListItem(result, searchString);
                    else
                    {
                        if(listFragment != null)
                        {
                            listFragment.clearListFragment();
                            listFragment.showProgressOrMessage(false, getActivity().getString(R.string.data_not_available));
                        }
                    }
                }
            }
        }, mSponsorDAO, mModal);
        mLoadExhibitors.execute();

    }

    @Override
    public void notifyDataSetChanged()
    {
        if(listFragment!=null)
            listFragment.notifyDataChanged();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is set after super.onDestroy, and a callback arriving later then skips all list
        // work.
        isDestroyed = true;
    }

    @Override
    public void resetSelection()
    {
        if(listFragment != null)
            listFragment.resetSelection();
    }

}
