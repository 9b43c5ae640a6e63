/*
 * Shows the user's saved schedule as a list grouped under sticky headers by start time, with
 * per-row actions to rate a session, open its map, switch session or delete it. The constructor
 * loads the display labels and looks up the hosting context's listeners; getView and getHeaderView
 * bind rows from myScheduleList, and onClick reads the row position stored in each button's tag to
 * act on that item. Section data for fast scrolling is rebuilt inside notifyDataSetChanged, so
 * every change to the list, edit mode or highlighted event goes through it. Deleting a row removes
 * it locally at once, queues an online delete and may also remove the event from the device
 * calendar.
 */
package com.melmebex.myshow;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.common.ui.TBWebViewActivity;
import com.melmebex.common.ui.TBWebViewContainer;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.network.SyncDeleteMyShowOnline;
import com.melmebex.schedule.ScheduleDAOImpl;
import com.melmebex.schedule.ScheduleDetailFragment;
import com.melmebex.schedule.ScheduleModel;
import com.melmebex.surveys.ScheduleSurveyActivity;
import com.melmebex.surveys.ScheduleSurveysFragment;
import com.melmebex.surveys.SurveyDAOImpl;
import com.melmebex.surveys.SurveyFragment;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBDateUtils;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

/**
 * <p/>
 * Adpater for list view for MyShow MySchedule module
 */
public class MyShowMyScheduleListAdapter extends BaseAdapter implements MyShowEditListener, View.OnClickListener, StickyListHeadersAdapter, SectionIndexer {
    /**
     * The caller's list itself is held, not a copy, so deletions in onClick also change the list
     * the caller passed in.
     */
    public ArrayList<ScheduleModel> myScheduleList;
    public MyShowEditListener myShowEditListener;
    /**
     * Event id of the row highlighted on tablets; resetSelection sets it to -1 so that only an
     * event with that id would match.
     */
    public int currentEventId = 0;
    /**
     * When true, getView shows a delete button on every row.
     */
    public boolean isEdit = false;
    public Context context;
    public LayoutInflater inflater;
    public String TAG = MyShowMyScheduleListAdapter.class.getName();
    /**
     * Labels fetched in the constructor for the keys Schedule_MapIt, Schedule_EventNumber,
     * Schedule_RoomNumber and Schedule_Surveys; getView and onClick read it by those keys.
     */
    public JsonObject jsonreturnObject;
    public boolean isTablet = false;
    public MyShowFragmentTransitionListener myShowFragmentTransitionListener;
    public MyShowMyScheduleListFragment mlistFragment;
    /**
     * Start position of each header group, rebuilt by notifyDataSetChanged; it holds nothing until
     * that method has run once after construction.
     */
    public int[] sectionIndices;
    /**
     * Start-time text of each section, parallel to sectionIndices and returned as the fast-scroll
     * section labels.
     */
    public String[] sectionNames;
    public OnFragmentInteractionListener fragListener;

    /**
     * public constructor
     *
     * @param context           : current context
     * @param events            : list of schedule / events
     * @param myShowEditListener : delete functionality listener
     */
    public MyShowMyScheduleListAdapter(Context context, ArrayList<ScheduleModel> events, MyShowEditListener myShowEditListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.myScheduleList = events;
        this.myShowEditListener = myShowEditListener;
        // The assignment stores the tablet check and tests it at once; on tablets the context must
        // implement OnFragmentInteractionListener, since the switch-session action hands its
        // fragment to it.
        if (isTablet = TBUtils.isTablet(context)) {
            fragListener = (OnFragmentInteractionListener) context;
        }
        JsonObject jsonIdentifierObj = new JsonObject();
        jsonIdentifierObj.addProperty("Schedule_MapIt", "");
        jsonIdentifierObj.addProperty("Schedule_EventNumber", "");
        jsonIdentifierObj.addProperty("Schedule_RoomNumber", "");
        jsonIdentifierObj.addProperty("Schedule_Surveys", "");
        // Each key is added with an empty value before the lookup, and the returned object is
        // later read with those same four keys.
        jsonreturnObject = TBConfiguration.getInstence(context.getApplicationContext()).getModuleLabels(jsonIdentifierObj);
        try {
            // If the context does not implement the interface, the failure is only logged and the
            // field stays null; onClick uses it for the tablet survey paths and for every map-it
            // tap.
            myShowFragmentTransitionListener = (MyShowFragmentTransitionListener) context;
        } catch (ClassCastException ex) {
            Logger.d(TAG, "Activity: " + context.getClass().getName() + " must implement: " + MyShowFragmentTransitionListener.class.getName());
        }
    }

