/*
 * Shows one exhibitor's detail screen and handles the actions offered on it. onCreateView inflates
 * the layout, takes the exhibitor from the static exhibitorModel or from the "arg_detail" JSON
 * argument, loads the configured labels and creates the empty tab list; onActivityCreated then
 * runs setUpData, which fills the header, contact, address and custom fields, wires the action
 * buttons and builds the About, Offers and Notes tabs. Clicks go through onClick, which logs a
 * click count and then opens a map, call, website, handout or email action, on tablets by swapping
 * fragments in detail_container and on phones by starting activities. addToMyShow flips the
 * exhibitor's My Show membership locally and through a server sync. Text typed in the Notes tab is
 * written back in onDestroy.
 */
package com.melmebex.exhibitor;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmebex.BaseFragment;
import com.melmebex.ClickCountDAO;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.HomeActivity;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.async.NotesAsyncUtil;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.common.ui.HandoutActivity;
import com.melmebex.common.ui.HandoutFragmentContainer;
import com.melmebex.common.ui.MapItActivity;
import com.melmebex.common.ui.MapItContainerFragment;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.PagerSlidingTabStrip;
import com.melmebex.customViews.TBDialog;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.myshow.MyNotesDAOImpl;
import com.melmebex.network.SyncDeleteMyShowOnline;
import com.melmebex.network.SyncInsertMyShowOnline;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUiUtils;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;

