/*
 * Shows one venue's details: name, address lines, a combined city/state/zip line, country and
 * cost, plus email, call, website and map buttons that appear only when the venue has that field.
 * onCreateView inflates the layout and picks the venue, using the static venuesModel first and the
 * Gson-parsed "arg_detail" argument second. It also fetches the configured labels, finds the tab
 * views and records a view count, and onActivityCreated then calls setUpData, which needs all of
 * those to be in place. Calling a venue runs from onClick through the permission check,
 * requestCallPermissions and onRequestPermissionsResult, and ends in makeCall.
 */
package com.melmebex.venues;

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
import com.melmebex.BaseFragment;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.R;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.PagerSlidingTabStrip;
import com.melmebex.customViews.TBDialog;
import com.melmebex.topspot.MapActivity;
import com.melmebex.topspot.MapContainerFragment;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUiUtils;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

/**
 * Button clicks are handled by the fragment itself, since every action button in setUpData
 * registers this as its listener.
 */
public class VenuesDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * When non-null during onCreateView this venue wins over the "arg_detail" argument; being
     * static, it is shared by every instance of the fragment.
     */
    public static VenuesModel venuesModel;

    public View mRootView;

    /**
     * Type id stored in each TabItem; instantiateItem compares against it to decide whether to
     * fill in the description text.
     */
    public final int TAB_ABOUT = 0;
    /**
     * Created empty in setUpViews and filled in setUpData before the adapter is attached, because
     * the adapter reads its size and titles from this list.
     */
    public ArrayList<TabItem> mItems;
    public PagerSlidingTabStrip mTabs;
    public ViewPager mViewPager;
    public VenuesModel mCurrentVenue;

    /**
     * Set in onCreateView; on tablets Map It replaces the detail container in place, on phones it
     * opens MapActivity.
     */
    public boolean isTablet = false;
    /**
     * Request code matched in onRequestPermissionsResult; results with any other code go to the
     * superclass.
     */
    public static final int REQUEST_CALL = 6;
    /**
     * Labels returned by getModuleLabels for the keys requested in onCreateView; setUpData reads
     * each one with getAsString and treats an empty string as "use the default".
     */
    public JsonObject jsonreturnObject;

    /**
     * Swaps the detail container's content for the given fragment, tagged "detail_fragment"; the
     * four animations cover enter, exit, pop-enter and pop-exit.
     */
    private void addNewFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        transaction.replace(R.id.detail_container, fragment, "detail_fragment");
        // Putting the swap on the back stack means Back removes the new fragment and brings this
        // detail view back.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Asks for confirmation, showing the phone number rendered as HTML, and places the call only
     * if the positive button is pressed. It is reached only after CALL_PHONE is granted, either
     * from onClick or from onRequestPermissionsResult.
     */
    private void makeCall() {
        TBDialog.show(getActivity(), TBUiUtils.getFormatedHTML(mCurrentVenue.getHotelTel()), getString(R.string.call), getString(R.string.call), getString(R.string.cancel), new ISimpleDialogListener() {
            @Override
            public void onPositiveButtonClicked(int requestCode) {
                // The tel: URI is built from the raw stored number, not from the HTML-formatted
                // text shown in the dialog.
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mCurrentVenue.getHotelTel()));
                startActivity(callIntent);
            }

            @Override
            public void onNegativeButtonClicked(int requestCode) {

            }
        });
    }

    /**
     * When the system reports that a rationale should be shown, the request goes out only after
     * the user presses OK on an explanatory dialog; otherwise the system prompt is shown at once.
     * Either way the answer arrives in onRequestPermissionsResult under REQUEST_CALL.
     */
    private void requestCallPermissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE)) {
            TBDialog.show(getActivity(), "Phone call permission has not been granted. Click OK to change the permission.", null, "OK", "Cancel", new ISimpleDialogListener() {
                @Override
                public void onPositiveButtonClicked(int requestCode) {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
                }

                @Override
                public void onNegativeButtonClicked(int requestCode) {

                }
            });
        } else {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
        }
    }

    /**
     * Fills the screen from mCurrentVenue and does nothing when it is null. It depends on
     * mRootView, mItems, mTabs, mViewPager and jsonreturnObject, all set in onCreateView. Text
     * fields are URI-decoded and parsed as HTML, and each view is hidden when its field is empty.
     */
    private void setUpData() {
        if (mCurrentVenue != null) {
            // set about info
            if (!TextUtils.isEmpty(mCurrentVenue.getHotelDesc())) {
                // The About tab exists only when the venue has a description; its title is the
                // configured label, or the string resource when that label is empty.
                if (!TextUtils.isEmpty(jsonreturnObject.get("Venues_About").getAsString()))
                    mItems.add(new TabItem(TAB_ABOUT, jsonreturnObject.get("Venues_About").getAsString()));
                else
                    mItems.add(new TabItem(TAB_ABOUT, getString(R.string.detail_tab_about)));

            }

            //Show hide tab section as per layout availability
            if (!mItems.isEmpty()) {
                // The pager is wired only when at least one tab exists; offscreen limit 3 keeps up
                // to three pages on each side of the current one alive.
                VenuesDetailAdapter adapter = new VenuesDetailAdapter();
                mViewPager.setAdapter(adapter);
                mViewPager.setOffscreenPageLimit(3);
                // Called after setAdapter so the strip can read page titles from the adapter.
                mTabs.setViewPager(mViewPager);
                // Tab text size is 15 on phones and 16 on tablets.
                if (!TBUtils.isTablet(getActivity())) {
                    mTabs.setTextSize(15);
                } else {
                    mTabs.setTextSize(16);
                }
            } else {
                // With no tabs, meaning no description, the whole tab section is hidden.
                mRootView.findViewById(R.id.detail_tab_container).setVisibility(View.GONE);
            }

            ((TextView) mRootView.findViewById(R.id.txt_hotel_name)).requestFocus();
            ((TextView) mRootView.findViewById(R.id.txt_hotel_name)).setText(Html.fromHtml(Uri.decode(mCurrentVenue.getHotelName())));
            // Each field either hides its view or sets it VISIBLE explicitly before setting its
            // text.
            if (TextUtils.isEmpty(mCurrentVenue.getHotelAdd1())) {
                mRootView.findViewById(R.id.txt_address1).setVisibility(View.GONE);
            } else {
                mRootView.findViewById(R.id.txt_address1).setVisibility(View.VISIBLE);
                ((TextView) mRootView.findViewById(R.id.txt_address1)).setText(Html.fromHtml(Uri.decode(mCurrentVenue.getHotelAdd1())));
            }
            if (TextUtils.isEmpty(mCurrentVenue.getHotelAdd2())) {
                mRootView.findViewById(R.id.txt_address2).setVisibility(View.GONE);
            } else {
                mRootView.findViewById(R.id.txt_address2).setVisibility(View.VISIBLE);
                ((TextView) mRootView.findViewById(R.id.txt_address2)).setText(Html.fromHtml(Uri.decode(mCurrentVenue.getHotelAdd2())));
            }

            // Add State city and zipcode details
            StringBuffer address = new StringBuffer();
            // Builds "City | State | Zip" with non-breaking spaces around the bar, adding a
            // separator only when something is already present. For example, city "Austin", no
            // state and zip "78701" gives "Austin" followed by " | 78701". Appending to a
            // StringBuffer keeps only the characters of each parsed piece, not its spans.
            if (!TextUtils.isEmpty(mCurrentVenue.getHotelCity()))
                address.append(Html.fromHtml(Uri.decode(mCurrentVenue.getHotelCity())));
            if (!TextUtils.isEmpty(mCurrentVenue.getHotelState()))
                address.append(Html.fromHtml(Uri.decode((TextUtils.isEmpty(address) ? "" : "&nbsp;" + "|" + "&nbsp;") + mCurrentVenue.getHotelState())));
            if (!TextUtils.isEmpty(mCurrentVenue.getHotelZip()))
                address.append(Html.fromHtml(Uri.decode((TextUtils.isEmpty(address) ? "" : "&nbsp;" + "|" + "&nbsp;") + mCurrentVenue.getHotelZip())));
            // Hidden when none of city, state or zip is present.
            if (TextUtils.isEmpty(address)) {
                mRootView.findViewById(R.id.txt_address).setVisibility(View.GONE);
            } else {
                mRootView.findViewById(R.id.txt_address).setVisibility(View.VISIBLE);
                ((TextView) mRootView.findViewById(R.id.txt_address)).setText(address);
            }

            if (TextUtils.isEmpty(mCurrentVenue.getHotelCountry())) {
                mRootView.findViewById(R.id.txt_country).setVisibility(View.GONE);
            } else {
                mRootView.findViewById(R.id.txt_country).setVisibility(View.VISIBLE);
                ((TextView) mRootView.findViewById(R.id.txt_country)).setText(Html.fromHtml(Uri.decode(mCurrentVenue.getHotelCountry())));
            }

            // The cost text is the configured label placed directly before the value with no
            // separator added, or "Cost: " plus the value when the label is empty.
            if (TextUtils.isEmpty(mCurrentVenue.getHotelCost())) {
                mRootView.findViewById(R.id.txt_cost).setVisibility(View.GONE);
            } else {
                mRootView.findViewById(R.id.txt_cost).setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(jsonreturnObject.get("Venues_Cost").getAsString()))
                    ((TextView) mRootView.findViewById(R.id.txt_cost)).setText(jsonreturnObject.get("Venues_Cost").getAsString() + Html.fromHtml(Uri.decode(mCurrentVenue.getHotelCost())));
                else
                    ((TextView) mRootView.findViewById(R.id.txt_cost)).setText("Cost: " + Html.fromHtml(Uri.decode(mCurrentVenue.getHotelCost())));
            }

            // The email, call and website buttons each use their configured label, when one is set,
            // as the button text and this fragment as the click listener; when the field is empty
            // the button is hidden instead.
            if (TextUtils.isEmpty(mCurrentVenue.getHotelEmail())) {
                mRootView.findViewById(R.id.btn_email).setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(jsonreturnObject.get("Venues_Email").getAsString()))
                    ((TextView) mRootView.findViewById(R.id.btn_email)).setText(jsonreturnObject.get("Venues_Email").getAsString());
                mRootView.findViewById(R.id.btn_email).setOnClickListener(this);
            }
            if (TextUtils.isEmpty(mCurrentVenue.getHotelTel())) {
                mRootView.findViewById(R.id.btn_call).setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(jsonreturnObject.get("Venues_Call").getAsString()))
                    ((TextView) mRootView.findViewById(R.id.btn_call)).setText(jsonreturnObject.get("Venues_Call").getAsString());
                mRootView.findViewById(R.id.btn_call).setOnClickListener(this);
            }
            if (TextUtils.isEmpty(mCurrentVenue.getHotelWeb())) {
                mRootView.findViewById(R.id.btn_website).setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(jsonreturnObject.get("Venues_Website").getAsString()))
                    ((TextView) mRootView.findViewById(R.id.btn_website)).setText(jsonreturnObject.get("Venues_Website").getAsString());
                mRootView.findViewById(R.id.btn_website).setOnClickListener(this);
            }
            // Map It is hidden when either latitude or longitude is empty, as in the venue list.
            if (TextUtils.isEmpty(mCurrentVenue.getHotelLat()) || TextUtils.isEmpty(mCurrentVenue.getHotelLong())) {
                mRootView.findViewById(R.id.btn_map_it).setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(jsonreturnObject.get("Venues_MapIt").getAsString()))
                    ((TextView) mRootView.findViewById(R.id.btn_map_it)).setText(jsonreturnObject.get("Venues_MapIt").getAsString());
                mRootView.findViewById(R.id.btn_map_it).setOnClickListener(this);
            }
        }
    }

    /**
     * Must run before setUpData, because it creates the list that setUpData fills and looks up the
     * pager views it wires.
     */
    private void setUpViews() {
        mTabs = mRootView.findViewById(R.id.tabs);
        mViewPager = mRootView.findViewById(R.id.pager);
        mItems = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has returned, so the root view, labels and venue are already
        // available.
        setUpData();
    }

    /**
     * Every branch first records a click count, with its own id and description; any exception
     * from counting is printed and ignored, so the action still runs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_website:
                try {
                    new ClickCountDAOImpl(getActivity()).insertClickCount(177, mCurrentVenue.getHotelId(), "Venue Details Web");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String url = Uri.decode(mCurrentVenue.getHotelWeb());
                if (!url.startsWith("http://") && !url.startsWith("https://"))
                    url = "http://" + url;
                Uri webpage = Uri.parse(url);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(webpage);
                getActivity().startActivity(intent);
                break;
            case R.id.btn_map_it:
                try {
                    new ClickCountDAOImpl(getActivity()).insertClickCount(180, mCurrentVenue.getHotelId(), "Venue Details Map It");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both paths pass the name, "address1, address2" as the description, and the
                // coordinates. Latitude and longitude must be numeric strings here, because
                // Double.parseDouble throws NumberFormatException otherwise.
                if (isTablet) {
                    Fragment mMapFragment = new MapContainerFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_address", mCurrentVenue.getHotelName());
                    bundle.putString("extra_desc",
                            mCurrentVenue.getHotelAdd1() + ", " + mCurrentVenue.getHotelAdd2());
                    bundle.putDouble("extra_lat", Double.parseDouble(mCurrentVenue.getHotelLat()));
                    bundle.putDouble("extra_lng", Double.parseDouble(mCurrentVenue.getHotelLong()));
                    bundle.putBoolean("can_back", true);
                    bundle.putBoolean("is_base_fragment`", false);
                    mMapFragment.setArguments(bundle);
                    addNewFragment(mMapFragment);
                } else {
                    Intent mapActivity = new Intent(getActivity(), MapActivity.class);
                    mapActivity.putExtra("extra_address", mCurrentVenue.getHotelName());
                    mapActivity.putExtra("extra_desc",
                            mCurrentVenue.getHotelAdd1() + ", " + mCurrentVenue.getHotelAdd2());
                    mapActivity.putExtra("extra_lat", Double.parseDouble(mCurrentVenue.getHotelLat()));
                    mapActivity.putExtra("extra_lng", Double.parseDouble(mCurrentVenue.getHotelLong()));
                    mapActivity.putExtra(Intent.EXTRA_TITLE, "Map");
                    startActivity(mapActivity);
                }
                break;
            case R.id.btn_email:
                try {
                    new ClickCountDAOImpl(getActivity()).insertClickCount(181, mCurrentVenue.getHotelId(), "Venue Details Email");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The decoded address goes in EXTRA_EMAIL as a one-element array, and the chooser
                // lets the user pick the mail app.
                String mail = Uri.decode(mCurrentVenue.getHotelEmail());
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("plain/text");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{mail});
                startActivity(Intent.createChooser(email, "Send mail..."));
                break;
            case R.id.btn_call:
                try {
                    new ClickCountDAOImpl(getActivity()).insertClickCount(182, mCurrentVenue.getHotelId(), "Venue Details Call");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The call goes ahead straight away only when CALL_PHONE is already granted;
                // otherwise a request starts and the call waits for onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestCallPermissions();
                } else {
                    makeCall();
                }
                break;
        }
    }

    /**
     * If neither the static model nor the argument supplies a venue, mCurrentVenue stays null: the
     * click-count call below then fails inside its try block and setUpData does nothing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_venues_detail, container, false);
        isTablet = TBUtils.isTablet(getActivity());
        if (venuesModel != null)
            mCurrentVenue = venuesModel;
        else if (getArguments() != null)
            mCurrentVenue = new Gson().fromJson(getArguments().getString("arg_detail"), VenuesModel.class);
        // Each key is sent with an empty default; the returned object is what setUpData checks
        // label by label.
        JsonObject jsonlabelObject = new JsonObject();
        jsonlabelObject.addProperty("Venues_About", "");
        jsonlabelObject.addProperty("Venues_Call", "");
        jsonlabelObject.addProperty("Venues_Cost", "");
        jsonlabelObject.addProperty("Venues_Email", "");
        jsonlabelObject.addProperty("Venues_MapIt", "");
        jsonlabelObject.addProperty("Venues_Website", "");
        jsonreturnObject = TBConfiguration.getInstence(getActivity().getApplicationContext()).getModuleLabels(jsonlabelObject);
        setUpViews();
        try {
            // Records one view of this venue's detail screen; a failure is printed and does not
            // stop the view from being returned.
            new ClickCountDAOImpl(getActivity()).insertClickCount(30, mCurrentVenue.getHotelId(), "Venue Details");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * One tab in the pager: type selects the page content and title is returned by getPageTitle.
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
     * Only REQUEST_CALL is handled here. Exactly one result equal to PERMISSION_GRANTED places the
     * call; anything else, including an empty array when the prompt is dismissed, shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == REQUEST_CALL) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                makeCall();
            else
                TBToast.makeToast(getActivity(), "Phone Call permission was NOT granted.", Toast.LENGTH_SHORT).show();
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Pages come from mItems. Each page view is added to the pager and is itself the key object,
     * which isViewFromObject compares by identity and destroyItem removes.
     */
    public class VenuesDetailAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            // It is never zero while attached, because setUpData sets the adapter only when mItems
            // is not empty.
            return mItems.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mItems.get(position).title;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View view;
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Both branches inflate the same layout; only the About type fills txt_about.
            if (mItems.get(position).type != TAB_ABOUT) {
                view = inflater.inflate(R.layout.detail_pager_item_about, null);
            } else {
                view = inflater.inflate(R.layout.detail_pager_item_about, null);
                TextView txtAbout = view.findViewById(R.id.txt_about);
                // The description is parsed as HTML without the Uri.decode applied to the header
                // fields.
                if (mCurrentVenue != null && !TextUtils.isEmpty(mCurrentVenue.getHotelDesc()))
                    txtAbout.setText(Html.fromHtml(mCurrentVenue.getHotelDesc()));
            }
            ((ViewPager) container).addView(view, 0);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * No pager state is saved, and restoreState ignores whatever it is given.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }
}
