/*
 * Shows the About screen as tabbed pages: it loads the sections through AboutDAOImpl, feeds them
 * to AboutPagerAdapter and links the ViewPager to the tab strip. Until the data arrives a progress
 * view is shown; a null result swaps it for a no-data message. The fragment also owns the
 * CALL_PHONE permission flow: the adapter's call button asks the listener created here, which
 * requests the permission, and onRequestPermissionsResult places the call once it is granted. Tab
 * selections and the screen opening are recorded through ClickCountDAOImpl.
 */
package com.melmebex.about;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.melmebex.BaseFragment;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.commonImpl.GetServiceImpl;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.PagerSlidingTabStrip;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class AboutFragment extends BaseFragment {

    /**
     * Ties requestCallPermissions to the matching branch in onRequestPermissionsResult; both must
     * use the same value.
     */
    private static final int PERMISSION_CALL_REQUEST_CODE = 6;

    public PagerSlidingTabStrip tabStrip;

    public ViewPager viewPager;

    public AboutPagerAdapter pagerAdapter;

    public View rootView;

    /**
     * Handed to the adapter so its call dialog can ask this fragment for the permission.
     */
    public OnAboutInteractionListener interactionListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_about, container, false);
        tabStrip = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.pager);
        // A limit of 3 keeps every About page in memory, so switching tabs does not rebuild its
        // WebView.
        viewPager.setOffscreenPageLimit(3);
        if (!TBUtils.isTablet(getActivity())) {
            tabStrip.setTextSize(15);
        } else {
            tabStrip.setTextSize(16);
        }

        interactionListener = new OnAboutInteractionListener() {
            @Override
            public boolean onPermissionRequest() {
                // Returns true only when the permission is already held; otherwise the request
                // starts and false is returned.
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    requestCallPermissions();
                    return false;
                }
                return true;
            }
        };

        AboutDAOImpl aboutDAO = new AboutDAOImpl(getActivity());
        // GetServiceImpl is given the DAO and a null model; the list it delivers arrives in
        // onComplete below.
        new GetServiceImpl<>(getActivity(), new ServiceInterface<ArrayList<AboutModel>>() {
            @Override
            public void onComplete(ArrayList<AboutModel> aboutModels) {
                // A non-null list builds the pager even when it is empty; only null shows the
                // no-data text.
                if (aboutModels != null) {
                    rootView.findViewById(R.id.progress).setVisibility(View.GONE);
                    pagerAdapter = new AboutPagerAdapter(aboutModels, getActivity(), interactionListener);
                    viewPager.setAdapter(pagerAdapter);
                    // The listener goes on the tab strip rather than the pager, since setViewPager
                    // below makes the strip the one that gets the pager's page changes.
                    tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            try {
                                // Each position logs a fixed label and first argument, so the
                                // entries follow page order rather than the section type shown.
                                if (position == 0) {
                                    new ClickCountDAOImpl(getActivity()).insertClickCount(2, 0, "About This Event");
                                } else if (position == 1) {
                                    new ClickCountDAOImpl(getActivity()).insertClickCount(1, 0, "About Us");
                                } else {
                                    new ClickCountDAOImpl(getActivity()).insertClickCount(3, 0, "About This App");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    tabStrip.setViewPager(viewPager);
                    Bundle bundle = getArguments();
                    // An "ABOUT_APP" argument set to true opens directly on the third page,
                    // position 2.
                    if (bundle != null) {
                        boolean isAboutApp = bundle.getBoolean("ABOUT_APP");
                        if (isAboutApp) {
                            viewPager.setCurrentItem(2, true);
                        }
                    }
                } else {
                    rootView.findViewById(R.id.progress).setVisibility(View.GONE);
                    rootView.findViewById(R.id.no_data_txt).setVisibility(View.VISIBLE);
                }
            }
        }, aboutDAO, null).execute();

        try {
            // Logs opening the screen; failures are printed so they cannot stop the view from
            // being returned.
            new ClickCountDAOImpl(getActivity()).insertClickCount(31, 0, "About This Event");
        } catch (Exception e) {
            e.printStackTrace();
        }


        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == PERMISSION_CALL_REQUEST_CODE) {
            // The call is placed only when exactly one result is returned and it is granted; a
            // denial shows a toast.
            if (grantResults.length == 1 && PackageManager.PERMISSION_GRANTED == grantResults[0]) {
                final Intent myIntent = new Intent(
                        android.content.Intent.ACTION_CALL, Uri.parse("tel:5550101234"));
                getActivity().startActivity(myIntent);
            } else {
                TBToast.makeToast(getActivity(), "Phone Call permission was NOT granted.", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public final void requestCallPermissions() {
        // When the system advises a rationale, a dialog explains first and only OK repeats the
        // request; Cancel does nothing.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.CALL_PHONE)) {
            TBDialog.show(getActivity(), "Phone call permission has not been granted. Click OK to change the permission.", null, "OK", "Cancel", new ISimpleDialogListener() {
                @Override
                public void onPositiveButtonClicked(int i) {
                    AboutFragment.this.requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, PERMISSION_CALL_REQUEST_CODE);
                }

                @Override
                public void onNegativeButtonClicked(int i) {

                }
            });
        } else {
            requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, PERMISSION_CALL_REQUEST_CODE);
        }
    }

    /**
     * Guards against being called before onCreateView has created the pager.
     */
    public void showAboutApp() {
        if (viewPager != null) {
            viewPager.setCurrentItem(2, true);
        }
    }

    public interface OnAboutInteractionListener {
        boolean onPermissionRequest();
    }

}
