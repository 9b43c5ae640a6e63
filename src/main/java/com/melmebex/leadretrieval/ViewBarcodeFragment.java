/*
 * Shows the current attendee's QR code image, downloaded and cached by Universal Image Loader, and
 * logs a click count each time the view is built. When no attendee id is set, a configured tip
 * text replaces the image. When the attendee has no QR file name, a fixed "not found" string
 * replaces it. Otherwise the image URL is built from the path configuration, and the loader's
 * listener shows the progress spinner while the download runs and hides it once the download ends.
 */
package com.melmebex.leadretrieval;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.attendee.AttendeeDAOImpl;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;

import java.sql.SQLException;

public class ViewBarcodeFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// An empty URI shows ic_empty and a failed load shows ic_error. The view is reset before
		// loading so a previous bitmap is not left showing. RGB_565 takes 2 bytes per pixel
		// instead of 4, and the image fades in over 300 ms.
		final DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true)
		.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300)).build();
		final ImageLoader imageLoader = ImageLoader.getInstance();
		View v = inflater.inflate(R.layout.fragment_view_barcode, container,
				false);
		// Every path that leaves this empty returns early, so the loader below always gets a built
		// URL.
		String imageName = "";
		// The click is recorded before any view logic; an SQLException is only printed, so the
		// screen still renders.
		try {
			ClickCountDAOImpl clickCoundDb = new ClickCountDAOImpl(getActivity());
			clickCoundDb.insertClickCount(129, 0,"MyQRImage");
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		// TextUtils.isEmpty treats null as empty, so a missing or blank attendee id takes the
		// tip-text branch.
		if(!TextUtils.isEmpty(((TBApplication) getActivity().getApplicationContext()).getAttendeeId()))
		{
		AttendeeDAOImpl attendeeDao = new AttendeeDAOImpl(getActivity());
		String qrImage = attendeeDao.getAttendeesQrCode(((TBApplication) getActivity().getApplicationContext()).getAttendeeId());
		Logger.d("qrImageName: ", qrImage);
		// With no QR file name on record, the image and spinner are hidden and the method returns
		// before any download starts.
		if (TextUtils.isEmpty(qrImage)) {
			v.findViewById(R.id.imageBarcode).setVisibility(View.GONE);
			v.findViewById(R.id.spinner_progress).setVisibility(View.GONE);
			v.findViewById(R.id.list_empty_view).setVisibility(View.VISIBLE);
			((TextView) v.findViewById(R.id.list_empty_view)).setText(R.string.qr_code_image_not_found);
			return v;
		} else {
		 imageName = TBConfiguration.getInstence(getActivity())
				.getPathConfig().getBase_path()
				+ TBConfiguration.getInstence(getActivity())
				.getPathConfig().getQr_code() + qrImage;
		}
		}
		else
		{
			v.findViewById(R.id.imageBarcode).setVisibility(View.GONE);
			v.findViewById(R.id.spinner_progress).setVisibility(View.GONE);
			v.findViewById(R.id.list_empty_view).setVisibility(View.VISIBLE);
			((TextView) v.findViewById(R.id.list_empty_view)).setText(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getFirstTimeLoginMyQRImageTip().getValue());
			return v;
		}
		Logger.d("Barcode URL:", imageName);
		ImageView imageView = (ImageView) v.findViewById(R.id.imageBarcode);
		// Declared final so the anonymous listener below can toggle it.
		final View spinner = v.findViewById(R.id.spinner_progress);

		// The load runs asynchronously: this method returns the view at once, and the callbacks
		// later drive the spinner.
		imageLoader.displayImage(imageName, imageView, options,
				new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				spinner.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				// This text only goes to the log; the user sees ic_error through showImageOnFail.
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
		return v;
	}

}
