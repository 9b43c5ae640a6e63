/*
 * Shows gallery photos in a swipeable pager and exports the photo on screen by email. Pages come
 * from the static imageUrls list, which this class reads but never assigns, and the start page is
 * the "STATE_POSITION" argument unless saved state holds one. exportPhoto opens ExportPhotoDialog
 * targeted at this fragment; its result arrives in onActivityResult, which posts the address and
 * the current photo id with the user token through HttpAsyncTaskNew and shows a toast or an error
 * dialog. On tablets the layout's back and export buttons are wired to onClick.
 */
package com.melmebex.photogallary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.customViews.HackyViewPager;
import com.melmebex.customViews.TBDialog;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class PhotoDetailFragment extends BaseFragment implements
        View.OnClickListener {

    public static final String STATE_POSITION = "STATE_POSITION";
    /**
     * Holds the same string as STATE_POSITION, so both names address one bundle entry.
     */
    public static final String IMAGE_POSITION = "STATE_POSITION";

    public DisplayImageOptions options;
    public HackyViewPager pager;
    /**
     * Static, so every instance shares one list; it must be set before onCreateView or an export,
     * since both index it.
     */
    public static ArrayList<PhotoModel> imageUrls;
    public View mRootView;
    public Context mContext;
    public boolean isTablet = false;
    /**
     * Request code that ties the dialog's result to this fragment in onActivityResult.
     */
    public final int EMAIL_REQ_CODE = 222;


    public void exportPhoto() {
        ExportPhotoDialog exportPhotoDialog = new ExportPhotoDialog();
        exportPhotoDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
        // The target lets the dialog call this fragment's onActivityResult directly.
        exportPhotoDialog.setTargetFragment(PhotoDetailFragment.this, EMAIL_REQ_CODE);
        exportPhotoDialog.show(getFragmentManager(), "email_dialog");
    }

    private void setUpData() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Other request codes, cancelled results and intents without "email" skip the export and
        // go straight to the superclass.
        if (requestCode == EMAIL_REQ_CODE && resultCode == Activity.RESULT_OK
                && data != null && data.hasExtra("email")) {
            String email = data.getStringExtra("email");
            final ProgressDialog progressDialog = ProgressDialog.show(mContext, null, "Exporting Photo.");
            String requestUrl = getString(R.string.server_url) + getString(R.string.export_gallery);
            PhotoExportGsonModel gsonModel = new PhotoExportGsonModel();
            gsonModel.setEmail(email);
            // The id comes from the page on screen, e.g. current item 2 exports imageUrls.get(2).
            gsonModel.setPhoto_id(String.valueOf(imageUrls.get(pager.getCurrentItem()).getPhoto_id()));

            HttpAsyncTaskNew asycnTask = new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {
                @Override
                public void onComplete(String responseCode, String message, String error) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Only a code of "1" counts as success and shows the server's message; null,
                    // empty or any other code shows the error dialog.
                    if (!TextUtils.isEmpty(responseCode) && "1".equalsIgnoreCase(responseCode)) {
                        TBToast.makeToast(mContext, message, Toast.LENGTH_SHORT).show();
                    } else {
                        TBDialog.show(getActivity(), R.string.error_msg);
                    }
                }
            });
            asycnTask.setTimeOut(35000);
            // website_id is never set, and a default Gson omits null fields, so the body carries
            // only email and photo_id.
            asycnTask.execute(new String[]{requestUrl, new Gson().toJson(gsonModel, PhotoExportGsonModel.class), ((TBApplication) mContext.getApplicationContext()).getUserToken()});
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        // Kept for the progress dialog, toasts and application lookups in the export path.
        mContext = getActivity();
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_icn:
                // Only reachable on tablets, where this listener is attached.
                getFragmentManager().popBackStackImmediate();
                break;

            case R.id.button_export:
                exportPhoto();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_photo_detail, container,
                false);
        isTablet = TBUtils.isTablet(getActivity());
        // Arguments must be present, as getArguments() is dereferenced; a missing key starts at
        // page 0.
        int position = getArguments().getInt(STATE_POSITION, 0);
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(STATE_POSITION);
        }

        // RGB_565 uses 2 bytes per pixel instead of 4, cacheOnDisc keeps downloaded images on
        // disk, and each image fades in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .resetViewBeforeLoading(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        pager = (HackyViewPager) mRootView.findViewById(R.id.pager);
        pager.setAdapter(new ImagePagerAdapter(imageUrls));
        pager.setCurrentItem(position);
        // On phones the buttons are not wired here; export then comes from the activity's menu.
        if (isTablet) {
            mRootView.findViewById(R.id.back_icn).setOnClickListener(this);
            mRootView.findViewById(R.id.button_export).setOnClickListener(this);
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the visible page so onCreateView can restore it.
        outState.putInt(STATE_POSITION, pager.getCurrentItem());
    }

    /**
     * Builds each page on demand and removes it when the pager drops it; the adapter holds the
     * list passed in, here the static imageUrls.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        public ArrayList<PhotoModel> images;
        public LayoutInflater inflater;
        public ImageLoader imageLoader;

        public ImagePagerAdapter(ArrayList<PhotoModel> images) {
            this.images = images;
            // Needs the fragment attached, since getActivity() supplies the inflater.
            inflater = getActivity().getLayoutInflater();
            imageLoader = ImageLoader.getInstance();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_image,
                    view, false);
            PhotoView photoView = (PhotoView) imageLayout
                    .findViewById(R.id.image);

            final ProgressBar spinner = (ProgressBar) imageLayout
                    .findViewById(R.id.loading);

            // pic_filename is used as the image URI; ImageLoader fills the PhotoView
            // asynchronously and the listener toggles the page's spinner.
            imageLoader.displayImage(images.get(position).getPic_filename(),
                    photoView, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            spinner.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            // Maps the failure type to a log text; the shown image itself comes
                            // from the options' showImageOnFail.
                            String message = null;
                            switch (failReason.getType()) {
                                case IO_ERROR:
                                    message = "Input/Output error";
                                    break;
                                case DECODING_ERROR:
                                    message = "Image can't be decoded";
                                    break;
                                case NETWORK_DENIED:
                                    message = "Downloads are denied";
                                    break;
                                case OUT_OF_MEMORY:
                                    message = "Out Of Memory error";
                                    break;
                                case UNKNOWN:
                                    message = "Unknown error";
                                    break;
                            }
                            Logger.d("Image", message);
                            spinner.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            spinner.setVisibility(View.GONE);
                        }
                    });

            view.addView(imageLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view as its key, so the key and view are the same
            // object.
            return view.equals(object);
        }
    }
}
