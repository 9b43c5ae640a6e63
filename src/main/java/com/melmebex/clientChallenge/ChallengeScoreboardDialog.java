/*
 * Shows a dialog that collects a first name, last name, email and an optional photo, then uploads
 * them through SubmitUserDetailsTask and reports back to its target fragment. Tapping the image
 * offers camera capture or a gallery pick, each gated on runtime permissions, and
 * onRequestPermissionsResult resumes the chosen path once they are granted. The returned image
 * comes through onActivityResult, which downsamples it, rotates it by its EXIF orientation, scales
 * it, writes it to upload.jpg through writeBitmapToFile and keeps scaledBitmap as the preview.
 * getUserDetails sends selectedImagePath, set there, along with the form. The target fragment gets
 * RESULT_OK on a successful upload and RESULT_CANCELED on other dismissals, and buttonClicked
 * keeps onDismiss from sending a second result.
 */
package com.melmebex.clientChallenge;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChallengeScoreboardDialog extends DialogFragment implements
		View.OnClickListener {
	/**
	 * Application context set in onCreateView; the upload callback uses it for toasts and
	 * preferences, so that callback relies on the view having been created.
	 */
	public Context context;
	/**
	 * Set to true once a result has already gone to the target fragment, so onDismiss skips its
	 * RESULT_CANCELED.
	 */
	public boolean buttonClicked = false;

	public View mRootView;

	/**
	 * Request codes for startActivityForResult; onActivityResult treats both the same way.
	 */
	public final static int REQ_CODE_PICK_IMAGE = 100;
	public final static int REQ_CODE_CAPTURE_IMAGE = 200;

	/**
	 * Permission request codes routed back through onRequestPermissionsResult.
	 */
	public static final int REQUEST_CAMERA = 0;
	public static final int REQUEST_STORAGE = 1;
	/**
	 * Path of the last picked or captured image; it is sent as the fourth upload argument only
	 * when it is not empty.
	 */
	public String selectedImagePath;
	public Uri imageUri;
	/**
	 * Current preview bitmap; it is recycled when a newly decoded image replaces it.
	 */
	public Bitmap scaledBitmap;

	public String TAG = ChallengeScoreboardDialog.class.getName();
	public AsyncTask<String, Void, String> muserdetailsUpload;

	/**
	 * Called on every dismissal, whether or not the upload succeeded.
	 */
	public UserDetailCallback userDetailCallback = null;

	/**
	 * Decodes in two passes: the first reads only the bounds without allocating pixels, and the
	 * second decodes with a power-of-two sample size. For a 4000x3000 image, 300/4000 = 0.075,
	 * log(0.075)/log(0.5) ≈ 3.74 rounds to 4, so the sample size is 16 and the result is 250x188.
	 * Because the exponent is rounded, the result can stay above 300: a 400-pixel side gives
	 * exponent 0 and remains 400.
	 */
	private Bitmap decodeBitmap(File imageFile) throws IOException {
		final int maxSize = 300;
		int outWidth = 0;
		int outHeight = 0;
		int inSampleSize = 1;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		FileInputStream fis = new FileInputStream(imageFile);
		BitmapFactory.decodeStream(fis, null, options);

		fis.close();

		outWidth = options.outWidth;
		outHeight = options.outHeight;
		inSampleSize = 1;

		if (outHeight > maxSize || outWidth > maxSize) {
			inSampleSize = (int) Math
					.pow(2,
							(int) Math.round(Math.log(maxSize
									/ (double) Math.max(outHeight, outWidth))
									/ Math.log(0.5)));
		}

		options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;

		fis = new FileInputStream(imageFile);
		Bitmap bmp = BitmapFactory.decodeStream(fis, null, options);
		fis.close();

		return bmp;
	}

	/**
	 * Returns only the storage permissions that are not yet granted; an empty array means both are
	 * held, which is how onRequestPermissionsResult tests success.
	 */
	private String[] getStorageArryPermission() {
		ArrayList<String> permissionList = new ArrayList<>();
		for (String permission : new String[] {
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE }) {
			int permissionCheck = ContextCompat.checkSelfPermission(
					getActivity(), permission);
			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				permissionList.add(permission);
			}
		}
		String[] permissionArry = new String[permissionList.size()];
		permissionArry = permissionList.toArray(permissionArry);
		return permissionArry;
	}

	/**
	 * When the system asks for a rationale, a dialog is shown first and the request is made only
	 * on OK; Cancel does nothing. The fragment's own requestPermissions is used so the answer
	 * returns to this fragment with REQUEST_CAMERA.
	 */
	private void requestCameraPermission() {
		if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
				Manifest.permission.CAMERA)) {
			TBDialog.show(
					getActivity(),
					"Camera permission has not been granted. Click OK to change the permission.",
					null, "OK", "Cancel", new ISimpleDialogListener() {

						@Override
						public void onPositiveButtonClicked(int requestCode) {
							requestPermissions(
									new String[] { Manifest.permission.CAMERA },
									REQUEST_CAMERA);
						}

						@Override
						public void onNegativeButtonClicked(int requestCode) {

						}
					});

		} else {
			// CAMERA permission has not been granted yet. Request it directly.
			requestPermissions(
					new String[] { Manifest.permission.CAMERA, },
					REQUEST_CAMERA);
		}
	}

	private void requestStoragePermission() {
		// Requests directly unless a rationale is due for either permission, and in both branches
		// it asks only for the permissions still missing.
		if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
				Manifest.permission.READ_EXTERNAL_STORAGE)
				&& !ActivityCompat.shouldShowRequestPermissionRationale(
						getActivity(),
						Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			requestPermissions(getStorageArryPermission(), REQUEST_STORAGE);
		} else {
			TBDialog.show(
					getActivity(),
					"Storage permission is needed to show the files, media, and images. Click OK to change the permission.",
					null, "OK", "Cancel", new ISimpleDialogListener() {

						@Override
						public void onPositiveButtonClicked(int requestCode) {
							requestPermissions(getStorageArryPermission(),
									REQUEST_STORAGE);
						}

						@Override
						public void onNegativeButtonClicked(int requestCode) {

						}
					});
		}
	}

	/**
	 * Opens the gallery picker; the chosen image comes back to onActivityResult under
	 * REQ_CODE_PICK_IMAGE.
	 */
	public void chooseImage() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQ_CODE_PICK_IMAGE);
	}

	/**
	 * Resolves a content URI to a file path through its DATA column. It falls back to the URI's
	 * own path when the query gives no cursor, throws (caught and printed), or yields a null
	 * value.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getActivity()
				.getContentResolver()
				.query(uri, projection, null, null, null);
		String path = null;
		if (cursor != null) {
			try {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				path = cursor.getString(column_index);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		if (path == null)
			path = uri.getPath();
		return path;
	}

	public void getUserDetails() {
		TBApplication tbApplication = (TBApplication) getActivity()
				.getApplicationContext();

		final String strFirstName = ((EditText) mRootView
				.findViewById(R.id.edtFirstName)).getText().toString();
		String strLastName = ((EditText) mRootView
				.findViewById(R.id.edtLastName)).getText().toString();
		String strEmailId = ((EditText) mRootView.findViewById(R.id.edtEmail))
				.getText().toString();

		// Fields are checked in order and the method stops at the first empty one, showing only
		// that toast.
		if (TextUtils.isEmpty(strFirstName)) {
			TBToast.makeToast(tbApplication,
					getString(R.string.challenge_please_enter_first_name),
					Toast.LENGTH_SHORT).show();
			return;
		} else if (TextUtils.isEmpty(strLastName)) {
			TBToast.makeToast(tbApplication,
					getString(R.string.challenge_please_enter_last_name),
					Toast.LENGTH_SHORT).show();
			return;
		} else if (TextUtils.isEmpty(strEmailId)) {
			TBToast.makeToast(tbApplication,
					getString(R.string.challenge_please_enter_email),
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			// The whole trimmed field must be the address, with an ending of two or more letters.
			final String EMAIL_PATTERN = "\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}\\b";
			Pattern pattern = Pattern.compile(EMAIL_PATTERN);
			Matcher matcher = pattern.matcher(strEmailId.trim());
			if (!matcher.matches()) {
				TBToast.makeToast(tbApplication,
						getString(R.string.error_invalid_email),
						Toast.LENGTH_SHORT).show();
				return;
			}
		}

		// The progress dialog stays up until the callback runs, and is dismissed there on both
		// outcomes.
		final ProgressDialog sendMessageDialog = ProgressDialog.show(
				getActivity(), null,
				getActivity().getString(R.string.string_sending_details));
		sendMessageDialog.show();
		muserdetailsUpload = new SubmitUserDetailsTask(getActivity()
				.getApplicationContext(), new ServiceInterfaceNew<String>() {
			@Override
			public void onComplete(String status, String result, String code) {
				// Only status "1" together with code "0" counts as success; anything else just
				// shows the returned message.
				if (status.equals("1") && code.equals("0")) {
					// The event type argument picks which preference flag is set; the user flag
					// below is set on every success, so a non-parent event ends with both flags
					// true.
					if (getArguments()
							.getString("STR_CLIENT_CHALLENGE_EVENT_TYPE")
							.equals("parent")) {
						TBUtils.addGlobalPreferences(
								"STR_CLIENT_CHALLENGE_DATA_USER",
								true, context);
					} else {
						TBUtils.addGlobalPreferences(
								"STR_CLIENT_CHALLENGE_DATA_CHILD_USER",
								true, context);
					}
					TBUtils.addGlobalPreferences("STR_CLIENT_CHALLENGE_DATA_USER",
							true, context);
					// The target fragment learns of success before the dialog closes.
					getTargetFragment()
							.onActivityResult(getTargetRequestCode(),
									Activity.RESULT_OK, null);
					TBToast.makeCenterToast(context, result,
							Toast.LENGTH_SHORT).show();
					// Must be set before dismiss, since dismissing runs onDismiss, which otherwise
					// would also send RESULT_CANCELED.
					buttonClicked = true;
					dismiss();
				} else {
					TBToast.makeCenterToast(context, result,
							Toast.LENGTH_SHORT).show();
				}
				sendMessageDialog.dismiss();
			}
		});
		// The argument count, four or three, tells the task whether an image path is included.
		if (!TextUtils.isEmpty(selectedImagePath)) {
			muserdetailsUpload.execute(strFirstName, strLastName, strEmailId,
					selectedImagePath);
		} else {
			muserdetailsUpload
					.execute(strFirstName, strLastName, strEmailId);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.d("Check", "requestcode: " + requestCode + " resultcode: "
				+ resultCode);
		ExifInterface ei = null;
		int orientation = -1;
		Bitmap decoded = null;
		if (requestCode == REQ_CODE_CAPTURE_IMAGE
				&& resultCode == Activity.RESULT_OK
				|| (requestCode == REQ_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK)) {

			// With EXTRA_OUTPUT set the camera result commonly carries no data, so the path falls
			// back to the tempImage.jpg that pickTicketImage handed to the camera.
			if (data == null || data.getData() == null) {
				selectedImagePath = CONSTANTS.DIRECTORY_PATH + "tempImage.jpg";
			} else {
				imageUri = data.getData();
				selectedImagePath = getPath(imageUri);
			}
			Logger.d(TAG, "selectedImagePath: " + selectedImagePath);
			if (selectedImagePath != null) {
				try {
					// Orientation defaults to normal when the tag is absent; if reading or
					// decoding throws, decoded stays null and nothing below runs.
					ei = new ExifInterface(selectedImagePath);
					orientation = ei.getAttributeInt(
							ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_NORMAL);
					decoded = decodeBitmap(new File(selectedImagePath));
					// The previous preview bitmap is recycled once the new image has decoded, to
					// release its memory.
					if (decoded != null) {
						if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
							scaledBitmap.recycle();
						}
						scaledBitmap = decoded;
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
			// Proceeds only when this call decoded a new image.
			if (decoded != null) {
				Logger.d("Check: ", "Image props: " + scaledBitmap.getWidth()
						+ ":" + scaledBitmap.getHeight());

				// Writes the downsampled image to upload.jpg, which is then read back so it can be
				// scaled and rotated.
				writeBitmapToFile();

				String nativePath = CONSTANTS.DIRECTORY_PATH + "upload.jpg";
				File imagFile = new File(nativePath);
				if (imagFile.exists()) {
					Bitmap myBitmap = BitmapFactory.decodeFile(imagFile
							.getPath());

					int orgHeight = myBitmap.getHeight();
					int orgWidth = myBitmap.getWidth();
					// create matrix
					float inScaleX = 1.0f;
					float inScaleY = inScaleX;
					// The larger of the two ratios is used, so the shorter side reaches 500: a
					// 300x225 image gives max(1.667, 2.222) = 2.222 and becomes about 667x500.
					inScaleX = Math.max(500
							/* mExpectedWidth */
							/ (float) orgWidth, 500
							/* mExpectedHeight */
							/ (float) orgHeight);
					inScaleY = inScaleX;
					Matrix m = new Matrix();
					m.postScale(inScaleX, inScaleY);

					// Any other orientation value, such as the flip variants or the -1 default,
					// adds no rotation.
					switch (orientation) {
					case ExifInterface.ORIENTATION_NORMAL:
						break;
					case ExifInterface.ORIENTATION_ROTATE_90:
						m.postRotate(90);
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						m.postRotate(180);
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						m.postRotate(270);
						break;
					}
					scaledBitmap = null;
					// The filter flag smooths the upscaled pixels.
					scaledBitmap = Bitmap.createBitmap(myBitmap, 0, 0, orgWidth,
							orgHeight, m, true);
					// Rewrites upload.jpg with the scaled, rotated bitmap so the file matches the
					// preview.
					writeBitmapToFile();
				}

				Logger.d("Check: ", "Image props2: " + scaledBitmap.getWidth()
						+ ":" + scaledBitmap.getHeight());
				ImageView imgUploadTicket = (ImageView) mRootView
						.findViewById(R.id.clientimage);
				imgUploadTicket.setImageBitmap(scaledBitmap);
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Index 2, Cancel, has no case, so choosing it only closes the list.
		switch (v.getId()) {
		case R.id.btn_start:
			getUserDetails();
			break;
		case R.id.clientimage:

			final CharSequence[] options = {
					"Take/Select a Photo",
					"Choose Existing From Library",
					"Cancel" };
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setItems(options, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					switch (which) {
					case 0:
						// The camera route needs only the CAMERA permission.
						int permissionCheck = ContextCompat.checkSelfPermission(
								getActivity(), Manifest.permission.CAMERA);
						if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
							pickTicketImage();
						} else {
							requestCameraPermission();
						}
						break;
					case 1:
						permissionCheck = ContextCompat.checkSelfPermission(
								getActivity(),
								Manifest.permission.READ_EXTERNAL_STORAGE);
						int permissionCheck1 = ContextCompat.checkSelfPermission(
								getActivity(),
								Manifest.permission.WRITE_EXTERNAL_STORAGE);
						// The gallery route needs both storage permissions.
						if (permissionCheck == PackageManager.PERMISSION_GRANTED
								&& permissionCheck1 == PackageManager.PERMISSION_GRANTED) {
							chooseImage();
						} else {
							requestStoragePermission();
						}
						break;
					}
				}
			});
			builder.create().show();
			break;

		case R.id.textview_how_to_play_title:
			// Closes with RESULT_CANCELED and marks buttonClicked, so onDismiss does not repeat
			// the result.
			getTargetFragment().onActivityResult(getTargetRequestCode(),
					Activity.RESULT_CANCELED, null);
			buttonClicked = true;
			dismiss();
			break;

		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.clientchallange_scorboard_dialog,
				container, false);
		// Removes the dialog's title bar.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		context = getActivity().getApplicationContext();

		mRootView.findViewById(R.id.btn_start).setOnClickListener(this);
		mRootView.findViewById(R.id.clientimage).setOnClickListener(this);
		mRootView.findViewById(R.id.textview_how_to_play_title)
				.setOnClickListener(this);

		return mRootView;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Reports cancellation only when no button path has already sent a result.
		if (!buttonClicked)
			getTargetFragment().onActivityResult(getTargetRequestCode(),
					Activity.RESULT_CANCELED, null);
		if (userDetailCallback != null) {
			userDetailCallback.onComplete();
		}
		super.onDismiss(dialog);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_CAMERA) {
			// Camera is requested on its own, so exactly one result is expected.
			if (grantResults.length == 1
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Logger.d(TAG,
						"CAMERA permission has now been granted. Showing preview.");
				pickTicketImage();
			} else {
				Logger.d(TAG, "CAMERA permission was NOT granted.");
				TBToast.makeToast(getActivity(),
						"CAMERA permission was NOT granted.",
						Toast.LENGTH_SHORT).show();

			}
		} else if (requestCode == REQUEST_STORAGE) {
			// Rechecks the live permission state rather than grantResults, since the request may
			// have covered one or two permissions.
			if (getStorageArryPermission().length == 0) {
				Logger.d(TAG,
						"Storage permission has now been granted. Showing preview.");
				chooseImage();
			} else
				TBToast.makeToast(
						getActivity(),
						"Storage permission are NOT granted. You can not use this feature to show the Files, Media, Images.",
						Toast.LENGTH_SHORT).show();
		} else {
			// Codes this dialog does not own go to the default handling.
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	/**
	 * Makes sure the directory and an empty tempImage.jpg exist, then hands the camera a
	 * FileProvider URI for that file so the full-size photo is written there.
	 */
	public void pickTicketImage() {
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

		File isdir = new File(CONSTANTS.DIRECTORY_PATH);
		if (!isdir.exists())
			isdir.mkdirs();
		File tempFile = new File(CONSTANTS.DIRECTORY_PATH, "tempImage.jpg");
		if (!tempFile.exists()) {
			try {
				tempFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// getUriForFile needs a FileProvider declared with this authority whose paths cover the
		// directory, and throws IllegalArgumentException otherwise.
		imageUri = FileProvider.getUriForFile(
				getActivity(),
				getActivity().getApplicationContext().getPackageName()
						+ ".provider", tempFile);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, REQ_CODE_CAPTURE_IMAGE);

	}

	public void setUserDetailCallback(UserDetailCallback userDetailCallback) {
		this.userDetailCallback = userDetailCallback;
	}

	/**
	 * Always writes to upload.jpg, compressing scaledBitmap as JPEG at quality 80; when
	 * scaledBitmap is null the file is left empty.
	 */
	public void writeBitmapToFile() {
		try {
			File isdir = new File(CONSTANTS.DIRECTORY_PATH);
			if (!isdir.exists())
				isdir.mkdirs();
			FileOutputStream iStream = new FileOutputStream(
					CONSTANTS.DIRECTORY_PATH + "upload.jpg");

			if (scaledBitmap != null) {
				scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, iStream);
			}
			iStream.close();
		} catch (FileNotFoundException e) {
			Logger.d(TAG, "Image write failed!");
			e.printStackTrace();
			// Deletes any upload.jpg already present when the file cannot be opened, so an older
			// copy is not left behind.
			new File(CONSTANTS.DIRECTORY_PATH + "upload.jpg").delete();
		} catch (IOException e) {
			Logger.d(TAG, "Image write failed!");
			e.printStackTrace();
		}
	}
}
