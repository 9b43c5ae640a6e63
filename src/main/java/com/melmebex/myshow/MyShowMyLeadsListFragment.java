/*
 * Shows the user's leads in a list, optionally narrowed by a qualifier filter, and keeps an edit
 * mode in step between this fragment, its adapter and the host activity. onCreateView builds the
 * views and an empty mItems list that it shares with the adapter. onResume and every filter change
 * call setData, which refills that list from LeadDAOImpl using mSelectedFilter. The filter comes
 * back from a MultiSelectDialog through onActivityResult, and showFilterText then shows or hides
 * the filter bar. onDestroy starts a lead sync when the network is up, and otherwise shows a
 * warning toast once.
 */
package com.melmebex.myshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melmebex.ClickCountDAOImpl;
import com.melmebex.R;
import com.melmebex.customViews.MultiSelectDialog;
import com.melmebex.leadretrieval.LeadDAOImpl;
import com.melmebex.leadretrieval.LeadModel;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;

public class MyShowMyLeadsListFragment extends MyShowBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, MyShowEditListener {

    public MyShowMyLeadsListAdapter mAdapter;
    /**
     * This is the same list instance handed to the adapter in onCreateView. setData clears and
     * refills it in place; assigning a new list here would leave the adapter showing the old one.
     */
    public ArrayList<LeadModel> mItems;

    public Context mContext;
    public ListView mListView;
    public TextView mEmptyTextView;
    public MyShowFragmentTransitionListener myShowFragmentTransitionListener;
    public MyShowEditListener editListenerAdapter;
    /**
     * Both listeners are cast from the host in onActivityCreated. If the first cast fails, the
     * second is never reached, so both stay null.
     */
    public MyShowEditListener editListenerActivity;
    public boolean isEdit = false;

    /**
     * These are assigned only on tablets and stay null on phones, so every use checks btn_edit or
     * isTablet first.
     */
    public Button btn_filter, btn_edit;

    public LeadDAOImpl daoImpl;
    public boolean isTablet;
    /**
     * Passed to the dialog as the target request code, and matched in onActivityResult to
     * recognise its result.
     */
    public int MULTIFILTER_CODE = 100;

    public String TAG = MyShowMyLeadsListFragment.class.getName();

    public TextView filterTextView;
    public View filterView;
    /**
     * An empty value means no filter. "All" also loads every lead, but because it is not empty the
     * filter bar is still shown with the text "All".
     */
    public String mSelectedFilter = "";

    /**
     * With no filter, the empty view reads "no leads" and the bar is hidden. With a filter, the
     * empty view gets the generic empty text and the bar shows a bold "Filter: " label in the main
     * colour, followed by the selection in gray.
     */
    private void showFilterText() {
        if (TextUtils.isEmpty(mSelectedFilter)) {
            mEmptyTextView.setText(R.string.no_leads);
            filterView.setVisibility(View.GONE);
        } else {
            mEmptyTextView.setText(getString(R.string.empty_content_text));
            filterView.setVisibility(View.VISIBLE);
            filterTextView.setText(Html.fromHtml("<b><font color='"
                    + getResources().getColor(R.color.main_color) + "'>Filter: " +
                    "</font></b>" + "<font color='"
                    + getResources().getColor(R.color.schedule_gray_font_color)
                    + "'>" + mSelectedFilter + "</font>"));
        }
    }