public class ExhibitorDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code passed to requestPermissions for CALL_PHONE; onRequestPermissionsResult matches
     * on it to tell its own result apart from others.
     */
    public static final int REQUEST_CALL = 6;
    /**
     * Static, so one value is shared by every instance; onCreateView prefers it over the
     * "arg_detail" argument whenever it is non-null, and this class never clears it.
     */
    public static ExhibitorModel exhibitorModel;
    /**
     * Assigned only on tablets in onActivityCreated, from the host activity; addToMyShow uses it
     * to close the detail pane after a removal made from My Show.
     */
    public OnFragmentInteractionListener onFragmentInteractionListener;
    /**
     * Supplied by the host through setAddToMyshow; changeMyShowStatus relabels it, but only on
     * tablets.
     */
    public Button addToMyshow;
    /**
     * Tab types stored in TabItem.type; instantiateItem switches on them to choose each page's
     * content, and onPageSelected tests for the value 1, which equals TAB_OFFERS.
     */
    public static final int TAB_ABOUT = 0;
    public static final int TAB_OFFERS = 1;
    public static final int TAB_NOTES = 2;
    public View mRootView;
    /**
     * Set when the Notes page is instantiated; a non-null value is what makes onDestroy save the
     * note.
     */
    public EditText noteView;
    public ViewPager mViewPager;
    public PagerSlidingTabStrip mTabs;
    public ExhibitorModel mCurrentExhibitor;
    /**
     * Tabs in display order, filled by setUpData and read by ExhibitorDetailAdapter; a tab's
     * position is its index here, not its type.
     */
    public ArrayList<TabItem> mItems;

    /**
     * Note text as loaded from the database for the Notes tab; stays null when there was no stored
     * note, and onDestroy compares the edited text against it.
     */
    public String notesText;
    public boolean isTablet = false;
    /**
     * Set after a successful note save in onDestroy so the same note is not written twice.
     */
    public boolean isDestroyed = false;
    /**
     * Labels keyed "Exhibitors_*", built in onCreateView from defaults; setUpData and onClick call
     * getAsString on these keys directly, so every key they read needs to be present.
     */
    public JsonObject jsonreturnObject;

    /**
     * Replaces whatever is in detail_container with the given fragment and records the transaction
     * on the back stack, so Back returns to this detail; used for the tablet handout view.
     */
    private void addNewFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // setup the animation
        transaction.setCustomAnimations(R.anim.slide_in_right,
                R.anim.slide_out_left, R.anim.slide_in_left,
                R.anim.slide_out_right);

        transaction.replace(R.id.detail_container, fragment, "detail_fragment");

        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Same replacement and animation as addNewFragment but without addToBackStack, so the map
     * fragment is not undone by Back; used for the tablet map view.
     */
    private void addNewMapFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // setup the animation
        transaction.setCustomAnimations(R.anim.slide_in_right,
                R.anim.slide_out_left, R.anim.slide_in_left,
                R.anim.slide_out_right);

        transaction.replace(R.id.detail_container, fragment, "detail_fragment");
        transaction.commit();
    }

    /**
     * Asks for confirmation in a dialog that shows the formatted phone number, then dials with
     * ACTION_CALL; only called once CALL_PHONE is granted, from onClick or
     * onRequestPermissionsResult.
     */
    private void makeCall() {
        TBDialog.show(getActivity(),
                TBUiUtils.getFormatedHTML(mCurrentExhibitor.getTel()),
                getString(R.string.call), getString(R.string.call),
                getString(R.string.cancel), new ISimpleDialogListener() {
                    public void onPositiveButtonClicked(int requestCode) {
                        // The tel: URI uses the raw stored number, not the formatted text shown in
                        // the dialog.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                + mCurrentExhibitor.getTel()));
                        startActivity(intent);
                    }

                    public void onNegativeButtonClicked(int requestCode) {

                    }
                });
    }

    /**
     * Two paths end in the same request: with a rationale due, the request waits for OK in a
     * dialog (Cancel just closes it); otherwise it is made at once. Either way the answer arrives
     * in onRequestPermissionsResult under REQUEST_CALL.
     */
    private void requestCallPermissions() {
        // Permission has not been granted and must be requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.CALL_PHONE)) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // Display a dialog with rationale.

            TBDialog.show(getActivity(),
                    "Phone call permission has not been granted. Click OK to change the permission.",
                    null, "OK", "Cancel", new ISimpleDialogListener() {
                        @Override
                        public void onPositiveButtonClicked(int requestCode) {
                            requestPermissions(
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    REQUEST_CALL);
                        }

                        @Override
                        public void onNegativeButtonClicked(int requestCode) {

                        }
                    });
        } else {
            // Phone call permission has not been granted yet. Request it directly.
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                    REQUEST_CALL);
        }
    }

    /**
     * Fills the whole screen from mCurrentExhibitor and does nothing when it is null. Needs
     * setUpViews and the label lookup from onCreateView to have run, because it adds to mItems,
     * sets up mViewPager and mTabs and reads jsonreturnObject; onActivityCreated calls it after
     * onCreateView, which keeps that order.
     */
    private void setUpData() {
        if (mCurrentExhibitor != null) {
            // "0" stands in for the user id when the application has none, so the My Show lookup
            // still gets a value.
            String userId = "0";
            if (!TextUtils.isEmpty(((TBApplication) getActivity()
                    .getApplicationContext()).getUserId_2()))
                userId = ((TBApplication) getActivity().getApplicationContext())
                        .getUserId_2();

            ExhibitorDAOImpl exhibitorDAO = new ExhibitorDAOImpl(getActivity());
            boolean isInMyShow = exhibitorDAO.isInMyShow(userId,
                    String.valueOf(mCurrentExhibitor.getExhibitorId()));
            // The stored membership flag decides later whether addToMyShow adds or removes.
            mCurrentExhibitor.setInMyShow(isInMyShow);
            // On tablets the fragment relabels its own button; on phones the host
            // ExhibitorDetailActivity is told the state instead.
            if (isTablet) {
                changeMyShowStatus();
            } else {
                if (getActivity() instanceof ExhibitorDetailActivity) {
                    ((ExhibitorDetailActivity) getActivity())
                            .onDataChangedListener(mCurrentExhibitor.isInMyShow());
                }
            }
            // The About tab exists only when the exhibitor has a long description; its title is
            // the configured label, or the string resource when that label is empty. With no
            // description and no offers, mItems ends up holding just Notes at position 0.
            if (!TextUtils.isEmpty(mCurrentExhibitor.getExhibitorLongDesc())) {
                if (!TextUtils.isEmpty(jsonreturnObject.get(
                        "Exhibitors_About").getAsString())) {
                    mItems.add(new TabItem(TAB_ABOUT, jsonreturnObject.get(
                            "Exhibitors_About").getAsString()));
                } else {
                    mItems.add(new TabItem(TAB_ABOUT,
                            getString(R.string.detail_tab_about)));

                }


            }
            // The Offers tab follows the same rule as About, keyed on the special offers text.
            if (!TextUtils.isEmpty(mCurrentExhibitor.getSpecialOffers())) {
                if (!TextUtils.isEmpty(jsonreturnObject.get(
                        "Exhibitors_Offers").getAsString())) {
                    mItems.add(new TabItem(TAB_OFFERS, jsonreturnObject.get(
                            "Exhibitors_Offers").getAsString()));
                } else {
                    mItems.add(new TabItem(TAB_OFFERS, getString(R.string.detail_tab_offers)));

                }

            }
            // The Notes tab is added in every case, so the pager always has at least one page and
            // at most three.
            if (!TextUtils.isEmpty(jsonreturnObject.get(
                    "Exhibitors_Notes").getAsString())) {
                mItems.add(new TabItem(TAB_NOTES, jsonreturnObject.get(
                        "Exhibitors_Notes").getAsString()));
            } else {
                mItems.add(new TabItem(TAB_NOTES, getString(R.string.detail_tab_notes)));

            }
            ExhibitorDetailAdapter mAdapter = new ExhibitorDetailAdapter();
            mViewPager.setAdapter(mAdapter);
            // A limit of 3 covers every tab, since there are never more than three, so all pages
            // are instantiated up front and kept; this is also why noteView is set even if the
            // user never opens Notes.
            mViewPager.setOffscreenPageLimit(3);
            mTabs.setViewPager(mViewPager);
            mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // The tab type, not the position, decides what is logged, because About and
                    // Offers may be absent and shift the positions of the following tabs.
                    switch (mItems.get(position).type) {
                        case 1: // offers
                            try {
                                // Type id 1 and every other type id log under different
                                // click-count ids and names; the same split appears in each
                                // click-logging block in this class.
                                if (mCurrentExhibitor.getExhibitorTypeId() == 1) {
                                    ClickCountDAO clickCountDAO = new ClickCountDAOImpl(getActivity());
                                    clickCountDAO.insertClickCount(39, mCurrentExhibitor.getExhibitorId(), "Exhibitor Offers");
                                } else {
                                    ClickCountDAO clickCountDAO = new ClickCountDAOImpl(getActivity());
                                    clickCountDAO.insertClickCount(140, mCurrentExhibitor.getExhibitorId(), "ExhibitorClone Offers");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;


                        default:
                            break;
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Tab text is one size larger on tablets.
            if (TBUtils.isTablet(getActivity()))
                mTabs.setTextSize(16);
            else
                mTabs.setTextSize(15);

            // set content
            ((TextView) mRootView.findViewById(R.id.detail_title)).requestFocus();

            ((TextView) mRootView.findViewById(R.id.detail_title))
                    .setText(Html.fromHtml(Uri.decode(mCurrentExhibitor.getExhibitorName())));
            // Stored text fields are URL-encoded HTML: Uri.decode turns, for example,
            // "Acme%20Tools" into "Acme Tools", and Html.fromHtml then renders any markup. An
            // empty field hides its view rather than showing blank text.
            if (TextUtils.isEmpty((mCurrentExhibitor.getExhibitorSubName())))
                mRootView.findViewById(R.id.detail_cmpny_name).setVisibility(View.GONE);
            else
                ((TextView) mRootView.findViewById(R.id.detail_cmpny_name))
                        .setText(Html.fromHtml(Uri.decode(mCurrentExhibitor
                                .getExhibitorSubName())));
            // Without a booth value, both the booth label and the value are hidden; with one, the
            // label text is replaced only when a non-empty label is configured, otherwise the
            // layout's own text stays.
            if (TextUtils.isEmpty(mCurrentExhibitor.getExhibitorBooth())) {
                mRootView.findViewById(R.id.boothnumbertitle).setVisibility(View.GONE);
                mRootView.findViewById(R.id.detail_speaker_title).setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(jsonreturnObject.get(
                        "Exhibitors_BoothNumber").getAsString())) {
                    ((TextView) mRootView.findViewById(R.id.boothnumbertitle))
                            .setText(jsonreturnObject.get(
                                    "Exhibitors_BoothNumber").getAsString());
                }
                ((TextView) mRootView.findViewById(R.id.detail_speaker_title))
                        .setText(Html.fromHtml(Uri.decode(mCurrentExhibitor.getExhibitorBooth())));
            }

            // Contact title and contact name are hidden independently when empty.
            if (TextUtils.isEmpty(mCurrentExhibitor.getExhibitorContactTitle()))
                mRootView.findViewById(R.id.exhibitor_contact_title).setVisibility(View.GONE);
            else
                ((TextView) mRootView.findViewById(R.id.exhibitor_contact_title))
                        .setText(Html.fromHtml(Uri.decode(mCurrentExhibitor
                                .getExhibitorContactTitle())));
            if (TextUtils.isEmpty(mCurrentExhibitor.getExhibitorContactName()))
                mRootView.findViewById(R.id.exhibitor_contact_name).setVisibility(View.GONE);
            else
                ((TextView) mRootView.findViewById(R.id.exhibitor_contact_name))
                        .setText(Html.fromHtml(Uri.decode(mCurrentExhibitor
                                .getExhibitorContactName())));

            // The "contact" heading appears only when at least one contact field has text and a
            // non-empty label is configured; in every other case it is hidden.
            if (TextUtils.isEmpty(mCurrentExhibitor.getExhibitorContactTitle()) &&
                    TextUtils.isEmpty(mCurrentExhibitor.getExhibitorContactName())) {
                mRootView.findViewById(R.id.txt_contact).setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(jsonreturnObject.get("Exhibitors_Contact").getAsString())) {
                    mRootView.findViewById(R.id.txt_contact).setVisibility(View.VISIBLE);
                    ((TextView) mRootView.findViewById(R.id.txt_contact)).setText(jsonreturnObject.get(
                            "Exhibitors_Contact").getAsString());
                } else {
                    mRootView.findViewById(R.id.txt_contact).setVisibility(View.GONE);
                }
            }
            if (TextUtils.isEmpty(mCurrentExhibitor.getAdd1()))
                mRootView.findViewById(R.id.detail_add1).setVisibility(View.GONE);
            else
                ((TextView) mRootView.findViewById(R.id.detail_add1))
                        .setText(Html.fromHtml(Uri.decode(mCurrentExhibitor.getAdd1())));
            if (TextUtils.isEmpty(mCurrentExhibitor.getAdd2()))
                mRootView.findViewById(R.id.detail_add2).setVisibility(View.GONE);
            else
                ((TextView) mRootView.findViewById(R.id.detail_add2))
                        .setText(Html.fromHtml(Uri.decode(mCurrentExhibitor.getAdd2())));

            // Decoded once here because these three values are joined into a single line below.
            String city = Uri.decode(mCurrentExhibitor.getCity());
            String state = Uri.decode(mCurrentExhibitor.getState());
            String zip = Uri.decode(mCurrentExhibitor.getZip());
            // Joins the three parts: with city "Springfield", state "IL" and zip "62701" the line
            // is "Springfield, IL  62701"; an empty city gives "IL  62701" and an empty state
            // "Springfield  62701". The detail_city view is never hidden here.
            if (TextUtils.isEmpty(city)) {
                ((TextView) mRootView.findViewById(R.id.detail_city)).setText(Html.fromHtml(
                        state + "  " + zip));
            } else if (TextUtils.isEmpty(state)) {
                ((TextView) mRootView.findViewById(R.id.detail_city)).setText(Html.fromHtml(
                        city + "  " + zip));
            } else {
                ((TextView) mRootView.findViewById(R.id.detail_city)).setText(Html.fromHtml(city
                                + ", " + state + "  "
                                + zip
                                )
                );
            }


            // Country gets its own view and is hidden when empty.
            if (TextUtils.isEmpty(mCurrentExhibitor.getCountry()))
                mRootView.findViewById(R.id.detail_country).setVisibility(View.GONE);
            else
                ((TextView) mRootView.findViewById(R.id.detail_country))
                        .setText(Html.fromHtml(Uri
                                .decode(mCurrentExhibitor.getCountry())));

            // The address heading is hidden only when all six address fields, country included,
            // are empty as stored; otherwise it shows, unless the configured label is empty.
            if (TextUtils.isEmpty(mCurrentExhibitor.getAdd1()) &&
                    TextUtils.isEmpty(mCurrentExhibitor.getAdd2()) &&
                    TextUtils.isEmpty(mCurrentExhibitor.getCity()) &&
                    TextUtils.isEmpty(mCurrentExhibitor.getState()) &&
                    TextUtils.isEmpty(mCurrentExhibitor.getCountry()) &&
                    TextUtils.isEmpty(mCurrentExhibitor.getZip())) {
                mRootView.findViewById(R.id.txt_address).setVisibility(View.GONE);
            } else {
                mRootView.findViewById(R.id.txt_address).setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(jsonreturnObject.get("Exhibitors_Address").getAsString())) {
                    ((TextView) mRootView.findViewById(R.id.txt_address)).setText(jsonreturnObject.get(
                            "Exhibitors_Address").getAsString());
                } else {
                    mRootView.findViewById(R.id.txt_address).setVisibility(View.GONE);
                }
            }

            // Custom field 1 shows only when the app configuration defines it, marks it active
            // with is_active == 1 and this exhibitor has a value; the title comes from the
            // configuration and the value is shown as plain text without decoding. Failing any of
            // the three checks hides its whole layout.
            if (TBConfiguration.getInstence(getActivity()).getAppConfig().getCustomField1() != null) {
                if (TBConfiguration.getInstence(getActivity()).getAppConfig().getCustomField1().getIs_active() == 1) {
                    if (!TextUtils.isEmpty(mCurrentExhibitor.getCustomField1())) {
                        ((TextView) mRootView.findViewById(R.id.CustomField1title))
                                .setText(TBConfiguration.getInstence(getActivity()).getAppConfig().getCustomField1().getValue());
                        ((TextView) mRootView.findViewById(R.id.detail_CustomField1)).setText(mCurrentExhibitor.getCustomField1());
                    } else {
                        mRootView.findViewById(R.id.CustomField1Layout).setVisibility(View.GONE);
                    }
                } else {
                    mRootView.findViewById(R.id.CustomField1Layout).setVisibility(View.GONE);
                }
            } else {
                mRootView.findViewById(R.id.CustomField1Layout).setVisibility(View.GONE);
            }

            // Custom field 2, same three-step rule as field 1.
            if (TBConfiguration.getInstence(getActivity()).getAppConfig().getCustomField2() != null) {
                if (TBConfiguration.getInstence(getActivity()).getAppConfig().getCustomField2().getIs_active() == 1) {
                    if (!TextUtils.isEmpty(mCurrentExhibitor.getCustomField2())) {
                        ((TextView) mRootView.findViewById(R.id.CustomField2title))
                                .setText(TBConfiguration.getInstence(getActivity()).getAppConfig().getCustomField2().getValue());
                        ((TextView) mRootView.findViewById(R.id.detail_CustomField2)).setText(mCurrentExhibitor.getCustomField2());
                    } else {
                        mRootView.findViewById(R.id.CustomField2Layout).setVisibility(View.GONE);
                    }
                } else {
                    mRootView.findViewById(R.id.CustomField2Layout).setVisibility(View.GONE);
                }
            } else {
                mRootView.findViewById(R.id.CustomField2Layout).setVisibility(View.GONE);
            }

            // Custom field 3, same three-step rule as field 1.
            if (TBConfiguration.getInstence(getActivity()).getAppConfig().getCustomField3() != null) {
                if (TBConfiguration.getInstence(getActivity()).getAppConfig().getCustomField3().getIs_active() == 1) {
                    if (!TextUtils.isEmpty(mCurrentExhibitor.getCustomField3())) {
                        ((TextView) mRootView.findViewById(R.id.CustomField3title))
                                .setText(TBConfiguration.getInstence(getActivity()).getAppConfig().getCustomField3().getValue());
                        ((TextView) mRootView.findViewById(R.id.detail_CustomField3)).setText(mCurrentExhibitor.getCustomField3());
                    } else {
                        mRootView.findViewById(R.id.CustomField3Layout).setVisibility(View.GONE);
                    }
                } else {
                    mRootView.findViewById(R.id.CustomField3Layout).setVisibility(View.GONE);
                }
            } else {
                mRootView.findViewById(R.id.CustomField3Layout).setVisibility(View.GONE);
            }

            // Custom field 4, same three-step rule as field 1.
            if (TBConfiguration.getInstence(getActivity()).getAppConfig().getCustomField4() != null) {
                if (TBConfiguration.getInstence(getActivity()).getAppConfig().getCustomField4().getIs_active() == 1) {
                    if (!TextUtils.isEmpty(mCurrentExhibitor.getCustomField4())) {
                        ((TextView) mRootView.findViewById(R.id.CustomField4title))
                                .setText(TBConfiguration.getInstence(getActivity()).getAppConfig().getCustomField4().getValue());
                        ((TextView) mRootView.findViewById(R.id.detail_CustomField4)).setText(mCurrentExhibitor.getCustomField4());
                    } else {
                        mRootView.findViewById(R.id.CustomField4Layout).setVisibility(View.GONE);
                    }
                } else {
                    mRootView.findViewById(R.id.CustomField4Layout).setVisibility(View.GONE);
                }
            } else {
                mRootView.findViewById(R.id.CustomField4Layout).setVisibility(View.GONE);
            }

            // Each action button exists only when its backing field is non-empty; its text is the
            // configured label with no fallback, and its clicks are routed to onClick.
            if (TextUtils.isEmpty(mCurrentExhibitor.getExhibitorEmail()))
                mRootView.findViewById(R.id.btn_email).setVisibility(View.GONE);
            else {
                ((TextView) mRootView.findViewById(R.id.btn_email))
                        .setText(jsonreturnObject.get(
                                "Exhibitors_Email").getAsString());
                mRootView.findViewById(R.id.btn_email).setOnClickListener(this);
            }

            // Call button, keyed on the phone number.
            if (TextUtils.isEmpty(mCurrentExhibitor.getTel()))
                mRootView.findViewById(R.id.btn_call).setVisibility(View.GONE);
            else {
                ((TextView) mRootView.findViewById(R.id.btn_call))
                        .setText(jsonreturnObject.get(
                                "Exhibitors_Call").getAsString());
                mRootView.findViewById(R.id.btn_call).setOnClickListener(this);
            }
            // Website button, keyed on the exhibitor URL.
            if (TextUtils.isEmpty(mCurrentExhibitor.getExhibitorUrl()))
                mRootView.findViewById(R.id.btn_website).setVisibility(View.GONE);
            else {
                ((TextView) mRootView.findViewById(R.id.btn_website))
                        .setText(jsonreturnObject.get(
                                "Exhibitors_Website").getAsString());
                mRootView.findViewById(R.id.btn_website).setOnClickListener(this);
            }

            // Map button, keyed on the floor plan name.
            if (TextUtils.isEmpty(mCurrentExhibitor.getExhibitorFloorPlan()))
                mRootView.findViewById(R.id.btn_map_it).setVisibility(View.GONE);
            else {
                ((TextView) mRootView.findViewById(R.id.btn_map_it))
                        .setText(jsonreturnObject.get(
                                "Exhibitors_MapIt").getAsString());
                mRootView.findViewById(R.id.btn_map_it).setOnClickListener(this);
            }
            // The handout button depends on a database check of this exhibitor id together with
            // the application's website id, not on a field of the model.
            if (new ExhibitorDAOImpl(getActivity()).isHandout(mCurrentExhibitor.getExhibitorId()
                            .toString(),
                    ((TBApplication) getActivity().getApplicationContext())
                            .getmWebsiteId())) {

                ((TextView) mRootView.findViewById(R.id.btn_hand_out))
                        .setText(jsonreturnObject.get(
                                "Exhibitors_Handouts").getAsString());
                mRootView.findViewById(R.id.btn_hand_out).setOnClickListener(
                        this);
            } else
                mRootView.findViewById(R.id.btn_hand_out).setVisibility(
                        View.GONE);

            // Options show no_img while loading, for an empty URI and on failure, and cache images
            // on disk but not in memory.
            ImageLoader imageLoader = ImageLoader.getInstance();
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().showStubImage(R.drawable.no_img)
                    .showImageForEmptyUri(R.drawable.no_img)
                    .showImageOnFail(R.drawable.no_img).cacheInMemory(false)
                    .cacheOnDisc(true);
            DisplayImageOptions options = builder.build();
            // Without an image URL the whole RelativeLayout1 block is hidden rather than showing
            // the placeholder.
            if (!TextUtils.isEmpty(mCurrentExhibitor.getImageURL()))
                imageLoader.displayImage(mCurrentExhibitor.getImageURL(),
                        ((ImageView) mRootView.findViewById(R.id.profile_image)),
                        options);
            else
                mRootView.findViewById(R.id.RelativeLayout1).setVisibility(
                        View.GONE);
        }
    }

    /**
     * Looks up the tab strip and pager and creates the empty tab list; must run before setUpData,
     * which is why onCreateView calls it just before returning the root view.
     */
    private void setUpViews() {
        mTabs = (PagerSlidingTabStrip) mRootView.findViewById(R.id.tabs);
        mViewPager = (ViewPager) mRootView.findViewById(R.id.pager);
        mItems = new ArrayList<ExhibitorDetailFragment.TabItem>();
    }

    /**
     * Flips My Show membership based on the stored flag. In both directions it logs a click (only
     * for adds), starts a server sync, shows a toast, updates the flag and the local store, then
     * tells the host activities, relabels the button and sends a refresh broadcast. Any exception
     * inside the toggle is printed and the notifications still run.
     */
    public void addToMyShow() {
        if (mCurrentExhibitor != null) {
            try {
                final ExhibitorDAOImpl exhibitorDAOObj = new ExhibitorDAOImpl(
                        getActivity());
                if (!mCurrentExhibitor.isInMyShow()) {

                    try {
                        if (mCurrentExhibitor.getExhibitorTypeId() == 1) {
                            ClickCountDAO clickCountDAO = new ClickCountDAOImpl(getActivity());
                            clickCountDAO.insertClickCount(246, mCurrentExhibitor.getExhibitorId(), "Exhibitor AddMyShow");
                        } else {
                            ClickCountDAO clickCountDAO = new ClickCountDAOImpl(getActivity());
                            clickCountDAO.insertClickCount(248, mCurrentExhibitor.getExhibitorId(), "ExhibitorClone AddMyShow");
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // The relation is described by table name, user id, column name and exhibitor
                    // id; the callback handles the server's answer.
                    SyncInsertMyShowOnline sinom = new SyncInsertMyShowOnline(getActivity(), new GetRelData("tb_user_exhibitor_relation", ((TBApplication) getActivity().getApplicationContext()).getUserId_2(), "exhibitor_id", mCurrentExhibitor.getExhibitorId().toString()), new ServiceInterface<String>() {

                        @Override
                        public void onComplete(String result) {
                            // An empty or "0" result counts as not accepted, and the change is
                            // recorded through insertOperation as an "insert" on the same
                            // relation.
                            if (TextUtils.isEmpty(result) || "0".equals(result)) {
                                exhibitorDAOObj.insertOperation("tb_user_exhibitor_relation", "exhibitor_id", mCurrentExhibitor.getExhibitorId().toString(), "insert", mCurrentExhibitor.getUserId().toString());

                            }


                        }
                    });
                    sinom.execute();
                    TBToast.makeToast(
                            getActivity(),
                            getString(R.string.added_to_mybooth),
                            "Added",
                            Toast.LENGTH_SHORT).show();
                    // The local flag and store are updated right after the sync is started,
                    // independent of its result.
                    mCurrentExhibitor.setInMyShow(true);
                    exhibitorDAOObj.addExhibitorToMyBooth(mCurrentExhibitor);
                } else {

                    // Removal mirrors the add path, with SyncDeleteMyShowOnline and a "delete"
                    // operation as the fallback.
                    SyncDeleteMyShowOnline sinom = new SyncDeleteMyShowOnline(getActivity(), new GetRelData("tb_user_exhibitor_relation", ((TBApplication) getActivity().getApplicationContext()).getUserId_2(), "exhibitor_id", mCurrentExhibitor.getExhibitorId().toString()), new ServiceInterface<String>() {

                        @Override
                        public void onComplete(String result) {
                            if (TextUtils.isEmpty(result) || "0".equals(result)) {
                                exhibitorDAOObj.insertOperation("tb_user_exhibitor_relation", "exhibitor_id", mCurrentExhibitor.getExhibitorId().toString(), "delete", mCurrentExhibitor.getUserId());

                            }

                        }
                    });
                    sinom.execute();
                    TBToast.makeToast(getActivity(),
                            getActivity()
                                    .getString(R.string.removed_from_mybooth),
                            "Removed", Toast.LENGTH_SHORT)
                            .show();
                    mCurrentExhibitor.setInMyShow(false);
                    exhibitorDAOObj.removeExhibitorFromMyBooths(mCurrentExhibitor);
                    // When the detail was opened from My Show, a removed exhibitor no longer
                    // belongs there: tablets tell the listener with null and phones finish the
                    // activity.
                    if (this.getArguments().getBoolean(
                            "if_source_is_myshow", false)) {
                        if (isTablet) {
                            onFragmentInteractionListener
                                    .onFragmentInteraction(null);
                        } else {
                            getActivity().finish();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both hosts are notified after either branch so their own My Show views can update.
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).onDataChangedListener(null);
            }
            if (getActivity() instanceof ExhibitorDetailActivity) {
                ((ExhibitorDetailActivity) getActivity()).onDataChangedListener(mCurrentExhibitor
                        .isInMyShow());
            }
            changeMyShowStatus();
        }

        // Sent on every call, even when mCurrentExhibitor is null and nothing was changed.
        getActivity().getApplicationContext().sendBroadcast(
                new Intent("com.melmebex.myshow.REFRESH"));
    }

    /**
     * Only tablets with a supplied button are relabeled: "add" while the exhibitor is not in My
     * Show, "remove" once it is.
     */
    public void changeMyShowStatus() {
        if (isTablet && addToMyshow != null) {
            addToMyshow.setText(getString(!mCurrentExhibitor.isInMyShow() ? R.string.detail_btn_add
                    : R.string.detail_btn_remove));
        }
    }

    /**
     * Fills the screen, logs a detail view under the exhibitor's type, and on tablets binds the
     * host as the interaction listener. If the host does not implement
     * OnFragmentInteractionListener, this is only logged and the listener stays null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpData();

        try {
            if (mCurrentExhibitor.getExhibitorTypeId() == 1) {
                ClickCountDAO clickCountDAO = new ClickCountDAOImpl(getActivity());
                clickCountDAO.insertClickCount(10, mCurrentExhibitor.getExhibitorId(), "Exhibitor-Detail");
            } else {
                ClickCountDAO clickCountDAO = new ClickCountDAOImpl(getActivity());
                clickCountDAO.insertClickCount(135, mCurrentExhibitor.getExhibitorId(), "ExhibitorClone-Detail");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (isTablet) {
            try {
                onFragmentInteractionListener = (OnFragmentInteractionListener) getActivity();
            } catch (ClassCastException e) {
                Logger.d(ExhibitorDetailFragment.class.getName(), "Activity: "
                        + getActivity().getClass().getName() + " must implement: "
                        + OnFragmentInteractionListener.class.getName());
            }
        }
    }

    /**
     * Dispatches by view id. Each action first logs a click count under the exhibitor's type and
     * then performs the action; failed logging is printed and does not stop the action.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        Fragment fragment;
        Bundle bundle;

        switch (v.getId()) {
            // The button given to setAddToMyshow reaches addToMyShow only if its id is
            // detail_right_button.
            case R.id.detail_right_button:
                addToMyShow();
                break;
            case R.id.btn_map_it:
                try {
                    if (mCurrentExhibitor.getExhibitorTypeId() == 1) {
                        ClickCountDAO clickCountDAO = new ClickCountDAOImpl(getActivity());
                        clickCountDAO.insertClickCount(88, mCurrentExhibitor.getExhibitorId(), "MapIt");
                    } else {
                        ClickCountDAO clickCountDAO = new ClickCountDAOImpl(getActivity());
                        clickCountDAO.insertClickCount(141, mCurrentExhibitor.getExhibitorId(), "ExhibitorClone MapIt");
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // Tablets show the map inside detail_container through addNewMapFragment; phones
                // start MapItActivity with the same decoded floor plan, name and booth, plus the
                // configured map label as title.
                if (isTablet) {
                    fragment = new MapItContainerFragment();
                    bundle = new Bundle();
                    bundle.putString("floorplan_name", Uri.decode(
                            mCurrentExhibitor.getExhibitorFloorPlan()
                    ));
                    bundle.putString("BOOTH_NAME", Uri.decode(
                            mCurrentExhibitor.getExhibitorName()
                    ));
                    bundle.putString("BOOTH_LOCATION", Uri.decode(
                            mCurrentExhibitor.getExhibitorBooth()
                    ));
                    // The map screen is told it is showing an exhibitor booth through the
                    // EXHIBITOR CSV type.
                    bundle.putSerializable("MAPIT_TYPE", DatabaseHandler.CSVTYPE.EXHIBITOR);
                    bundle.putBoolean("is_base_fragment`", true);
                    bundle.putBoolean("can_back", false);
                    bundle.putString("MAPIT_TITLE", jsonreturnObject.get(
                            "Exhibitors_MapIt").getAsString());

                    fragment.setArguments(bundle);
                    addNewMapFragment(fragment);
                } else {
                    intent = new Intent(getActivity(), MapItActivity.class);
                    intent.putExtra("floorplan_name", Uri.decode(
                            mCurrentExhibitor.getExhibitorFloorPlan()
                    ));

                    intent.putExtra("BOOTH_NAME", Uri.decode(
                            mCurrentExhibitor.getExhibitorName()
                    ));
                    intent.putExtra("BOOTH_LOCATION", Uri.decode(
                            mCurrentExhibitor.getExhibitorBooth()
                    ));
                    intent.putExtra("android.intent.extra.TITLE", jsonreturnObject.get(
                            "Exhibitors_MapIt").getAsString());
                    intent.putExtra("MAPIT_TYPE", DatabaseHandler.CSVTYPE.EXHIBITOR);
                    startActivity(intent);
                }
                break;
            case R.id.btn_call:
                try {
                    if (mCurrentExhibitor.getExhibitorTypeId() == 1) {
                        ClickCountDAO clickCountDAO = new ClickCountDAOImpl(getActivity());
                        clickCountDAO.insertClickCount(36, mCurrentExhibitor.getExhibitorId(), "Phone");
                    } else {
                        ClickCountDAO clickCountDAO = new ClickCountDAOImpl(getActivity());
                        clickCountDAO.insertClickCount(137, mCurrentExhibitor.getExhibitorId(), "ExhibitorClone Phone");
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // Calls right away when CALL_PHONE is already granted; otherwise the call waits
                // for the permission answer in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    makeCall();
                } else {
                    requestCallPermissions();
                }
                break;
            case R.id.btn_website:
                try {
                    if (mCurrentExhibitor.getExhibitorTypeId() == 1) {
                        ClickCountDAO clickCountDAO = new ClickCountDAOImpl(getActivity());
                        clickCountDAO.insertClickCount(38, mCurrentExhibitor.getExhibitorId(), "Website");
                    } else {
                        ClickCountDAO clickCountDAO = new ClickCountDAOImpl(getActivity());
                        clickCountDAO.insertClickCount(139, mCurrentExhibitor.getExhibitorId(), "ExhibitorClone Website");
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // The stored URL is URL-encoded and decoded before the scheme check below.
                String url = Uri.decode(mCurrentExhibitor
                        .getExhibitorUrl());
                // First check if url starts with http:// or https://
                // if it is not append http in the start
                if (!(url.startsWith("http://") || url
                        .startsWith("https://")))
                    url = "http://" + url;
                // Uri variable to open the browser
                Uri uri = Uri.parse(url);

                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                getActivity().startActivity(intent);
                break;
            case R.id.btn_hand_out:
                try {
                    if (mCurrentExhibitor.getExhibitorTypeId() == 1) {
                        ClickCountDAO clickCountDAO = new ClickCountDAOImpl(getActivity());
                        clickCountDAO.insertClickCount(11, mCurrentExhibitor.getExhibitorId(), "Handouts");
                    } else {
                        ClickCountDAO clickCountDAO = new ClickCountDAOImpl(getActivity());
                        clickCountDAO.insertClickCount(136, mCurrentExhibitor.getExhibitorId(), "ExhibitorClone Handouts");
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // Tablets open handouts in detail_container with a back stack entry; phones start
                // HandoutActivity. Both pass the exhibitor id and the configured handout label as
                // title.
                if (isTablet) {
                    fragment = new HandoutFragmentContainer();
                    bundle = new Bundle();
                    bundle.putString(
                            Intent.EXTRA_TITLE,
                            jsonreturnObject.get("Exhibitors_Handouts").getAsString());
                    bundle.putString("exhibitor_id", mCurrentExhibitor
                            .getExhibitorId().toString());
                    fragment.setArguments(bundle);
                    addNewFragment(fragment);
                } else {
                    intent = new Intent(getActivity(), HandoutActivity.class);
                    intent.putExtra("exhibitor_id", mCurrentExhibitor
                            .getExhibitorId().toString());
                    intent.putExtra(Intent.EXTRA_TITLE,
                            jsonreturnObject.get(
                                    "Exhibitors_Handouts").getAsString());
                    startActivity(intent);
                }

                break;
            case R.id.btn_email:
                try {
                    if (mCurrentExhibitor.getExhibitorTypeId() == 1) {
                        ClickCountDAO clickCountDAO = new ClickCountDAOImpl(getActivity());
                        clickCountDAO.insertClickCount(37, mCurrentExhibitor.getExhibitorId(), "Email");
                    } else {
                        ClickCountDAO clickCountDAO = new ClickCountDAOImpl(getActivity());
                        clickCountDAO.insertClickCount(138, mCurrentExhibitor.getExhibitorId(), "ExhibitorClone Email");
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // The decoded address goes into EXTRA_EMAIL as a one-element array, and the
                // chooser lets the user pick the mail app.
                String recipent = Uri.decode(mCurrentExhibitor
                        .getExhibitorEmail());
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("plain/text");
                email.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{recipent});

                startActivity(Intent.createChooser(email, "Send mail..."));
                break;

            default:
                break;
        }
    }

    /**
     * Inflates the layout, picks the exhibitor, loads labels and prepares the tab views; the data
     * itself is filled in later by onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_exhibitor_detail,
                container, false);

        isTablet = TBUtils.isTablet(getActivity());


        // The static model takes priority; the JSON argument is parsed only when it is null. With
        // neither, mCurrentExhibitor stays null and setUpData draws nothing.
        if (exhibitorModel != null) {
            mCurrentExhibitor = exhibitorModel;
        } else {
            if (getArguments() != null) {
                mCurrentExhibitor = new Gson().fromJson(getArguments().getString("arg_detail"), ExhibitorModel.class);
            }
        }
        // Each label key read in this class gets an empty default here before being passed to
        // getModuleLabels. An empty label makes setUpData fall back to the string resources for
        // tab titles and hide the contact and address headings.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Exhibitors_BoothNumber", "");
        jsonObject.addProperty("Exhibitors_Contact", "");
        jsonObject.addProperty("Exhibitors_About", "");
        jsonObject.addProperty("Exhibitors_Address", "");
        jsonObject.addProperty("Exhibitors_Call", "");
        jsonObject.addProperty("Exhibitors_Email", "");
        jsonObject.addProperty("Exhibitors_Handouts", "");
        jsonObject.addProperty("Exhibitors_MapIt", "");
        jsonObject.addProperty("Exhibitors_Notes", "");
        jsonObject.addProperty("Exhibitors_Offers", "");
        jsonObject.addProperty("Exhibitors_Website", "");
        // Uses the application context, so the label lookup is not tied to this activity.
        jsonreturnObject = TBConfiguration.getInstence(getActivity().getApplicationContext()).getModuleLabels(jsonObject);
        // Run after the exhibitor and labels are ready, so onActivityCreated finds views, labels
        // and an empty tab list.
        setUpViews();
        return mRootView;
    }

    /**
     * Saves the Notes tab's text before the fragment goes away. The text is carried in the
     * exhibitorName field of a new model that also holds the exhibitor id and user id, and
     * editExhibitorNotes receives that model.
     */
    @Override
    public void onDestroy() {

        // Skipped when the notes page was never built or the note was already saved.
        if (noteView != null && !isDestroyed) {
            ExhibitorModel exhibitorModel = new ExhibitorModel();
            exhibitorModel.setExhibitorId(mCurrentExhibitor.getExhibitorId());
            exhibitorModel
                    .setUserId(((TBApplication) getActivity()
                            .getApplicationContext()).getUserId_2());
            exhibitorModel.setExhibitorName(noteView.getText().toString());

            try {
                final ExhibitorDAOImpl exhibitorDAOImpl = new ExhibitorDAOImpl(
                        getActivity());
                exhibitorDAOImpl.editExhibitorNotes(exhibitorModel);
                String comapreString = "";
                if (!TextUtils.isEmpty(notesText))
                    comapreString = notesText;
                // The sync task runs only when the note differs from the text loaded into the
                // tab. A null notesText counts as empty, so clearing a note that was empty all
                // along starts no sync.
                if (!comapreString
                        .equals(noteView.getText().toString())) {
                    // Uses the application context from the note view, since the activity may be
                    // finishing.
                    new NotesAsyncUtil(noteView.getContext()
                            .getApplicationContext(), MyNotesDAOImpl.NotesModule.EXHIBITOR,
                            mCurrentExhibitor.getExhibitorId())
                            .execute(
                                    (Void) null);
                }
                isDestroyed = true;
            } catch (Exception e) {
                // A failed save is logged and the user sees the saving_note toast; isDestroyed
                // stays false in that case.
                Logger.e("erorr", e.getMessage());
                Toast.makeText(getActivity(), getString(R.string.saving_note),
                        Toast.LENGTH_SHORT).show();
            }
        }
        super.onDestroy();
    }

    /**
     * One tab: a TAB_* type that selects the page content, and the title shown in the tab strip.
     */
    public class TabItem {
        public int type;
        public String title;

        public TabItem(int type, String title) {
            this.type = type;
            this.title = title;
        }
    }

    /**
     * Builds pages from mItems on demand and keeps no state of its own; saveState returns null and
     * restoreState ignores what it is given.
     */
    public class ExhibitorDetailAdapter extends PagerAdapter {
        @Override
        public void finishUpdate(ViewGroup container) {
        }

        /**
         * Removes exactly the view returned by instantiateItem, which is also the key object.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mItems.get(position).title;
        }

        /**
         * Inflates the page for the tab at this position, fills it according to the tab type and
         * adds it to the pager. The returned view is itself the page key checked by
         * isViewFromObject.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView txt;
            View root = null;
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Switches on type, not position, because missing About or Offers tabs shift the
            // positions of the tabs after them.
            switch (mItems.get(position).type) {
                // The long description is passed to Html.fromHtml without Uri.decode, unlike the
                // header fields.
                case TAB_ABOUT:
                    root = inflater.inflate(R.layout.detail_pager_item_about,
                            null);
                    txt = (TextView) root.findViewById(R.id.txt_about);
                    if (mCurrentExhibitor != null
                            && !TextUtils.isEmpty(mCurrentExhibitor
                            .getExhibitorLongDesc()))
                        txt.setText(Html.fromHtml(mCurrentExhibitor
                                .getExhibitorLongDesc()));
                    break;
                // Offers reuse the About layout and its txt_about view, with the special offers
                // text instead.
                case TAB_OFFERS:
                    root = inflater.inflate(R.layout.detail_pager_item_about,
                            null);
                    txt = (TextView) root.findViewById(R.id.txt_about);
                    if (mCurrentExhibitor != null
                            && !TextUtils.isEmpty(mCurrentExhibitor
                            .getSpecialOffers()))
                        txt.setText(Html.fromHtml(mCurrentExhibitor
                                .getSpecialOffers()));
                    break;
                // Loads the saved note for this user and exhibitor; the user id is set on the
                // model first because getExhibitorsNotes receives the model.
                case TAB_NOTES:
                    root = inflater.inflate(R.layout.detail_pager_item_notes,
                            null);
                    noteView = (EditText) root.findViewById(R.id.detail_note);

                    mCurrentExhibitor.setUserId(((TBApplication) getActivity()
                            .getApplicationContext()).getUserId_2());
                    ExhibitorDAOImpl exhibitorDAOImpl = new ExhibitorDAOImpl(
                            getActivity());
                    String notesText1 = exhibitorDAOImpl
                            .getExhibitorsNotes(mCurrentExhibitor);
                    // notesText changes only for a non-empty stored note, so it stays null
                    // otherwise, which onDestroy treats as an empty original.
                    if (!TextUtils.isEmpty(notesText1)) {
                        notesText = notesText1;
                        noteView.setText(notesText);
                    }

                    noteView = (EditText) root.findViewById(R.id.detail_note);
                    // Hides the soft keyboard whenever the note field loses focus.
                    noteView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus) {
                                InputMethodManager imm = (InputMethodManager) getActivity()
                                        .getSystemService(
                                                Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                        }
                    });
                    // The field starts without focus, so the keyboard does not open as soon as the
                    // page is built.
                    noteView.clearFocus();
                    break;
                // Not reached from setUpData, which adds only the three TAB_* types; it would give
                // an empty About page.
                default:
                    root = inflater.inflate(R.layout.detail_pager_item_about,
                            null);
                    break;
            }

            ((ViewPager) container).addView(root, 0);
            return root;
        }

        /**
         * True only for the exact view instance instantiateItem returned for that page.
         */
        @Override
        public boolean isViewFromObject(View v, Object o) {
            return v == ((View) o);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(ViewGroup container) {
        }

    }

    /**
     * Handles only REQUEST_CALL: exactly one granted result dials through makeCall, and anything
     * else shows a toast. A denial, or an empty result array from a cancelled request, therefore
     * ends with the toast. Other request codes are passed on to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CALL) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                makeCall();
            } else {
                TBToast.makeToast(getActivity(), "Phone Call permission was NOT granted.", Toast.LENGTH_SHORT).show();
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Lets the host supply the add/remove button. Its clicks go to onClick, where only the
     * detail_right_button id triggers addToMyShow.
     */
    public void setAddToMyshow(Button addButton) {
        addToMyshow = addButton;
        addToMyshow.setOnClickListener(this);
    }
}
