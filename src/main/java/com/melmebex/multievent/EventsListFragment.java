/*
 * Shows the child events of a multi-event app and sends a tapped event either to its content or to
 * a fresh login for that event. onCreateView picks one of two modes from the configured app type.
 * Plain multi-event shows the list at once. Passcode multi-event first shows a passcode form and
 * fetches events only after a code is submitted. getEventListFromServer stores the returned rows
 * in the local database, fills the static mEventLogoMap and authorizedChildList, and reloads the
 * adapter from the database. onItemClick applies the SSO or access-code rules before
 * goToSelectedChild, which opens a web view or loads the child's configuration, wiping child data
 * through askForClearDB when the child changes.
 */
package com.melmebex.multievent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.TBConfig;
import com.melmebex.TBPathConfig;
import com.melmebex.TBWebsiteModel;
import com.melmebex.UserLoginDialog;
import com.melmebex.app.TBApplication;
import com.melmebex.artwork.DownloadArtworkTask;
import com.melmebex.asynctask.CheckForUpdate;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.common.ui.TBWebViewActivity;
import com.melmebex.common.ui.WebViewFragment;
import com.melmebex.customViews.EventLogoFragment;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.login.LoginActivity;
import com.melmebex.login.LoginController;
import com.melmebex.network.GetConfigurationTask;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.network.SyncAsyncTask;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import android.database.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles list item taps, plus clicks on the submit button, the footer view and the
 * progress/message flipper, which acts as a retry control.
 */
