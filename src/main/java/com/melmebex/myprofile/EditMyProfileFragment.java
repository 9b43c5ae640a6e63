/*
 * Lets the signed-in attendee create or edit a profile: basic and contact fields, one privacy
 * checkbox per field, up to three matchmaking multi-select lists, a profile photo and a LinkedIn
 * profile URL. onCreateView inflates the layout, loads the screen labels and wires every listener
 * through setUpViews. onActivityCreated then loads the attendee and privacy settings from the
 * local database and fills the form through setUpData and setUpAttendee, so the views must exist
 * first. On submit, the form becomes an AttendeeModel with a Gson-serialized PrivacySetting and is
 * posted to the server. On success the chosen photo is uploaded if there is one, then the attendee
 * row is fetched again, stored locally, and the host is asked to show the profile module.
 */
package com.melmebex.myprofile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonemetadata;
import com.google.i18n.phonenumbers.Phonenumber;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmebex.FragmentTransitionRequestListener;
import com.melmebex.HomeIconFragment;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.attendee.AttendeeDAOImpl;
import com.melmebex.attendee.AttendeeModel;
import com.melmebex.common.ui.LinkedInWebviewActivity;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.MultiSelectSpinner;
import com.melmebex.customViews.TBDialog;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUiUtils;
import com.melmebex.utility.TBUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every header, button and image on the screen and dispatches on the view id,
 * so any new clickable view must be registered with setOnClickListener(this) and get a case in
 * that switch.
 */
