/*
 * Shows one floorplan image with optional pins and opens a detail screen when a pin's detail is
 * pressed. onCreateView inflates the layout and calls setUpViews, which loads the bitmap named in
 * the arguments (assets first, then the app directory) and then adds each pin, scaled to that
 * bitmap's size. onActivityCreated later decides tablet or phone mode; onDetailPressed then either
 * passes a detail fragment to the host on tablets or starts a detail activity on phones. The
 * bitmap is released in onDestroy.
 */
package com.melmebex.common.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.DetailBaseFragmentInterface;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.customViews.PinPoint;
import com.melmebex.customViews.ResizableImageView;
import com.melmebex.customViews.TBDialog;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.exhibitor.ExhibitorDetailActivity;
import com.melmebex.exhibitor.ExhibitorDetailContainer;
import com.melmebex.schedule.ScheduleDetail;
import com.melmebex.schedule.ScheduleDetailActivity;
import com.melmebex.sponsor.SponsorDetailActivity;
import com.melmebex.sponsor.SponsorDetailContainer;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FloorplanDetailFragment extends Fragment implements
		DetailBaseFragmentInterface, ResizableImageView.IOnDetailPressed {

	/**
	 * Assigned only on tablets, in onActivityCreated; it stays null on phones or when the host
	 * activity does not implement the interface.
	 */
	public OnFragmentInteractionListener listener;
	public ResizableImageView floorplanImage;
	public View rootView;
	public final String TAG = FloorplanDetailFragment.class.getName();
	public boolean isTablet = false;
	/**
	 * Argument key for the ArrayList of PinPoint objects that setUpViews places on the image.
	 */
	public static final String EXTRA_PIN = "extra_pin";

	/**
	 * Turns a pixel x into a fraction of the bitmap width, e.g. x 300 on a 1200-wide bitmap gives
	 * 0.25. A null bitmap yields 0, which puts the pin on the left edge.
	 */
	public float getPointX(Bitmap b, int x) {

		if (b != null) {
			Logger.d(TAG,
					"Bitmap " + b.getWidth() + " x " + b.getHeight());
			return (x * 1.0f) / b.getWidth();
		}

		return 0.0f;
	}

	/**
	 * Same scaling for y against the bitmap height, e.g. y 450 on a 900-high bitmap gives 0.5.
	 */
	public float getPointY(Bitmap b, int y) {

		if (b != null) {
			return (y * 1.0f) / b.getHeight();
		}

		return 0.0f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		isTablet = TBUtils.isTablet(getActivity());

		if (isTablet) {
			// A host that does not implement the listener throws ClassCastException here; catching
			// it leaves listener null, so pin taps on tablets then do nothing.
			try {
				listener = (OnFragmentInteractionListener) getActivity();

			} catch (Exception e) {
				Logger.e(TAG, e.getMessage());
				listener = null;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_floorplan, container,
				false);
		setUpViews();

		return rootView;
	}

	@Override
	public boolean isBaseFragmentInDetailHierarchy() {
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The view may never have been created, in which case floorplanImage is still null.
		if (null != floorplanImage)
			floorplanImage.recycleBitmap();
	}

	@Override
	public void onDetailPressed(String title, float x, float y, Object extra) {
		// Acts only when the arguments carry MAPIT_TYPE; the title, coordinates and extra passed
		// in are not used. In fullscreen mode the host activity is finished instead.
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("MAPIT_TYPE")) {
				if (!getArguments().getBoolean("is_fullscreen")) {
					DatabaseHandler.CSVTYPE type = (DatabaseHandler.CSVTYPE) (bundle.get("MAPIT_TYPE"));
					// SCHEDULE and EXHIBITOR have their own screens; every other type falls
					// through to the sponsor detail.
					switch (type) {
					case SCHEDULE:
						if (isTablet) {

							Bundle arguments = new Bundle();
							if (listener != null) {
								ScheduleDetail fragment = new ScheduleDetail();
								fragment.setArguments(arguments);
								listener.onFragmentInteraction(fragment);
							}

						} else {

							Intent intent = new Intent(getActivity(),
									ScheduleDetailActivity.class);
							intent.putExtra(Intent.EXTRA_TITLE,
									getString(R.string.detail));
							startActivity(intent);

						}
						break;

					case EXHIBITOR:

						if (isTablet) {

							Bundle arguments = new Bundle();
							if (listener != null) {
								ExhibitorDetailContainer fragment = new ExhibitorDetailContainer();
								fragment.setArguments(arguments);
								listener.onFragmentInteraction(fragment);
							}

						} else {

							Intent intent = new Intent(getActivity(),
									ExhibitorDetailActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
							intent.putExtra(Intent.EXTRA_TITLE,
									getString(R.string.detail));
							startActivity(intent);
						}

						break;

					default:

						if (isTablet) {

							Bundle arguments = new Bundle();
							if (listener != null) {
								SponsorDetailContainer fragment = new SponsorDetailContainer();
								fragment.setArguments(arguments);
								listener.onFragmentInteraction(fragment);
							}
						} else {
							Intent intent = new Intent(getActivity(),
									SponsorDetailActivity.class);
							intent.putExtra(Intent.EXTRA_TITLE,
									getString(R.string.detail));
							startActivity(intent);
						}

						break;
					}
				} else {
					getActivity().finish();
				}

			}
		}

	}

	public void setFloorPlanImage(String image) {

		// Loads from assets first and falls back to a file in the app directory; if neither
		// exists, the user gets a message, and the image then has no bitmap.
		floorplanImage.setZoom(2);

		InputStream is = null;
		String dirPath = ((TBApplication) getActivity()
				.getApplicationContext()).getDirectoryPath();

		File f = new File(dirPath);
		// Makes sure the app directory exists; the boolean result is ignored.
		f.mkdirs();
		try {
			is = getActivity().getAssets().open(image);
		} catch (IOException e) {
			// A name that is not an asset ends up here and leaves is null, which selects the file
			// fallback below.
			e.printStackTrace();
		}

		if (null != is) {

			BufferedInputStream bis = new BufferedInputStream(is);
			Bitmap bitmap = BitmapFactory.decodeStream(bis);

			floorplanImage.setBitmap(bitmap);
			try {
				// Closing the buffered wrapper also closes the underlying asset stream.
				bis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {

			// The path is built by plain concatenation, so the image name is appended directly to
			// the directory path.
			f = new File(dirPath + image);
			if (f.exists()) {

				Bitmap bitmap = BitmapFactory
						.decodeFile(f.getAbsolutePath());
				floorplanImage.setBitmap(bitmap);
			} else {
				// With both storage permissions granted, the file is truly absent; without them it
				// may simply be unreadable, so the dialog asks the user to grant them.
				if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED)
				{
					TBToast.makeToast(getActivity(), "Floorplan not found",
							Toast.LENGTH_SHORT).show();
				}
				else {
					TBDialog.show(getActivity(), "File and Media permissions have not been granted." +
							" Please go to home screen, sync the app and accept the permission to use this feature.",null,"OK");
				}
			}

		}

	}

	public final void setUpViews() {

		floorplanImage = rootView.findViewById(R.id.img_floorplan);
		// Empty or missing arguments leave the view without an image or pins.
		if (getArguments() != null && getArguments().size() > 0) {

			setFloorPlanImage(getArguments()
					.getString("floorplan_image_name"));

			if (getArguments().containsKey(EXTRA_PIN)) {

				ArrayList<PinPoint> pointsList = getArguments()
						.getParcelableArrayList(EXTRA_PIN);
				PinPoint newPoint;
				// Pins are added after the image is set, so the ratios use the loaded bitmap's
				// size; pin coordinates are cast to int, dropping fractions.
				for (int i = 0; i < pointsList.size(); i++) {
					PinPoint pin = pointsList.get(i);

					float xRatio = getPointX(floorplanImage.getBitmap(),
							(int) pin.x);
					float yRatio = getPointY(floorplanImage.getBitmap(),
							(int) pin.y);
					newPoint = floorplanImage.addPoint(xRatio, yRatio,
							pin.text, pin.subText, this, 1);

					// focus on first pin
					if (i == 0) {
						// addPoint can return null, so only a created first pin gets its popup and
						// is centered in view.
						if (newPoint != null) {
							floorplanImage.showPopupAt(newPoint);
							floorplanImage.centerTo(xRatio, yRatio);
						}
					}

				}
				// Applied once, after all pins have been added.
				floorplanImage.setTextColor(getResources().getColor(R.color.list_sub_titles1));
			}

		}

	}

}
