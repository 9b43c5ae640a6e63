/*
 * Shows one banner image full screen and opens its link when tapped. onCreateView must run first,
 * because it finds the ImageView and makes this fragment its click listener. onActivityCreated
 * then reads the image name, link and id from the arguments. It loads the image from the app
 * assets or, failing that, from the application's download directory, both through
 * decodeSampledBitmap. A tap records a click count, then opens either the about-event screen or an
 * ACTION_VIEW intent for the link.
 */
package com.melmebex.artwork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.melmebex.ClickCountDAOImpl;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.about.InfoAboutDetailActivity;
import com.melmebex.app.TBApplication;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BannerFullScreenFragment extends Fragment implements View.OnClickListener {


    public ImageView bannerImageView;
    public Context activity;
    public String TAG = BannerFullScreenFragment.class.getName();
    public boolean isTablet;
    public String imageName;
    public String bannerLink;
    public String bannerId;
    /**
     * These are set from the display metrics in onActivityCreated before any decoding;
     * decodeSampledBitmap reads them, so an earlier call would see zeros.
     */
    public int maxDimension;
    public int screenWidth;
    public int screenHeight;
    public View adsContainer;

    public BannerFullScreenFragment() {
        // Required empty public constructor
    }

    /**
     * Needs two streams over the same image because the bounds-only pass uses up the first; both
     * are closed here. For an image larger than the screen, inSampleSize is 2 raised to the
     * rounded log base one-half of maxDimension over the larger side. For example, a 4000x3000
     * image on a 1080x1920 screen gives 1920/4000 = 0.48, exponent 1.06 rounded to 1, so sample
     * size 2 decodes it at 2000x1500.
     */
    public final Bitmap decodeSampledBitmap(InputStream optionsStream, InputStream decodeStream) {
        int inSampleSize = 1;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(optionsStream, null, options);
        try {
            optionsStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Calculate inSampleSize
        if (options.outHeight > screenHeight || options.outWidth > screenWidth) {
            final int largest = Math.max(options.outHeight, options.outWidth);
            double sizeScale = maxDimension / (double) largest;
            double roundedSampSize = Math.round(Math.log(sizeScale) / Math.log(.5));
            // When the larger side is below maxDimension, e.g. 1200x800 on a 1080-wide screen,
            // 1920/1200 = 1.6 gives exponent -1. The cast then yields 0, which BitmapFactory
            // treats as 1, so no downsampling happens.
            inSampleSize = (int) Math.pow(2, (int) roundedSampSize);
        }

        final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = inSampleSize;

        Bitmap bitmap = BitmapFactory.decodeStream(decodeStream, null, decodeOptions);
        try {
            decodeStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public final void startActivityWithTitle(Class<? extends Activity> clazz, String extraTitle, Bundle extraBundle) {
        Intent aboutIntent = new Intent(getActivity(), clazz);
        aboutIntent.putExtra(Intent.EXTRA_TITLE, extraTitle);
        if (extraBundle != null) {
            aboutIntent.putExtras(extraBundle);
        }
        startActivity(aboutIntent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // A host that is not an OnFragmentInteractionListener only logs a ClassCastException;
            // loading continues.
            OnFragmentInteractionListener listener = (OnFragmentInteractionListener) getActivity();
            listener.onFragmentInteraction(null);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        // Without arguments nothing is loaded and the view stays as inflated.
        Bundle bundle = getArguments();

        Bitmap bitmap = null;
        if (bundle != null) {
            imageName = bundle.getString("image_name");
            bannerLink = bundle.getString("banner_link");
            bannerId = bundle.getString("banner_id");

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            maxDimension = screenWidth > screenHeight ? screenWidth : screenHeight;

            try {
                // Each decode pass needs its own stream, so the asset is opened twice. A missing
                // asset throws IOException and leaves bitmap null, so the file fallback runs.
                InputStream is = getActivity().getAssets().open(imageName);
                InputStream _is = getActivity().getAssets().open(imageName);
                if (is != null) {
                    bitmap = decodeSampledBitmap(is, _is);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (bitmap == null) {
                TBApplication application = (TBApplication) getActivity().getApplicationContext();
                String directoryPath = application.getDirectoryPath();

                // The path is joined by plain concatenation, so the directory path must already
                // end with a separator.
                File downloadedImgFile = new File(directoryPath + imageName);
                if (downloadedImgFile.exists()) {
                    try {
                        FileInputStream _fis = new FileInputStream(downloadedImgFile);
                        FileInputStream fis = new FileInputStream(downloadedImgFile);

                        bitmap = decodeSampledBitmap(_fis, fis);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (bitmap != null && bannerImageView != null) {
                bannerImageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.fullScreenBannerImageView) {

            // A null or empty link is only logged; no click is recorded and nothing opens.
            if (!TextUtils.isEmpty(bannerLink)) {
                //For Analytics
                try{
                    // Any failure here, including a bannerId that is null or not an integer, is
                    // caught so the link still opens.
                    ClickCountDAOImpl clickCountDAO = new ClickCountDAOImpl(getActivity());
                    clickCountDAO.insertClickCount(62,Integer.parseInt(bannerId),"Landing Page");
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                String formattedLink = Uri.decode(bannerLink);
                // Links containing this banner address open the about-event detail screen, titled
                // with the configured about-event value, instead of a browser.
                if(formattedLink.contains("www.eventguide.example/banner")){
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("EXTRA_IS_POWERED_BY", false);
                    String aboutEventName = TBConfiguration.getInstence(getActivity()).getAppConfig().getAboutEvent().getValue();
                    startActivityWithTitle(InfoAboutDetailActivity.class, aboutEventName, bundle);

                }else{

                    if (!formattedLink.startsWith("http")) {
                        formattedLink = "http://" + formattedLink;
                    }

                    Uri bannerUri = Uri.parse(formattedLink);
                    Log.e("URL", formattedLink);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(bannerUri);
                    getActivity().startActivity(intent);
                }

            } else {
                Log.d(TAG, "banner: No Link!");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only tablets react: landscape fits the whole image, matching onCreateView, while
        // portrait stretches it to fill the view.
        if (isTablet) {

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                bannerImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                bannerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.banner_fullscreen_layout, container, false);
        activity = getActivity();
        isTablet = TBUtils.isTablet(activity);
        bannerImageView = (ImageView) view.findViewById(R.id.fullScreenBannerImageView);
        bannerImageView.setOnClickListener(this);

        if (isTablet && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bannerImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The host activity's ad container is hidden each time this fragment resumes; activities
        // without that view are left unchanged.
        adsContainer = getActivity().findViewById(R.id.banner_ads_container);
        if (adsContainer != null) {
            adsContainer.setVisibility(View.GONE);
        }
    }

}
