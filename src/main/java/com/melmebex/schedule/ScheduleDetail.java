/*
 * Hosts the schedule detail screen as a container fragment. It inflates a header with an
 * add-to-schedule button, decides that button's visibility from the app configuration and from the
 * event passed in its arguments, and embeds a ScheduleDetailFragment as a child under the DETAIL
 * tag. The child gets the same arguments and the header button, so it can drive the button itself.
 * Later data changes reach the child through notifyDataSetChanged, which finds it by that tag,
 * while back and help clicks are handled here.
 */
package com.melmebex.schedule;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.melmebex.DetailBaseFragmentInterface;
import com.melmebex.ListBaseFragment;
import com.melmebex.R;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;

public class ScheduleDetail extends ListBaseFragment implements View.OnClickListener,DetailBaseFragmentInterface {

    /**
     * Tag given to the child transaction in onCreateView; notifyDataSetChanged relies on it to
     * find the child again.
     */
    public final String DETAIL = "detail";

    public ScheduleDetailFragment detailFragment;

    @Override
    public void notifyDataSetChanged() {
        // The lookup is null until onCreateView has committed the child, so the refresh is skipped
        // before then.
        if (getChildFragmentManager().findFragmentByTag(DETAIL) != null)
            ((ScheduleDetailFragment) getChildFragmentManager().findFragmentByTag(DETAIL)).setAddButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_detail_back:
                // The immediate pop removes the detail screen from the back stack synchronously.
                getFragmentManager().popBackStackImmediate();
                break;
            case R.id.icn_detail_help:
                // The dialog text is the schedule detail tip from the app configuration.
                TBDialog.show(getActivity(),  TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig()
                        .getScheduleDetailTip().getValue());

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_schedule_detail_container, container, false);

        detailFragment = new ScheduleDetailFragment();

        // The button is handed over before the visibility checks below, which may still hide it.
        detailFragment.setAddToSchedule((Button) v.findViewById(R.id.detail_right_button));
        // A missing my-schedule entry in the configuration counts as inactive, the same as
        // is_active 0.
        boolean myScheduleInactive = TBConfiguration.getInstence(this.getActivity()).getAppConfig().getMySchedule() == null
                || TBConfiguration.getInstence(this.getActivity()).getAppConfig().getMySchedule().getIs_active() == 0;
        if (myScheduleInactive) {
            v.findViewById(R.id.detail_right_button).setVisibility(View.GONE);
        }
        
        Bundle arguments = getArguments();
        if(arguments!=null){
        	detailFragment.setArguments(arguments);
            if (arguments.containsKey("arg_detail")) {
                // arg_detail holds the event as JSON. For example, an empty custom2 with eventType
                // 1 hides the button, while eventType 2 with an active schedule shows it.
                ScheduleModel dModel = new Gson().fromJson(arguments.getString("arg_detail"), ScheduleModel.class);
                // The button stays only when custom2 is non-empty or the event type is 2, and
                // stays hidden when my-schedule is inactive.
                if (TextUtils.isEmpty(dModel.getCustom2()) && dModel.getEventType() != 2) {
                    v.findViewById(R.id.detail_right_button).setVisibility(View.GONE);
                } else if (!myScheduleInactive) {
                    v.findViewById(R.id.detail_right_button).setVisibility(View.VISIBLE);
                }
            }
        }

        if (arguments != null)
            detailFragment.setArguments(arguments);
        // The key must be present and true; a missing key means no back navigation is shown.
        if (arguments != null && arguments.containsKey("can_back") && arguments.getBoolean("can_back")) {
            ViewFlipper nav_viewFlipper = (ViewFlipper) v.findViewById(R.id.navigation_icon);
            nav_viewFlipper.setVisibility(View.VISIBLE);
            // Only the flipper's currently displayed child gets the listener, so its clicks reach
            // onClick under that view's id.
            nav_viewFlipper.getCurrentView().setOnClickListener(this);
            v.findViewById(R.id.img_divider).setVisibility(View.VISIBLE);
        }

        // Uses the child fragment manager, so the detail fragment is placed into
        // detail_sub_container and its lifecycle follows this fragment.
        getChildFragmentManager().beginTransaction().replace(R.id.detail_sub_container, detailFragment, DETAIL).commit();
        return v;
    }

    @Override
    public void onDestroy() {
        if (detailFragment != null) {
            try {
                // The child is destroyed by the child fragment manager; only the reference is
                // dropped here, and any exception is logged so super.onDestroy still runs.
                detailFragment = null;
            } catch (Exception e) {
                Logger.e("Error", e.getMessage());
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean isBaseFragmentInDetailHierarchy() {
        // Always true, which marks this fragment as part of the detail hierarchy for callers of
        // the interface.
        return true;
    }

}