    /**
     * Walks the list once and records each index whose start time differs, ignoring case, from the
     * row before it, so only adjacent equal times share a section. For example, times 9:00, 9:00,
     * 10:00, 10:00, 10:00, 11:00 give {0, 2, 5}. Returns null for a null or empty list.
     */
    private int[] getSectionIndices() {
        if (myScheduleList == null || myScheduleList.isEmpty()) {
            return null;
        }
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        String lastHeader = myScheduleList.get(0).getStartTime();
        int listSize = myScheduleList.size();
        // The first row always opens a section, so the loop starts at index 1.
        sectionIndices.add(0);
        for (int i = 1; i < listSize; i++) {
            String header = myScheduleList.get(i).getStartTime();
            if (!header.equalsIgnoreCase(lastHeader)) {
                lastHeader = header;
                sectionIndices.add(i);
            }
        }
        int[] sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }
        return sections;
    }

    /**
     * Reads the start time at each section's first row, so it must run after sectionIndices is
     * filled; with {0, 2, 5} above it gives 9:00, 10:00, 11:00.
     */
    private String[] getSectionNames() {
        if (sectionIndices == null) {
            return null;
        }
        String[] sectionNames = new String[sectionIndices.length];
        for (int i = 0; i < sectionIndices.length; i++) {
            sectionNames[i] = myScheduleList.get(sectionIndices[i]).getStartTime();
        }
        return sectionNames;
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup parent) {
        HeaderViewHolder viewHolder;
        if (view == null) {
            viewHolder = new HeaderViewHolder();
            view = inflater.inflate(R.layout.list_header, parent, false);
            viewHolder.txt_list_header = (TextView) view.findViewById(R.id.txt_list_header);
            view.setTag(viewHolder);
        } else {
            viewHolder = (HeaderViewHolder) view.getTag();
        }

        viewHolder.txt_list_header.setText(myScheduleList.get(position).getStartTime());
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // items are grouped under headers by their start time
        return myScheduleList.get(position).getStartTime().hashCode();
    }

    @Override
    public int getCount() {
        return myScheduleList.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        return myScheduleList.get(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.myshow_schedule_list_item, parent, false);
            holder.roomNo = (TextView) convertView.findViewById(R.id.txt_schedule_room);
            holder.eventRoom = (TextView) convertView.findViewById(R.id.txt_event_room);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.txt_location = (TextView) convertView.findViewById(R.id.txt_location);
            holder.btn_event_mapit = (TextView) convertView.findViewById(R.id.btn_event_mapit);
            holder.imageButtonDelete = (ImageButton) convertView.findViewById(R.id.imageButtonDelete);
            holder.btnRateIt = (Button) convertView.findViewById(R.id.btn_rate_it);
            holder.btn_switch_session = (Button) convertView.findViewById(R.id.btn_switch_session);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The stored name is URL-decoded first and then rendered as HTML.
        holder.txt_name.setText(Html.fromHtml(Uri.decode(myScheduleList.get(position).getName())));
        holder.txt_time.setText(Uri.decode(myScheduleList.get(position).getStartTime() + " - " + myScheduleList.get(position).getEndTime()));

        SurveyDAOImpl surveyDAOImpl = new SurveyDAOImpl(context);
        // Rate It shows only when the session survey setting is "1", the item is not a personal
        // entry, the Rate It config is active (1), and either a local survey exists for the event
        // id or the item has a survey URL.
        if (TBConfiguration.getInstence(context).getAppConfig().getSessionSurvey() != null && TBConfiguration.getInstence(context).getAppConfig().getSessionSurvey().equals("1") && !myScheduleList.get(position).isPersonalSchedule() && TBConfiguration.getInstence(context.getApplicationContext()).getAppConfig().getSchedule_RateIt().getIs_active() == 1 && (surveyDAOImpl.hasSurvey(myScheduleList.get(position).getEventId().toString()) || !TextUtils.isEmpty(myScheduleList.get(position).getSurvey_url()))) {
            holder.btnRateIt.setVisibility(View.VISIBLE);
            holder.btnRateIt.setText(TBConfiguration.getInstence(context.getApplicationContext()).getAppConfig().getSchedule_RateIt().getValue());
            holder.btnRateIt.setOnClickListener(this);
            // The tag holds the row position that onClick uses to find the item.
            holder.btnRateIt.setTag(position);
        } else {
            holder.btnRateIt.setVisibility(View.GONE);
        }
        if (!myScheduleList.get(position).isPersonalSchedule()) {
            // Switch Session is offered for non-personal items whose event type is not 2, when the
            // login setting is not "NoLogin" and custom4 is filled; no tag is set since onClick
            // does not read a row for this button.
            if (myScheduleList.get(position).getEventType().intValue() != 2 && !TBUtils.getPreferences("LOGINTYPE_LOGIN_COMBO", "", context).equals("NoLogin") && !TextUtils.isEmpty(myScheduleList.get(position).getCustom4()))
            {
                holder.btn_switch_session.setVisibility(View.VISIBLE);
                holder.btn_switch_session.setOnClickListener(this);
            }else{
                holder.btn_switch_session.setVisibility(View.GONE);
            }
        }else {
            holder.btn_switch_session.setVisibility(View.GONE);
        }
        // Personal entries hide the room label and show their room as "Room #: " plus the decoded
        // room in the event-number view.
        if (myScheduleList.get(position).isPersonalSchedule()) {

            holder.roomNo.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(myScheduleList.get(position).getRoom())) {
                holder.eventRoom.setText("Room #: " + Html.fromHtml(Uri.decode(myScheduleList.get(position).getRoom())));

            } else {
                holder.eventRoom.setVisibility(View.GONE);
            }

        } else {
            if (TextUtils.isEmpty(myScheduleList.get(position).getEventSem())) {
                holder.eventRoom.setVisibility(View.GONE);
            } else {
                holder.eventRoom.setVisibility(View.VISIBLE);
                // The configured label is used as a prefix only if it is not blank after trimming;
                // the prefix itself is added untrimmed, so a label "Session " and number 101 give
                // "Session 101".
                if (!TextUtils.isEmpty(jsonreturnObject.get("Schedule_EventNumber").getAsString().trim())) {
                    holder.eventRoom.setText(TextUtils.concat(jsonreturnObject.get("Schedule_EventNumber").getAsString(), Html.fromHtml(Uri.decode(myScheduleList.get(position).getEventSem()))));

                } else {
                    holder.eventRoom.setText(Html.fromHtml(Uri.decode(myScheduleList.get(position).getEventSem())));
                }

            }
            if (TextUtils.isEmpty(myScheduleList.get(position).getRoom())) {
                holder.roomNo.setVisibility(View.GONE);
            } else {
                holder.roomNo.setVisibility(View.VISIBLE);
                // Same prefix rule as the event number, with the room-number label; label "Room "
                // and room 12 give "Room 12".
                if (!TextUtils.isEmpty(jsonreturnObject.get("Schedule_RoomNumber").getAsString().trim())) {
                    holder.roomNo.setText(TextUtils.concat(jsonreturnObject.get("Schedule_RoomNumber").getAsString(), Html.fromHtml(Uri.decode(myScheduleList.get(position).getRoom()))));

                } else {
                    holder.roomNo.setText(Html.fromHtml(Uri.decode(myScheduleList.get(position).getRoom())));
                }

            }

        }
        if (TextUtils.isEmpty(myScheduleList.get(position).getLocation())) {
            holder.txt_location.setVisibility(View.GONE);
        } else {
            holder.txt_location.setVisibility(View.VISIBLE);
            holder.txt_location.setText(Uri.decode(myScheduleList.get(position).getLocation()));
        }

        if (isEdit) {
            holder.imageButtonDelete.setVisibility(View.VISIBLE);
            holder.imageButtonDelete.setOnClickListener(this);
            holder.imageButtonDelete.setTag(position);
        } else {
            holder.imageButtonDelete.setVisibility(View.GONE);
        }
        // With neither a floor plan nor a map-it address the button is made INVISIBLE rather than
        // GONE, so it keeps its space in the row.
        if (TextUtils.isEmpty(myScheduleList.get(position).getFloorplanName()) && TextUtils.isEmpty(myScheduleList.get(position).getEvent_mapit_address())) {
            holder.btn_event_mapit.setVisibility(View.INVISIBLE);
        } else {
            holder.btn_event_mapit.setVisibility(View.VISIBLE);
            holder.btn_event_mapit.setTag(position);
            // When the label is empty the button keeps the text from its layout.
            if (!TextUtils.isEmpty(jsonreturnObject.get("Schedule_MapIt").getAsString())) {
                holder.btn_event_mapit.setText(jsonreturnObject.get("Schedule_MapIt").getAsString());
            }
            holder.btn_event_mapit.setOnClickListener(this);
        }
        // On tablets the row matching currentEventId is marked activated so the selected event
        // stays highlighted; the Integer event id is unboxed for the comparison.
        if (TBUtils.isTablet(context)) {
            if (myScheduleList.get(position).getEventId() == (currentEventId)) {
                TBUtils.setActivatedCompat(context, convertView, true);
            } else {
                TBUtils.setActivatedCompat(context, convertView, false);
            }
        }
        return convertView;
    }

    @Override
    public void isEdit(boolean flag) {
        this.isEdit = flag;
        notifyDataSetChanged();
    }

    @Override
    public void toggleEdit() {

    }

    @Override
    public void showEdit(boolean flag) {
        if (myShowEditListener != null) {
            myShowEditListener.showEdit(flag);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_rate_it:
                final ScheduleModel agendaModel1 = myScheduleList.get((Integer) v.getTag());
                // Without a survey URL the in-app event survey opens; the tablet path navigates to
                // a fragment through the transition listener, the phone path starts
                // ScheduleSurveyActivity with the same extras.
                if (TextUtils.isEmpty(agendaModel1.getSurvey_url())) {
                    if (isTablet) {
                        Bundle bundle = new Bundle();
                        bundle.putString(Intent.EXTRA_TITLE, jsonreturnObject.get("Schedule_Surveys").getAsString());
                        bundle.putInt("EXTRA_EVENT_ID", agendaModel1.getEventId());
                        bundle.putString("EXTRA_EVENT_NAME", agendaModel1.getName());
                        bundle.putString("EXTRA_EVENT_DATE", agendaModel1.getEventDate());
                        bundle.putSerializable(SurveyFragment.EXTRA_SURVEY_TYPE, SurveyFragment.SURVEY_TYPE.EVENT_SURVEY);
                        // The static selected-page value is reset so the survey screen starts on
                        // its first page.
                        ScheduleSurveysFragment.mSelectedPage = 0;
                        bundle.putBoolean("can_back", false);
                        bundle.putString("EXTRA_EVENT_TIME", agendaModel1.getStartTime().toUpperCase() + " - " + agendaModel1.getEndTime().toUpperCase());
                        myShowFragmentTransitionListener.navigateFragmentTo(MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYSCHEDULE_RATE_IT_SURVEY, bundle);

                    } else {
                        Intent surveyIntent = new Intent(context, ScheduleSurveyActivity.class);
                        surveyIntent.putExtra(Intent.EXTRA_TITLE, jsonreturnObject.get("Schedule_Surveys").getAsString());
                        surveyIntent.putExtra("EXTRA_EVENT_ID", agendaModel1.getEventId());
                        surveyIntent.putExtra("EXTRA_EVENT_NAME", agendaModel1.getName());
                        surveyIntent.putExtra("EXTRA_EVENT_DATE", agendaModel1.getEventDate());
                        surveyIntent.putExtra(SurveyFragment.EXTRA_SURVEY_TYPE, SurveyFragment.SURVEY_TYPE.EVENT_SURVEY);
                        ScheduleSurveysFragment.mSelectedPage = 0;
                        surveyIntent.putExtra("EXTRA_EVENT_TIME", agendaModel1.getStartTime().toUpperCase() + " - " + agendaModel1.getEndTime().toUpperCase());
                        context.startActivity(surveyIntent);
                    }
                } else {
                    String enrollurl = agendaModel1.getSurvey_url();
                    if (!enrollurl.contains("http")) {
                        enrollurl = "http://" + enrollurl;
                    }
                    if (isTablet) {
                        Bundle bundle = new Bundle();
                        bundle.putString(Intent.EXTRA_TITLE, jsonreturnObject.get("Schedule_Surveys").getAsString());
                        bundle.putString("extra_url", enrollurl);
                        bundle.putBoolean("can_back", false);
                        myShowFragmentTransitionListener.navigateFragmentTo(MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYSCHEDULE_RATE_IT_SURVEY_URL, bundle);
                    } else {
                        Intent intent = new Intent(context, TBWebViewActivity.class);
                        intent.putExtra("extra_url", enrollurl);
                        intent.putExtra(Intent.EXTRA_TITLE, jsonreturnObject.get("Schedule_Surveys").getAsString());
                        context.startActivity(intent);
                    }
                }
                break;
            case R.id.btn_event_mapit:

                // Map It records a click, shares the chosen model through a static field, then
                // navigates to the map screen through the transition listener on both tablets and
                // phones.
                final ScheduleModel agendaModel3 = myScheduleList.get((Integer) v.getTag());
                ClickCountDAOImpl clickCountDAOImpl = null;
                // The click count is wrapped so that a failure while recording it is printed and
                // does not stop the navigation.
                try {
                    clickCountDAOImpl = new ClickCountDAOImpl(context);
                    clickCountDAOImpl.insertClickCount(54, agendaModel3.getEventId(), "MapIt");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ScheduleDetailFragment.scheduleModel = agendaModel3;
                Bundle bundleMap = new Bundle();
                // Floor plan, map-it address, room and name are URL-decoded, and the whole model
                // is also passed as Gson JSON under arg_detail.
                bundleMap.putString("floorplan_name", Uri.decode(agendaModel3.getFloorplanName()));
                bundleMap.putString("EVENT_MAPIT_NAME", Uri.decode(agendaModel3.getEvent_mapit_address()));
                bundleMap.putString("BOOTH_LOCATION", Uri.decode(agendaModel3.getRoom()));
                bundleMap.putString("BOOTH_NAME", Uri.decode(agendaModel3.getName()));
                bundleMap.putString("arg_detail", new Gson().toJson(agendaModel3));
                bundleMap.putSerializable("MAPIT_TYPE", DatabaseHandler.CSVTYPE.SCHEDULE);
                bundleMap.putBoolean("can_back", false);
                myShowFragmentTransitionListener.navigateFragmentTo(MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYSCHEDULE_MAP_IT_EVENT, bundleMap);

                break;
            case R.id.btn_switch_session:
                // The web page URL is the configured switch-session URL with the stored user
                // unique id appended, or nothing appended when no id is stored; tablets show it in
                // a fragment through fragListener, phones in TBWebViewActivity.
                if (TBUtils.isTablet(context)) {
                    TBWebViewContainer tbWebViewContainer = new TBWebViewContainer();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString(Intent.EXTRA_TITLE, "Switch Session");
                    bundle1.putString("extra_param", "SwitchSession");
                    String appendURL = TBUtils.getGlobalPreferences("user_unique_id", "", context);
                    
                    bundle1.putString("extra_url", TBConfiguration.getInstence(context.getApplicationContext()).getAppConfig().getSwitchSessionURL().getValue()+appendURL);
                    tbWebViewContainer.setArguments(bundle1);
                    fragListener.onFragmentInteraction(tbWebViewContainer);
                } else {
                    Intent webViewIntent = new Intent(context, TBWebViewActivity.class);
                    String appendURL = TBUtils.getGlobalPreferences("user_unique_id", "", context);
                    webViewIntent.putExtra("extra_url", TBConfiguration.getInstence(context.getApplicationContext()).getAppConfig().getSwitchSessionURL().getValue()+appendURL);
                    webViewIntent.putExtra(Intent.EXTRA_TITLE, "Switch Session");
                    context.startActivity(webViewIntent);
                }
                break;
            case R.id.imageButtonDelete:
                final ScheduleModel sModelToDelete = myScheduleList.get((Integer) v.getTag());
                // The app's user id string is parsed to an int and set on the model before the
                // delete calls below use it.
                sModelToDelete.setUserId(Integer.parseInt(((TBApplication) context.getApplicationContext()).getUserId_2()));
                final ScheduleDAOImpl scheduleDAOImpl = new ScheduleDAOImpl(context);
                // The online delete runs in the background; when it reports an empty result or
                // "0", a pending delete operation for this user and event is written to the local
                // database.
                new SyncDeleteMyShowOnline(context, new GetRelData("tb_user_event_relation", ((TBApplication) context.getApplicationContext()).getUserId_2(), "event_id", sModelToDelete.getEventId().toString()), new ServiceInterface<String>() {
                    @Override
                    public void onComplete(String results) {
                        if (TextUtils.isEmpty(results) || results.equals("0")) {
                            scheduleDAOImpl.insertOperation("tb_user_event_relation", "event_id", sModelToDelete.getEventId().toString(), "delete", sModelToDelete.getUserId().toString());
                        }
                    }
                }).execute();

                // The local delete happens at once without waiting for the online result; personal
                // entries are removed as custom events, others through the regular delete.
                if (sModelToDelete.isPersonalSchedule()) {
                    scheduleDAOImpl.removeCustomEvent(sModelToDelete);
                } else {
                    scheduleDAOImpl.delete(sModelToDelete);
                }
                // Removing the item here changes the positions stored in other rows' tags, so
                // notifyDataSetChanged below has to rebind them.
                myScheduleList.remove(sModelToDelete);
                // The calendar entry is removed only when add-to-calendar is on (default true),
                // the user has not denied calendar access before, and both read and write calendar
                // permissions are granted.
                if (TBUtils.getPreferences("settingAddToCalendar", Boolean.TRUE, context.getApplicationContext())) {
                    if (!TBUtils.getPreferences("CalendarPermissionDeny", Boolean.FALSE, context)) {
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                            TBDateUtils.removefromCalendar(context, sModelToDelete);
                        }
                    }
                }
                // Tells the listener to hide editing once the last item is gone.
                showEdit(myScheduleList != null && !myScheduleList.isEmpty());
                notifyDataSetChanged();
                TBToast.makeToast(context, context.getString(R.string.remove_from_myschedule, TBConfiguration.getInstence(context).getAppConfig().getMySchedule().getValue()), "Removed", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public int getPositionForSection(int section) {
        if (section >= sectionIndices.length) {
            section = sectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        for (int i = 0; i < sectionIndices.length; i++) {
            if (position < sectionIndices[i]) {
                return i - 1;
            }
        }
        return sectionIndices.length - 1;
    }

    @Override
    public Object[] getSections() {
        return sectionNames;
    }

    /**
     * set the highlighted event id in case of tablets
     *
     * @param eventId : highlighted event id
     */
    public void setcurrenteventId(int eventId) {
        this.currentEventId = eventId;
    }

    @Override
    public void notifyDataSetChanged() {
        sectionIndices = getSectionIndices();
        sectionNames = getSectionNames();
        super.notifyDataSetChanged();
    }

    /**
     * reset the highlighted event in case of tablets
     */
    public void resetSelection() {
        this.currentEventId = -1;
        notifyDataSetChanged();
    }

    /**
     * java POJO class to hold the view attributes
     */
    public class ViewHolder {
        public TextView roomNo, eventRoom, txt_name, txt_time, btn_event_mapit, txt_location;
        public Button btnRateIt,btn_switch_session;
        public ImageButton imageButtonDelete;
    }

    /**
     * java POJO class to hold the view attributes
     */
    public class HeaderViewHolder {
        public TextView txt_list_header;
    }
}