public class EventsListFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private final String TAG = EventsListFragment.class.getName();
    private ListView eventListView;
    private ViewFlipper progressBar;
    /**
     * isLoading stops a second sync from starting while one runs; it is cleared on sync failure or
     * once artwork is downloaded. isActivityDestroyed is set in onDestroy so late network
     * callbacks leave the UI alone.
     */
    private boolean isLoading = false, isActivityDestroyed = false;
    private Context mContext;
    /**
     * Kept so onPause can cancel a running update check.
     */
    private CheckForUpdate mCheckForUpdate;
    /**
     * Flips between the passcode form and the event list; showNext is the only way the code moves
     * it.
     */
    private ViewFlipper passcodeFilpper;
    private Handler mHandler;
    /**
     * Holds the in-flight list request so a newer request or onDestroy can cancel it; cleared once
     * a non-empty result arrives.
     */
    private HttpAsyncTaskNew mTaskNew;
    /**
     * Set by any item tap so a later update-check result no longer starts a sync.
     */
    private boolean loggedIn = false;
    /**
     * Replaced by the split child_events value when SSO is active.
     */
    String[] authorisedChildEvents = new String[1];

    /**
     * Only the exact value "1" means SSO is active; refreshed from the app config before each
     * request and each tap, and kept as is when the config has no SSO section.
     */
    private String is_sso_enable = "0";

    /**
     * Static and replaced on every onCreateView; it wraps eventsArrayList, which refreshes change
     * in place.
     */
    public static EventsListAdapter adapter;
    private ArrayList<TBWebsiteModel> eventsArrayList;
    /**
     * Keyed by website_id and rebuilt on every non-empty list response; askForClearDB reads it to
     * choose the logo for the newly chosen child.
     */
    public static Map<String, EventLogoForPasscode> mEventLogoMap;

    /**
     * Preference key set true when the update check reports a change and false after a successful
     * sync; onActivityCreated syncs instead of fetching while it is true.
     */
    private static final String KEY_SYNC_REQUIRE = "KEY_SYNC_REQUIRE";
    /**
     * Child website ids the SSO user may open without the SSO prompt, taken from the first
     * returned row.
     */
    ArrayList<String> authorizedChildList = new ArrayList<>();
    /**
     * The passcode type counts as multi-event too, so isMultievent is true for either multi-event
     * type.
     */
    private boolean isMultieventPasscode = false, isMultievent;


    public EventsListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mContext = getActivity();
        mHandler = new Handler();
        // Both flags are derived once per view creation from the configured application type.
        isMultieventPasscode = (TBConfiguration.getInstence(mContext).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent_PASSCODE);
        isMultievent = isMultieventPasscode || (TBConfiguration.getInstence(mContext).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent);

        View rootView = inflater.inflate(R.layout.fragment_events_lsit,
                container, false);
        passcodeFilpper = (ViewFlipper) rootView.findViewById(R.id.passcodeFilpper);

        eventListView = (ListView) rootView.findViewById(R.id.list);
        // The adapter keeps this list; later refreshes clear and refill it and call
        // notifyDataSetChanged instead of building a new adapter.
        eventsArrayList = new ArrayList<TBWebsiteModel>();
        adapter = new EventsListAdapter(mContext, eventsArrayList);
        eventListView.setAdapter(adapter);
        eventListView.setOnItemClickListener(this);
        progressBar = ((ViewFlipper) rootView.findViewById(R.id.progress));
        rootView.findViewById(R.id.btn_submit).setOnClickListener(this);


        // Without passcodes the flipper moves off the form to the list right away. In passcode
        // mode the progress view is hidden, because nothing loads until a code is submitted.
        if (!isMultieventPasscode) {
            eventListView.setDividerHeight(12);//Divider height in between the items in ListView
            eventListView.setPadding(0, 20, 0, 0);//Top padding of ListView
            passcodeFilpper.showNext();
            passcodeFilpper.setBackground(getResources().getDrawable(R.drawable.bg_home_item_normal));
        } else {
            hideProgressOrMessage();
            getLabels(rootView);

            passcodeFilpper.setBackgroundColor(getResources().getColor(R.color.WHITE));
            rootView.findViewById(R.id.event_search).setVisibility(View.VISIBLE);
            setHasOptionsMenu(true);

            //submitting passcode on keyboard done click
            ((EditText) rootView.findViewById(R.id.editPassCode)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Any of the three listed values counts as submit, covering the layout's own
                    // action id and a plain enter; returning true consumes the action so the
                    // keyboard does no further handling.
                    if (actionId == R.id.eventCode || actionId == EditorInfo.IME_NULL || actionId == KeyEvent.KEYCODE_ENTER) {

                        onClickSubmitCode();

                        return true;
                    }
                    return false;
                }
            });
        }

        // The footer is hidden for both multi-event types but still gets the click listener.
        if (isMultievent) {
            rootView.findViewById(R.id.powered_by_tb).setVisibility(View.GONE);
            rootView.findViewById(R.id.powered_by_tb).setOnClickListener(this);
        }

        return rootView;
    }

    @Override
    public void onClick(View view) {
        // The progress flipper gets this listener only in its error state (see
        // showProgressOrMessage), so a tap on the error message retries the list without a
        // passcode.
        switch (view.getId()) {
            case R.id.btn_submit:
                submitSecurityCode();
                break;
            case R.id.powered_by_tb:
                Uri uri = Uri.parse("http://www.poweredby.example");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
                break;
            case R.id.progress:
                getEventListFromServer(null);
                break;
            default:
                break;
        }
    }

    //To submit security code
    private void submitSecurityCode() {
        // Empty or whitespace-only input only sets a field error and sends nothing. Otherwise the
        // trimmed code is used both for the request and for the saved "saved_pass_code"
        // preference.
        EditText passCode = (EditText) getView().findViewById(R.id.editPassCode);
        if (TextUtils.isEmpty(passCode.getText().toString().trim())) {
            passCode.setError(getString(R.string.msg_provide_code));
        } else {
            //Step -1 : hide keyboard
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before the request so the progress and result views are not
            // covered.
            imm.hideSoftInputFromWindow(passCode.getWindowToken(), 0);
            //STEP -2 : get data from server
            getEventListFromServer(passCode.getText().toString().trim());
            //STEP -3 : save passcode
            TBUtils.addPreferences("saved_pass_code", passCode.getText().toString().trim(), mContext);
        }
    }

    //Get events or child events from server, in passcode mutli event case passcode is needed
    private void getEventListFromServer(final String passcode) {
        // Captured as final so the callback deletes and reloads the children of the same parent
        // that was current when the request started.
        final String mWebsiteId = ((TBApplication) mContext.getApplicationContext()).getmWebsiteId();
        String accessToken = ((TBApplication) mContext.getApplicationContext()).getUserToken();

        // Without an SSO section the previous is_sso_enable value stays, initially "0".
        if (TBConfiguration.getInstence(getActivity()).getAppConfig().getHasSingleSignOn() != null) {
            is_sso_enable = TBConfiguration.getInstence(getActivity()).getAppConfig().getHasSingleSignOn().getIs_active();
        }
        // The server gets "yes" or "no"; only an exact "1" maps to "yes".
        String is_sso = (is_sso_enable.equals("1")) ? "yes" : "no";

        String request_URL = getString(R.string.server_url)
                + getString(R.string.get_data_utf8_url);

        // getConfig, multievents and sso are always sent. The passcode is added only in passcode
        // mode with a non-empty code, so a retry from the error view, which passes null, sends
        // none.
        JSONObject reqJsonObject = new JSONObject();
        try {
            reqJsonObject.put("getConfig", "yes");         //while getting data
            reqJsonObject.put("multievents", "1");     //while getting data
            reqJsonObject.put("sso", is_sso);     //while getting data

            if (isMultieventPasscode && !TextUtils.isEmpty(passcode))
                reqJsonObject.put("passcode", passcode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.d(TAG, request_URL);
        // Any earlier request still held here is cancelled before the new one starts.
        if (mTaskNew != null) {
            mTaskNew.cancel(true);
        }
        // true switches the flipper to the spinner if it currently shows the message.
        showProgressOrMessage(true, null);

        mTaskNew = new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {
            @Override
            public void onComplete(String result, String source, String reqType) {
                // An empty result, or any result after destruction, goes here; the retry message
                // is shown only while the fragment is alive.
                if (TextUtils.isEmpty(result) || isActivityDestroyed) {
                    if (!isActivityDestroyed) {
                        showProgressOrMessage(false, getString(R.string.error_retry));
                    }
                } else {
                    hideProgressOrMessage();

                    // Rebuilt per response so logos from an earlier passcode do not linger; it is
                    // filled only for passcode requests.
                    mEventLogoMap = new HashMap<>();
                    mTaskNew = null;
                    Logger.d(TAG, result);
                    // In passcode mode the server answers the literal "0" when the code matches no
                    // event; a dialog is shown and the form stays in place.
                    if (isMultieventPasscode && !TextUtils.isEmpty(passcode) && "0".equals(result)) {
                        TBDialog.show(getActivity(), R.string.msg_noevent_for_passcode);
                    } else {
                        try {
                            //getting the object as jsonobject from jsonarray
                            JSONArray jsonData = new JSONArray(result);
                            if (jsonData.length() > 0) {
                                hideProgressOrMessage();

                                //Inserting event data into db
                                DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
                                try {
                                    // The parent's old child rows are deleted before the new ones
                                    // are inserted, so events the server no longer returns drop
                                    // out of the list.
                                    mDatabaseHandler.deleteChildOf(mWebsiteId);
                                    mDatabaseHandler.open();
                                    // Each array element becomes one tb_websites row, for i from 0
                                    // to length-1.
                                    for (int i = 0; i <= jsonData.length() - 1; i++) {
                                        mDatabaseHandler.insertRecordsNormally(jsonData
                                                .getJSONObject(i), "tb_websites");

                                        // Logos are recorded only for passcode fetches with an
                                        // event_logo object. Each size key is optional, so an
                                        // event whose object has only devicetype_android_800x200
                                        // gets an entry with only that setter called.
                                        if (isMultieventPasscode && !TextUtils.isEmpty(passcode) && jsonData.getJSONObject(i).has("event_logo")) {
                                            JSONObject object = jsonData.getJSONObject(i).getJSONObject("event_logo");
                                            EventLogoForPasscode logoForPasscode = new EventLogoForPasscode();
                                            if (object.has("devicetype_android_1600x180")) {
                                                logoForPasscode.setDevicetype_android_1600x180(object.getString("devicetype_android_1600x180"));
                                            }
                                            if (object.has("devicetype_android_2560x180")) {
                                                logoForPasscode.setDevicetype_android_2560x180(object.getString("devicetype_android_2560x180"));
                                            }
                                            if (object.has("devicetype_android_800x200")) {
                                                logoForPasscode.setDevicetype_android_800x200(object.getString("devicetype_android_800x200"));
                                            }
                                            if (object.has("devicetype_android_1080x270")) {
                                                logoForPasscode.setDevicetype_android_1080x270(object.getString("devicetype_android_1080x270"));
                                            }
                                            if (object.has("devicetype_android_1440x357")) {
                                                logoForPasscode.setDevicetype_android_1440x357(object.getString("devicetype_android_1440x357"));
                                            }

                                            mEventLogoMap.put(jsonData.getJSONObject(i).getString("website_id"), logoForPasscode);
                                        }

                                    }
                                    // With SSO active, the authorised ids come from the first
                                    // element's child_events, split on "|": "12|15" gives
                                    // ["12","15"] and "12" gives ["12"]. An empty string leaves
                                    // the earlier list untouched. A missing key throws
                                    // JSONException, which shows the retry message.
                                    if (is_sso_enable != null && !TextUtils.isEmpty(is_sso_enable) && "1".equals(is_sso_enable)) {
                                        String childs = jsonData.getJSONObject(0).getString("child_events");
                                        Log.d("child events", childs);
                                        if (!childs.isEmpty() && !childs.equals("")) {
                                            if (childs.contains("|")) {
                                                authorisedChildEvents = childs.split("\\|");
                                            } else {
                                                authorisedChildEvents = new String[]{childs};
                                            }
                                            authorizedChildList = new ArrayList<String>(Arrays.asList(authorisedChildEvents));
                                        }
                                    }

                                    // An accepted passcode is remembered, the flipper moves from
                                    // the form to the list, and the toolbar and up arrow are shown
                                    // while the logo fragment and empty view are hidden.
                                    if (isMultieventPasscode && !TextUtils.isEmpty(passcode)) {
                                        TBUtils.addPreferences("passcode_single_event", true, mContext);
                                        //Passcode accepted for single event, show the events list
                                        passcodeFilpper.showNext();

                                        if (getActivity() instanceof AppCompatActivity) {
                                            ActionBar actionbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                                            actionbar.setHomeButtonEnabled(true);
                                            actionbar.setDisplayHomeAsUpEnabled(true);
                                            getActivity().findViewById(R.id.tb_toolbar).setVisibility(View.VISIBLE);
                                            getActivity().findViewById(R.id.event_logo_fragment).setVisibility(View.GONE);
                                            getActivity().findViewById(R.id.emptyView).setVisibility(View.GONE);
                                        }

                                        // Refills the list from the database using the parent id
                                        // currently held by the application.
                                        eventsArrayList.clear();
                                        eventsArrayList.addAll(mDatabaseHandler.getAllEvents(((TBApplication) mContext.getApplicationContext()).getmWebsiteId()));
                                        adapter.notifyDataSetChanged();
                                    }

                                } catch (SQLException e) {
                                    e.printStackTrace();
                                } finally {
                                    mDatabaseHandler.close();
                                }

                                //refresh the events list
                                eventsArrayList.clear();
                                eventsArrayList.addAll(mDatabaseHandler.getAllEvents(mWebsiteId));
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            Logger.d(TAG, e.getMessage());
                            showProgressOrMessage(false, getString(R.string.error_retry));
                        }
                    }
                }
            }
        });

        // The task receives three parameters: the URL, the JSON body as a string and the user's
        // access token.
        mTaskNew.execute(request_URL, reqJsonObject.toString(), accessToken);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a running check is cancelled, so its result may never set KEY_SYNC_REQUIRE.
        if (mCheckForUpdate != null && mCheckForUpdate.getStatus() == AsyncTask.Status.RUNNING) {
            mCheckForUpdate.cancel(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before cancelling so any callback that still runs sees the fragment as gone.
        isActivityDestroyed = true;
        if (mTaskNew != null)
            mTaskNew.cancel(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * A tap is checked in a fixed order: SSO rules first, then the child access-code rule,
     * otherwise the event opens directly.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Stops the update check from starting a sync once the user has picked an event.
        loggedIn = true;
        final TBWebsiteModel model = ((TBWebsiteModel) parent.getItemAtPosition(position));

        if (TBConfiguration.getInstence(getActivity()).getAppConfig().getHasSingleSignOn() != null) {
            is_sso_enable = TBConfiguration.getInstence(getActivity()).getAppConfig().getHasSingleSignOn().getIs_active();
        }
        String eventAccessCode = TBConfiguration.getInstence(getActivity()).getAppConfig().getHasChildEventAccessCode();

        // With SSO active, an authorised child opens directly and sets the global
        // AUTHORISED_CHILD_EVENT flag. Any other child shows a dialog with the configured tip and
        // header; OK still opens it, without setting the flag, and Cancel does nothing.
        if (is_sso_enable != null && !TextUtils.isEmpty(is_sso_enable) && "1".equals(is_sso_enable)) {
            if (authorizedChildList.contains(model.getWebsite_id())) {
                TBUtils.addGlobalPreferences("AUTHORISED_CHILD_EVENT", true, getActivity().getApplicationContext());
                goToSelectedChild(model, false);

            } else {
                TBDialog.show(getActivity(),
                        TBConfiguration.getInstence(getActivity()).getAppConfig().getSingleSignOnTip().getValue(),
                        TBConfiguration.getInstence(getActivity()).getAppConfig().getGeneralSingleSignOnHeader().getValue(), "okay", "cancel",
                        new ISimpleDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int i) {
                                goToSelectedChild(model, false);
                            }

                            @Override
                            public void onNegativeButtonClicked(int i) {
                            }

                        });
            }
        } else if (eventAccessCode != null && !TextUtils.isEmpty(eventAccessCode) && "1".equals(eventAccessCode)) {
            // In access-code mode, a child whose id equals the stored CHILD_EVENT_ACCESS opens
            // directly. Otherwise a login dialog is given the child's access code and id, and
            // opens the child when it reports true or dismisses itself on false.
            String accessChildEventId = TBUtils.getGlobalPreferences("CHILD_EVENT_ACCESS", "", getActivity());

            if (accessChildEventId.equals(model.getWebsite_id())) {
                goToSelectedChild(model, false);
            } else {
                final UserLoginDialog loginDialog = new UserLoginDialog();
                loginDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "user_details_dialog_fragment");

                loginDialog.setServiceInterface(new ServiceInterface<Boolean>() {
                    @Override
                    public void onComplete(Boolean result) {
                            if (result) {
                                goToSelectedChild(model, false);
                            } else {
                                loginDialog.dismiss();
                            }
                    }
                }, model.getAccess_code(), model.getWebsite_id());


            }

        } else {
            // Neither SSO nor child access codes are enabled, so any child opens directly.
            goToSelectedChild(model, false);
        }


    }

    //Go to selected child event
    private void goToSelectedChild(TBWebsiteModel model, boolean isAllowedAdminAccess) {

        // The stored JSON strings for config and path config are parsed into objects on the model
        // before it is passed to loadConfiguration or the admin dialog.
        model.setConfiguration(new Gson().fromJson(model.getConfig(), TBConfig.class));
        model.setPathConfiguration(new Gson().fromJson(model.getPath_config(), TBPathConfig.class));

        Logger.d(TAG, "Event Selected: " + model.getAppName());

        // Launch is allowed when the caller grants admin access or the event is live (is_live ==
        // 1). A list tap on an event with is_live 0 opens the admin dialog; if it returns IS_ALLOW
        // true, onActivityResult calls back here with true.
        boolean isAdminLaunchAllowed = isAllowedAdminAccess || (model.getIs_live() == 1);

        if (isAdminLaunchAllowed) {
            //launch is allowed
            if (!TextUtils.isEmpty(model.getGoogle_map_key())) {
                goToSelectedChildCuppWebView(model.getGoogle_map_key(), model.getEvent_name(), null);

            } else if (!TextUtils.isEmpty(model.getChild_pdf_name())) {
                // The PDF URL is the base path, the child PDF path and the file name joined,
                // passed to an online document viewer as its url parameter.
                goToSelectedChildCuppWebView("http://docs.google.com/gview?url="
                        + TBConfiguration.getInstence(getActivity()).getPathConfig().getBase_path()
                        + TBConfiguration.getInstence(getActivity()).getPathConfig().getChild_event_pdf()
                        + model.getChild_pdf_name(), model.getEvent_name(), null);

            } else if (!TextUtils.isEmpty(model.getChild_text_description())) {
                goToSelectedChildCuppWebView(null, model.getEvent_name(), model.getChild_text_description());

            } else {
                // A full launch replaces the whole configuration with the child's: clear first so
                // no module of the previous event is left, then load and display.
                String access_token = ((TBApplication) mContext.getApplicationContext()).getUserToken();

                TBConfiguration.getInstence(mContext).clearConfiguration();
                TBConfiguration.getInstence(mContext).loadConfiguration(model);
                TBConfiguration.getInstence(mContext).displayConfig();

                String clickedChildId = model.getWebsite_id();
                String systemLastChildId = TBUtils.getGlobalPreferences("curr_child", "", mContext);

                // When a different child was stored in curr_child, the data is wiped
                // asynchronously. The challenge flag below is written straight away, before the
                // wipe finishes.
                if (!TextUtils.isEmpty(systemLastChildId) && !systemLastChildId.equalsIgnoreCase(clickedChildId)) {
                    askForClearDB(clickedChildId, systemLastChildId);
                    TBUtils.addGlobalPreferences("STR_CLIENT_CHALLENGE_DATA_CHILD_USER", false, mContext);

                } else { //Same child events

                    // Same child, or none stored yet: mark a first launch and store this child as
                    // current.
                    TBUtils.addGlobalPreferences("first_launch", true, mContext.getApplicationContext());
                    TBUtils.addGlobalPreferences("curr_child", clickedChildId, mContext);

                    // The parent token is read from the preference file named after the previously
                    // stored child id. With none stored, the default "" is compared.
                    String parentAccessToken = (String) TBUtils.getPreferences(((TBApplication) mContext.getApplicationContext()).getPrefName(systemLastChildId),
                            "key_parent_user_token", "", mContext.getApplicationContext());

                    // The user token matches the one saved for the parent, so existing data is
                    // kept and login starts at once. Otherwise the data is wiped first, as for a
                    // change of child.
                    if (access_token.equals(parentAccessToken)) {
                        // Drops the cached database handle before login.
                        DatabaseHandler.clearDatabaseInstence();
                        new LoginController(getActivity(), mHandler).doLogin();
                    } else {
                        askForClearDB(clickedChildId, systemLastChildId);
                    }
                }
            }
        } else {
            //if admin access is not allowed for child than show message and admin access field
            Log.d(TAG, model.getPopupText());

            // Not launchable: the admin dialog gets the popup text, the admin code and the model
            // itself. Request code 999 routes its result back to onActivityResult.
            AdminAccessDialog accessDialog = new AdminAccessDialog();

            FragmentTransaction mFragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

            Bundle bundle = new Bundle();
            bundle.putString("POPUP_TEXT", model.getPopupText());
            bundle.putString("ADMIN_ALLOW_ACCESS_CODE", model.getAdmin_access_code());
            bundle.putParcelable("CONFIG_ARRAYLIST", model);
            accessDialog.setArguments(bundle);
            accessDialog.setTargetFragment(this, 999);
            accessDialog.show(mFragmentTransaction, "dialog_schedule_checking_fragment");
        }

    }

    //Redirect to cupp webview activity
    private void goToSelectedChildCuppWebView(String mapLink, String child_name, String text_contents) {


        // Tablets show a WebViewFragment in left_container with back-stack entry; phones start
        // TBWebViewActivity. Both get the same extras: a URL or null, raw text or null, the title
        // and the origin marker "eventslist".
        if (TBUtils.isTablet(mContext)) {
            WebViewFragment mWebViewFragment = new WebViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString(Intent.EXTRA_TITLE, child_name);

            bundle.putString("extra_url", mapLink);
            bundle.putString("extra_data", text_contents);
            bundle.putString("extra_from", "eventslist");
            mWebViewFragment.setArguments(bundle);
            showMainFragment(mWebViewFragment, true, null);
        } else {
            Intent intent = new Intent(mContext, TBWebViewActivity.class);
            intent.putExtra("extra_url", mapLink);
            intent.putExtra("extra_data", text_contents);
            intent.putExtra("extra_from", "eventslist");
            intent.putExtra(Intent.EXTRA_TITLE, child_name);
            startActivity(intent);
        }
    }

    public void loadEventData(String filter) {
        // Filtering rules belong to the adapter's filter; this only passes the text through.
        adapter.getFilter().filter(filter);
    }

    /**
     * Wipes event data, then starts login for the new child. onPreExecute shows a progress dialog
     * on the UI thread. doInBackground deletes rows and fetches the logo. onPostExecute resets
     * per-user state and logs in. curr_child is written only in onPostExecute, after the wipe has
     * finished.
     */
    @SuppressLint("StaticFieldLeak")
    private void askForClearDB(final String newWebsiteId, final String curr_childid) {
        AsyncTask<Void, Void, Void> mAsyncTask = new AsyncTask<Void, Void, Void>() {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                progressDialog = ProgressDialog.show(mContext, null, "Setting up data..");
            }

            @Override
            protected Void doInBackground(Void... params) {
                Logger.d(TAG, "Clear Database..");

                DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
                // Each table is opened, cleared and closed on its own; a failure on one table is
                // logged and the loop goes on to the next.
                ArrayList<String> tableList = mDatabaseHandler.getTableNames();
                for (String tableName : tableList) {
                    // Rows in android_metadata, tb_personal_events and the listed tb_user_* tables
                    // survive a change of child; all other tables are emptied.
                    if (!"android_metadata".equals(tableName)
                            && !"tb_personal_events".equals(tableName)
                            && !"tb_user_attendee_notes".equals(tableName)
                            && !"tb_user_attendee_relation".equals(tableName)
                            && !"tb_user_contest_score".equals(tableName)
                            && !"tb_user_destination_relation".equals(tableName)
                            && !"tb_user_event_notes".equals(tableName)
                            && !"tb_user_event_relation".equals(tableName)
                            && !"tb_user_exhibitor_notes".equals(tableName)
                            && !"tb_user_exhibitor_relation".equals(tableName)
                            && !"tb_user_poster_notes".equals(tableName)
                            && !"tb_user_speaker_notes".equals(tableName)
                            && !"tb_user_speaker_relation".equals(tableName)) {
                        try {
                            mDatabaseHandler.open();
                            Logger.d(TAG, "Table to delete" + tableName);
                            mDatabaseHandler.deleteAllRecordsNormally(tableName);

                        } catch (Exception e) {
                            Logger.e(TAG, e.getMessage());
                        } finally {
                            mDatabaseHandler.close();
                        }
                    }
                }


                // The logo is fetched only in passcode mode, and only when the map holds an entry
                // for the new child.
                if (isMultieventPasscode && mEventLogoMap != null && mEventLogoMap.size() > 0 && mEventLogoMap.get(newWebsiteId) != null) {
                    String imagePath = "", imagePathLandscape = "";

                    // Portrait logo choice: a tablet uses 1600x180. A phone wider than 800 px with
                    // a 1440x357 name uses that. Any other device uses 800x200. A phone 1080 px
                    // wide with both names gets 1440x357; one 720 px wide gets 800x200. A tablet
                    // without a 1600x180 name leaves the path empty.
                    if (TBUtils.isTablet(getActivity())) {
                        if (!TextUtils.isEmpty(mEventLogoMap.get(newWebsiteId).getDevicetype_android_1600x180())) {
                            imagePath = TBConfiguration.getInstence(getActivity()).getPathConfig().getBase_path() + TBConfiguration.getInstence(getActivity())
                                    .getPathConfig().getArtwork_android()
                                    + mEventLogoMap.get(newWebsiteId).getDevicetype_android_1600x180();
                        }

                    } else if (mContext.getResources().getDisplayMetrics().widthPixels > 800
                            && !TextUtils.isEmpty(mEventLogoMap.get(newWebsiteId).getDevicetype_android_1440x357())) {
                        imagePath = TBConfiguration.getInstence(getActivity()).getPathConfig().getBase_path() + TBConfiguration.getInstence(getActivity())
                                .getPathConfig().getArtwork_android()
                                + mEventLogoMap.get(newWebsiteId).getDevicetype_android_1440x357();

                    } else if (!TextUtils.isEmpty(mEventLogoMap.get(newWebsiteId).getDevicetype_android_800x200())) {
                        imagePath = TBConfiguration.getInstence(getActivity()).getPathConfig().getBase_path() + TBConfiguration.getInstence(getActivity())
                                .getPathConfig().getArtwork_android()
                                + mEventLogoMap.get(newWebsiteId).getDevicetype_android_800x200();
                    }

                    // The landscape 2560x180 path is built independently of the portrait choice.
                    if (!TextUtils.isEmpty(mEventLogoMap.get(newWebsiteId).getDevicetype_android_2560x180())) {
                        imagePathLandscape = TBConfiguration.getInstence(getActivity()).getPathConfig().getBase_path() + TBConfiguration.getInstence(getActivity())
                                .getPathConfig().getArtwork_android()
                                + mEventLogoMap.get(newWebsiteId).getDevicetype_android_2560x180();
                    }

                    // At most one logo is fetched: portrait if a path was built, else landscape.
                    // The preference stores only the part after the last "/", so ".../a/logo.png"
                    // stores "logo.png".
                    if (!TextUtils.isEmpty(imagePath)) {
                        TBUtils.addPreferences("CONTAINER_EVENT_LOGO",
                                imagePath.substring(imagePath.lastIndexOf("/") + 1), mContext);
                        downloadImageFile(imagePath.substring(imagePath.lastIndexOf("/") + 1), imagePath);
                    } else if (!TextUtils.isEmpty(imagePathLandscape)) {
                        TBUtils.addPreferences("CONTAINER_EVENT_LOGO_LANDSCAPE",
                                imagePathLandscape.substring(imagePathLandscape.lastIndexOf("/") + 1), mContext);
                        downloadImageFile(imagePathLandscape.substring(imagePathLandscape.lastIndexOf("/") + 1), imagePathLandscape);
                    }
                }
                return null;
            }

            private void downloadImageFile(String fileName, String url) {
                // The download is skipped if the file ships in the app's assets or already sits in
                // the app directory. The directory string is joined to the file name with no
                // separator added.
                String directory = ((TBApplication) mContext.getApplicationContext())
                        .getDirectoryPath();

                InputStream is = null;
                try {
                    is = mContext.getAssets().open(fileName);
                    // The stream only probes whether the asset exists and is closed at once; an
                    // IOException leaves is null.
                    is.close();

                } catch (IOException e) {
                }

                if (is == null && !new File(directory + fileName).exists()) {
                    //download
                    TBUtils.downloadImageFile(url, directory, fileName);
                }
            }

            @Override
            protected void onPostExecute(Void aArg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // first_launch and curr_child are set, and the user id, attendee id, sync flag,
                // message count and attendee-list flag are reset, in preferences and in the
                // application object. The next sync therefore sees is_synced as false.
                TBUtils.addGlobalPreferences("first_launch", true, mContext.getApplicationContext());
                TBUtils.addGlobalPreferences("curr_child", newWebsiteId, mContext);
                TBUtils.addPreferences("key_user_id", "", mContext);
                TBUtils.addPreferences("attendee_id", "", mContext);
                TBUtils.addPreferences("is_synced", false, mContext);
                TBUtils.addPreferences("KEY_MSG_COUNT", 0, mContext);
                // reset attendee list first time flag
                TBUtils.addPreferences("isAttendeeListFirstTime", false, mContext);

                ((TBApplication) mContext.getApplicationContext()).setUserId("");
                ((TBApplication) mContext.getApplicationContext()).setUserToken("");
                ((TBApplication) mContext.getApplicationContext()).setAttendeeId("");

                // Drops the cached database handle before login.
                DatabaseHandler.clearDatabaseInstence();
                new LoginController(getActivity(), mHandler).doLogin();
            }

        };
        // Runs the wipe task; the three nulls fill its Void parameters.
        mAsyncTask.execute((Void) null, null, null);

    }

    // To get all updated configuration files
    private void getConfigurationFromServer() {
        // Result codes: empty, "0" or "false" do nothing. "app_logout" clears the session and
        // returns to login. "LOAD_CONFIG_ERROR" is only logged. Any other value means the
        // configuration changed, which is announced and applied. Nothing happens once the fragment
        // is destroyed.
        GetConfigurationTask getConfigurationTask = new GetConfigurationTask(mContext,
                new ServiceInterfaceNew<String>() {

                    @SuppressLint("NewApi")
                    @Override
                    public void onComplete(final String result, String args1,
                                           String args2) {
                        if (!isActivityDestroyed && !TextUtils.isEmpty(result)) {
                            if ("0".equals(result) || "false".equals(result)) {

                            } else {
                                if ("app_logout".equalsIgnoreCase(result)) {

                                    TBToast.makeToast(mContext.getApplicationContext(),
                                            "app_logout from event list", Toast.LENGTH_LONG).show();
                                    String mWebsiteId = ((TBApplication) mContext
                                            .getApplicationContext()).getmWebsiteId();
                                    String PREF_FILE_NAME = ((TBApplication) mContext
                                            .getApplicationContext()).getPrefName(mWebsiteId);

                                    // These resets go to the preference file named after the
                                    // current website id, not to the default preferences used
                                    // elsewhere here.
                                    TBUtils.addPreferences(PREF_FILE_NAME,
                                            "key_user_token", "", mContext);
                                    TBUtils.addPreferences(PREF_FILE_NAME,
                                            "attendee_id", "", mContext);
                                    TBUtils.addPreferences(PREF_FILE_NAME,
                                            "is_synced", false, mContext);
                                    TBUtils.addPreferences(PREF_FILE_NAME,
                                            "KEY_MSG_COUNT", 0, mContext);
                                    TBUtils.addPreferences(PREF_FILE_NAME,
                                            "isAttendeeListFirstTime", false,
                                            mContext.getApplicationContext());
                                    TBUtils.addPreferences(PREF_FILE_NAME,
                                            "Syncsuccessfirsttime", false,
                                            mContext.getApplicationContext());
                                    TBUtils.addPreferences(PREF_FILE_NAME,
                                            "KEY_USER_EMAIL", "",
                                            mContext.getApplicationContext());

                                    Intent nextIntent = new Intent(getActivity(),
                                            LoginActivity.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    nextIntent.putExtra("login_view",
                                            LoginActivity.LoginView.Login);
                                    startActivity(nextIntent);
                                    // The host activity is finished so Back does not return to the
                                    // event list after logout.
                                    getActivity().finish();

                                } else if (result.equalsIgnoreCase("LOAD_CONFIG_ERROR")) {
                                    Logger.d(TAG, "Error while loading configuration");
                                } else {
                                    TBDialog.showOKDialogue(getActivity(), R.string.config_changed, R.string.config_changed_header);
                                    Logger.d(TAG, result);

                                    // Modules are cleared before the menu is rebuilt, so the new
                                    // menu reflects the new configuration; getLabels then
                                    // reapplies the passcode labels.
                                    TBConfiguration.getInstence(mContext).clearAllModules();
                                    getActivity().invalidateOptionsMenu();

                                    getLabels(getView());

                                }
                            }
                        }
                    }
                });
        getConfigurationTask.execute();
    }

    // To check for configurations updates
    private void checkForUpdates() {
        // A change sets KEY_SYNC_REQUIRE so a later start syncs even if no sync runs now. An
        // immediate sync runs only while the fragment is alive and no event has been tapped.
        mCheckForUpdate = new CheckForUpdate(mContext, new ServiceInterfaceNew<Boolean>() {
            @Override
            public void onComplete(Boolean result, String reqCode, String resString) {


                if (result) {// Configuration changed.

                    // set preference flag for config change.
                    TBUtils.addPreferences(KEY_SYNC_REQUIRE, true, mContext);

                    if (!isActivityDestroyed && !loggedIn) {
                        sync();
                    }
                }
            }
        });
        mCheckForUpdate.execute();
    }

    /**
     * Runs only with a network connection and while no sync is in progress. isLoading stays set
     * until the sync fails or artwork download completes.
     */
    public void sync() {
        if (TBUtils.isNetworkAvailable(mContext)) {
            if (!isLoading) {
                isLoading = true;
                boolean isProgressDialogCancel = true;
                new SyncAsyncTask(mContext, new ServiceInterface<String>() {

                    @Override
                    public void onComplete(String result) {

                        // is_synced is read before this callback sets it. On a first run it is
                        // false, so the list is fetched here (except in passcode mode) whether or
                        // not the sync succeeded.
                        boolean isFirstLaunch = TBUtils.getPreferences("is_synced", false, mContext);
                        if (!isFirstLaunch && !isMultieventPasscode) {
                            getEventListFromServer(null);
                        }
                        // A null result is a failed sync: the guard is cleared and a toast shown,
                        // and the flags stay as they were so the next start tries again.
                        if (result == null) {
                            isLoading = false;
                            TBToast.makeToast(mContext, getString(R.string.some_error_in_sync), Toast.LENGTH_SHORT).show();

                        } else {
                            // Success marks data as synced and clears the pending-sync flag before
                            // fetching artwork.
                            TBUtils.addPreferences("is_synced", true,
                                    mContext.getApplicationContext());
                            TBUtils.addPreferences(KEY_SYNC_REQUIRE, false,
                                    mContext.getApplicationContext());
                            // Set Artwork.
                            downloadArtwork();

                        }
                    }
                }, isProgressDialogCancel).execute();

            }
        } else {
            TBToast.makeToast(mContext, getString(R.string.intetnet_connection_is_required),
                    Toast.LENGTH_SHORT).show();
        }
    }

    //downloading images in background
    public void downloadArtwork() {
        // Blocks with a dialog until artwork is downloaded; the completion clears isLoading and
        // refreshes banners and the container logo.
        final ProgressDialog progressDialog = ProgressDialog.show(mContext, null, "Downloading Artwork..");
        new DownloadArtworkTask(mContext, new ServiceInterface<String>() {
            @Override
            public void onComplete(String o) {
                isLoading = false;
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                updateOtherViews();
            }
        }).execute();
    }

    //if there any banner ads, reload them and also refresh eventlogo fragment
    public void updateOtherViews() {
        //Refresh child bottom banner ads
        ((TBApplication) getActivity().getApplicationContext()).reloadBannerAds();
        //updating container event logo from dwnloaded to device
        EventLogoFragment mFragment = ((EventLogoFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.event_logo_fragment));
        // The layout may not hold the logo fragment, so it is refreshed only when found.
        if (mFragment != null) {
            mFragment.showEventLogo();
        }

    }


    private void getLabels(View view) {
        // Keys are requested with empty defaults. Each value the configuration fills in replaces
        // the layout's header text, field hint or description, and the description view is made
        // visible only when it has text.
        JsonObject jLabels = new JsonObject();
        jLabels.addProperty("General_PasscodeHeader", "");
        jLabels.addProperty("General_PasscodePlaceHolder", "");
        JsonObject jRespLabels = TBConfiguration.getInstence(getActivity().getApplicationContext()).getModuleLabels(jLabels);
        if (!TextUtils.isEmpty(jRespLabels.get("General_PasscodeHeader").getAsString())) {
            ((TextView) view.findViewById(R.id.passcode_header)).setText(jRespLabels.get("General_PasscodeHeader").getAsString());
        }
        if (!TextUtils.isEmpty(jRespLabels.get("General_PasscodePlaceHolder").getAsString())) {
            ((TextView) view.findViewById(R.id.editPassCode)).setHint(jRespLabels.get("General_PasscodePlaceHolder").getAsString());
        }

        JsonObject jMessages = new JsonObject();
        jMessages.addProperty("PasscodeDescription", "");
        JsonObject jRespMessages = TBConfiguration.getInstence(getActivity().getApplicationContext()).getModuleMessages(jMessages);
        if (!TextUtils.isEmpty(jRespMessages.get("PasscodeDescription").getAsString())) {
            ((TextView) view.findViewById(R.id.passcode_hint)).setText(jRespMessages.get("PasscodeDescription").getAsString());
            view.findViewById(R.id.passcode_hint).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Multi-event apps that are synced with no sync pending fetch the list (non-passcode
        // only), refresh the configuration and check for updates. Otherwise they sync, and the
        // sync fetches the list on a first run. Other app types fetch the list directly.
        if (isMultievent) {
            if(TBUtils.getPreferences("is_synced",false,mContext)
                    && !TBUtils.getPreferences(KEY_SYNC_REQUIRE, false, mContext)){
                if (!isMultieventPasscode) getEventListFromServer(null);
                getConfigurationFromServer();
                checkForUpdates();
            }else{
                sync();
            }

        } else {
            getEventListFromServer(null);
        }
    }


    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 999 matches the request code given to the admin dialog. IS_ALLOW defaults to true when
        // missing, and the returned model opens with admin access, skipping the live check.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            boolean isAllowedAdminAccess = data.getBooleanExtra("IS_ALLOW", true);
            if (isAllowedAdminAccess) {
                goToSelectedChild((TBWebsiteModel) data.getParcelableExtra("CONFIG_ARRAYLIST"), true);
            }
        }
    }

    public void showUp() {
        // Acts only while the list is showing: the flipper moves on from the list and the up arrow
        // is removed. On the form it does nothing.
        if (passcodeFilpper.getCurrentView().getId() == R.id.event_list) {
            passcodeFilpper.showNext();

            if (getActivity() instanceof AppCompatActivity) {
                ActionBar actionbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                actionbar.setHomeButtonEnabled(false);
                actionbar.setDisplayHomeAsUpEnabled(false);
            }
        }
    }


    /**
     * The flipper has two states, progress_bar and noitems_text. The parameter here, not the
     * field, picks the state: true moves from message to spinner, false moves from spinner to
     * message and makes the flipper a retry button. A non-empty msg is written to the message view
     * in either case.
     */
    public void showProgressOrMessage(boolean isLoading, CharSequence msg) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(msg)) {
                ((TextView) progressBar.findViewById(R.id.noitems_text)).setText(msg);
            }

            if (isLoading && progressBar.getCurrentView() == progressBar.findViewById(R.id.noitems_text)) {//loading
                progressBar.showNext();
            } else if (!isLoading && progressBar.getCurrentView() == progressBar.findViewById(R.id.progress_bar)) {//errorr case
                progressBar.showNext();
                progressBar.setOnClickListener(this);
            }
        }
    }


    public void hideProgressOrMessage() {
        if (progressBar != null) {
            // Hides both spinner and message; the flipper's current state is left unchanged for
            // the next show.
            progressBar.setVisibility(View.GONE);
        }
    }

    private void onClickSubmitCode() {
        // The keyboard action follows the same path as the submit button.
        submitSecurityCode();
    }

    private void showMainFragment(Fragment fragment, boolean isAlowBack, Bundle bundle) {
        // Replaces the left_container content with animations. Back-stack entry happens only when
        // asked. Arguments are set only when a bundle is passed; the web-view caller passes null
        // because it set them itself.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        if (isAlowBack) {
            fragmentTransaction.addToBackStack(null);
        }

        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        // set transition animations.
        fragmentTransaction
                .setCustomAnimations(R.anim.anim_fragment_in,
                        R.anim.anim_fragment_out, R.anim.anim_fragment_in,
                        R.anim.anim_fragment_out);
        fragmentTransaction.replace(R.id.left_container,
                fragment, "main_fragmnent");
        fragmentTransaction.commit();
    }
}
