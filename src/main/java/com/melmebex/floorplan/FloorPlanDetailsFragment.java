/*
 * Shows one floor plan image in a zoomable ResizablefloorImageView and passes selections made on
 * the plan on to exhibitor detail screens. onCreateView finds the image view and wires the
 * full-screen buttons that the container injected. onActivityCreated then loads the image named in
 * the arguments, so the view must already exist. The image comes from the app's assets first and
 * otherwise from the application directory, after which the view parses exhibitor CSV data with
 * this fragment as its listener.
 */
package com.melmebex.floorplan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melmebex.BaseFragment;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.customViews.TBDialog;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.exhibitor.ExhibitorDetailActivity;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FloorPlanDetailsFragment extends Fragment implements
		View.OnClickListener, OnFragmentInteractionListener {
	public ResizablefloorImageView floorPlanImageView;
	/**
	 * Both buttons are injected through the setters before the view is created. When either one is
	 * null, the visibility setup in onCreateView is skipped.
	 */
	public ImageButton fullScreenButton;
	public ImageButton fullScreenCloseButton;
	public String logTag = FloorPlanDetailsFragment.class.getName();
	public boolean isTablet;

	public Context mContext;

	public final void addNewFragment(Fragment newFragment) {
		addNewFragment(newFragment, true);
	}

	public final void addNewFragment(Fragment newFragment, boolean addToBackStack) {
		FragmentTransaction transaction = getActivity()
				.getSupportFragmentManager().beginTransaction();
		// The four animations are enter, exit, pop enter and pop exit, so going back slides the
		// previous fragment in from the left.
		transaction.setCustomAnimations(R.anim.slide_in_right,
				R.anim.slide_out_left, R.anim.slide_in_left,
				R.anim.slide_out_right);
		// Replace whatever is in the detail_container view with this
		// fragment, optionally adding the transaction to the back stack
		transaction.replace(R.id.detail_container, newFragment,
				"detail_fragment");
		if (addToBackStack) {
			transaction.addToBackStack(null);
		}
		// Commit the transaction
		transaction.commit();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null) {
			setFloorPlanImage(getArguments().getString("floorplan_image_name"));
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			OnFragmentInteractionListener listener = (OnFragmentInteractionListener) getActivity();
		} catch (Exception e) {
			Logger.e(logTag, e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnFullScreen:
			if (getArguments() != null) {
				Intent i = new Intent(getActivity(),
						FullScreenFloorPlanDetailsActivity.class);
				// The full-screen activity receives this fragment's own arguments, so it shows the
				// same floor plan. Nothing happens when there are no arguments.
				i.putExtras(getArguments());
				getActivity().startActivity(i);
			}
			break;

		case R.id.imgBtnFullScreenClose:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View floorPlanDetailsView = inflater.inflate(
				R.layout.floor_plan_fragment, container, false);
		mContext = getActivity();
		isTablet = TBUtils.isTablet(mContext);
		floorPlanImageView = (ResizablefloorImageView) floorPlanDetailsView
				.findViewById(R.id.img_floorplan);
		// The buttons are configured only on tablets. is_fullscreen decides whether the close
		// button or the open button is shown and wired to onClick.
		if (isTablet && fullScreenButton != null
				&& fullScreenCloseButton != null) {
			if (getArguments() != null
					&& getArguments().getBoolean("is_fullscreen")) {
				fullScreenButton.setVisibility(View.GONE);
				fullScreenCloseButton.setVisibility(View.VISIBLE);
				fullScreenCloseButton.setOnClickListener(this);
			} else {
				fullScreenButton.setVisibility(View.VISIBLE);
				fullScreenCloseButton.setVisibility(View.GONE);
				fullScreenButton.setOnClickListener(this);
			}
		}
		try {
			// The id arrives as a string, for example artwork id 12 as "12", which is parsed back
			// to 12. A null bundle, a missing id or non-numeric text throws inside this try, and
			// the only effect is a printed stack trace.
			String id = getArguments().getString("floorplan_image_id");
			ClickCountDAOImpl countDao = new ClickCountDAOImpl(getActivity());
			countDao.insertClickCount(70, Integer.parseInt(id),
					"FloorPlan Details");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return floorPlanDetailsView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (floorPlanImageView != null) {
			floorPlanImageView.recycleBitmap();
		}
	}

	public void setFloorPlanImage(String floorPlanImageName) {
		String dirPath = ((TBApplication) getActivity()
				.getApplicationContext()).getDirectoryPath();

		File f = new File(dirPath);
		// Creates the application directory if needed before the file fallback below looks in it.
		f.mkdirs();

		AssetManager assetManager = getActivity().getAssets();
		InputStream inputStream = null;
		floorPlanImageView.setZoom(2.0f);

		try {
			inputStream = assetManager.open(floorPlanImageName);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The CSV parse at the end runs after every branch, whether the image came from the
		// assets or the application directory, or was not found.
		if (inputStream != null) { // Default App Image in Assets Present
			BufferedInputStream bis = new BufferedInputStream(inputStream);
			Bitmap bitmap = BitmapFactory.decodeStream(bis);
			floorPlanImageView.setBitmap(bitmap);
			try {
				bis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else { // Image present in the app directory?
			// The path is built by plain concatenation, so any separator must already be at the
			// end of dirPath.
			File file = new File(dirPath + floorPlanImageName);
			if (file.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(file
						.getAbsolutePath());
				floorPlanImageView.setBitmap(bitmap);
			} else {// Check for storage read and write permissions
				// If the file is missing and both storage permissions are granted, the image
				// simply is not there and a toast says so. Otherwise a dialog asks the user to
				// grant the permissions.
				if (ContextCompat.checkSelfPermission(getActivity(),
						Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(getActivity(),
								Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
					// Image not found in the app directory
					TBToast.makeToast(getActivity(), "Floorplan not found",
							Toast.LENGTH_SHORT).show();
				} else {
					// show message
					TBDialog.show(
							getActivity(),
							"File and Media permissions have not been granted. Please go to home screen, sync the app and accept the permission to use this feature.",
							null,
							"OK");
				}
			}
		}
		// Passes this fragment so the view can call onFragmentInteraction with a detail fragment.
		// It reads floorplan_name from the arguments, which must not be null here.
		floorPlanImageView.parseCSV(DatabaseHandler.CSVTYPE.EXHIBITOR,
				getArguments().getString("floorplan_name"), this, mContext);
	}

	@Override
	public void onFragmentInteraction(BaseFragment newDetailFragment) {
		if (newDetailFragment == null) {
			return;
		}
		// On tablets the new fragment is marked can_back and pushed into detail_container. This
		// assumes it already carries an arguments bundle.
		if (isTablet) {
			newDetailFragment.getArguments().putBoolean("can_back", true);
			addNewFragment(newDetailFragment);
		} else {
			Intent intent = new Intent(getActivity(),
					ExhibitorDetailActivity.class);
			intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.detail));
			startActivity(intent);
		}
	}

	public void setImgBtnFullScreen(ImageButton imgBtnFullScreen) {
		this.fullScreenButton = imgBtnFullScreen;
	}

	public void setImgBtnFullScreenClose(ImageButton imgBtnFullScreenClose) {
		this.fullScreenCloseButton = imgBtnFullScreenClose;
	}

}
