/*
 * Builds the list of note categories from the app configuration and opens the notes for the
 * category the user taps. onCreateView adds one entry for each configured module whose is_active
 * is nonzero, in a fixed order. The schedule variants come first, then exhibitor, speaker and
 * attendee. A tap sends that entry's NotesModule and an upper-case title to the host through the
 * transition listener. Sync, from the tablet button or the host's menu via MyShowSyncListener,
 * runs MyShowSyncUtilTask.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.melmebex.ClickCountDAOImpl;
import com.melmebex.R;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Locale;

public class MyShowMyNotesListFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, MyShowSyncListener {

    /**
     * Rebuilt each time the view is created, so its order is the order of the checks in
     * onCreateView.
     */
    public ArrayList<MyShowMyNotesModel> myShowMyNotesList;
    public MyShowMyNotesListAdapter mlAdapter;

    public ListView listView;

    public Context context;

    public MyShowFragmentTransitionListener myShowFragmentTransitionListener;

    public boolean isTablet;
    public Button btn_export_header;
    public String TAG = MyShowMyNotesListFragment.class.getName();
    public boolean toExport = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // A failed cast is only logged and leaves the listener null. onClick and onResume
            // check for null; onItemClick does not.
            myShowFragmentTransitionListener = (MyShowFragmentTransitionListener) getActivity();
        } catch (ClassCastException e) {
            Logger.d(TAG, "Activity: " + getActivity().getClass().getName() + " must implement: " + MyShowFragmentTransitionListener.class.getName());
        }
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
                // The detail layer is closed before the fragment is popped, the same order the
                // leads list uses.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
                break;
            case R.id.btn_sync:
                sync();
                break;

            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myshow_mynotes_layout, container, false);

        context = getActivity();

        isTablet = TBUtils.isTablet(context);

        listView = (ListView) view.findViewById(R.id.list);
        listView.setEmptyView(view.findViewById(R.id.empty));
        listView.setOnItemClickListener(this);

        // The back and sync buttons are wired only on tablets.
        if (isTablet) {
            view.findViewById(R.id.btn_back)
                    .setOnClickListener(this);
            view.findViewById(R.id.btn_sync)
                    .setOnClickListener(this);
        }

        myShowMyNotesList = new ArrayList<MyShowMyNotesModel>();

        // Each block adds an entry only when its module's is_active is nonzero, using the module's
        // icon name as the label. For example, if only the schedule and speaker modules are
        // active, the list holds two rows, "Notes - " plus each icon name, with schedule first.
        if (TBConfiguration.getInstence(getActivity()).getAppConfig().getScheduleModuleInfo().getIs_active() != 0) {
            MyShowMyNotesModel myShowMyNotesModel = new MyShowMyNotesModel();
            myShowMyNotesModel.setName(TBConfiguration.getInstence(getActivity()).getAppConfig().getScheduleModuleInfo().getIcon_name());
            myShowMyNotesModel.setNotesModule(MyNotesDAOImpl.NotesModule.SCHEDULE);
            myShowMyNotesList.add(myShowMyNotesModel);
        }

        if (TBConfiguration.getInstence(getActivity()).getAppConfig().getScheduleCloneModuleInfo().getIs_active() != 0) {
            MyShowMyNotesModel myShowMyNotesModel = new MyShowMyNotesModel();
            myShowMyNotesModel.setName(TBConfiguration.getInstence(getActivity()).getAppConfig().getScheduleCloneModuleInfo().getIcon_name());
            myShowMyNotesModel.setNotesModule(MyNotesDAOImpl.NotesModule.SCHEDULECLONE);
            myShowMyNotesList.add(myShowMyNotesModel);
        }

        if (TBConfiguration.getInstence(getActivity()).getAppConfig().getScheduleSubCloneModuleInfo().getIs_active() != 0) {
            MyShowMyNotesModel myShowMyNotesModel = new MyShowMyNotesModel();
            myShowMyNotesModel.setName(TBConfiguration.getInstence(getActivity()).getAppConfig().getScheduleSubCloneModuleInfo().getIcon_name());
            myShowMyNotesModel.setNotesModule(MyNotesDAOImpl.NotesModule.SCHEDULESUBCLONE);
            myShowMyNotesList.add(myShowMyNotesModel);
        }

        if (TBConfiguration.getInstence(getActivity()).getAppConfig().getScheduleFiveModuleInfo().getIs_active() != 0) {
            MyShowMyNotesModel myShowMyNotesModel = new MyShowMyNotesModel();
            myShowMyNotesModel.setName(TBConfiguration.getInstence(getActivity()).getAppConfig().getScheduleFiveModuleInfo().getIcon_name());
            myShowMyNotesModel.setNotesModule(MyNotesDAOImpl.NotesModule.SCHEDULEFIVE);
            myShowMyNotesList.add(myShowMyNotesModel);
        }

        if (TBConfiguration.getInstence(getActivity()).getAppConfig().getScheduleSixModuleInfo().getIs_active() != 0) {
            MyShowMyNotesModel myShowMyNotesModel = new MyShowMyNotesModel();
            myShowMyNotesModel.setName(TBConfiguration.getInstence(getActivity()).getAppConfig().getScheduleSixModuleInfo().getIcon_name());
            myShowMyNotesModel.setNotesModule(MyNotesDAOImpl.NotesModule.SCHEDULESIX);
            myShowMyNotesList.add(myShowMyNotesModel);
        }

        if (TBConfiguration.getInstence(getActivity()).getAppConfig().getExhibitorModuleInfo().getIs_active() != 0) {
            MyShowMyNotesModel myShowMyNotesModel = new MyShowMyNotesModel();
            myShowMyNotesModel.setName(TBConfiguration.getInstence(getActivity()).getAppConfig().getExhibitorModuleInfo().getIcon_name());
            myShowMyNotesModel.setNotesModule(MyNotesDAOImpl.NotesModule.EXHIBITOR);
            myShowMyNotesList.add(myShowMyNotesModel);
        }

        if (TBConfiguration.getInstence(getActivity()).getAppConfig().getSpeakerModuleInfo().getIs_active() != 0) {
            MyShowMyNotesModel myShowMyNotesModel = new MyShowMyNotesModel();
            myShowMyNotesModel.setName(TBConfiguration.getInstence(getActivity()).getAppConfig().getSpeakerModuleInfo().getIcon_name());
            myShowMyNotesModel.setNotesModule(MyNotesDAOImpl.NotesModule.SPEAKER);
            myShowMyNotesList.add(myShowMyNotesModel);
        }

        if (TBConfiguration.getInstence(getActivity()).getAppConfig().getAttendeeModuleInfo().getIs_active() != 0) {
            MyShowMyNotesModel myShowMyNotesModel = new MyShowMyNotesModel();
            myShowMyNotesModel.setName(TBConfiguration.getInstence(getActivity()).getAppConfig().getAttendeeModuleInfo().getIcon_name());
            myShowMyNotesModel.setNotesModule(MyNotesDAOImpl.NotesModule.ATTENDEE);
            myShowMyNotesList.add(myShowMyNotesModel);
        }

        // The adapter is attached only after the list is complete, so no separate redraw is
        // needed.
        mlAdapter = new MyShowMyNotesListAdapter(getActivity(), myShowMyNotesList);
        listView.setAdapter(mlAdapter);

        // Logs the My Notes list click.
        try {
            // This runs in onCreateView, so a count is recorded every time the view is created. A
            // database failure is printed and does not stop the screen.
            new ClickCountDAOImpl(getActivity()).insertClickCount(69, 0, "MyNotes");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every entry built here sets a module, and the check skips any entry without one. The
        // title is upper-cased with the default locale; a name "Speakers" gives "SPEAKERS NOTES".
        if (myShowMyNotesList.get(position).getNotesModule() != null) {
            final Bundle args = new Bundle();
            args.putSerializable("NotesModule", myShowMyNotesList.get(position).getNotesModule());
            args.putString(Intent.EXTRA_TITLE, (myShowMyNotesList.get(position).getName() + " Notes").toUpperCase(Locale.getDefault()));
            myShowFragmentTransitionListener.navigateFragmentTo(MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYNOTES_LIST, args);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen title is set again on every resume, because the host shares its title bar
        // with other screens.
        if (myShowFragmentTransitionListener != null) {
            myShowFragmentTransitionListener.setScreenTitle(
                    TBConfiguration
                            .getInstence(
                                    context).getAppConfig().getMyNotes().getValue());
        }
    }

    @Override
    public void sync() {
        // Each call starts a new task with the activity as its context.
        new MyShowSyncUtilTask(getActivity()).execute((Void) null);
    }

}
