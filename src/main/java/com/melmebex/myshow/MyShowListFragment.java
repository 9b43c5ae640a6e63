/*
 * Shows the My Show menu, a list of personal sections built from app configuration. Tapping a
 * section opens its screen through the hosting activity. In export mode the user ticks sections
 * and sends them as a file. onCreateView builds the list, attaches the adapter, records a click
 * count and starts a background refresh of the user-event table; onActivityCreated then casts the
 * activity to the listener interfaces. Export mode is one toExport flag, flipped by toggleExport
 * or toggleExportCancel, and each flip is pushed to the adapter (checkboxes) and, on phones, to
 * the activity (menu title). Leaving export mode through toggleExport runs exportMyshow.
 */
package com.melmebex.myshow;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.melmebex.AppModuleInfo;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.network.LoadDatabaseTableTask;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Locale;

public class MyShowListFragment extends Fragment implements AdapterView.OnItemClickListener,
        MyShowExportListener, View.OnClickListener {
    public String TAG = MyShowListFragment.class.getName();
    /**
     * Set to mlAdapter in onCreateView, so toggleExport can show or hide the row checkboxes.
     */
    public MyShowExportListener exportListenerAdapter;
    /**
     * Set only on phones, where the activity menu holds the export action. It stays null on
     * tablets, which use btn_export_header instead.
     */
    public MyShowExportListener exportListenerActivity;
    public ListView listView;
    public MyShowListAdapter mlAdapter;
    public ArrayList<MyShowModel> myshowList;
    public Context context;
    /**
     * Set in onCreateView, which runs before onActivityCreated, so the casts there branch on the
     * right value.
     */
    public boolean isTablet;
    public LinearLayout exportLabelContainer;
    public OnFragmentInteractionListener onFragmentInteractionListener;
    public MyShowFragmentTransitionListener myShowFragmentTransitionListener;
    public Button btn_export_header;
    /**
     * True while rows show checkboxes. This is the one source of export state, copied to the
     * adapter and the activity on every change.
     */
    public boolean toExport = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            // A failed cast is only logged and leaves the field null; onResume checks for null
            // before using it.
            myShowFragmentTransitionListener = (MyShowFragmentTransitionListener) getActivity();
        } catch (ClassCastException e) {
            Logger.d(TAG, "Activity: " + getActivity().getClass().getName()
                    + " must implement: " + MyShowFragmentTransitionListener.class.getName());
        }

        if (isTablet) {
            try {
                // Tablets get this extra listener so that a row click is also reported through
                // onFragmentInteraction.
                onFragmentInteractionListener = (OnFragmentInteractionListener) getActivity();
            } catch (ClassCastException e) {
                Logger.d(TAG, "Activity: " + getActivity().getClass().getName()
                        + " must implement: " + OnFragmentInteractionListener.class.getName());
            }
        }

        if (!isTablet) {
            try {
                exportListenerActivity = (MyShowExportListener) getActivity();
            } catch (ClassCastException e) {
                Logger.d(TAG, "Activity: " + getActivity().getClass().getName()
                        + " must implement: " + MyShowExportListener.class.getName());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myshow_layout, container, false);

        context = getActivity();
        isTablet = TBUtils.isTablet(context);

        listView = (ListView) view.findViewById(R.id.list);
        listView.setEmptyView(view.findViewById(R.id.empty));
        listView.setOnItemClickListener(this);

        // The tip from config is written into exportText only when it is non-empty; otherwise the
        // view keeps what the layout gave it.
        if (!TextUtils.isEmpty(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getMyShow_ExportTip().getValue())) {
            ((TextView) view.findViewById(R.id.exportText)).setText(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getMyShow_ExportTip().getValue());
        }
        exportLabelContainer = (LinearLayout) view
                .findViewById(R.id.exportTextContainer);

        if (isTablet) {
            btn_export_header = (Button) view
                    .findViewById(R.id.btn_export_header);
            btn_export_header.setOnClickListener(this);
        }
        // btn_cancel and btn_export are wired on every device. btn_export_header is looked up only
        // on tablets, and every later use of it sits under isTablet.
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_export).setOnClickListener(this);

        // Falls back to the literal "Export" when the config has no export entry.
        String exportTitle = TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getMyShow_Export()
                != null ? TBConfiguration.getInstence(getActivity().getApplicationContext())
                .getAppConfig().getMyShow_Export().getValue() : "Export";
        if (isTablet) {
            btn_export_header.setText(exportTitle);
        }

        // Sections are added in a fixed order, which becomes the list order. Each needs its config
        // label present with is_active 1, and most also need their module to pass isEnabled.
        // Check-ins and notes have no module check, and the schedule entry only needs its module's
        // is_active to be non-zero.
        myshowList = new ArrayList<MyShowModel>();
        MyShowModel model = null;

        if (TBConfiguration.getInstence(context).getAppConfig().getMySchedule() != null
                && TBConfiguration.getInstence(context).getAppConfig().getMySchedule().getIs_active() == 1
                && TBConfiguration.getInstence(getActivity()).getAppConfig().getScheduleModuleInfo().getIs_active() != 0) {
            model = new MyShowModel();
            model.setName(TBConfiguration.getInstence(context).getAppConfig()
                    .getMySchedule().getValue());
            model.setMyShowModule(MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYSCHEDULE);
            myshowList.add(model);
        }

        if (TBConfiguration.getInstence(context).getAppConfig().getMyScheduleClone() != null
                && TBConfiguration.getInstence(context).getAppConfig().getMyScheduleClone().getIs_active() == 1
                && isEnabled(TBConfiguration.getInstence(getActivity()).getAppConfig().getScheduleCloneModuleInfo())) {
            model = new MyShowModel();
            model.setName(TBConfiguration.getInstence(context).getAppConfig()
                    .getMyScheduleClone().getValue());
            model.setMyShowModule(MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYSCHEDULECLONE);
            myshowList.add(model);
        }

        if (TBConfiguration.getInstence(context).getAppConfig().getMyScheduleSubClone() != null
                && TBConfiguration.getInstence(context).getAppConfig().getMyScheduleSubClone().getIs_active() == 1
                && isEnabled(TBConfiguration.getInstence(getActivity()).getAppConfig().getScheduleSubCloneModuleInfo())) {
            model = new MyShowModel();
            model.setName(TBConfiguration.getInstence(context).getAppConfig()
                    .getMyScheduleSubClone().getValue());
            model.setMyShowModule(MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYSCHEDULESUBCLONE);
            myshowList.add(model);
        }

        if (TBConfiguration.getInstence(context).getAppConfig().getMyScheduleFive() != null
                && TBConfiguration.getInstence(context).getAppConfig().getMyScheduleFive().getIs_active() == 1
                && isEnabled(TBConfiguration.getInstence(getActivity()).getAppConfig().getScheduleFiveModuleInfo())) {
            model = new MyShowModel();
            model.setName(TBConfiguration.getInstence(context).getAppConfig()
                    .getMyScheduleFive().getValue());
            model.setMyShowModule(MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYSCHEDULEFIVE);
            myshowList.add(model);
        }

        if (TBConfiguration.getInstence(context).getAppConfig().getMyScheduleSix() != null
                && TBConfiguration.getInstence(context).getAppConfig().getMyScheduleSix().getIs_active() == 1
                && isEnabled(TBConfiguration.getInstence(getActivity()).getAppConfig().getScheduleSixModuleInfo())) {
            model = new MyShowModel();
            model.setName(TBConfiguration.getInstence(context).getAppConfig()
                    .getMyScheduleSix().getValue());
            model.setMyShowModule(MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYSCHEDULESIX);
            myshowList.add(model);
        }

        if (TBConfiguration.getInstence(context).getAppConfig().getMyContacts() != null
                && TBConfiguration.getInstence(context).getAppConfig().getMyContacts().getIs_active() == 1
                && isEnabled(TBConfiguration.getInstence(getActivity()).getAppConfig().getAttendeeModuleInfo())) {
            model = new MyShowModel();
            model.setName(TBConfiguration.getInstence(context).getAppConfig()
                    .getMyContacts().getValue());
            model.setMyShowModule(MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYCONTACTS);
            myshowList.add(model);
        }

        if (TBConfiguration.getInstence(context).getAppConfig().getMyBooths() != null
                && TBConfiguration.getInstence(context).getAppConfig().getMyBooths().getIs_active() == 1
                && isEnabled(TBConfiguration.getInstence(getActivity()).getAppConfig().getExhibitorModuleInfo())) {
            model = new MyShowModel();
            model.setName(TBConfiguration.getInstence(context).getAppConfig()
                    .getMyBooths().getValue());
            model.setMyShowModule(MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYBOOTHS);
            myshowList.add(model);
        }

        if (TBConfiguration.getInstence(context).getAppConfig().getMyCity() != null
                && TBConfiguration.getInstence(context).getAppConfig().getMyCity().getIs_active() == 1
                && isEnabled(TBConfiguration.getInstence(getActivity()).getAppConfig().getCityModuleInfo())) {
            model = new MyShowModel();
            model.setName(TBConfiguration.getInstence(context).getAppConfig()
                    .getMyCity().getValue());
            model.setMyShowModule(MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYCITY);
            myshowList.add(model);
        }

        if (TBConfiguration.getInstence(context).getAppConfig().getMyCheckIns() != null
                && TBConfiguration.getInstence(context).getAppConfig().getMyCheckIns().getIs_active() == 1) {
            model = new MyShowModel();
            model.setName(TBConfiguration.getInstence(context).getAppConfig()
                    .getMyCheckIns().getValue());
            model.setMyShowModule(MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYCHECKINS);
            myshowList.add(model);
        }

        if (TBConfiguration.getInstence(context).getAppConfig().getMyLeads() != null
                && TBConfiguration.getInstence(context).getAppConfig().getMyLeads().getIs_active() == 1
                && isEnabled(TBConfiguration.getInstence(getActivity()).getAppConfig().getLeadModuleInfo())) {
            model = new MyShowModel();
            model.setName(TBConfiguration.getInstence(context).getAppConfig()
                    .getMyLeads().getValue());
            model.setMyShowModule(MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYLEADS);
            myshowList.add(model);
        }

        if (TBConfiguration.getInstence(context).getAppConfig().getMyNotes() != null
                && TBConfiguration.getInstence(context).getAppConfig().getMyNotes().getIs_active() == 1) {
            model = new MyShowModel();
            model.setName(TBConfiguration.getInstence(context).getAppConfig()
                    .getMyNotes().getValue());
            model.setMyShowModule(MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYNOTES);
            myshowList.add(model);
        }

        // The adapter shares myshowList, so checkbox ticks land in the same models that
        // exportMyshow later hands to the export task.
        mlAdapter = new MyShowListAdapter(getActivity(), myshowList);
        exportListenerAdapter = mlAdapter;
        listView.setAdapter(mlAdapter);

        try {
            // A failure to record the click is only printed, so the screen still opens.
            new ClickCountDAOImpl(getActivity()).insertClickCount(64, 0, "MyShow");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The dialog stays up until the refresh callback dismisses it, whether the refresh
        // succeeded or not.
        final ProgressDialog progressSync = ProgressDialog.show(getActivity(), null, "Loading...");
        progressSync.show();
        // Reloads the tb_user_event_relation table for the current website id. A true result shows
        // the refreshed message and false shows the generic error.
        new LoadDatabaseTableTask(context, new ServiceInterface<Boolean>() {
            @Override
            public void onComplete(Boolean result) {
                progressSync.dismiss();
                if (result) {
                    TBToast.makeToast(context, context.getString(R.string.myshow_myschedule_data_refresh), Toast.LENGTH_SHORT).show();
                } else {
                    TBToast.makeToast(context, context.getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                }
            }
        }).execute("tb_user_event_relation", ((TBApplication) context.getApplicationContext()).getmWebsiteId());

        return view;
    }

    /**
     * A module passes in three ways. is_active 1 always passes. is_active 2 passes when the stored
     * user_group does not contain "NoLogin". is_active 3 passes when the stored PASSCODE equals
     * the module's passcode, or when ENABLED_MODULES contains the upper-cased label followed by a
     * comma. For example, label "Leads" matches "CITY,LEADS," because that value contains
     * "LEADS,". Any other is_active value, 0 included, fails.
     */
    private boolean isEnabled(AppModuleInfo module) {
        boolean enabled = false;
        if (module.getIs_active() == 1
                ||
                (module.getIs_active() == 2 && !TBUtils.getPreferences("user_group", "", getActivity()).contains("NoLogin"))
                ||
                (module.getIs_active() == 3
                        &&
                        (
                                TBUtils.getPreferences("PASSCODE", "", getActivity()).equals(module.getPasscode())
                                        ||
                                        TBUtils.getPreferences("ENABLED_MODULES", "", getActivity()).contains(module.getLabel().toUpperCase(Locale.getDefault()) + ",")))
                ) {
            enabled = true;
        }
        return enabled;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bundle is always empty; the target screen is chosen only by the row's module.
        Bundle bundle = new Bundle();
        // Rows without a name or module don't navigate, but the tablet callback below still fires.
        if (!TextUtils.isEmpty(myshowList.get(position).getName())
                && myshowList.get(position).getMyShowModule() != null) {
            myShowFragmentTransitionListener.navigateFragmentTo(myshowList
                    .get(position).getMyShowModule(), bundle);
        }

        // Non-null only on tablets, so phones skip this notification.
        if (onFragmentInteractionListener != null) {
            onFragmentInteractionListener
                    .onFragmentInteraction(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is the My Show module's icon_name from config. It is skipped when the activity
        // did not implement the transition listener.
        if (myShowFragmentTransitionListener != null) {
            myShowFragmentTransitionListener
                    .setScreenTitle(TBConfiguration.getInstence(context).getAppConfig()
                            .getMyShowModuleInfo().getIcon_name());
        }
    }

    /**
     * The fragment owns the export state, so it ignores this call; the activity drives it through
     * toggleExport instead.
     */
    @Override
    public void enableExport(boolean enable) {

    }

    @Override
    public void toggleExport() {
        // Entering export mode only shows the selection UI. The next call, from the Send menu item
        // or the header button, hides it and exports whatever rows are ticked.
        toExport = !toExport;
        if (toExport) {
            exportLabelContainer.setVisibility(View.VISIBLE);
        } else {
            exportLabelContainer.setVisibility(View.GONE);

            exportMyshow();
        }

        if (exportListenerAdapter != null) {
            exportListenerAdapter.enableExport(toExport);
        }

        if (exportListenerActivity != null) {
            // The activity copies the flag into isDone and rebuilds its menu, so the action reads
            // "Send" while the user selects.
            exportListenerActivity.enableExport(toExport);
        }
        String exportTitle = TBConfiguration.getInstence(context).getAppConfig().getMyShow_Export() != null
                ? TBConfiguration.getInstence(context).getAppConfig().getMyShow_Export().getValue() : "Export";
        if (isTablet) {
            if (!toExport) {
                btn_export_header.setText(exportTitle);
            } else {

                // While the user selects, the tablet header button becomes the send action;
                // pressing it again runs toggleExport, which exports.
                btn_export_header.setText(context.getString(R.string.send));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // btn_export exports at once without leaving export mode. The header button goes through
        // toggleExport, which leaves export mode and then exports.
        switch (v.getId()) {
            case R.id.btn_cancel:

                toggleExportCancel();
                break;

            case R.id.btn_export:

                exportMyshow();
                break;

            case R.id.btn_export_header:
                toggleExport();
                break;

            default:
                break;
        }
    }

    /**
     * Flips the export flag without exporting. It pushes the new state to the adapter and the
     * activity, then clears every selection so the next export starts empty.
     */
    public void toggleExportCancel() {

        toExport = !toExport;

        if (exportListenerAdapter != null) {
            exportListenerAdapter.enableExport(toExport);
        }

        if (exportListenerActivity != null) {
            exportListenerActivity.enableExport(toExport);
        }
        if (mlAdapter != null) {
            mlAdapter.resetSelection();
        }

        if (toExport) {

            exportLabelContainer.setVisibility(View.VISIBLE);
        } else {
            exportLabelContainer.setVisibility(View.GONE);
        }
        String exportTitle = TBConfiguration.getInstence(context).getAppConfig().getMyShow_Export() != null
                ? TBConfiguration.getInstence(context).getAppConfig().getMyShow_Export().getValue() : "Export";
        if (isTablet) {
            if (!toExport) {
                btn_export_header.setText(exportTitle);
            } else {

                btn_export_header.setText(context.getString(R.string.send));
            }
        }
    }

    /**
     * Runs only once the list exists. The task gets the whole list and reports a file path. A null
     * path shows the error message. An empty file is treated as no selection: the user is asked to
     * tick sections and the file is deleted. A non-empty file is shared.
     */
    private void exportMyshow() {

        if (myshowList != null) {
            new MyShowExportTask(context, myshowList, new ServiceInterface<String>() {
                @Override
                public void onComplete(String result) {
                    if (result != null) {
                        File exportFile = new File(result);
                        if (exportFile.length() > 0) {

                            Intent emailIntent = new Intent(
                                    android.content.Intent.ACTION_SEND);

                            emailIntent.setType("application/octet-stream");
                            // The subject and the body text both take the My Show module's
                            // icon_name from config.
                            emailIntent
                                    .putExtra(
                                            android.content.Intent.EXTRA_SUBJECT,
                                            TBConfiguration.getInstence(context).getAppConfig()
                                                    .getMyShowModuleInfo().getIcon_name());
                            // The file is exposed through the FileProvider authority package name
                            // + ".provider". The read-grant flag set below lets the chosen app
                            // open it.
                            emailIntent.putExtra(Intent.EXTRA_STREAM,
                                    FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", exportFile));
                            emailIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.body_myshow, TBConfiguration.getInstence(context).getAppConfig()
                                    .getMyShowModuleInfo().getIcon_name()));
                            emailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(emailIntent,
                                    "Email:"));


                        } else {
                            String selectMsg = "Please check off the sections you want to export.";
                            TBToast.makeToast(context, selectMsg,
                                    Toast.LENGTH_SHORT).show();
                            exportFile.delete();
                        }
                    } else {
                        TBToast.makeToast(context, "Error occure while exporting", Toast.LENGTH_SHORT).show();
                    }

                    // Runs for every outcome, so each export starts from a cleared selection.
                    if (mlAdapter != null) {
                        mlAdapter.resetSelection();
                    }
                }
            }).execute();
        }
    }
}
