/*
 * Shows one sponsor's details: name, sub-name, level, booth, logo, a pager of About and Offers
 * tabs, and email, call, website and map-it actions. onCreateView takes the sponsor from the
 * static sponsorModel if it is set, otherwise from the arg_detail JSON argument, and fetches
 * module labels for the button and tab text. onActivityCreated then fills the views through
 * setUpData and logs a click count. Each action button logs its own click count before it acts.
 * The call action goes through the CALL_PHONE runtime permission, whose answer arrives in
 * onRequestPermissionsResult, and the inner pager adapter reads its pages by position from mItems.
 */
package com.melmebex.sponsor;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.common.ui.MapItActivity;
import com.melmebex.common.ui.MapItContainerFragment;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.PagerSlidingTabStrip;
import com.melmebex.customViews.TBDialog;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUiUtils;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;

public class SponsorDetailFragment extends BaseFragment implements View.OnClickListener
{
    public PagerSlidingTabStrip mTabs;
    public ViewPager mViewPager;

    public ArrayList<TabItem> mItems;

    /**
     * Null when neither the static model nor the arguments supply a sponsor; setUpData then
     * returns at once and no view is filled.
     */
    public SponsorModel mCurrentSponsor;

    public View mRootView;

    /**
     * TAB_ABOUT and TAB_OFFERS are type codes stored in TabItem. Because they are final ints set
     * from constants, they are constant variables and can serve as case labels in instantiateItem.
     */
    public final int TAB_ABOUT = 0;
    public final int TAB_OFFERS = 1;

    /**
     * Because this field is static, a non-null value here takes priority over the arg_detail
     * argument in every instance created while it stays set.
     */
    public static SponsorModel sponsorModel;

    public boolean isTablet = false;

