/*
 * Builds the rows of a list of saved contacts, either attendees or speakers depending on the
 * static isAttendee flag. Rows hide company and title according to privacy settings, and they can
 * show a share-profile button and a delete button. The constructor reads the "key_share"
 * preference JSON into userShares and then calls getUserProfiles, which fills iSharedProfiles and
 * isPrivateownProfile; getView reads all of these for each row. Tapping share sends a request to
 * the server, stores the refreshed share list back into "key_share", reruns getUserProfiles and
 * redraws the list. onClick serves both buttons, using the row position that getView stores as
 * each button's tag.
 */
package com.melmebex.myshow;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.attendee.AttendeeDAOImpl;
import com.melmebex.attendee.AttendeeModel;
import com.melmebex.myprofile.PrivacySetting;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.network.SyncDeleteMyShowOnline;
import com.melmebex.speaker.SpeakerDAOImpl;
import com.melmebex.speaker.SpeakerModel;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyShowMyContactsListAdapter extends BaseAdapter implements
        MyShowEditListener, View.OnClickListener {
    public ArrayList<MyContactsModel> myContactList;
    public Context context;
    public MyShowEditListener myShowEditListener;
    public LayoutInflater inflater;
    /**
     * Highlighted row on tablets; getView compares it with each contact's id parsed as an integer,
     * not with the row position.
     */
    public int currentId = 0;
    public boolean isEdit = false;
    /**
     * Static, so one value is shared by every instance of this adapter; it decides the privacy
     * checks, the share button and which DAO a delete uses.
     */
    public static boolean isAttendee = true;
    public ProgressDialog mProgressDialog;
    public ImageLoader mImageLoader;
    /**
     * Number of attendee photos stored locally; when it is zero the photo layout is hidden in
     * every row.
     */
    public int attendeePhotoCount = 0;
    public DisplayImageOptions options;
    /**
     * True when the application has no attendee id; getUserProfiles then does nothing and the
     * share button stays hidden.
     */
    public boolean isProfileEmpty = false;
    public AttendeeModel mAttendeeModel;
    /**
     * Module labels for the share button; getView reads "Attendees_Share" and "Attendees_Shared"
     * from it and falls back to built-in text when a label is empty.
     */
    public JsonObject jsonreturnObject;

    // Initialization of constructor
    public MyShowMyContactsListAdapter(Context context,
                                       ArrayList<MyContactsModel> myContactList, MyShowEditListener myShowEditListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.myContactList = myContactList;
        this.myShowEditListener = myShowEditListener;
        mImageLoader = ImageLoader.getInstance();
        // Display options for contact photos
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.no_img).showImageForEmptyUri(R.drawable.no_img)
                .showImageOnFail(R.drawable.no_img).cacheInMemory(false)
                .cacheOnDisc(true).build();
        // Used as the fallback in getView for contacts that carry no privacy setting of their own.
        globalPrivacySetting = TBConfiguration
                .getInstence(context).getGloblaPrivacySetting();
        String key_share = TBUtils.getPreferences("key_share", "", context);
        userShares = new ArrayList<String>();
        TBApplication appContext = (TBApplication) this.context.getApplicationContext();
        String attendeeId = appContext.getAttendeeId();
        isProfileEmpty = TextUtils.isEmpty(attendeeId);
        // The user's own attendee id is always put in userShares, even when it is empty, so the
        // user's own row is never hidden by privacy rules.
        userShares.add(attendeeId);
        attendeePhotoCount = new AttendeeDAOImpl(this.context).getAttendeePhotoCount();
        JsonObject li = new JsonObject();
        li.addProperty("Attendees_Share","");
        li.addProperty("Attendees_Shared","");
        jsonreturnObject = TBConfiguration.getInstence(context.getApplicationContext()).getModuleLabels(li);

        // A value of "0" or empty means nothing is shared. Otherwise it is JSON whose
        // "Users_share" holds ids separated by commas; for example "12,40" leaves userShares as
        // [own id, "12", "40"].
        if (!TextUtils.isEmpty(key_share) && !"0".equals(key_share)) {
            String users_share = "";
            try {
                JSONObject jsonObject = new JSONObject(key_share);
                users_share = jsonObject.getString("Users_share");
                if (!"".equals(users_share)) {
                    if (users_share.contains(",")) {
                        String[] splits = users_share.split(",");
                        for (String s : splits) {
                            userShares.add(s);
                        }
                    } else {
                        userShares.add(users_share);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Must run after isProfileEmpty is set, because getUserProfiles checks that flag.
        getUserProfiles();
    }

    /**
     * Asks for confirmation before posting the contact's email and id, plus the current attendee's
     * name, with the user token. On a non-empty response it hides the tapped button v and fetches
     * the updated share ids. The current attendee is loaded before the dialog opens.
     */
    private void shareProfile(final MyContactsModel myContactsModel, final View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        TBApplication appContext = (TBApplication) this.context.getApplicationContext();
        AttendeeDAOImpl dao = new AttendeeDAOImpl(context.getApplicationContext());
        String attendeeID = appContext.getAttendeeId();
        final AttendeeModel currentAttendeeModel = dao.getAttendeesDetails(attendeeID);
        String reqMsg = "Confirm you want to share your private profile information with " + myContactsModel.getFname() + " " + myContactsModel.getLname();
        builder.setMessage(reqMsg);

        builder.setPositiveButton("Share", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (dialog != null) {
                    mProgressDialog = ProgressDialog.show(MyShowMyContactsListAdapter.this.context, "Please wait", "Sharing contact with " + myContactsModel.getFname() + " " + myContactsModel.getLname());
                    String server_url = context.getString(R.string.server_url);
                    String share_id = context.getString(R.string.share_id);
                    String url = server_url + share_id;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("email", myContactsModel.getEmail());
                        jsonObject.put("shared_with", myContactsModel.getId());
                        jsonObject.put("first_name", currentAttendeeModel.getFirstName());
                        jsonObject.put("last_name", currentAttendeeModel.getLastName());
                        jsonObject.put("appName", context.getString(R.string.app_name));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {
                        @Override
                        public void onComplete(String response, String message, String reason) {
                            Logger.d("Complete", "Response: " + response);
                            // Dismissed before the response is checked, so the progress dialog
                            // also closes when sharing fails.
                            mProgressDialog.dismiss();
                            if (!TextUtils.isEmpty(response)) {
                                TBToast.makeToast(context, message + myContactsModel.getFname() + " " + myContactsModel.getLname(), Toast.LENGTH_SHORT).show();
                                // Hides only this view; getView sets the button's visibility again
                                // the next time this row is bound.
                                v.setVisibility(View.GONE);
                                String url_share = context.getString(R.string.server_url) + context.getString(R.string.get_shared_id);
                                new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {
                                    @Override
                                    public void onComplete(String response, String message, String reason) {
                                        Logger.d("response", "Resonse: " + response);

                                        // A response of "0" is treated as no data, the same as in
                                        // the constructor, so the stored share list is left
                                        // unchanged.
                                        if (!TextUtils.isEmpty(response) && !"0".equals(response)) {
                                            TBUtils.addPreferences("key_share", response, context);
                                            // Rebuilds iSharedProfiles from the new preference;
                                            // userShares is filled only in the constructor and is
                                            // not rebuilt here.
                                            getUserProfiles();
                                            notifyDataSetChanged();
                                        }

                                    }
                                }).execute(url_share, "",((TBApplication) context.getApplicationContext()).getUserToken());
                            } else {
                                // Share contact failed, show the server message
                                TBToast.makeToast(context, message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).execute(url, jsonObject.toString(),((TBApplication) context.getApplicationContext()).getUserToken());
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (dialog != null) {
                    dialog.cancel();
                }
            }
        });
        AlertDialog alert = builder.create();
        // Must be requested before show(), so the dialog appears without a title bar.
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.show();
    }

    @Override
    public int getCount() {
        return myContactList.size();
    }

    @Override
    public Object getItem(int i) {
        return myContactList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the row position, not the contact's id.
        return i;
    }

    public void resetSelection() {
        // Clears the tablet highlight, because getView highlights only the row whose parsed
        // contact id equals currentId.
        currentId = -1;
        notifyDataSetChanged();
    }

    @Override
    public void toggleEdit() {
        //Overridden method
    }

    public PrivacySetting globalPrivacySetting;
    public ArrayList<String> userShares;
    public ArrayList<String> iSharedProfiles;
    public boolean isPrivateownProfile = false;

    /**
     * Loads the current attendee's privacy JSON and the ids they have shared their profile with.
     * It does nothing when no attendee id exists, which leaves iSharedProfiles null.
     */
    public void getUserProfiles() {
        if (!isProfileEmpty) {
            TBApplication appContext = (TBApplication) this.context.getApplicationContext();
            AttendeeDAOImpl dao = new AttendeeDAOImpl(context.getApplicationContext());
            String attendeeID = appContext.getAttendeeId();
            mAttendeeModel = dao.getAttendeesDetails(attendeeID);
            String json = "";
            // A profile without its own privacy JSON takes the global privacy string instead.
            if (TextUtils.isEmpty(mAttendeeModel.getPrivacyJSON())) {
                json = new AttendeeDAOImpl(context.getApplicationContext()).getGlobalPrivacyString();
            } else {
                json = mAttendeeModel.getPrivacyJSON().toString();
            }
            // Any "0" anywhere in the JSON text marks the profile as private; for example
            // {"company_name":0} sets the flag to true.
            if (json.contains("0")) {
                isPrivateownProfile = true;
            } else {
                isPrivateownProfile = false;
            }
            // Replaced on every call, so results from an older "key_share" value are dropped.
            iSharedProfiles = new ArrayList<String>();
            String key_share = TBUtils.getPreferences("key_share", "", context);

            if (key_share != null && !"".equals(key_share) && !"0".equals(key_share)) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(key_share);
                    // "I_share" lists, separated by commas, the contact ids the user has shared
                    // with; getView marks these rows as already shared.
                    String iShare = jsonObject.getString("I_share");

                    if (!"".equals(iShare)) {
                        if (iShare.contains(",")) {
                            String[] splits = iShare.split(",");
                            for (String s : splits) {
                                iSharedProfiles.add(s);
                            }
                        } else {
                            iSharedProfiles.add(iShare);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and caches its views in a ViewHolder; a recycled row
        // reuses the holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.myshow_mycontacts_list_item, parent, false);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txtAttendeeName);
            holder.txt_company_name = (TextView) convertView.findViewById(R.id.txtAttendeeCompany);
            holder.imageButtonDelete = (ImageButton) convertView.findViewById(R.id.imageButtonDelete);

            holder.profileImage = (ImageView) convertView.findViewById(R.id.profile_image);
            holder.shareProfile = (TextView) convertView.findViewById(R.id.shareProfile);
            holder.speakerTitle = (TextView) convertView.findViewById(R.id.txtSpeakersTitle);
            holder.ProfileLayout = (RelativeLayout) convertView.findViewById(R.id.ProfileLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The name is shown as "Last, First", and Html.fromHtml renders any markup in the names.
        holder.txt_name.setText(Html.fromHtml(myContactList.get(position).getLname() + ", " + myContactList.get(position).getFname()));
        boolean shouldHideCompanyName = false;
        boolean shouldHideTitle = false;

        if (isAttendee) {
            MyContactsModel contactsModel = myContactList.get(position);
            // Contacts who share with the user skip the privacy check and show every field.
            if (!userShares.contains(String.valueOf(contactsModel.getId()))) {
                if (contactsModel.getPrivacySetting() != null) {
                    // A privacy value of 0 hides the field; for example company_name 0 hides the
                    // company, while 1 keeps it visible.
                    shouldHideCompanyName = !(contactsModel.getPrivacySetting().getCompany_name() != 0);
                    shouldHideTitle = !(contactsModel.getPrivacySetting().getTitle() != 0);

                } else {
                    // With neither a per-contact setting nor a global setting, both fields are
                    // shown.
                    if (globalPrivacySetting == null) {
                        Logger.d("isAttendee", "No privacy detail found,..");
                        shouldHideCompanyName = false;
                        shouldHideTitle = false;
                    } else {
                        shouldHideCompanyName = !(globalPrivacySetting.getCompany_name() != 0);
                        shouldHideTitle = !(globalPrivacySetting.getTitle() != 0);
                    }
                }
            }
        } else {
            shouldHideCompanyName = false;
            shouldHideTitle = false;
        }
        // Each field is shown only when it has text and privacy does not hide it; every other case
        // sets it to GONE, so recycled rows don't keep stale text.
        if (!TextUtils.isEmpty(myContactList.get(position).getInfo()) && !shouldHideCompanyName) {
            holder.txt_company_name.setVisibility(View.VISIBLE);
            holder.txt_company_name.setText(Html.fromHtml(myContactList.get(position).getInfo()));
        } else {
            holder.txt_company_name.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(myContactList.get(position).getTitle()) && !shouldHideTitle) {
            holder.speakerTitle.setVisibility(View.VISIBLE);
            holder.speakerTitle.setText(Html.fromHtml(myContactList.get(position).getTitle()));
        } else {
            holder.speakerTitle.setVisibility(View.GONE);
        }
        if (attendeePhotoCount > 0) {
            mImageLoader.displayImage(myContactList.get(position).getPhoto(), holder.profileImage, options);
            holder.ProfileLayout.setVisibility(View.VISIBLE);
        } else {

            holder.ProfileLayout.setVisibility(View.GONE);

        }
        // The share button needs an existing own profile, attendee mode and an active my-profile
        // module; in every other case it is hidden.
        if (!isProfileEmpty && isAttendee && TBConfiguration.getInstence(context).getAppConfig().getMyProfileModuleInfo().getIs_active() != 0) {
            // A profile that is not private needs no sharing, so the button is hidden. When
            // iSharedProfiles is still null the button is shown.
            if (MyShowMyContactsListAdapter.this.iSharedProfiles != null && !MyShowMyContactsListAdapter.this.isPrivateownProfile) {
                holder.shareProfile.setVisibility(View.GONE);
            } else {
                holder.shareProfile.setTag(position);
                holder.shareProfile.setVisibility(View.VISIBLE);
                holder.shareProfile.setOnClickListener(this);
                // A contact already shared with gets a white, disabled "Shared" button.
                if (iSharedProfiles.contains(myContactList.get(position).getId())) {
                    holder.shareProfile.setBackgroundResource(R.drawable.bg_list_shared_button);
                    holder.shareProfile.setPadding(60, 10, 60, 10);
                    holder.shareProfile.setTextColor(ContextCompat.getColor(context, R.color.WHITE));
                    if(!TextUtils.isEmpty(jsonreturnObject.get("Attendees_Shared").getAsString())){
                        holder.shareProfile.setText(jsonreturnObject.get("Attendees_Shared").getAsString());
                    }else {
                        holder.shareProfile.setText(context.getString(R.string.Shared));
                    }

                    holder.shareProfile.setOnClickListener(this);
                    // Disabling the button means the listener set just above does not fire for
                    // contacts already shared with.
                    holder.shareProfile.setEnabled(false);
                } else {
                    // Without a server label the button falls back to the plain share text.
                    if(!TextUtils.isEmpty(jsonreturnObject.get("Attendees_Share").getAsString())){
                        holder.shareProfile.setText(jsonreturnObject.get("Attendees_Share").getAsString());
                    }else {
                        holder.shareProfile.setText("Share");
                    }
                    holder.shareProfile.setTextColor(ContextCompat.getColor(context, R.color.list_sub_titles2));
                    holder.shareProfile.setBackgroundResource(R.drawable.bg_list_silver_button);
                    holder.shareProfile.setPadding(60, 10, 60, 10);
                    holder.shareProfile.setEnabled(true);
                }
            }
        } else {
            holder.shareProfile.setVisibility(View.GONE);
        }

        // Delete buttons appear only in edit mode; the tag holds the position that onClick reads.
        if (isEdit) {
            holder.imageButtonDelete.setVisibility(View.VISIBLE);
            holder.imageButtonDelete.setOnClickListener(this);
            holder.imageButtonDelete.setTag(position);
        } else {
            holder.imageButtonDelete.setVisibility(View.GONE);
        }
        // Only tablets highlight the selected row; getId is parsed as an integer and compared with
        // currentId.
        if (TBUtils.isTablet(context)) {
            if (Integer.parseInt(myContactList.get(position).getId()) == currentId) {
                TBUtils.setActivatedCompat(context, convertView, true);
            } else
                TBUtils.setActivatedCompat(context, convertView, false);
        }
        return convertView;
    }

    @Override
    public void showEdit(boolean flag) {
        // Passes the request on to the host listener, if one was given.
        if (myShowEditListener != null) {
            myShowEditListener.showEdit(flag);
        }
    }

    @Override
    public void isEdit(boolean flag) {
        // Redraws so that every row shows or hides its delete button.
        isEdit = flag;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // getView sets both the delete button and the share button's tag to the row position.
        int pos = (Integer) v.getTag();
        final MyContactsModel myConnection = myContactList.get(pos);
        switch (v.getId()) {
            case R.id.imageButtonDelete:
                try {
                    TBApplication appContext = (TBApplication) context.getApplicationContext();
                    final String userId = appContext.getUserId_2();
                    // Attendees are deleted online in the background; if the response is empty or
                    // "0", a "delete" operation is queued so it can be synced later. The local
                    // removal below runs right away and does not wait for the response.
                    if (isAttendee) {
                        final AttendeeModel model = new AttendeeModel();
                        model.setUserId(Integer.parseInt(userId));
                        model.setAttendeeId(Integer.parseInt(myConnection.getId()));
                        final AttendeeDAOImpl udi = new AttendeeDAOImpl(context);
                        GetRelData getRelDataAsynchTask = new GetRelData("tb_user_attendee_relation",
                                ((TBApplication) context.getApplicationContext()).getUserId_2(), "attendee_id", model.getAttendeeId().toString());
                        SyncDeleteMyShowOnline asynchTask = new SyncDeleteMyShowOnline(context, getRelDataAsynchTask,
                                new ServiceInterface<String>() {
                                    @Override
                                    public void onComplete(String response) {
                                        // Online delete failed, queue it for a later sync
                                        if (TextUtils.isEmpty(response) || "0".equals(response)) {
                                            udi.insertOperation("tb_user_attendee_relation", "attendee_id", model.getAttendeeId().toString(), "delete", model.getUserId().toString());
                                        }
                                    }
                                }
                        );
                        asynchTask.execute();
                        udi.removeAttendeeToMyContacts(model);
                    } else {
                        // Speakers are removed from the local database only; no online call is
                        // made.
                        SpeakerModel model = new SpeakerModel();
                        model.setUserId(Integer.parseInt(userId));
                        model.setSpeakerId(Integer.parseInt(myConnection.getId()));
                        SpeakerDAOImpl udi = new SpeakerDAOImpl(context);
                        udi.removeSpeakerToMyContacts(model);
                    }


                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // The contact is removed from the list in every case. When the list becomes empty,
                // showEdit(false) tells the host there is nothing left to edit.
                myContactList.remove(myConnection);
                boolean isListEmpty = myContactList == null || myContactList.isEmpty();
                showEdit(!isListEmpty);
                notifyDataSetChanged();
                TBToast.makeToast(context, context.getString(R.string.removed_from_mycontact), "Removed", Toast.LENGTH_SHORT).show();
                break;
            // Records the click before opening the share confirmation dialog; a failure to record
            // it does not stop the dialog.
            case R.id.shareProfile:
                try {
                    new ClickCountDAOImpl(context).insertClickCount(222, Integer.parseInt(myConnection.getId()), "Attendee Share");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                shareProfile(myConnection, v);
        }
    }

    /**
     * Expects a contact id, since getView compares currentId with parsed contact ids.
     */
    public void setcurrentId(int pos) {
        currentId = pos;
    }

    /**
     * Holds the views of one row so that getView can find them again without calling findViewById;
     * it is stored as the row view's tag.
     */
    public class ViewHolder {
        public TextView txt_name, txt_company_name, shareProfile, speakerTitle;
        public ImageView profileImage;
        public RelativeLayout ProfileLayout;
        public ImageButton imageButtonDelete;
    }
}
