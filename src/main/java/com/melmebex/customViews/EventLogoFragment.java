/*
 * Builds its view in code as a single ImageView and fills it through showEventLogo, first when the
 * view is created and then whenever a caller invokes it again. The method first settles on an
 * image name, then tries the image sources in turn and stops at the first one that yields a
 * bitmap. The asset and file reads run on the calling thread. Only the download runs on a new
 * thread, which then posts the decoded file back to the view.
 */
package com.melmebex.customViews;

import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.artwork.ArtworkImageModel;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Header strip with the current event's logo: the newest event_logo artwork for this screen's
 * orientation, or else the passcode event logo kept in CONTAINER_EVENT_LOGO(_LANDSCAPE). The image
 * is read from the assets, then from the artwork directory, and is downloaded into that directory
 * when neither has it. showEventLogo runs when the view is created and again after each sync.
 */
public class EventLogoFragment extends Fragment {

    public static final String TAG = EventLogoFragment.class.getSimpleName();

    public ImageView logoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logoView = new ImageView(getActivity());
        logoView.setAdjustViewBounds(true);
        logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return logoView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showEventLogo();
    }

    public void showEventLogo() {
        // This also runs after a sync, so it may be called while the fragment is detached or
        // before onCreateView has run; in either case it does nothing.
        if (getActivity() == null || logoView == null)
            return;
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        DatabaseHandler databaseHandler = DatabaseHandler.getDatabaseInstence(getActivity());
        ArtworkImageModel artwork = null;
        if (isLandscape) {
            // The key is the landscape width and height resources joined by "x", so values of 800
            // and 90 give "800x90".
            artwork = databaseHandler.getLandscapeEventLogo(getResources().getInteger(R.integer.eventlogo_width_land)
                    + "x" + getResources().getInteger(R.integer.eventlogo_height));
        }
        if (artwork == null) {
            artwork = databaseHandler.getEventLogo(isLandscape);
        }
        String imageName = artwork != null ? artwork.getImage_name() : null;
        if (TextUtils.isEmpty(imageName)) {
            // The portrait preference is tried before the landscape one in either orientation.
            imageName = TBUtils.getPreferences(CONSTANTS.CONTAINER_EVENT_LOGO, "", getActivity());
        }
        if (TextUtils.isEmpty(imageName)) {
            imageName = TBUtils.getPreferences(CONSTANTS.CONTAINER_EVENT_LOGO_LANDSCAPE, "", getActivity());
        }
        Logger.d(TAG, "Event logo: " + imageName);
        if (TextUtils.isEmpty(imageName)) {
            // Clears any earlier logo when there is nothing to show.
            logoView.setImageDrawable(null);
            return;
        }

        try {
            // open throws IOException when the name is not bundled, which falls through to the
            // next source.
            InputStream is = getActivity().getAssets().open(imageName);
            logoView.setImageBitmap(BitmapFactory.decodeStream(is));
            is.close();
            return;
        } catch (IOException e) {
            // not bundled, look in the artwork directory
        }
        final String directory = ((TBApplication) getActivity().getApplicationContext()).getDirectoryPath();
        final String fileName = imageName;
        // No separator is added here, so the directory path must already end with one.
        final File file = new File(directory + fileName);
        if (file.exists()) {
            logoView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            return;
        }
        final String url = TBConfiguration.getInstence(getActivity()).getPathConfig().getBase_path()
                + TBConfiguration.getInstence(getActivity()).getPathConfig().getArtwork_android() + fileName;
        // The thread keeps this view and file; a failed download changes nothing on screen.
        final ImageView view = logoView;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TBUtils.downloadImageFile(url, directory, fileName)) {
                    // post moves the decode and the set onto the main thread, where views may be
                    // touched.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                        }
                    });
                }
            }
        }).start();
    }
}