    /**
     * Label map from getModuleLabels. setUpData and the map-it action read its keys with
     * get(...).getAsString(), so each key requested in onCreateView must come back in it.
     */
    public JsonObject jsonreturnObject;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_sponsor_detail, container, false);
        isTablet = TBUtils.isTablet(getActivity());

        if(sponsorModel!=null){
            mCurrentSponsor = sponsorModel;
        }else if(getArguments()!=null)
        {
            String detail = getArguments().getString("arg_detail");
            // If arg_detail is absent, Gson receives null and returns null, so mCurrentSponsor
            // stays null.
            mCurrentSponsor = new Gson().fromJson(detail, SponsorModel.class);
        }
        // Names the seven label keys with empty values. Only the tab titles fall back to string
        // resources when a returned label is empty; the buttons show the label even if it is
        // empty.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Sponsors_About", "");
        jsonObject.addProperty("Sponsors_BoothNumber", "");
        jsonObject.addProperty("Sponsors_Call", "");
        jsonObject.addProperty("Sponsors_Email", "");
        jsonObject.addProperty("Sponsors_MapIt", "");
        jsonObject.addProperty("Sponsors_Offers", "");
        jsonObject.addProperty("Sponsors_Website", "");
        TBConfiguration instence = TBConfiguration.getInstence(getActivity().getApplicationContext());
        jsonreturnObject = instence.getModuleLabels(jsonObject);


        // Runs before onActivityCreated, so mTabs, mViewPager and mItems exist by the time
        // setUpData fills them.
        setUpViews();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpData();
        try {
            // 16 is the click-count code for opening a sponsor detail; it is skipped when
            // mCurrentSponsor is null.
            if (mCurrentSponsor != null)
                new ClickCountDAOImpl(getActivity()).insertClickCount(16, mCurrentSponsor.getSponsorId(), "Sponsor-Detail");
        } catch (SQLException e) {
            // A failed insert is only printed, and the screen is still shown.
            e.printStackTrace();
        }
    }


    private void setUpViews()
    {
        mTabs = (PagerSlidingTabStrip) mRootView.findViewById(R.id.tabs);
        mViewPager = (ViewPager) mRootView.findViewById(R.id.pager);

        mItems = new ArrayList<TabItem>();
    }

    /**
     * Steps run in order: tabs first, then the header texts, the contact buttons and the logo.
     * Each optional field whose value is empty has its view set to GONE instead of being filled.
     */
    private void setUpData()
    {
        if(mCurrentSponsor==null)
        {
            return;
        }
        String userId = ((TBApplication)getActivity().getApplicationContext()).getUserId_2();
        if (!TextUtils.isEmpty(userId) ) {
            userId = ((TBApplication)getActivity().getApplicationContext()).getUserId_2();
        }

        LinearLayout layout = (LinearLayout)mRootView.findViewById(R.id.pagecontroller);

        // The About tab is added only when a long description exists. Its title is the
        // Sponsors_About label, or detail_tab_about when that label is empty.
        if (!TextUtils.isEmpty(mCurrentSponsor.getSponsorLongDescription()))
        {
            if(!TextUtils.isEmpty(jsonreturnObject.get("Sponsors_About").getAsString())){
                mItems.add(new TabItem(TAB_ABOUT, jsonreturnObject.get("Sponsors_About").getAsString()));
            }else{
                mItems.add(new TabItem(TAB_ABOUT, getString(R.string.detail_tab_about)));
            }
        }

        if (!TextUtils.isEmpty(mCurrentSponsor.getSponsorOffer()))
        {
            if(!TextUtils.isEmpty(jsonreturnObject.get("Sponsors_Offers").getAsString())){
                mItems.add(new TabItem(TAB_OFFERS, jsonreturnObject.get("Sponsors_Offers").getAsString()));
            }else{
                mItems.add(new TabItem(TAB_OFFERS, getString(R.string.detail_tab_offers)));
            }

        }

        // Example: a sponsor with an offer but no long description gives mItems one
        // TabItem(TAB_OFFERS) at position 0. With neither, the whole pagecontroller layout is
        // hidden and no adapter is attached.
        if (!mItems.isEmpty()) {
            SponsorDetailAdapter mAdapter = new SponsorDetailAdapter();
            mViewPager.setAdapter(mAdapter);
            mTabs.setViewPager(mViewPager);
            // Tab text size is 15 on phones and 16 on tablets.
            if (!TBUtils.isTablet(getActivity())) {
                mTabs.setTextSize(15);
            } else {
                mTabs.setTextSize(16);
            }
        } else {
            layout.setVisibility(View.GONE);
        }

        ((TextView)mRootView.findViewById(R.id.sponsor_name)).requestFocus();
        ((TextView)mRootView.findViewById(R.id.sponsor_name)).setText(
                Html.fromHtml(Uri.decode(mCurrentSponsor.getSponsorName())));
        // Sub-name, level and booth are URI-decoded and then parsed as HTML, so "A%26B" becomes
        // "A&B" before Html.fromHtml reads it.
        if(TextUtils.isEmpty(mCurrentSponsor.getSponsorSubName())){
            mRootView.findViewById(R.id.sponsor_sub_name).setVisibility(View.GONE);
        }else{
            ((TextView)mRootView.findViewById(R.id.sponsor_sub_name)).setText(
                    Html.fromHtml(Uri.decode(mCurrentSponsor.getSponsorSubName())));
        }

        if(TextUtils.isEmpty(mCurrentSponsor.getSponsorLevel())){
            mRootView.findViewById(R.id.sponsor_level).setVisibility(View.GONE);
        }else{
            ((TextView)mRootView.findViewById(R.id.sponsor_level)).setText(
                    Html.fromHtml(Uri.decode(mCurrentSponsor.getSponsorLevel())));
        }

        if(TextUtils.isEmpty(mCurrentSponsor.getSponsorBooth())){
            mRootView.findViewById(R.id.photoLayoutBooth).setVisibility(View.GONE);
        }else{
            // The booth caption is replaced only when the label is non-empty; otherwise the
            // layout's own text stays.
            if(!TextUtils.isEmpty(jsonreturnObject.get("Sponsors_BoothNumber").getAsString())){
                ((TextView)mRootView.findViewById(R.id.sponsor_booth_name)).setText(jsonreturnObject.get("Sponsors_BoothNumber").getAsString());
            }

            ((TextView)mRootView.findViewById(R.id.sponsor_booth)).setText(
                    Html.fromHtml(Uri.decode(mCurrentSponsor.getSponsorBooth())));
        }

        // Email, call, website and map-it each follow the same rule: the button is hidden when its
        // field is empty, or else it takes its module label as text and sends clicks to onClick.
        if(TextUtils.isEmpty(mCurrentSponsor.getSponsorEmail())){
            mRootView.findViewById(R.id.btn_email).setVisibility(View.GONE);
        }else{
            ((TextView)mRootView.findViewById(R.id.btn_email)).setText(jsonreturnObject.get("Sponsors_Email").getAsString());
            mRootView.findViewById(R.id.btn_email).setOnClickListener(this);
        }

        if(TextUtils.isEmpty(mCurrentSponsor.getSponsorTel())){
            mRootView.findViewById(R.id.btn_call).setVisibility(View.GONE);
        }else{
            ((TextView)mRootView.findViewById(R.id.btn_call)).setText(jsonreturnObject.get("Sponsors_Call").getAsString());
            mRootView.findViewById(R.id.btn_call).setOnClickListener(this);
        }

        if(TextUtils.isEmpty(mCurrentSponsor.getSponsorWeb())){
            mRootView.findViewById(R.id.btn_website).setVisibility(View.GONE);
        }else{
            ((TextView)mRootView.findViewById(R.id.btn_website)).setText(jsonreturnObject.get("Sponsors_Website").getAsString());
            mRootView.findViewById(R.id.btn_website).setOnClickListener(this);
        }

        // Map-it visibility depends only on the floor plan, even though the action also passes the
        // booth and name.
        if(TextUtils.isEmpty(mCurrentSponsor.getSponsorFloorPlan())){
            mRootView.findViewById(R.id.btn_map_it).setVisibility(View.GONE);
        }else{
            ((TextView)mRootView.findViewById(R.id.btn_map_it)).setText(jsonreturnObject.get("Sponsors_MapIt").getAsString());
            mRootView.findViewById(R.id.btn_map_it).setOnClickListener(this);
        }

        String sponsor_logo_url = mCurrentSponsor.getPhotoName();
        if (!TextUtils.isEmpty(sponsor_logo_url))
        {
            // A null photo name fails the empty check above, so the name is non-null here.
            if (!sponsor_logo_url.contains("http"))
            {
                // A relative photo name is prefixed by the base path and the sponsor logo path, so
                // base "B/", logo path "L/" and "x.png" give "B/L/x.png". A name that contains
                // "http" anywhere is used unchanged.
                sponsor_logo_url = TBConfiguration.getInstence(getActivity()).getPathConfig().getBase_path()+TBConfiguration.getInstence(getActivity()).getPathConfig().getSponsor_logo_actual()+sponsor_logo_url;
            }

            ImageLoader imageloader = ImageLoader.getInstance();
            // no_img shows while loading, for an empty URI and on failure. The image is cached on
            // disc but not in memory.
            DisplayImageOptions mDisplayImageOption = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.no_img).showImageForEmptyUri(R.drawable.no_img)
                    .showImageOnFail(R.drawable.no_img).cacheInMemory(false).cacheOnDisc(true)
                    .build();
            imageloader.displayImage(sponsor_logo_url, ((ImageView) mRootView.findViewById(R.id.img_sponsors)), mDisplayImageOption);
        }
        else
        {
            // Without a photo name the whole ProfileLayout is hidden, not just the image.
            mRootView.findViewById(R.id.ProfileLayout).setVisibility(View.GONE);
        }


    }

    /**
     * Page count and titles come straight from mItems, which setUpData fills before it attaches
     * this adapter. It overrides the older View-container versions of the pager callbacks.
     */
    public class SponsorDetailAdapter extends PagerAdapter
    {

        @Override
        public int getCount()
        {
            return mItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj)
        {
            // Each page is its own key: instantiateItem returns the inflated view, so an identity
            // comparison matches it.
            return view == (View) obj;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mItems.get(position).title;
        }

        @Override
        public Object instantiateItem(View container, int position)
        {
            LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View item = null;
            // Both tab types inflate the same layout and fill txt_about; only the source text
            // differs (offer or long description). Any other type gets an empty page.
            switch (mItems.get(position).type)
            {
                case TAB_OFFERS:// Offers
                    item = inflater1.inflate(R.layout.detail_pager_item_about, null);

                    TextView txt_offer = (TextView) item.findViewById(R.id.txt_about);
                    if(!(mCurrentSponsor == null) && !TextUtils.isEmpty(mCurrentSponsor.getSponsorOffer()))
                    {
                        txt_offer.setText(Html.fromHtml(mCurrentSponsor.getSponsorOffer()));
                    }
                    break;
                case TAB_ABOUT:
                    item = inflater1.inflate(R.layout.detail_pager_item_about, null);

                    TextView txt_about = (TextView) item.findViewById(R.id.txt_about);
                    if(!(mCurrentSponsor == null) && !TextUtils.isEmpty(mCurrentSponsor.getSponsorLongDescription()))
                    {
                        txt_about.setText(Html.fromHtml(mCurrentSponsor.getSponsorLongDescription()));
                    }
                    break;
                default:
                    item = inflater1.inflate(R.layout.detail_pager_item_about, null);
                    break;
            }

            ((ViewPager) container).addView(item, 0);
            // The returned view is the key that destroyItem later removes from the pager.
            return item;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        /**
         * Returning null keeps no adapter state, and restoreState ignores whatever it is given.
         */
        @Override
        public Parcelable saveState() { return null; }

        @Override
        public void finishUpdate(View container) {}
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {}
        @Override
        public void startUpdate(View container) {}
    }

    /**
     * Pairs a tab type code with the title the tab strip shows.
     */
    public class TabItem
    {
        public int type;
        public String title;

        public TabItem(int type, String title)
        {
            this.type = type;
            this.title = title;
        }
    }

    /**
     * Each action first logs a click count with its own code and label (51 Email, 50 Phone, 52
     * Website, 89 Mapit). A failed insert is only printed, so the action still runs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_email:
                try {
                    new ClickCountDAOImpl(getActivity()).insertClickCount(51, mCurrentSponsor.getSponsorId(), "Email");
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                String email = Uri.decode(mCurrentSponsor.getSponsorEmail());
                final Intent intent = new Intent(Intent.ACTION_SEND);
                // Sends with MIME type "plain/text" through a chooser, and the decoded address is
                // the only recipient.
                intent.setType("plain/text");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
                startActivity(Intent.createChooser(intent, "Send mail..."));

                break;
            case R.id.btn_call:
                try {
                    new ClickCountDAOImpl(getActivity()).insertClickCount(50, mCurrentSponsor.getSponsorId(), "Phone");
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                // Without CALL_PHONE the permission is requested, and makeCall runs later from
                // onRequestPermissionsResult if it is granted; with it, the confirm dialog opens
                // at once.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestCallPermissions();
                } else {
                    // Permission has already been granted
                    makeCall();
                }
                break;

            case R.id.btn_website:
                try {
                    new ClickCountDAOImpl(getActivity()).insertClickCount(52, mCurrentSponsor.getSponsorId(), "Website");
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                String url = Uri.decode(mCurrentSponsor.getSponsorWeb());
                if(!url.startsWith("http://") && !url.startsWith("https://")){
                    url = "http://"+url;
                }
                Uri webpage = Uri.parse(url);
                Intent intent1 = new Intent();
                intent1.setAction(Intent.ACTION_VIEW);
                intent1.setData(webpage);
                getActivity().startActivity(intent1);
                break;
            case R.id.btn_map_it:
                try {
                    new ClickCountDAOImpl(getActivity()).insertClickCount(89, mCurrentSponsor.getSponsorId(), "Mapit");
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                // On tablets a MapItContainerFragment replaces detail_container through
                // addNewFragment. On phones MapItActivity starts instead. Both get the decoded
                // floor plan, booth and name, the EXHIBITOR type and From_Sponsors, but the title
                // goes under MAPIT_TITLE in one and under EXTRA_TITLE in the other.
                if(isTablet){
                    Fragment mf = new MapItContainerFragment();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("floorplan_name", Uri.decode(mCurrentSponsor.getSponsorFloorPlan()));
                    mBundle.putString("BOOTH_LOCATION", Uri.decode(mCurrentSponsor.getSponsorBooth()));
                    mBundle.putString("BOOTH_NAME", Uri.decode(mCurrentSponsor.getSponsorName()));
                    mBundle.putSerializable("MAPIT_TYPE", DatabaseHandler.CSVTYPE.EXHIBITOR);
                    mBundle.putBoolean("From_Sponsors", true);
                    mBundle.putBoolean("is_base_fragment`", false);
                    mBundle.putString("MAPIT_TITLE", jsonreturnObject.get("Sponsors_MapIt").getAsString());
                    mf.setArguments(mBundle);
                    addNewFragment(mf);
                }else{
                    Intent mapItIntent = new Intent(getActivity(), MapItActivity.class);
                    mapItIntent.putExtra("floorplan_name", Uri.decode(mCurrentSponsor.getSponsorFloorPlan()));
                    mapItIntent.putExtra("BOOTH_LOCATION", Uri.decode(mCurrentSponsor.getSponsorBooth()));
                    mapItIntent.putExtra("BOOTH_NAME", Uri.decode(mCurrentSponsor.getSponsorName()));
                    mapItIntent.putExtra(Intent.EXTRA_TITLE, jsonreturnObject.get("Sponsors_MapIt").getAsString());
                    mapItIntent.putExtra("MAPIT_TYPE", DatabaseHandler.CSVTYPE.EXHIBITOR);
                    mapItIntent.putExtra("From_Sponsors", true);
                    startActivity(mapItIntent);
                }

                break;

            default:
                break;
        }

    }

    /**
     * Request code linking requestPermissions to onRequestPermissionsResult.
     */
    public static final int REQUEST_CALL = 6;

    private void requestCallPermissions() {
        // When a rationale should be shown, a dialog explains the need first, and only OK requests
        // the permission while Cancel does nothing. Otherwise the request goes out directly.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.CALL_PHONE)) {
            TBDialog.show(getActivity(),
                    "Phone call permission has not been granted. Click OK to change the permission.",
                    null, "OK", "Cancel", new ISimpleDialogListener() {
                        @Override
                        public void onPositiveButtonClicked(int requestCode) {
                            // The fragment's own requestPermissions is used so the answer comes
                            // back to this fragment's onRequestPermissionsResult.
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                                    REQUEST_CALL);
                        }

                        @Override
                        public void onNegativeButtonClicked(int requestCode) {

                        }
                    });
        } else {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                    REQUEST_CALL);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CALL) {
            // Only a single granted result places the call. A denial, or an empty array from a
            // cancelled request, shows the toast.
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted, now call the method.
                makeCall();
            } else {
                TBToast.makeToast(getActivity(), "Phone Call permission was NOT granted.", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Other request codes go on to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
    }

    /**
     * Shows a confirm dialog with the formatted number. On OK, ACTION_CALL is started with "tel:"
     * plus the raw telephone value, which, unlike email and website, is not URI-decoded.
     */
    private void makeCall() {
        TBDialog.show(getActivity(),
                TBUiUtils.getFormatedHTML(mCurrentSponsor
                        .getSponsorTel()), getString(R.string.call),
                getString(R.string.call), getString(R.string.cancel),
                new ISimpleDialogListener() {

                    @Override
                    public void onPositiveButtonClicked(int requestCode) {
                        final Intent intent = new Intent(
                                Intent.ACTION_CALL, Uri
                                .parse("tel:"
                                        + mCurrentSponsor
                                        .getSponsorTel()));
                        startActivity(intent);

                    }

                    @Override
                    public void onNegativeButtonClicked(int requestCode) {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Sets slide animations for enter, exit and pop. It replaces detail_container through the
     * parent FragmentManager with the tag detail_fragment and adds the step to the back stack, so
     * Back returns to this detail.
     */
    private void addNewFragment(Fragment mFragment){

        FragmentTransaction mTransaction = getFragmentManager().beginTransaction();
        mTransaction.setCustomAnimations(R.anim.slide_in_right,
                R.anim.slide_out_left, R.anim.slide_in_left,
                R.anim.slide_out_right);
        mTransaction.replace(R.id.detail_container, mFragment, "detail_fragment");
        mTransaction.addToBackStack(null);
        mTransaction.commit();
    }

}