    @Override
    public void isEdit(boolean toEdit) {
        if (editListenerAdapter != null) {
            editListenerAdapter.isEdit(toEdit);
        }
        if (isTablet) {
            if (!toEdit) {
                btn_edit.setText(mContext.getString(R.string.edit));
            } else {
                btn_edit.setText(mContext.getString(R.string.done));
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void resetSelection() {
        if (mAdapter != null) {
            mAdapter.resetSelection();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // A host that does not implement the listeners only produces a log line. Code that
            // reaches the listeners without a null check will then fail.
            myShowFragmentTransitionListener = (MyShowFragmentTransitionListener) getActivity();
            editListenerActivity = (MyShowEditListener) getActivity();
        } catch (ClassCastException e) {
            Logger.d(TAG, "Activity: " + getActivity().getClass().getName() + " must implement: " + MyShowFragmentTransitionListener.class.getName());
        }

        // Logs the My Leads list click.
        try {
            new ClickCountDAOImpl(getActivity()).insertClickCount(120, 0, "My Leads");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the filter dialog is handled. A cancelled dialog leaves the
        // current filter and list unchanged.
        if (requestCode == MULTIFILTER_CODE && resultCode == Activity.RESULT_OK) {
            Logger.d(TAG, "Selected Item:.." + data.getStringExtra("RESULT_SELECTE_ITEMS"));
            mSelectedFilter = data.getStringExtra("RESULT_SELECTE_ITEMS");
            // The list is reloaded before the bar is updated, so both reflect the new filter
            // together.
            setData();
            showFilterText();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                if (myShowFragmentTransitionListener != null) {
                    myShowFragmentTransitionListener
                            .navigateFragmentTo(
                                    MyShowFragmentTransitionListener.MyShowModule.CLOSE_DETAIL_LAYER,
                                    null);
                }
                // The host is told to close the detail layer first, and only then is the fragment
                // popped from the back stack.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
                break;
            case R.id.btn_filter:
                showFilterPopup();
                break;
            case R.id.btn_edit:
                toggleEdit();
                break;
            case R.id.reset_filter:
                // Clearing the filter lets setData check showEdit again, so the edit and filter
                // buttons follow the full list once more.
                mSelectedFilter = "";
                setData();
                showFilterText();
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myshow_myleads, container, false);
        mContext = getActivity();
        isTablet = TBUtils.isTablet(mContext);
        mListView = (ListView) view.findViewById(R.id.list);
        mListView.setEmptyView(view.findViewById(R.id.list_empty_view));
        mListView.setOnItemClickListener(this);


        daoImpl = new LeadDAOImpl(mContext);

        mItems = new ArrayList<LeadModel>();

        // The fragment passes itself to the adapter, and the adapter doubles as the edit listener
        // that isEdit forwards to.
        mAdapter = new MyShowMyLeadsListAdapter(mContext, mItems, this);
        editListenerAdapter = mAdapter;
        mListView.setAdapter(mAdapter);

        mEmptyTextView = (TextView) view.findViewById(R.id.list_empty_view);
        mEmptyTextView.setText(R.string.no_leads);

        if (isTablet) {
            view.findViewById(R.id.btn_back).setOnClickListener(this);
            btn_filter = (Button) view.findViewById(R.id.btn_filter);
            btn_filter.setOnClickListener(this);

            // When the DAO returns no qualifiers (null), there is nothing to filter by, so the
            // filter button is hidden from the start.
            if (new LeadDAOImpl(getActivity()).getQualifiers() == null) {
                btn_filter.setVisibility(View.GONE);
            }

            btn_edit = (Button) view.findViewById(R.id.btn_edit);
            btn_edit.setOnClickListener(this);
        }
        // The reset control is wired on every device, unlike the tablet-only buttons above.
        view.findViewById(R.id.reset_filter).setOnClickListener(this);

        filterTextView = (TextView) view.findViewById(R.id.filter_text);
        filterView = view.findViewById(R.id.filter_container);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (TBUtils.isNetworkAvailable(mContext)) {
            // The application context is used because the fragment and its activity are being torn
            // down while the task runs.
            new MyShowLeadsSyncUtilTask(mContext.getApplicationContext()).execute((Void) null);
        } else {
            // The preference defaults to TRUE and is set to false after the first toast, so the
            // offline warning appears only once until something resets it.
            if (TBUtils.getPreferences("is_first_personal_event_sync_fail", Boolean.TRUE, mContext)) {
                TBToast.makeToast(mContext, getString(R.string.leads_fail),
                        Toast.LENGTH_LONG).show();

                TBUtils.addPreferences(
                        "is_first_personal_event_sync_fail",
                        false, mContext);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The shown code adds no header rows, so the click position indexes mItems directly.
        LeadModel model = mItems.get(position);

        // Marks the tapped lead as current by its local id, and the redraw lets the adapter
        // highlight that row.
        mAdapter.setcurrentcheckinId(mItems.get(position).getLocal_lead_id());

        mAdapter.notifyDataSetChanged();

        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_LEAD_MODEL", model);
        bundle.putBoolean("if_source_is_myshow", true);
        // The lead is passed as a parcelable together with a flag saying the caller is My Show.
        // This call is not null-checked, unlike the listener uses in onClick and onResume.
        myShowFragmentTransitionListener.navigateFragmentTo(MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYLEADS_ADD_LEAD, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (myShowFragmentTransitionListener != null) {
            myShowFragmentTransitionListener.setScreenTitle(
                    TBConfiguration
                            .getInstence(
                                    mContext)
                            .getAppConfig()
                            .getMyLeads().getValue());
        }
        // The list is reloaded on every resume, so changes made on the add-lead screen appear when
        // the user comes back.
        setData();
    }

    @Override
    public void setData() {

        // The list is refilled in place. For example, a filter of "All" calls getMyLeads(""),
        // exactly as no filter would, while any other value is passed through unchanged.
        mItems.clear();
        if ("All".equalsIgnoreCase(mSelectedFilter)) {
            mItems.addAll(daoImpl.getMyLeads(""));
        } else {
            mItems.addAll(daoImpl.getMyLeads(mSelectedFilter));
        }

        // Edit visibility is only re-evaluated when no filter is set. A filter that matches
        // nothing therefore leaves the buttons as they were, including the way to change the
        // filter.
        if (TextUtils.isEmpty(mSelectedFilter)) {
            showEdit(!mItems.isEmpty());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEdit(boolean toShow) {
        // Hiding edit also forces edit mode off, so the adapter never stays in edit mode with no
        // button to leave it.
        if (!toShow) {
            isEdit = false;
            isEdit(isEdit);
        }

        // btn_edit stands in for both tablet buttons, which are assigned together. The filter
        // button shows only while edit is shown and qualifiers exist.
        if (btn_edit != null) {
            btn_filter.setVisibility((toShow && new LeadDAOImpl(getActivity()).getQualifiers() != null) ? View.VISIBLE : View.GONE);

            if (toShow) {
                btn_edit.setVisibility(View.VISIBLE);
            } else {
                btn_edit.setVisibility(View.GONE);
            }
        }

        if (editListenerActivity != null) {
            editListenerActivity.showEdit(toShow);
        }
    }

    /**
     * Builds the dialog arguments: every qualifier from the DAO, the current selection and a
     * title. Setting the target fragment makes the dialog's result come back through
     * onActivityResult with MULTIFILTER_CODE.
     */
    public void showFilterPopup() {
        Bundle args = new Bundle();

        String options =new LeadDAOImpl(mContext).getQualifiers();

        args.putString("EXTRA_ALL_ITEMS", options);

        args.putString("EXTRA_SELECTED_ITEMS", mSelectedFilter);

        args.putString(Intent.EXTRA_TITLE, "Select Qualifiers");

        MultiSelectDialog fragment = new MultiSelectDialog();
        fragment.setTargetFragment(this, MULTIFILTER_CODE);
        fragment.setArguments(args);
        fragment.show(getFragmentManager(), "multi_filter");
    }

    @Override
    public void notifyDataSetChanged() {
    }

    @Override
    public void toggleEdit() {
        // Flips the stored state, then pushes it to the adapter and button.
        isEdit = !isEdit;
        isEdit(isEdit);
    }

}