public class EditMyProfileFragment extends Fragment implements
        View.OnClickListener {

    /**
     * Every findViewById in this class goes through this view. It is assigned in onCreateView, so
     * any method that touches the form needs onCreateView to have run first.
     */
    public View mRootView;
    /**
     * Request code for the gallery pick started by chooseImage. onActivityResult treats an OK
     * result for it the same way as an OK camera result.
     */
    public static final int REQ_CODE_PICK_IMAGE = 100;
    /**
     * Request code for the camera capture started by pickTicketImage.
     */
    public static final int REQ_CODE_CAPTURE_IMAGE = 200;
    /**
     * Permission request codes that onRequestPermissionsResult uses to tell the camera request
     * from the storage request. Both are passed to the fragment's own requestPermissions, so the
     * callback arrives here.
     */
    public static final int REQUEST_CAMERA = 0;
    public static final int REQUEST_STORAGE = 1;
    /**
     * File path of the image to process. onActivityResult resolves it from the returned Uri, or
     * falls back to the camera's temp file when the intent carries no data Uri.
     */
    public String selectedImagePath;
    public static final int SELECT_PICTURE = 1;
    public EditText mFirstName;
    public EditText mLastName;
    /**
     * Progress dialog owned by GetProfileRequestAsyncTask: it is shown in onPreExecute and
     * dismissed in onPostExecute.
     */
    public ProgressDialog pd;
    public String TAG = EditMyProfileFragment.class.getName();
    /**
     * Becomes true only in setUpAttendee when an attendee model was loaded. submitProfile then
     * sends the current attendee id, and the success handler keeps that id instead of the one in
     * the response.
     */
    public boolean isEditProfile = false;
    public boolean isTablet = false;
    /**
     * Set by the "Delete Photo" option and cleared by the camera option. submitProfile sends
     * removePhoto "yes" only while it is true.
     */
    public boolean removePhoto = false;
    public Context context;
    /**
     * Labels returned by getModuleLabels for the keys listed in onCreateView. setUpViews and
     * setUpAttendee read them with get(key).getAsString(), so every key read there must be present
     * in this object.
     */
    public JsonObject jsonreturnObject;

    /**
     * Selected values for the three matchmaking lists. The spinner callbacks, the removable filter
     * rows, the clear buttons and submitProfile all read and rewrite these same lists, so the rows
     * on screen and the spinner selection both follow them.
     */
    public ArrayList<String> mIndustry1 = new ArrayList<>();
    public ArrayList<String> mIndustry2 = new ArrayList<>();
    public ArrayList<String> mIndustry3 = new ArrayList<>();

    /**
     * Spinners bound in setUpFilter1 to setUpFilter3. A spinner stays null when setUpData finds
     * fewer matchmaking definitions than its position.
     */
    public MultiSelectSpinner matchmaking1;
    public MultiSelectSpinner matchmaking2;
    public MultiSelectSpinner matchmaking3;

    /**
     * First entry of every matchmaking item list. When it comes back selected from the spinner,
     * every other item of that list is taken as selected.
     */
    public static final String ALL = "All";

    /**
     * Query parameter name that getProfileUrl uses to attach the stored access token.
     */
    public static final String OAUTH_ACCESS_TOKEN_PARAM = "oauth2_access_token";

    /**
     * LinkedIn public profile URL request
     */
    public static final String PROFILE_URL = "https://api.linkedin.com/v1/people/~:(public-profile-url)";
    /**
     * Separators that getProfileUrl uses to join the URL, the parameter name and the token.
     */
    public static final String QUESTION_MARK = "?";
    public static final String EQUALS = "=";
    /**
     * Content Uri of the current image. pickTicketImage sets it to the FileProvider Uri of the
     * temp file, and onActivityResult replaces it with the Uri the picker returns.
     */
    public Uri imageUri;

    /**
     * Industry ids of the first three matchmaking definitions, filled by setUpData. They keep the
     * default 0 when a definition is absent, and submitProfile then leaves out the "[id]:" prefix.
     */
    public int mIndustryId1;
    public int mIndustryId2;
    public int mIndustryId3;

    /**
     * Builds the profile request URL with the given access token.
     */
    public static final String getProfileUrl(String token)
    {
        // The token is appended as is, without URL encoding. For example, the token "abc" gives
        // PROFILE_URL + "?oauth2_access_token=abc".
        return PROFILE_URL + QUESTION_MARK + OAUTH_ACCESS_TOKEN_PARAM + EQUALS + token;
    }

    /**
     * Loaded from the local attendee table in onActivityCreated, and null when no attendee id is
     * known yet. Whether it is null decides between the edit path and the new-profile path in
     * setUpAttendee and in setUpFilter1 to setUpFilter3.
     */
    public AttendeeModel mAttendeeModel;
    /**
     * Either the attendee's own settings or the global defaults. A field's checkbox is checked
     * exactly when its value is 0, in both setUpAttendee and submitProfile.
     */
    public PrivacySetting attendeePrivacySetting;
    /**
     * The host activity is cast to this interface in onActivityCreated, so a host that does not
     * implement it fails there with a ClassCastException.
     */
    public FragmentTransitionRequestListener ftrlInterface;
    public LayoutInflater mLayoutInflater;

    /**
     * Shared parser and formatter for all four phone watchers. newNumFormat is the single custom
     * pattern, and newNumberFormats is the list that formatByPattern receives.
     */
    public final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
    public final Phonemetadata.NumberFormat newNumFormat = new Phonemetadata.NumberFormat();
    public final List<Phonemetadata.NumberFormat> newNumberFormats = new ArrayList<>();

    //region private Methods

    private String[] getStorageArryPermission() {

        List<String> permission = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // Sizing the array to the list lets toArray fill it in place and return it as a String
        // array.
        String[] storagePermission = new String[permission.size()];
        return permission.toArray(storagePermission);
    }

    /**
     * Adds one TextWatcher to each of the four phone fields that reformats the text as it changes.
     * Because setUpViews calls this before setUpAttendee fills the form, stored numbers are
     * reformatted as soon as they are written into the fields.
     */
    private void initPhoneUtils() {
        // Splits a ten-digit national number into groups of 3, 3 and 4 and rewrites it with
        // parentheses and dashes. For example, 3035550100 becomes "(303)-555-0100".
        newNumFormat.setPattern("(\\d{3})(\\d{3})(\\d{4})");

        newNumFormat.setFormat("($1)-$2-$3");
        newNumberFormats.add(newNumFormat);

        EditText workPhone=(EditText)mRootView.findViewById(R.id.edit_work_phone);

        workPhone.addTextChangedListener(new TextWatcher() {

            // Holds the text this watcher last wrote. setText inside afterTextChanged fires
            // afterTextChanged again, and the equality check below skips that second call, so the
            // watcher does not loop.
            public String formattedPhoneNumber = "";

            @Override
            public void afterTextChanged(Editable s) {
                // A change is handled only when it differs from the watcher's own last output.
                // Typed or pasted text is therefore parsed, and the echo of setText is not.
                if (s != null &&
                        formattedPhoneNumber != null && !s.toString().equals(formattedPhoneNumber)) {
                    Phonenumber.PhoneNumber number = null;
                    try {
                        // Numbers without a leading "+" are read with the US as the default
                        // region. Text that cannot be parsed is logged, number stays null, and the
                        // field is left as typed.
                        number = phoneUtil.parseAndKeepRawInput(s.toString(), "US");
                    } catch (NumberParseException ne) {
                        Logger.d(TAG, "NumberParseException was thrown: " + ne.toString());
                    }
                    if (number != null) {
                        // Numbers of the default region (+1) get the national pattern without a prefix;
                        // other countries keep their "+code" (E164).
                        formattedPhoneNumber = phoneUtil.formatByPattern(number, number.getCountryCode() == 1 ? PhoneNumberUtil.PhoneNumberFormat.NATIONAL : PhoneNumberUtil.PhoneNumberFormat.E164, newNumberFormats);
                        // An empty formatting result leaves the field untouched, so the user's
                        // text is never replaced by nothing.
                        if (!TextUtils.isEmpty(formattedPhoneNumber)) {
                            workPhone.setText(formattedPhoneNumber);
                            // setText puts the cursor back at the start, so it is moved to the end
                            // to let typing continue after the last digit.
                            workPhone.setSelection(formattedPhoneNumber.length());
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // The home phone field gets the same formatting watcher, with its own last-output string.
        EditText homePhone=(EditText)mRootView.findViewById(R.id.edit_home_phone);

        homePhone.addTextChangedListener(new TextWatcher() {

            public String formattedPhoneNumber = "";

            @Override
            public void afterTextChanged(Editable s) {
                // Same echo guard as the work phone watcher: only text this watcher did not write
                // itself is reparsed.
                if (s != null &&
                        formattedPhoneNumber != null && !s.toString().equals(formattedPhoneNumber)) {
                    Phonenumber.PhoneNumber number = null;
                    try {
                        number = phoneUtil.parseAndKeepRawInput(s.toString(), "US");
                    } catch (NumberParseException ne) {
                        Logger.d(TAG, "NumberParseException was thrown: " + ne.toString());
                    }
                    if (number != null) {
                        // Country code 1 gets the custom national pattern; any other country gets
                        // E164 form with its "+code".
                        formattedPhoneNumber = phoneUtil.formatByPattern(number, number.getCountryCode() == 1 ? PhoneNumberUtil.PhoneNumberFormat.NATIONAL : PhoneNumberUtil.PhoneNumberFormat.E164, newNumberFormats);
                        if (!TextUtils.isEmpty(formattedPhoneNumber)) {
                            homePhone.setText(formattedPhoneNumber);
                            homePhone.setSelection(formattedPhoneNumber.length());
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // The mobile phone field gets the same formatting watcher.
        EditText mobilePhone=(EditText)mRootView.findViewById(R.id.edit_mobile_phone);

        mobilePhone.addTextChangedListener(new TextWatcher() {

            public String formattedPhoneNumber = "";

            @Override
            public void afterTextChanged(Editable s) {
                // Skips the change that this watcher's own setText caused.
                if (s != null &&
                        formattedPhoneNumber != null && !s.toString().equals(formattedPhoneNumber)) {
                    Phonenumber.PhoneNumber number = null;
                    try {
                        number = phoneUtil.parseAndKeepRawInput(s.toString(), "US");
                    } catch (NumberParseException ne) {
                        Logger.d(TAG, "NumberParseException was thrown: " + ne.toString());
                    }
                    if (number != null) {
                        // Same choice as the other fields: national pattern for code 1, E164
                        // otherwise.
                        formattedPhoneNumber = phoneUtil.formatByPattern(number, number.getCountryCode() == 1 ? PhoneNumberUtil.PhoneNumberFormat.NATIONAL : PhoneNumberUtil.PhoneNumberFormat.E164, newNumberFormats);
                        if (!TextUtils.isEmpty(formattedPhoneNumber)) {
                            mobilePhone.setText(formattedPhoneNumber);
                            mobilePhone.setSelection(formattedPhoneNumber.length());
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // The other-phone field gets the same formatting watcher.
        EditText otherPhone=(EditText)mRootView.findViewById(R.id.edit_other_phone);

        otherPhone.addTextChangedListener(new TextWatcher() {

            public String formattedPhoneNumber = "";

            @Override
            public void afterTextChanged(Editable s) {
                // Skips the change that this watcher's own setText caused.
                if (s != null &&
                        formattedPhoneNumber != null && !s.toString().equals(formattedPhoneNumber)) {
                    Phonenumber.PhoneNumber number = null;
                    try {
                        number = phoneUtil.parseAndKeepRawInput(s.toString(), "US");
                    } catch (NumberParseException ne) {
                        Logger.d(TAG, "NumberParseException was thrown: " + ne.toString());
                    }
                    if (number != null) {
                        // Same choice as the other fields: national pattern for code 1, E164
                        // otherwise.
                        formattedPhoneNumber = phoneUtil.formatByPattern(number, number.getCountryCode() == 1 ? PhoneNumberUtil.PhoneNumberFormat.NATIONAL : PhoneNumberUtil.PhoneNumberFormat.E164, newNumberFormats);
                        if (!TextUtils.isEmpty(formattedPhoneNumber)) {
                            otherPhone.setText(formattedPhoneNumber);
                            otherPhone.setSelection(formattedPhoneNumber.length());
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

    }

    /**
     * When the system says a rationale should be shown, a dialog explains the need first and the
     * request is made only on OK; Cancel does nothing. Otherwise the permission is requested at
     * once. The answer comes back in onRequestPermissionsResult under REQUEST_CAMERA.
     */
    private void requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.CAMERA)) {
            // Display a dialog with rationale.
            TBDialog.show(getActivity(), "Camera permission has not been granted. Click OK to change the permission.", null, "OK", "Cancel", new ISimpleDialogListener() {
                @Override
                public void onPositiveButtonClicked(int requestCode) {
                            requestPermissions(
                                    new String[] { Manifest.permission.CAMERA },
                                    REQUEST_CAMERA);
                }

                @Override
                public void onNegativeButtonClicked(int requestCode) {

                }
            });
        } else {
            // Camera permission has not been granted yet. Request it directly.
            requestPermissions(
                    new String[] { Manifest.permission.CAMERA },
                    REQUEST_CAMERA);
        }
    }

    /**
     * Shows the rationale dialog if either storage permission needs one. Both paths request only
     * the permissions that getStorageArryPermission still reports as missing.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE) || (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            // Display a dialog with rationale.
            TBDialog.show(getActivity(), "Storage permission is needed to show the files, media, and images. Click OK to change the permission.", null, "OK", "Cancel", new ISimpleDialogListener() {
                @Override
                public void onPositiveButtonClicked(int requestCode) {
                            requestPermissions(
                                    getStorageArryPermission(),
                                    REQUEST_STORAGE);
                }

                @Override
                public void onNegativeButtonClicked(int requestCode) {

                }
            });
        } else {
            // Storage permission has not been granted yet. Request it directly.
            requestPermissions(
                    getStorageArryPermission(),
                    REQUEST_STORAGE);
        }
    }

    /**
     * Current profile image. onActivityResult decodes it, writeBitmapToFile saves it as
     * upload.jpg, and imageView1 shows it. submitProfile starts ImageUploadTask only when it is
     * non-null, and "Delete Photo" sets it back to null.
     */
    public Bitmap scaledBitmap;

    /**
     * Decodes in two passes so a large photo is never loaded at full size. The first pass reads
     * only the dimensions; the second decodes with a power-of-two sample size that brings the
     * longer side near 300 pixels.
     */
    private Bitmap decodeBitmap(File photo) throws IOException {
        // load image without trying to create the whole image into memory
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream returns no pixels and only fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        FileInputStream fis1 = new FileInputStream(photo);
        BitmapFactory.decodeStream(fis1, null, options);
        fis1.close();

        // see how much we have to scale the image
        int scale = 1;
        int targetSize = 300;
        // Images no larger than 300 on either side keep scale 1. For 4000x3000,
        // log(300/4000)/log(0.5) is about 3.74, which rounds to 4, so scale is 16 and the bitmap
        // decodes at about 250x187.
        if (options.outHeight > targetSize || options.outWidth > targetSize) {
            double sqrt = Math.log((double) targetSize / Math.max(options.outHeight, options.outWidth))
                    / Math.log(0.5);
            scale = (int) Math.pow(2, (int) Math.round(sqrt));
        }
        // load image into memory with the scale sample size
        final BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inSampleSize = scale;
        // A fresh stream is opened because the bounds pass has already read the first one to its
        // end.
        FileInputStream fis2 = new FileInputStream(photo);
        // This local variable hides the field of the same name; the caller stores the returned
        // bitmap in the field.
        Bitmap scaledBitmap = BitmapFactory.decodeStream(fis2, null, options2);
        fis2.close();
        return scaledBitmap;
    }

    /**
     * With an attendee loaded, switches to edit mode, loads the photo and writes every stored
     * field into the form. Without one, it only hides the tablet back button and divider. The
     * privacy checkboxes are set in both cases whenever settings exist.
     */
    private void setUpAttendee() {
        if(mAttendeeModel != null) {

            isEditProfile =true;
            // The back button container is shown only on tablets, and only in edit mode.
            if(isTablet) {
                mRootView.findViewById(R.id.container_edit_profile_back).setVisibility(View.VISIBLE);
                mRootView.findViewById(R.id.btn_profile_back).setOnClickListener(this);
            }
            // A stored LinkedIn URL turns the import button into a remove button. onClick decides
            // between import and remove by comparing this label text.
            if(!TextUtils.isEmpty(mAttendeeModel.getLinkedInURL())) {
                ((Button) mRootView.findViewById(R.id.btn_importLinkedIn)).setText(context.getString(R.string.btn_remove_linkedin_profile));
            }
            String strUrl = mAttendeeModel.getPhoto_Name();
            if(!TextUtils.isEmpty(strUrl)) {
                ImageLoader loader = ImageLoader.getInstance();
                // no_img is shown while the photo loads, for an empty Uri and when loading fails;
                // cacheOnDisc keeps the downloaded photo on disk.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showStubImage(R.drawable.no_img)
                        .cacheOnDisc(true)
                        .showImageForEmptyUri(R.drawable.no_img)
                        .showImageOnFail(R.drawable.no_img).build();
                loader.displayImage(strUrl, ((ImageView) mRootView.findViewById(R.id.profile_image)), options);
            }
            // While a touch is in progress on the bio field, the parent is asked not to intercept
            // it, so the bio scrolls instead of the surrounding container. Interception is allowed
            // again on ACTION_UP, and returning false lets the EditText still handle the event.
            mRootView.findViewById(R.id.edit_bio).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK){
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                    return false;
                }
            });

            ((TextView) mRootView.findViewById(R.id.edit_fname)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getFirstName())));
            ((TextView) mRootView.findViewById(R.id.edit_lname)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getLastName())));
            ((TextView) mRootView.findViewById(R.id.edit_position)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getTitle())));
            ((TextView) mRootView.findViewById(R.id.edit_organization)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getCompanyName())));
            ((TextView) mRootView.findViewById(R.id.edit_address1)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getAddress1())));
            ((TextView) mRootView.findViewById(R.id.edit_address2)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getAddress2())));
            ((TextView) mRootView.findViewById(R.id.edit_city)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getCity())));
            ((TextView) mRootView.findViewById(R.id.edit_state)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getState())));
            ((TextView) mRootView.findViewById(R.id.edit_zip)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getZip())));
            ((TextView) mRootView.findViewById(R.id.edit_country)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getCountry())));
            String website = Html.fromHtml(Uri.decode(mAttendeeModel.getWebsite())) + "";
            if(!TextUtils.isEmpty(website) && !website.contains("http://") && !website.contains("https://") ){
                website = "http://" + website;
            }
            ((EditText) mRootView.findViewById(R.id.edit_website)).setText(website);
            ((EditText) mRootView.findViewById(R.id.edit_twitter_handle)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getAttendeeTwitterHandle())));
            ((EditText) mRootView.findViewById(R.id.edit_linkedin_url)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getLinkedInURL())));
            ((EditText) mRootView.findViewById(R.id.edit_bio)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getAttendeeBio())));
            // The checkbox means the attendee is not listed: an is_visible of "1" leaves it
            // unchecked, and any other value, null included, checks it. submitProfile inverts it
            // the same way.
            String isvisible = mAttendeeModel.getIs_visible();
            CheckBox checkBox_isVisible=(CheckBox)mRootView.findViewById(R.id.checkBox_isVisible);
            // Reads the label from jsonreturnObject, which onCreateView must already have filled.
            checkBox_isVisible.setText(jsonreturnObject.get("MyProfile_DoNotListMeInAttendees").getAsString());
            if("1".equals(isvisible) ){
                checkBox_isVisible.setChecked(false);
            }else{
                checkBox_isVisible.setChecked(true);
            }

            ((EditText) mRootView.findViewById(R.id.edit_email)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getEmail())));
            ((EditText) mRootView.findViewById(R.id.edit_mobile_phone)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getPhone())));
            ((EditText) mRootView.findViewById(R.id.edit_email)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getEmail())));
            ((EditText) mRootView.findViewById(R.id.edit_work_phone)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getOfficePhone())));
            ((EditText) mRootView.findViewById(R.id.edit_other_phone)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getOtherPhone())));
            ((EditText) mRootView.findViewById(R.id.edit_home_phone)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getHome_phone())));
        }else{
            // A new profile has nothing to go back to, so on tablets the back button and its
            // divider are hidden.
            if(isTablet){
                mRootView.findViewById(R.id.btn_profile_back).setVisibility(View.GONE);
                mRootView.findViewById(R.id.imageViewDivider2).setVisibility(View.GONE);
            }
        }

        // Each privacy checkbox is checked when the matching setting is 0 and unchecked for any
        // other value.
        if(attendeePrivacySetting != null) {
            ((CheckBox) mRootView.findViewById(R.id.check_position)).setChecked(attendeePrivacySetting.getTitle() == 0);
            ((CheckBox) mRootView.findViewById(R.id.check_organization)).setChecked(attendeePrivacySetting.getCompany_name() == 0);
            ((CheckBox) mRootView.findViewById(R.id.check_address1)).setChecked(attendeePrivacySetting.getAddress_1() == 0);
            ((CheckBox) mRootView.findViewById(R.id.check_address2)).setChecked(attendeePrivacySetting.getAddress_2() == 0);
            ((CheckBox) mRootView.findViewById(R.id.check_city)).setChecked(attendeePrivacySetting.getCity() == 0);
            ((CheckBox) mRootView.findViewById(R.id.check_zip)).setChecked(attendeePrivacySetting.getZip() == 0);
            ((CheckBox) mRootView.findViewById(R.id.check_state)).setChecked(attendeePrivacySetting.getState() == 0);
            ((CheckBox) mRootView.findViewById(R.id.check_country)).setChecked(attendeePrivacySetting.getCountry() == 0);
            ((CheckBox) mRootView.findViewById(R.id.check_website)).setChecked(attendeePrivacySetting.getWebsite() == 0);
            ((CheckBox) mRootView.findViewById(R.id.check_bio)).setChecked(attendeePrivacySetting.getBio() == 0);
            ((CheckBox) mRootView.findViewById(R.id.check_email)).setChecked(attendeePrivacySetting.getEmail() == 0);
            ((CheckBox) mRootView.findViewById(R.id.check_work_phone)).setChecked(attendeePrivacySetting.getOffice_phone() == 0);
            ((CheckBox) mRootView.findViewById(R.id.check_mobile_phone)).setChecked(attendeePrivacySetting.getPhone() == 0);
            ((CheckBox) mRootView.findViewById(R.id.check_home_phone)).setChecked(attendeePrivacySetting.getHome_phone()  == 0);
            ((CheckBox) mRootView.findViewById(R.id.check_other_phone)).setChecked(attendeePrivacySetting.getOther_phone() == 0);
            ((CheckBox) mRootView.findViewById(R.id.check_twitter_handle)).setChecked(attendeePrivacySetting.getAttendee_twitter_handle() == 0);
            ((CheckBox) mRootView.findViewById(R.id.check_linkedin_url)).setChecked(attendeePrivacySetting.getLinkedin_url() == 0);
        }
    }
    /**
     * Offers country suggestions from a fixed list. The AutoCompleteTextView still accepts any
     * text, so the country submitted is not limited to these names.
     */
    private void setUpCountryAutoText(){

        String[] countries = {"Albania", "Algeria", "American Samoa", "Angola", "Anguilla", "Antigua", "Argentina","Aruba",
                "Ascension Island", "Australia", "Azerbaijan", "Azores", "Bahamas", "Bahrain", "Bangladesh", "Barbados",
                "Belgium", "Belize", "Benin", "Bermuda", "Brazil", "British Virgin Islands", "Brunei Darussalam", "Bulgaria",
                "Cambodia", "Cameroon Republic", "Canada", "Canary Islands", "Cape Verde Islands", "Cayman Islands", "Channel Islands",
                "Chile", "China", "Christmas Island", "Cocos Islands", "Colombia", "Comoros", "Congo", "Congo (Democratic Republic)",
                "Cook Islands", "Costa Rica", "Croatia", "Cuba", "Cyprus", "Denmark", "Denmark Greenland", "Djibouti", "Dominica",
                "Dominican Republic", "Ecuador", "Egypt", "El Salvador", "Equatorial Guinea", "Eritrea", "Estonia", "Falkland Islands",
                "Faroes", "Fiji", "Finland", "France", "French Guiana", "French Polynesia", "Gabon", "Gambia", "Georgia", "Germany",
                "Ghana", "Gibraltar", "Greece", "Greenland", "Grenada", "Guadeloupe", "Guadeloupe", "Guam", "Guatemala", "Guinea",
                "Guinea-Bissau", "Guyana", "Haiti", "Honduras", "Hong Kong", "Iceland", "India", "Indonesia", "Iran", "Iraq", "Ireland",
                "Isle of Man", "Israel", "Italy", "Ivory Coast", "Jamaica", "Japan", "Jordan", "Kazakhstan", "Kenya", "Kiribati",
                "Korea (North)", "Korea (South)", "Kuwait", "Latvia", "Lebanon", "Liberia", "Libya", "Lithuania", "Macau", "Madagascar",
                "Madeira", "Malaysia", "Maldives", "Malta", "Marshall Islands", "Martinique", "Mauritania",
                "Mauritius", "Mexico", "Micronesia", "Monaco", "Montserrat", "Morocco", "Mozambique", "Myanmar", "Namibia", "Nauru",
                "Netherland", "Netherlands", "Netherlands Antilles", "New Caledonia", "New Caledonia", "New Zealand", "Nicaragua",
                "Nigeria", "Norway", "Oman", "Pakistan", "Panama", "Paupa New Guinea", "Peru", "Philippines", "Poland", "Portugal",
                "Puerto Rico", "Qatar", "Reunion", "Romania", "Russia", "Samoa", "Sao Tome et Principe", "Saudi Arabia", "Senegal",
                "Serbia & Montenegro", "Seychelles", "Sierra Leone", "Singapore", "Slovenia", "Solomon Islands", "Somalia", "South Africa",
                "South Georgia", "South Korea", "Spain", "Sri Lanka", "St Kitts & Nevis", "St Lucia", "St Pierre and Miquelon", "St Vincent",
                "St. Lucia", "Sudan", "Suriname", "Sweden", "Switzerland", "Syria", "Taiwan", "Tanzania", "Thailand", "Timor-Leste", "Togo",
                "Tonga", "Trinidad & Tobago", "Tunisia", "Turkey", "Turkmenistan", "Turks & Caicos Islands", "Tuvalu", "Ukraine",
                "United Arab Emirates", "United Kingdom", "United States", "Uruguay", "Vanuatu", "Venezuela", "Vietnam",
                "Virgin Islands (British)", "Virgin Islands (US)", "Western Sahara", "Yemen", "Luxembourg", "Austria", "Czech Republic", "Canada"};

        // The adapter uses the array as given, so repeated names appear as repeated suggestions.
        ArrayAdapter<String> countryAdapter =
                new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, countries);
        AutoCompleteTextView  textView = (AutoCompleteTextView)
                mRootView.findViewById(R.id.edit_country);
        textView.setAdapter(countryAdapter);

    }

    /**
     * Reads the matchmaking definitions from the local database. Only the first three are mapped
     * to the three screen sections, and any later ones are ignored. Sections without a definition
     * are hidden.
     */
    private void setUpData() {
        MyProfileDAOImpl mMyprofileDAO = new MyProfileDAOImpl(getActivity());
        ArrayList<IndustriesModel> listindustries = mMyprofileDAO.getMatchmakingItems();

        // The index selects which title view, id field and setUpFilter method a definition goes
        // to.
        if(!listindustries.isEmpty()){
            for (int i = 0; i < listindustries.size(); i++) {
                switch (i){
                    case 0:
                        ((TextView)mRootView.findViewById(R.id.matchmaking_title_1)).setText(Uri.decode(listindustries.get(i).getName()));
                        mIndustryId1 = listindustries.get(i).getIndustry_id();
                        setUpFilter1(listindustries.get(i));
                        break;
                    case 1:
                        ((TextView)mRootView.findViewById(R.id.matchmaking_title_2)).setText(Uri.decode(listindustries.get(i).getName()));
                        mIndustryId2 = listindustries.get(i).getIndustry_id();
                        setUpFilter2(listindustries.get(i));
                        break;
                    case 2:
                        ((TextView)mRootView.findViewById(R.id.matchmaking_title_3)).setText(Uri.decode(listindustries.get(i).getName()));
                        mIndustryId3 = listindustries.get(i).getIndustry_id();
                        setUpFilter3(listindustries.get(i));
                        break;
                }
            }
        }else{
            // With no definitions at all, all three sections are hidden.
            mRootView.findViewById(R.id.matchmaking1).setVisibility(View.GONE);
            mRootView.findViewById(R.id.matchmaking2).setVisibility(View.GONE);
            mRootView.findViewById(R.id.matchmaking3).setVisibility(View.GONE);
        }
        // With two definitions, only the third section is hidden.
        if(listindustries.size() == 2){
            mRootView.findViewById(R.id.matchmaking3).setVisibility(View.GONE);
        }
        // With one definition, the second and third sections are hidden.
        if(listindustries.size() == 1){
            mRootView.findViewById(R.id.matchmaking2).setVisibility(View.GONE);
            mRootView.findViewById(R.id.matchmaking3).setVisibility(View.GONE);
        }

    }

    /**
     * Builds the item list for the first matchmaking section, selects the attendee's stored values
     * that still exist in it, shows a removable row for each of them, and binds the spinner to a
     * callback that rebuilds the list and the rows.
     */
    private void setUpFilter1(IndustriesModel industriesModel) {

        (mRootView.findViewById(R.id.matchmaking1)).setVisibility(View.VISIBLE);

        // Values arrive URL-encoded and pipe-separated. For example, "A|B |C" gives the items All,
        // A, B, C, each trimmed.
        String values = Uri.decode(industriesModel.getValues());
        boolean hasPipeSeparator = values.contains("|");

        final ArrayList<String> items = new ArrayList<>();
        items.add(ALL);
        if(hasPipeSeparator) {
            for (String value : values.split("\\|")) {
                items.add(value.trim());
            }
        } else {
            // A value without a pipe is added as one item, untrimmed.
            items.add(values);
        }

        if(mAttendeeModel != null){
            // Stored values look like "[7]:Retail| Finance", as submitProfile writes them. Only
            // the text between the first and second colon is kept, so this gives "Retail|
            // Finance". A value ending in ":" is left whole and then matches no item.
            String mAttendeeIndustry = mAttendeeModel.getIndustry1();
            mIndustry1.clear();
            if(mAttendeeIndustry.contains(":") && !mAttendeeIndustry.endsWith(":")) {
                String[] mAttendeeIndustryArray = mAttendeeIndustry.split(":");
                mAttendeeIndustry = mAttendeeIndustryArray[1].trim();
            }

            // Only stored values that still appear in the current item list are selected, so
            // values that have since been removed from the definition are dropped quietly.
            if(mAttendeeIndustry.contains("|")){
                for(String s : mAttendeeIndustry.split("\\|")) {
                    if (items.contains(s.trim())) {
                        mIndustry1.add(s.trim());
                    }
                }
            }else{
                if (items.contains(mAttendeeIndustry.trim())) {
                    mIndustry1.add(mAttendeeIndustry);
                }
            }

            // The rows are rebuilt only when at least one stored value matched; otherwise the
            // container is left as it is.
            if(!mIndustry1.isEmpty()) {
                LinearLayout layoutContainer = (LinearLayout) mRootView.findViewById(R.id.matchmaking_selected_fields_1);
                layoutContainer.removeAllViews();
                for (String sSelectedItem : mIndustry1) {
                    addFilterRow(sSelectedItem, layoutContainer, 1);
                }
            }
        }

        matchmaking1 = (MultiSelectSpinner) mRootView.findViewById(R.id.spinner_matchmaking_1);
        // The spinner receives the items, the current selection and the prompt text; its callback
        // reports one boolean per item, in item order.
        matchmaking1.setItems(items, mIndustry1, getActivity().getString(R.string.select), new MultiSelectSpinner.MultiSpinnerListener() {
            @Override
            public void onItemsSelected(boolean[] selected) {

                // Each callback starts from an empty container and list, so they always mirror
                // exactly what the spinner reports.
                LinearLayout layoutContainer = (LinearLayout) mRootView.findViewById(R.id.matchmaking_selected_fields_1);
                layoutContainer.removeAllViews();
                mIndustry1.clear();
                // A selected "All" wins over the other flags. With items All, A, B and flags true,
                // false, false, both A and B are added.
                if (selected[0] && (items.get(0)).equals(ALL)) {
                    for (int i = 0; i < selected.length; i++) {
                        if (i != 0) {
                            mIndustry1.add(items.get(i));
                            addFilterRow(items.get(i), layoutContainer, 1);
                        }
                    }
                } else {
                    // Without "All", the checked items are added in list order; index 0 is
                    // unchecked here, so "All" itself is never stored.
                    for (int i = 0; i < selected.length; i++) {
                        if (selected[i]) {
                            mIndustry1.add(items.get(i));
                            addFilterRow(items.get(i), layoutContainer, 1);
                        }
                    }
                }
            }
        });



    }

    /**
     * Same as setUpFilter1, for the second section, with its own list, spinner, container and
     * filter row id 2.
     */
    private void setUpFilter2(IndustriesModel industriesModel) {
        (mRootView.findViewById(R.id.matchmaking2)).setVisibility(View.VISIBLE);

        // Same pipe-separated parsing as setUpFilter1, with "All" first.
        String values = Uri.decode(industriesModel.getValues());
        boolean hasPipeSeparator = values.contains("|");

        final ArrayList<String> items = new ArrayList<>();
        items.add(ALL);
        if(hasPipeSeparator) {
            for (String value : values.split("\\|")) {
                items.add(value.trim());
            }
        } else {
            items.add(values);
        }
        if(mAttendeeModel != null) {
            // Same stored "[id]:values" format; only the part after the colon is matched against
            // the items.
            String mAttendeeIndustry = mAttendeeModel.getIndustry2();

            if(mAttendeeIndustry.contains(":") && !mAttendeeIndustry.endsWith(":")) {
                String[] mAttendeeIndustryArray = mAttendeeIndustry.split(":");
                mAttendeeIndustry = mAttendeeIndustryArray[1].trim();
            }
            mIndustry2.clear();
            // Keeps only stored values that still exist among the items.
            if(mAttendeeIndustry.contains("|")){
                for(String s : mAttendeeIndustry.split("\\|")) {
                    if (items.contains(s.trim())) {
                        mIndustry2.add(s.trim());
                    }
                }
            }else{
                if (items.contains(mAttendeeIndustry.trim())) {
                    mIndustry2.add(mAttendeeIndustry);
                }
            }



            if(!mIndustry2.isEmpty()) {
                LinearLayout layoutContainer = (LinearLayout) mRootView.findViewById(R.id.matchmaking_selected_fields_2);
                layoutContainer.removeAllViews();
                for (String sSelectedItem : mIndustry2) {
                    addFilterRow(sSelectedItem, layoutContainer, 2);
                }
            }
        }


        matchmaking2 = (MultiSelectSpinner) mRootView.findViewById(R.id.spinner_matchmaking_2);

        matchmaking2.setItems(items, mIndustry2, getActivity().getString(R.string.select), new MultiSelectSpinner.MultiSpinnerListener() {
            @Override
            public void onItemsSelected(boolean[] selected) {

                LinearLayout layoutContainer = (LinearLayout) mRootView.findViewById(R.id.matchmaking_selected_fields_2);
                layoutContainer.removeAllViews();
                mIndustry2.clear();
                // A selected "All" adds every other item; otherwise only the checked items are
                // added.
                if (selected[0] && (items.get(0)).equals(ALL)) {
                    for (int i = 0; i < selected.length; i++) {
                        if (i != 0) {
                            mIndustry2.add(items.get(i));
                            addFilterRow(items.get(i), layoutContainer, 2);
                        }
                    }
                } else {
                    for (int i = 0; i < selected.length; i++) {
                        if (selected[i]) {
                            mIndustry2.add(items.get(i));
                            addFilterRow(items.get(i), layoutContainer, 2);
                        }
                    }
                }
            }
        });
    }

    /**
     * Same as setUpFilter1, for the third section, with filter row id 3.
     */
    private void setUpFilter3(IndustriesModel industriesModel) {
        (mRootView.findViewById(R.id.matchmaking3)).setVisibility(View.VISIBLE);

        // Same parsing of the definition values, with "All" first.
        String values = Uri.decode(industriesModel.getValues());
        boolean hasPipeSeparator = values.contains("|");

        final ArrayList<String> items = new ArrayList<>();
        items.add(ALL);
        if(hasPipeSeparator) {
            for (String value : values.split("\\|")) {
                items.add(value.trim());
            }
        } else {
            items.add(values);
        }

        if(mAttendeeModel != null) {
            // Same stored format; only the part after the colon is matched against the items.
            String mAttendeeIndustry = mAttendeeModel.getIndustry3();
            if(mAttendeeIndustry.contains(":") && !mAttendeeIndustry.endsWith(":")) {
                String[] mAttendeeIndustryArray = mAttendeeIndustry.split(":");
                mAttendeeIndustry = mAttendeeIndustryArray[1].trim();
            }
            mIndustry3.clear();
            // Keeps only stored values that still exist among the items.
            if(mAttendeeIndustry.contains("|")){
                for(String s : mAttendeeIndustry.split("\\|")) {
                    if (items.contains(s.trim())) {
                        mIndustry3.add(s.trim());
                    }
                }
            }else{
                if (items.contains(mAttendeeIndustry.trim())) {
                    mIndustry3.add(mAttendeeIndustry);
                }
            }



            if(!mIndustry3.isEmpty()) {
                LinearLayout layoutContainer = (LinearLayout) mRootView.findViewById(R.id.matchmaking_selected_fields_3);
                layoutContainer.removeAllViews();
                for (String sSelectedItem : mIndustry3) {
                    addFilterRow(sSelectedItem, layoutContainer, 3);
                }
            }
        }

        matchmaking3 = (MultiSelectSpinner) mRootView.findViewById(R.id.spinner_matchmaking_3);

        matchmaking3.setItems(items, mIndustry3, getActivity().getString(R.string.select), new MultiSelectSpinner.MultiSpinnerListener() {
            @Override
            public void onItemsSelected(boolean[] selected) {

                LinearLayout layoutContainer = (LinearLayout) mRootView.findViewById(R.id.matchmaking_selected_fields_3);
                layoutContainer.removeAllViews();
                mIndustry3.clear();
                // A selected "All" adds every other item; otherwise only the checked items are
                // added.
                if (selected[0] && (items.get(0)).equals(ALL)) {
                    for (int i = 0; i < selected.length; i++) {
                        if (i != 0) {
                            mIndustry3.add(items.get(i));
                            addFilterRow(items.get(i), layoutContainer, 3);
                        }
                    }
                } else {
                    for (int i = 0; i < selected.length; i++) {
                        if (selected[i]) {
                            mIndustry3.add(items.get(i));
                            addFilterRow(items.get(i), layoutContainer, 3);
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs from onCreateView, before any data is loaded. It wires the click listeners, applies the
     * labels, hides matchmaking when the app config turns it off, and installs the name watcher,
     * the country suggestions and the phone watchers.
     */
    private void setUpViews() {
        if(isTablet) {
            // The help icon gets a listener only on tablets.
            mRootView.findViewById(R.id.help_icn).setOnClickListener(this);
        }
        mRootView.findViewById(R.id.header_basic_info).setOnClickListener(this);
        mRootView.findViewById(R.id.header_contct_info).setOnClickListener(this);

        //LinkedIn - Facility to import profile information.
        mRootView.findViewById(R.id.btn_importLinkedIn).setVisibility(View.GONE);
        mRootView.findViewById(R.id.btn_importLinkedIn).setOnClickListener(this);


        // The three section headers are replaced only by non-empty labels and otherwise keep their
        // layout text. The field labels below are set even when empty.
        if (!TextUtils.isEmpty(jsonreturnObject.get("MyProfile_BasicInformation").getAsString()))
            ((TextView) mRootView.findViewById(R.id.header_basic_info)).setText(jsonreturnObject.get("MyProfile_BasicInformation").getAsString());
        if(!TextUtils.isEmpty(jsonreturnObject.get("MyProfile_ContactInformation").getAsString()))
            ((TextView) mRootView.findViewById(R.id.header_contct_info)).setText(jsonreturnObject.get("MyProfile_ContactInformation").getAsString());
        if(!TextUtils.isEmpty(jsonreturnObject.get("MyProfile_Matchmaking").getAsString()))
            ((TextView) mRootView.findViewById(R.id.header_matchmaking)).setText(jsonreturnObject.get("MyProfile_Matchmaking").getAsString());

        //Set Labels
        ((TextView) mRootView.findViewById(R.id.txt_position)).setText(jsonreturnObject.get("MyProfile_Position").getAsString());
        ((TextView) mRootView.findViewById(R.id.txt_organization)).setText(jsonreturnObject.get("MyProfile_Organization").getAsString());
        ((TextView) mRootView.findViewById(R.id.txt_address1)).setText(jsonreturnObject.get("MyProfile_Address1").getAsString());
        ((TextView) mRootView.findViewById(R.id.txt_address2)).setText(jsonreturnObject.get("MyProfile_Address2").getAsString());
        ((TextView) mRootView.findViewById(R.id.txt_city)).setText(jsonreturnObject.get("MyProfile_City").getAsString());
        ((TextView) mRootView.findViewById(R.id.txt_edit_zip)).setText(jsonreturnObject.get("MyProfile_Zip").getAsString());
        ((TextView) mRootView.findViewById(R.id.txt_edit_state)).setText(jsonreturnObject.get("MyProfile_State").getAsString());
        ((TextView) mRootView.findViewById(R.id.txt_edit_country)).setText(jsonreturnObject.get("MyProfile_Country").getAsString());
        ((TextView) mRootView.findViewById(R.id.txt_edit_website)).setText(jsonreturnObject.get("MyProfile_Website").getAsString());
        ((TextView) mRootView.findViewById(R.id.txt_edit_bio)).setText(jsonreturnObject.get("MyProfile_Bio").getAsString());
        ((TextView) mRootView.findViewById(R.id.txt_work_phone)).setText(jsonreturnObject.get("MyProfile_WorkPhone").getAsString());
        ((TextView) mRootView.findViewById(R.id.txt_mobile_phone)).setText(jsonreturnObject.get("MyProfile_MobilePhone").getAsString());
        ((TextView) mRootView.findViewById(R.id.txt_home_phone)).setText(jsonreturnObject.get("MyProfile_HomePhone").getAsString());
        ((TextView) mRootView.findViewById(R.id.txt_other_phone)).setText(jsonreturnObject.get("MyProfile_OtherPhone").getAsString());
        ((TextView) mRootView.findViewById(R.id.txt_twitter_handle)).setText(jsonreturnObject.get("MyProfile_TwitterHandle").getAsString());
        ((TextView) mRootView.findViewById(R.id.txt_linkedin_url)).setText(jsonreturnObject.get("MyProfile_LinkedInUrl").getAsString());

        // An empty or "0" flag, compared without case, hides the whole matchmaking section; any
        // other value, such as "1", makes its header toggle the content.
        String strHasMatchMaking = TBConfiguration.getInstence(getActivity()).getAppConfig().getHasMatchMaking();
        if(TextUtils.isEmpty(strHasMatchMaking) || "0".equalsIgnoreCase(strHasMatchMaking)){
            // Matchmaking is disabled: hide its section.
            mRootView.findViewById(R.id.header_matchmaking).setVisibility(View.GONE);
            mRootView.findViewById(R.id.content_matchmaking).setVisibility(View.GONE);
        }else{
            mRootView.findViewById(R.id.header_matchmaking).setOnClickListener(this);
        }

        //Clear Matchmaking - Clear all matchmakings
        mRootView.findViewById(R.id.matchmaking_clear_1).setOnClickListener(this);
        // The clear buttons of the second and third sections share the same onClick.
        mRootView.findViewById(R.id.matchmaking_clear_2).setOnClickListener(this);
        mRootView.findViewById(R.id.matchmaking_clear_3).setOnClickListener(this);

        //Submit Profile Information.
        mRootView.findViewById(R.id.btn_submit).setOnClickListener(this);

        // This image view is shared with onActivityResult and the photo option dialog, which swap
        // its content.
        imageView1 = (ImageView) mRootView.findViewById(R.id.profile_image);
        imageView1.setOnClickListener(this);

        mFirstName = (EditText) mRootView.findViewById(R.id.edit_fname);
        mLastName = (EditText) mRootView.findViewById(R.id.edit_lname);

        // Shows the submit button only while both first and last name are filled in.
        TextWatcher mNameTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The submit container becomes visible only while both names are non-empty. The
                // slide animation plays only when visibility actually changes, so typing more
                // letters does not replay it.
                View submitButton = mRootView.findViewById(R.id.container_submit_score);
                if (submitButton.getVisibility() == View.GONE && (!TextUtils.isEmpty(mFirstName.getText()) && !TextUtils.isEmpty(mLastName.getText()))) {
                    submitButton.setVisibility(View.VISIBLE);
                    Animation slideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                    submitButton.startAnimation(slideUp);
                } else if (submitButton.getVisibility() == View.VISIBLE && (TextUtils.isEmpty(mFirstName.getText()) || TextUtils.isEmpty(mLastName.getText()))) {
                    Animation slideDown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
                    submitButton.startAnimation(slideDown);
                    submitButton.setVisibility(View.GONE);
                }
            }
        };

        // One watcher instance serves both fields, since it rereads both names on every change.
        mFirstName.addTextChangedListener(mNameTextWatcher);
        mLastName.addTextChangedListener(mNameTextWatcher);


        //AutoComplete text view for country names.

        setUpCountryAutoText();
        // The phone watchers are attached here, before setUpAttendee writes stored numbers, so
        // those numbers go through the formatter.
        initPhoneUtils();
    }

    /**
     * Checks the phone fields, copies every form value into a new AttendeeModel, serializes the
     * privacy checkboxes, encodes the matchmaking selections, and posts the result. A positive
     * numeric response leads to the photo upload or straight to reloading the attendee.
     */
    private void submitProfile() {
        final AttendeeModel mEditAttendeeData = new AttendeeModel();
        mEditAttendeeData.setFirstName(mFirstName.getText().toString());
        mEditAttendeeData.setLastName(mLastName.getText().toString());
        // The display name is empty unless both names are present. It is saved to preferences
        // before the phone checks, so it is stored even when a check stops the submission.
        String attendeeName;
        if(TextUtils.isEmpty(mFirstName.getText().toString())){
            attendeeName = "";
        }else if(TextUtils.isEmpty(mLastName.getText().toString())){
            attendeeName = "";
        }else{
            attendeeName = mFirstName.getText().toString() + " " + mLastName.getText().toString();
        }
        TBUtils.addPreferences("KEY_USER_NAME", attendeeName, getActivity());
        mEditAttendeeData.setEmail(((EditText) mRootView.findViewById(R.id.edit_email)).getText().toString());

        // Digits are kept only for the length checks. For example, "(303)-555-0100" gives 10
        // digits and passes, "555-01" gives 5 and is rejected, and an empty field passes. The
        // values sent later are the formatted field texts.
        String mobile = ((EditText) mRootView.findViewById(R.id.edit_mobile_phone)).getText().toString().replaceAll("[^\\d]","");
        String work = ((EditText) mRootView.findViewById(R.id.edit_work_phone)).getText().toString().replaceAll("[^\\d]","");
        String home = ((EditText) mRootView.findViewById(R.id.edit_home_phone)).getText().toString().replaceAll("[^\\d]","");
        String other_phone = ((EditText) mRootView.findViewById(R.id.edit_other_phone)).getText().toString().replaceAll("[^\\d]","");



        // The first failing field shows a toast and returns, so nothing is sent and no dialog is
        // opened.
        if( (mobile.length() <10) && mobile.length() != 0){
            Toast.makeText(getActivity(),"Invalid Phone Number",Toast.LENGTH_SHORT).show();
            return;
        }
        if( (work.length()<10) && work.length() != 0) {
            Toast.makeText(getActivity(),"Invalid Phone Number",Toast.LENGTH_SHORT).show();
            return;
        }
        if((home.length() <10 )&& home.length() != 0){
            Toast.makeText(getActivity(),"Invalid Phone Number",Toast.LENGTH_SHORT).show();
            return;
        }
        if((other_phone.length() <10)&& (other_phone.length() != 0)){
            Toast.makeText(getActivity(),"Invalid Phone Number",Toast.LENGTH_SHORT).show();
            return;
        }

        // Always sends email_change as "0".
        mEditAttendeeData.setEmail_change("0");
        mEditAttendeeData.setCompanyName(((EditText) mRootView.findViewById(R.id.edit_organization)).getText().toString());
        boolean isvisible = ((CheckBox)mRootView.findViewById(R.id.checkBox_isVisible)).isChecked();

        // A checked "do not list me" box sends "0", and an unchecked one sends "1", mirroring how
        // setUpAttendee reads is_visible.
        mEditAttendeeData.setIs_visible((!isvisible)?"1":"0");

        mEditAttendeeData.setTitle(((EditText) mRootView.findViewById(R.id.edit_position)).getText().toString());
        mEditAttendeeData.setPhone(((EditText) mRootView.findViewById(R.id.edit_mobile_phone)).getText().toString());
        mEditAttendeeData.setOfficePhone(((EditText) mRootView.findViewById(R.id.edit_work_phone)).getText().toString());
        mEditAttendeeData.setHome_phone(((EditText) mRootView.findViewById(R.id.edit_home_phone)).getText().toString());
        mEditAttendeeData.setOtherPhone(((EditText) mRootView.findViewById(R.id.edit_other_phone)).getText().toString());
        mEditAttendeeData.setAttendeeTwitterHandle(((EditText) mRootView.findViewById(R.id.edit_twitter_handle)).getText().toString());
        mEditAttendeeData.setLinkedInURL(((EditText) mRootView.findViewById(R.id.edit_linkedin_url)).getText().toString());
        String website = ((EditText) mRootView.findViewById(R.id.edit_website)).getText().toString();
        if(!TextUtils.isEmpty(website) && !website.contains("http://") && !website.contains("https://") ){
            website = "http://" + website;
        }


        // Only the website is URL-encoded here; every other field is sent as plain text.
        mEditAttendeeData.setWebsite(Uri.encode(website));
        mEditAttendeeData.setAddress1(((EditText) mRootView.findViewById(R.id.edit_address1)).getText().toString());
        mEditAttendeeData.setAddress2(((EditText) mRootView.findViewById(R.id.edit_address2)).getText().toString());
        mEditAttendeeData.setCity(((EditText) mRootView.findViewById(R.id.edit_city)).getText().toString());
        mEditAttendeeData.setState(((EditText) mRootView.findViewById(R.id.edit_state)).getText().toString());
        mEditAttendeeData.setCountry(((EditText) mRootView.findViewById(R.id.edit_country)).getText().toString());
        mEditAttendeeData.setZip(((EditText) mRootView.findViewById(R.id.edit_zip)).getText().toString());
        mEditAttendeeData.setAttendeeBio(((EditText) mRootView.findViewById(R.id.edit_bio)).getText().toString());
        // Interests are always sent empty.
        mEditAttendeeData.setInterestes("");

        // removePhoto is set only when deletion was chosen; otherwise the model's default is sent.
        if(removePhoto){
            mEditAttendeeData.setRemovePhoto("yes");

        }

        // With no loaded or global settings, a new object is created so that every checkbox can
        // still be saved. A checked box stores 0 and an unchecked one stores 1.
        if(attendeePrivacySetting == null) {
            attendeePrivacySetting = new PrivacySetting();
        }
        attendeePrivacySetting.setTitle(((CheckBox)mRootView.findViewById(R.id.check_position)).isChecked() ? 0 : 1);
        attendeePrivacySetting.setCompany_name(((CheckBox)mRootView.findViewById(R.id.check_organization)).isChecked() ? 0 : 1);
        attendeePrivacySetting.setAddress_1(((CheckBox)mRootView.findViewById(R.id.check_address1)).isChecked() ? 0 : 1);
        attendeePrivacySetting.setAddress_2(((CheckBox)mRootView.findViewById(R.id.check_address2)).isChecked() ? 0 : 1);
        attendeePrivacySetting.setCity(((CheckBox) mRootView.findViewById(R.id.check_city)).isChecked() ? 0 : 1);
        attendeePrivacySetting.setZip(((CheckBox) mRootView.findViewById(R.id.check_zip)).isChecked() ? 0 : 1);
        attendeePrivacySetting.setState(((CheckBox) mRootView.findViewById(R.id.check_state)).isChecked() ? 0 : 1);
        attendeePrivacySetting.setCountry(((CheckBox) mRootView.findViewById(R.id.check_country)).isChecked() ? 0 : 1);
        attendeePrivacySetting.setWebsite(((CheckBox) mRootView.findViewById(R.id.check_website)).isChecked() ? 0 : 1);
        attendeePrivacySetting.setBio(((CheckBox)mRootView.findViewById(R.id.check_bio)).isChecked() ? 0 : 1);
        attendeePrivacySetting.setEmail(((CheckBox) mRootView.findViewById(R.id.check_email)).isChecked() ? 0 : 1);
        attendeePrivacySetting.setOffice_phone(((CheckBox) mRootView.findViewById(R.id.check_work_phone)).isChecked() ? 0 : 1);
        attendeePrivacySetting.setPhone(((CheckBox) mRootView.findViewById(R.id.check_mobile_phone)).isChecked() ? 0 : 1);
        attendeePrivacySetting.setHome_phone(((CheckBox) mRootView.findViewById(R.id.check_home_phone)).isChecked() ? 0 : 1);
        attendeePrivacySetting.setOther_phone(((CheckBox) mRootView.findViewById(R.id.check_other_phone)).isChecked() ? 0 : 1);
        attendeePrivacySetting.setAttendee_twitter_handle(((CheckBox) mRootView.findViewById(R.id.check_twitter_handle)).isChecked() ? 0 : 1);
        attendeePrivacySetting.setLinkedin_url(((CheckBox)mRootView.findViewById(R.id.check_linkedin_url)).isChecked() ? 0 : 1);

        Gson gson = new Gson();
        Logger.d(TAG, gson.toJson(attendeePrivacySetting, PrivacySetting.class));
        // The privacy settings travel as a JSON string inside the attendee model, not as a nested
        // object.
        mEditAttendeeData.setPrivacy_settings(gson.toJson(attendeePrivacySetting, PrivacySetting.class));


        // Only the file name of the existing photo is sent. For example, "a/b/p12.jpg" becomes
        // "p12.jpg". A new profile sends no photo name.
        if (mAttendeeModel != null){
            String photoName = mAttendeeModel.getPhoto_Name();
            if (!TextUtils.isEmpty(photoName) && photoName.contains("/")) {
                photoName = photoName.substring(photoName.lastIndexOf('/') + 1);
            }
            mEditAttendeeData.setPhoto_Name(photoName);
        }

        // The selections are joined with "| ". For example, Retail and Finance under id 7 give
        // "[7]:Retail| Finance", which setUpFilter1 splits on "|" and trims when reading it back.
        String industrystringValue = "";
        for (int i =0; i < mIndustry1.size(); i++) {
            if(i == 0){
                industrystringValue += mIndustry1.get(i);
            }else{
                industrystringValue += "| " + mIndustry1.get(i);
            }
        }
        // For the first list, an id of 0 makes the whole value empty, even when values are
        // selected.
        mEditAttendeeData.setIndustry1(mIndustryId1 == 0?"":"[" + mIndustryId1 + "]:" + industrystringValue);


        industrystringValue = "";
        for (int i =0; i < mIndustry2.size(); i++) {
            if(i == 0){
                industrystringValue += mIndustry2.get(i);
            }else{
                industrystringValue += "| " + mIndustry2.get(i);
            }
        }
        // For the second list, an id of 0 drops only the "[id]:" prefix and keeps the joined
        // values.
        mEditAttendeeData.setIndustry2((mIndustryId2 == 0? "": "[" + mIndustryId2 + "]:") + industrystringValue);


        industrystringValue = "";
        for (int i =0; i < mIndustry3.size(); i++) {
            if(i == 0){
                industrystringValue += mIndustry3.get(i);
            }else{
                industrystringValue += "| " + mIndustry3.get(i);
            }
        }
        // For the third list, an id of 0 likewise drops only the prefix and keeps the joined
        // values.
        mEditAttendeeData.setIndustry3((mIndustryId3 == 0? "" : "[" + mIndustryId3 + "]:") + industrystringValue);


        final ProfileModel mProfileModel = new ProfileModel();
        // The attendee id is sent only in edit mode; a new profile is sent without one.
        if(isEditProfile) {
            mProfileModel.setAttendee_id(((TBApplication) getActivity().getApplicationContext()).getAttendeeId());
        }
        mProfileModel.setAttendee(mEditAttendeeData);

        // The dialog is dismissed at the start of onComplete, whatever the outcome.
        final ProgressDialog progress = ProgressDialog
                .show(getActivity(), null, "Adding Profile..");


        // The request URL comes from string resources. The task receives the URL, the ProfileModel
        // JSON and the user token, in that order.
        String url = getString(R.string.server_url) + getString(R.string.edit_profile);
        Logger.d(TAG, gson.toJson(mProfileModel, ProfileModel.class));

        HttpAsyncTaskNew mHttpAsyncTaskNew = new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {
            @Override
            public void onComplete(final String response, String message, String isError) {
                progress.dismiss();
                Logger.d(TAG,"Edit Response:  "+response);

                try {
                    // Success means the response parses to an integer above 0. A null response, 0
                    // or a negative number show the server message; a non-numeric body throws
                    // NumberFormatException and shows the generic failure text.
                    if (response != null && Integer.parseInt(response) > 0) {
                        String attendeeID = response;
                        // In edit mode the application's current id is kept; otherwise the numeric
                        // response becomes the new attendee id.
                        if(isEditProfile){
                            attendeeID = ((TBApplication)getActivity().getApplicationContext()).getAttendeeId();
                        }
                        // The id is written to preferences and to the application object so that
                        // later screens and requests use it.
                        TBUtils.addPreferences("attendee_id", attendeeID, getActivity());
                        ((TBApplication)getActivity().getApplicationContext()).setAttendeeId(attendeeID);
                        TBToast.makeToast(getActivity().getBaseContext(),message, Toast.LENGTH_SHORT).show();

                        // With a pending photo, the upload runs first and ImageUploadTask reloads
                        // the attendee when it finishes; without one, the reload starts at once.
                        if(scaledBitmap != null){
                            ImageUploadTask uploadTask = new ImageUploadTask(attendeeID);
                            uploadTask.execute(attendeeID);
                        }else{
                            loadAttendeeDataAndViewProfileFragment(attendeeID);
                        }
                    } else {
                        Logger.d(TAG,getActivity().getString(R.string.profile_update_failed));
                        TBToast.makeToast(getActivity().getBaseContext(),message, Toast.LENGTH_SHORT).show();
                    }
                }catch (NumberFormatException e){
                    Logger.d(TAG,getActivity().getString(R.string.profile_update_failed));
                    TBToast.makeToast(getActivity().getBaseContext(),getActivity().getString(R.string.profile_update_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });

        mHttpAsyncTaskNew.execute(new String[]{url,gson.toJson(mProfileModel, ProfileModel.class),((TBApplication)getActivity().getApplicationContext()).getUserToken()});
    }


    @SuppressLint("InflateParams")
    public void addFilterRow(String name, final LinearLayout layoutContainer, final int id) {
        // Inflated without a parent because the row is added to the container by hand below.
        View selectedFilterRow = mLayoutInflater.inflate(R.layout.selected_filter_row, null);
        ((TextView)selectedFilterRow.findViewById(R.id.filter_name)).setText(name);
        // The tag keeps the row's value, so the remove handler knows which string to take out of
        // the list.
        selectedFilterRow.setTag(name);
        selectedFilterRow.findViewById(R.id.remove_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutContainer.removeView(selectedFilterRow);

                // The id picks which selection list and spinner the row belongs to. Any other id
                // only removes the row from the screen.
                switch (id) {
                    case 1:
                        // Casting to String selects remove(Object), which drops the first equal
                        // entry, rather than remove(int). updateSelected then passes the reduced
                        // list to the spinner.
                        mIndustry1.remove((String) selectedFilterRow.getTag());
                        matchmaking1.updateSelected(mIndustry1);
                        break;
                    case 2:
                        mIndustry2.remove((String) selectedFilterRow.getTag());
                        matchmaking2.updateSelected(mIndustry2);
                        break;
                    case 3:
                        mIndustry3.remove((String) selectedFilterRow.getTag());
                        matchmaking3.updateSelected(mIndustry3);
                        break;
                }
            }
        });
        // A separator view is added after each row, in the same container.
        layoutContainer.addView(selectedFilterRow);
        layoutContainer.addView(mLayoutInflater.inflate(R.layout.separator, null));
    }

    public ImageView imageView1;

    /**
     * Opens the system image picker. Callers check the storage permissions before calling it.
     */
    public void chooseImage() {
        // Create the Intent for Image Gallery.
        Intent i;
        i = new Intent(
                Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The picked image is handled in onActivityResult with REQ_CODE_PICK_IMAGE.
        startActivityForResult(i, REQ_CODE_PICK_IMAGE);

    }

    /**
     * Asks MediaStore for the DATA column of the Uri to get a file path. When the query returns no
     * cursor, or the read fails, the path part of the Uri is returned instead. The cursor is
     * closed in finally either way.
     */
    public String getPath(Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null) {

            try {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // On an empty cursor the read below throws; the exception is caught, res stays
                // null, and the Uri path is used.
                cursor.moveToFirst();
                res = cursor.getString(column_index);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        return (res == null)?contentUri.getPath(): res;
    }
    //endregion

    public void loadAttendeeDataAndViewProfileFragment(String attendeeID){

        // Fetches the attendee's row from tb_attendees on the server by id, inserts the first
        // returned object into the local database, and asks the host to show the profile module
        // only when that insert succeeded.
        String url = context.getString(R.string.server_url) + context.getString(R.string.get_data_utf8_url);
        JSONObject mJsonObject = new JSONObject();
        try {
            // The request body names the table and the row id to fetch.
            mJsonObject.put("item_id", attendeeID);
            mJsonObject.put("table_name", "tb_attendees");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpAsyncTaskNew httpAsyncTaskNew = new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {
            @Override
            public void onComplete(String attendee_result_string, String errorMsg, String isError) {


                // Store the returned attendee in the local database.
                if (isError.equalsIgnoreCase("0") && !TextUtils.isEmpty(attendee_result_string)) {
                    //Insert data in local db
                    DatabaseHandler dh = new DatabaseHandler(context);
                    // Stays false when the array is empty or fails to parse, so a bad response
                    // leaves the user on this screen.
                    boolean isInsert = false;
                    try {
                        JSONArray jarray = new JSONArray(attendee_result_string);
                        if (jarray.length() > 0) {
                            JSONObject jobj = jarray.getJSONObject(0);
                            isInsert = dh.insertRecord(jobj, "tb_attendees");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Navigation also needs the listener captured in onActivityCreated to be
                    // non-null.
                    if (ftrlInterface != null && isInsert)
                        ftrlInterface.navigateFragmentTo(HomeIconFragment.Module.MYPROFILE);

                }
            }
        });
        // Sent with the same user token as the profile update.
        httpAsyncTaskNew.execute(url, mJsonObject.toString(), ((TBApplication) context.getApplicationContext()).getUserToken());
    }

    //region LiveCycle Methods

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // context and ftrlInterface are captured here, and getPath,
        // loadAttendeeDataAndViewProfileFragment and onResume read context, so they depend on this
        // callback having run.
        context = getActivity();
        ftrlInterface = (FragmentTransitionRequestListener) getActivity();

        // An empty attendee id means a new profile: no model is loaded and the global privacy
        // settings are used.
        String mAttendeeId = ((TBApplication) getActivity().getApplicationContext()).getAttendeeId();

        AttendeeDAOImpl mAttendeeDAO = new AttendeeDAOImpl(getActivity().getBaseContext());
        if(!TextUtils.isEmpty(mAttendeeId)) {
            // When the model has no privacy object of its own, or the lookup returns null, the
            // global settings apply.
            mAttendeeModel = mAttendeeDAO.getAttendeesDetails(mAttendeeId);
            if(mAttendeeModel != null && mAttendeeModel.getPrivacySettingObj() != null){
                attendeePrivacySetting = mAttendeeModel.getPrivacySettingObj();
            }else{
                attendeePrivacySetting = TBConfiguration.getInstence(context).getGloblaPrivacySetting();
            }
        }else{
            attendeePrivacySetting = TBConfiguration.getInstence(context).getGloblaPrivacySetting();
        }
        // setUpData must run after the model is loaded, because setUpFilter1 to setUpFilter3 read
        // the attendee's stored selections from it.
        setUpData();
        setUpAttendee();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // Handles OK results from the picker and the camera alike. It resolves a file path, reads
        // the EXIF orientation, decodes a downsampled bitmap, saves it, reloads it, scales and
        // rotates it, saves it again and shows it. Cancelled results change nothing.
        super.onActivityResult(requestCode, resultCode, data);

        Logger.d("Check","requestcode: "+requestCode+" resultcode: "+resultCode);
        if ((requestCode == REQ_CODE_CAPTURE_IMAGE && resultCode == Activity.RESULT_OK) || (requestCode == REQ_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK)) {

            // The picker returns a data Uri. A camera capture written to EXTRA_OUTPUT usually does
            // not, so the temp file that pickTicketImage prepared is used.
            if (data != null && data.getData() != null) {
                this.imageUri = data.getData();
                selectedImagePath = getPath(this.imageUri);

            }else{
                selectedImagePath = CONSTANTS.DIRECTORY_PATH + "tempImage.jpg";
            }
            Logger.d(TAG,"selectedImagePath: "+selectedImagePath);

            //Process image from the given path & check resolution
            int orientation =-1;
            if (selectedImagePath != null) {
                try {
                    // The view is switched to the placeholder before the old bitmap is recycled,
                    // so it never draws a recycled bitmap.
                    if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                        imageView1.setImageResource(R.drawable.add_image_bg);
                        scaledBitmap.recycle();
                        scaledBitmap = null;
                    }

                    // Orientation stays -1 when the file cannot be read, and then no rotation is
                    // applied below.
                    ExifInterface exif = new ExifInterface(selectedImagePath);
                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    scaledBitmap = decodeBitmap(new File(selectedImagePath));


                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }catch (IOException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }

            //Scale, rotate and save the image for the later upload, then show it
            if (scaledBitmap != null) {
                Logger.d("Check: ", "Image props: " + scaledBitmap.getWidth() + ":" + scaledBitmap.getHeight());

                // The first save stores the downsampled bitmap as upload.jpg, which is then read
                // back for scaling.
                writeBitmapToFile();

                String uploadImagePath = CONSTANTS.DIRECTORY_PATH + "upload.jpg";
                if (new File(uploadImagePath).exists()) {
                    Bitmap unrotatedBitmap = BitmapFactory.decodeFile(uploadImagePath);
                    // The larger of the two factors is used, so the shorter side becomes 500
                    // pixels. For 250x187, the factors are 2.0 and about 2.67, so the result is
                    // about 668x500.
                    float newWidth = 500;
                    float newHeight = 500;

                    float width = unrotatedBitmap.getWidth();
                    float height = unrotatedBitmap.getHeight();

                    float scaleWidth = newWidth / width;
                    float scaleHeight = newHeight / height;
                    float selectedScale = Math.max(scaleWidth, scaleHeight);

                    Matrix matrix = new Matrix();
                    matrix.postScale(selectedScale, selectedScale);

                    // Only the three plain rotations are applied; mirrored or other EXIF
                    // orientations keep the image unrotated.
                    if(orientation != ExifInterface.ORIENTATION_NORMAL) {
                        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                            matrix.postRotate(90);
                        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                            matrix.postRotate(180);
                        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                            matrix.postRotate(270);
                        }
                    }


                    scaledBitmap = null;
                    // Scaling and rotation are applied in one createBitmap call over the whole
                    // source, with filtering on.
                    scaledBitmap = Bitmap.createBitmap(unrotatedBitmap,0, 0, (int) width, (int) height, matrix, true);
                    // The second save overwrites upload.jpg with the final image, which is the
                    // file ImageUploadTask sends.
                    writeBitmapToFile();
                }
                Logger.d("Check: ", "Image props2: " + scaledBitmap.getWidth() + ":" + scaledBitmap.getHeight());
                imageView1.setImageBitmap(scaledBitmap);

            }

        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.header_basic_info:
                // Each header toggles its section: a hidden section is expanded and gets the
                // collapse arrow, and a visible one is collapsed and gets the expand arrow.
                if (mRootView.findViewById(R.id.content_basic_info).getVisibility() == View.GONE) {
                    TBUiUtils.expand(mRootView.findViewById(R.id.content_basic_info));
                    ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.collapse_arrow, 0);
                } else {
                    TBUiUtils.collapse(mRootView.findViewById(R.id.content_basic_info));
                    ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.expand_arrow, 0);
                }
                break;
            case R.id.header_contct_info:
                if (mRootView.findViewById(R.id.content_contact_info).getVisibility() == View.GONE) {
                    TBUiUtils.expand(mRootView.findViewById(R.id.content_contact_info));
                    ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.collapse_arrow, 0);
                } else {
                    TBUiUtils.collapse(mRootView.findViewById(R.id.content_contact_info));
                    ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.expand_arrow, 0);
                }
                break;
            case R.id.header_matchmaking:
                if (mRootView.findViewById(R.id.content_matchmaking).getVisibility() == View.GONE) {
                    TBUiUtils.expand(mRootView.findViewById(R.id.content_matchmaking));
                    ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.collapse_arrow, 0);
                } else {
                    TBUiUtils.collapse(mRootView.findViewById(R.id.content_matchmaking));
                    ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.expand_arrow, 0);
                }
                break;
            // This case is reachable only on tablets, where setUpViews registers the help icon; it
            // shows the profile tip from the app config.
            case R.id.help_icn:
                TBConfiguration.getInstence(getActivity()).getAppConfig().getHasMatchMaking();
                TBDialog.show(getActivity(),TBConfiguration.getInstence(context).getAppConfig().getMyProfileTip().getValue());
                break;
            // Each clear button empties its list, passes the empty list to its spinner and removes
            // all rows of that section.
            case R.id.matchmaking_clear_1:
                mIndustry1.clear();
                matchmaking1.updateSelected(mIndustry1);
                ((LinearLayout)mRootView.findViewById(R.id.matchmaking_selected_fields_1)).removeAllViews();
                break;
            case R.id.matchmaking_clear_2:
                mIndustry2.clear();
                matchmaking2.updateSelected(mIndustry2);
                ((LinearLayout)mRootView.findViewById(R.id.matchmaking_selected_fields_2)).removeAllViews();
                break;
            case R.id.matchmaking_clear_3:
                mIndustry3.clear();
                matchmaking3.updateSelected(mIndustry3);
                ((LinearLayout)mRootView.findViewById(R.id.matchmaking_selected_fields_3)).removeAllViews();
                break;
            // The button label decides the action. The import label opens the LinkedIn web view
            // when a network is available. onResume later reads an "accesstoken" preference to
            // fetch the public profile URL.
            case R.id.btn_importLinkedIn:
                Button buttonlinkedin=(Button) mRootView.findViewById(R.id.btn_importLinkedIn);
                if(buttonlinkedin.getText().equals(context.getString(R.string.btn_import_linkedin_profile)))
                {
                    if(TBUtils.isNetworkAvailable(getActivity())) {
                        Intent webInt = new Intent(context, LinkedInWebviewActivity.class);
                        webInt.putExtra(Intent.EXTRA_TITLE, "LinkedIn");
                        startActivity(webInt);

                    }
                    else
                    {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    // Removal only resets the label and clears the URL field; the saved profile
                    // changes only on the next submit.
                    buttonlinkedin.setText(context.getString(R.string.btn_import_linkedin_profile));
                    ((EditText) mRootView.findViewById(R.id.edit_linkedin_url)).setText("");
                    TBDialog.show(getActivity(), context.getString(R.string.msg_remove_linkedin_profile), null , "OK", null, null);
                }
                break;

            case R.id.btn_submit:
                submitProfile();
                break;
            case R.id.profile_image:
                // The option indices 0 to 3 are the cases of the switch below, so reordering this
                // array changes what each item does.
                final CharSequence[] options = {"Take/Select a Photo", "Choose Existing From Library", "Delete Photo", "Cancel"};

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setItems(options, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0:
                                removePhoto = false;
                                // The camera option needs the camera permission. When it is
                                // missing, the capture is started later from
                                // onRequestPermissionsResult if the user grants it.
                                if (!(ContextCompat.checkSelfPermission(getActivity(),
                                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
                                    requestCameraPermission();
                                }else{
                                    pickTicketImage();
                                }
                                break;
                            case 1:
                                // The library option needs both read and write storage
                                // permissions.
                                if (!((ContextCompat.checkSelfPermission(getActivity(),
                                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)  &&
                                        (ContextCompat.checkSelfPermission(getActivity(),
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) )) {

                                    requestStoragePermission();
                                }else{
                                    chooseImage();
                                }
                                // the current photo stays until a new image is picked
                                break;

                            case 2:
                                // Deletion shows the placeholder and drops the bitmap, so no
                                // upload starts, and submitProfile sends removePhoto.
                                removePhoto = true;
                                imageView1.setImageResource(R.drawable.add_image_bg);
                                scaledBitmap = null;
                                break;
                            case 3:
                                break;

                        }
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
            case R.id.btn_profile_back:
                // Returns to the previous fragment at once; it is reachable only from the tablet
                // back button wired in setUpAttendee.
                getFragmentManager().popBackStackImmediate();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // isTablet and the inflater must be ready before setUpViews, which checks isTablet, and
        // before addFilterRow is used.
        mRootView = inflater.inflate(R.layout.fragment_edit_my_profile, container, false);
        isTablet = TBUtils.isTablet(getActivity());
        mLayoutInflater = getActivity().getLayoutInflater();

        // Lists every label key the screen reads, each with an empty default, and asks
        // TBConfiguration for the labels. setUpViews and setUpAttendee read the result by these
        // same keys.
        JsonObject moduleObject = new JsonObject();
        moduleObject.addProperty("MyProfile_Matchmaking","");
        moduleObject.addProperty("MyProfile_ContactInformation","");
        moduleObject.addProperty("MyProfile_BasicInformation","");
        moduleObject.addProperty("MyProfile_Position","");
        moduleObject.addProperty("MyProfile_Organization","");
        moduleObject.addProperty("MyProfile_Address1","");
        moduleObject.addProperty("MyProfile_Address2","");
        moduleObject.addProperty("MyProfile_City","");
        moduleObject.addProperty("MyProfile_State","");
        moduleObject.addProperty("MyProfile_Zip","");
        moduleObject.addProperty("MyProfile_Country","");
        moduleObject.addProperty("MyProfile_Website","");
        moduleObject.addProperty("MyProfile_Bio","");
        moduleObject.addProperty("MyProfile_WorkPhone", "");
        moduleObject.addProperty("MyProfile_MobilePhone","");
        moduleObject.addProperty("MyProfile_HomePhone","");
        moduleObject.addProperty("MyProfile_OtherPhone","");
        moduleObject.addProperty("MyProfile_TwitterHandle","");
        moduleObject.addProperty("MyProfile_LinkedInUrl","");
        moduleObject.addProperty("MyProfile_DoNotListMeInAttendees","");
        jsonreturnObject = TBConfiguration.getInstence(getActivity().getApplicationContext()).getModuleLabels(moduleObject);
        setUpViews();
        return mRootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // The camera request counts as granted only with exactly one result, and that result
        // granted; then the capture starts. Anything else shows a toast.
        if (requestCode == REQUEST_CAMERA) {
            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission has been granted, preview can be displayed
                Logger.d(TAG, "CAMERA permission has now been granted. Showing preview.");
                pickTicketImage();
            } else {
                Logger.d(TAG, "CAMERA permission was NOT granted.");
                TBToast.makeToast(getActivity(),"CAMERA permission was NOT granted.", Toast.LENGTH_SHORT).show();
            }

        }else if(requestCode == REQUEST_STORAGE){

            // For storage, the current grant state is checked again rather than grantResults, so
            // the picker opens only when both permissions are now held.
            if( getStorageArryPermission().length == 0){
                Logger.d(TAG, "Storage permission has now been granted. Showing preview.");
                chooseImage();
            }else{
                TBToast.makeToast(getActivity(),"Storage permission are NOT granted. You can not use this feature to show the Files, Media, Images.",Toast.LENGTH_SHORT).show();
            }

        }
        else {
            // Other request codes go to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
    }

    //endregion

    @Override
    public void onResume() {
        super.onResume();

        // A non-empty "accesstoken" preference triggers a fetch of the LinkedIn public profile URL
        // each time the fragment resumes. After a successful fetch the token is cleared, so the
        // fetch does not repeat.
        String token = TBUtils.getPreferences("accesstoken", "", context);
        if(!TextUtils.isEmpty(token)) {
            new GetProfileRequestAsyncTask().execute(getProfileUrl(token));
        }
    }

    /**
     * AsyncTask for requesting profile url
     */
    public class GetProfileRequestAsyncTask extends AsyncTask<String, Void, JSONObject> {
        /**
         * The private constructor limits creation to this fragment, as in onResume.
         */
        private GetProfileRequestAsyncTask() {
        }

        @Override
        public void onPreExecute() {
            // Indeterminate dialog stored in the fragment field so onPostExecute can dismiss it.
            pd = ProgressDialog.show(getActivity(), "", "Loading...", true);
        }

        @Override
        public JSONObject doInBackground(String... urls) {
            // Reads the body line by line and parses it only for HTTP 200. Any other status or any
            // exception returns null.
            StringBuilder builder = new StringBuilder ();
            if(urls.length > 0) {

                String url = urls[0];
                try {
                    URL urls1 = new URL(url);
                    HttpURLConnection httpconnect = (HttpURLConnection) urls1.openConnection();
                    httpconnect.setRequestMethod("GET");
                    // This header asks the LinkedIn API for a JSON response.
                    httpconnect.setRequestProperty("x-li-format", "json");
                    httpconnect.connect();
                    if (httpconnect.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(httpconnect.getInputStream()));
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            builder.append(line + "\n");
                        }
                        reader.close();
                        Log.d("Response String:",builder.toString());
                        return new JSONObject(builder.toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace ();
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(JSONObject json) {
            // A null result leaves the URL field and the stored token as they were, so the next
            // onResume tries again.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            if(json != null) {
                try {
                    ((EditText) mRootView.findViewById(R.id.edit_linkedin_url)).setText(json.getString("publicProfileUrl"));
                    // The token is cleared only after the URL has been read from the response.
                    TBUtils.addPreferences("accesstoken","",context);
                    ((Button)mRootView.findViewById(R.id.btn_importLinkedIn)).setText(context.getString(R.string.btn_remove_linkedin_profile));
                    TBDialog.show(getActivity(), context.getString(R.string.msg_import_linkedin_profile), null, "OK", null, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Makes sure the directory and an empty tempImage.jpg exist, then starts the camera with a
     * FileProvider Uri for that file as EXTRA_OUTPUT. onActivityResult falls back to this same
     * path when no data Uri comes back.
     */
    public void pickTicketImage() {
        // Do Implicit Camera Image Capture...
        Intent i;
        File directory = new File(CONSTANTS.DIRECTORY_PATH);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        //Create empty file
        File file = new File(CONSTANTS.DIRECTORY_PATH, "tempImage.jpg");
        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The authority must match a FileProvider declared in the manifest as the package name
        // followed by ".provider", or getUriForFile throws.
        this.imageUri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", file);

        i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra(MediaStore.EXTRA_OUTPUT, this.imageUri);

        startActivityForResult(i, REQ_CODE_CAPTURE_IMAGE);

    }

    /**
     * Saves scaledBitmap to upload.jpg as JPEG at quality 80 and overwrites any earlier file. With
     * a null bitmap the stream still creates or truncates the file, leaving it empty. Write errors
     * are only logged.
     */
    public void writeBitmapToFile() {
        try {
            File directory = new File(CONSTANTS.DIRECTORY_PATH);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            FileOutputStream fos1 = new FileOutputStream(CONSTANTS.DIRECTORY_PATH + "upload.jpg");
            if(scaledBitmap != null) {
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos1);
            }
            fos1.close();
        } catch (FileNotFoundException e) {
            Logger.d(TAG, "Image write failed!");
            e.printStackTrace();
        } catch (IOException e) {
            Logger.d(TAG, "Image write failed!");
            e.printStackTrace();
        }
    }

    /**
     * Posts upload.jpg and the attendee id as a multipart request with the user's bearer token. It
     * returns the response's "result" string, or "" on any failure, and onPostExecute reloads the
     * attendee only for a non-empty result.
     */
    public class ImageUploadTask extends AsyncTask<String, Void, String> {

        /**
         * The id is also passed as the first execute argument; the field is what onPostExecute
         * uses for the reload.
         */
        public String attendeeId;
        public ImageUploadTask(String attendeeId){
            this.attendeeId = attendeeId;
        }


        @Override
        public String doInBackground(String... uri) {

            String responseString = null;
            if(uri != null && uri.length > 0) {
                //uri[0] contains attendee id here...
                try {

                    PostMethod filePost = new PostMethod(getString(R.string.server_url) + getString(R.string.uploadPhoto));
                    HttpClient client = new HttpClient();
                    // The connection timeout is 100000 ms, that is 100 seconds.
                    client.getHttpConnectionManager().getParams().setConnectionTimeout(100000);

                    FilePart photo = new FilePart("photo", new File(CONSTANTS.DIRECTORY_PATH + "upload.jpg"));
                    photo.setContentType("image/jpeg");
                    // With a null charset, the file part is sent without a charset parameter.
                    photo.setCharSet(null);

                    // The parts go out in this order: attendee_id first, then photo.
                    StringPart name = new StringPart("attendee_id", uri[0]);

                    Part[] parts = {
                            name, photo
                    };
                    MultipartRequestEntity multipartRequestEntity = new MultipartRequestEntity(parts, filePost.getParams());
                    filePost.setRequestEntity(multipartRequestEntity);
                    filePost.addRequestHeader("Authorization", "Bearer " + ((TBApplication) getActivity().getApplicationContext()).getUserToken());

                    // The returned string is parsed as JSON below; an IOException leaves it null.
                    responseString = TBUtils.executeForBody(client, filePost);



                    Log.e("httpPost", "Response status: " + responseString);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Stays "" when there is no response, when the body is not JSON, or when it has no
            // "result" key, since getString throws JSONException for a missing key.
            String status = "";
            if (responseString != null) {
                try {
                    JSONObject jobject = new JSONObject(responseString);
                    status = jobject.getString("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return status;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            // Any non-empty result, whatever its value, starts the reload and navigation.
            if(!TextUtils.isEmpty(result)){
                loadAttendeeDataAndViewProfileFragment(attendeeId);
            }

        }
    }
}
