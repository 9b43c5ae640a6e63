/*
 * Collects a support ticket, made of a name, an email, an issue text and an optional image, and
 * hands it to TicketUploadTask. Tapping the attachment field opens a chooser. After any runtime
 * permission request it needs (codes 7 and 8), it starts either the camera (request code 200,
 * writing to tempImage.jpg) or the gallery picker (request code 100). onActivityResult decodes the
 * chosen image at reduced size and writes it as upload.jpg in CONSTANTS.DIRECTORY_PATH. It then
 * scales and rotates that copy by the source's EXIF orientation and overwrites upload.jpg. Submit
 * validates the fields and starts the upload, adding upload.jpg only when imagePath is set, and
 * the callback closes the screen on success.
 */
package com.melmebex.help;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.melmebex.BaseFragment;
import com.melmebex.R;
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
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TicketFragment extends BaseFragment implements View.OnClickListener {

    private String logTag = TicketFragment.class.getName();

    private View rootView;
    /**
     * Taken in onCreateView; the upload callback passes it to TBUtils.isTablet to decide how to
     * close the screen.
     */
    private Context appContext;

    private EditText attachmentEdit, nameEdit, emailEdit, issueEdit;

    /**
     * Set to the FileProvider uri of tempImage.jpg before the camera starts, or to the uri
     * returned by the picker when the result carries one.
     */
    private Uri imageUri;

    /**
     * Bitmap that writeBitmapToFile compresses: first the sampled decode, then the scaled and
     * rotated copy.
     */
    private Bitmap photoBitmap;
    /**
     * Path of the chosen image. Its text is shown in the attachment field; the upload task is
     * passed upload.jpg, the scaled and rotated copy made from it.
     */
    private String imagePath;

    // Handles an image taken with the camera or picked from the gallery
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("Check", "requestcode: " + requestCode + " resultcode: " + resultCode);
        // Stays -1 if the EXIF read throws; -1 falls to the default branch of the rotation switch,
        // so no rotation is applied.
        int orientCode = -1;
        // 200 is the camera request from pickTicketImage and 100 the gallery request from
        // chooseImage; cancelled results and other codes are ignored.
        if ((requestCode == 200 && resultCode == Activity.RESULT_OK)
            || (requestCode == 100 && resultCode == Activity.RESULT_OK)) {
            // A gallery pick returns a uri that getPath maps to a file path. When the result has
            // no uri, the photo is read from tempImage.jpg, the file pickTicketImage passed as
            // EXTRA_OUTPUT.
            if (data != null && data.getData() != null) {
                imageUri = data.getData();
                imagePath = getPath(imageUri);
            } else {
                imagePath = CONSTANTS.DIRECTORY_PATH + "tempImage.jpg";
            }
            Logger.d(logTag, "selectedImagePath: " + imagePath);

            if (imagePath != null) {
                try {
                    // Frees the previous attachment's pixels before a new decode, so two full
                    // images are not held at once.
                    if (photoBitmap != null && !photoBitmap.isRecycled()) {
                        photoBitmap.recycle();
                        photoBitmap = null;
                    }
                    // Orientation is read from the source file because the bitmaps decoded and
                    // re-encoded below carry no EXIF tags; it is applied later through the matrix.
                    final ExifInterface exifInterface = new ExifInterface(imagePath);
                    orientCode = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                    photoBitmap = decodeBitmap(new File(imagePath));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
            if (photoBitmap != null) {
                Logger.d("Check: ", "Image props: " + photoBitmap.getWidth() + ":" + photoBitmap.getHeight());
                // First write stores the sampled decode as upload.jpg so it can be read back and
                // transformed below.
                writeBitmapToFile();
                String uploadImagePath = CONSTANTS.DIRECTORY_PATH + "upload.jpg";

                File file = new File(uploadImagePath);
                if (file.exists()) {
                    Bitmap temp = BitmapFactory.decodeFile(uploadImagePath);
                    int h = temp.getHeight();
                    int w = temp.getWidth();
                    float scaleWidth = 500;
                    float scaleHeight = 500;
                    // Takes the larger of the two ratios, so the shorter side ends at 500 px and
                    // the longer one above it. For example, a 250x187 decode gives max(2.0, 2.67)
                    // = 2.67 and roughly 668x500. The value in scaleHeight is then the single
                    // factor for both axes.
                    scaleHeight = Math.max(scaleWidth / w, scaleHeight / h);
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleHeight, scaleHeight);

                    // Rotation is concatenated after the scale, so 90 and 270 degrees swap the
                    // output's width and height. Mirrored or transposed EXIF values fall to
                    // default and stay unrotated.
                    switch (orientCode) {
                        case ExifInterface.ORIENTATION_NORMAL:
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            matrix.postRotate(90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            matrix.postRotate(180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            matrix.postRotate(270);
                            break;
                        default:
                            break;
                    }
                    photoBitmap = null;
                    // Applies the matrix to the whole of temp with filtering; the second write
                    // then overwrites upload.jpg with this result.
                    photoBitmap = Bitmap.createBitmap(temp, 0, 0, w, h, matrix, true);
                    writeBitmapToFile();
                }
                Logger.d("Check: ", "Image props2: " + photoBitmap.getWidth() + ":" + photoBitmap.getHeight());

                EditText attachment = (EditText) rootView.findViewById(R.id.edit_attchment);
                attachment.setText(imagePath);
            } else {
                // Clearing imagePath makes submit send the ticket without a file part.
                imagePath = null;
                attachmentEdit.setText("");
                TBToast.makeToast(getActivity(), "Unable to read the selected image.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Creates the directory and an empty tempImage.jpg if absent, then gives the camera a
     * FileProvider uri for that file. The photo then lands at the path onActivityResult falls back
     * to. The authority is the package name plus .provider and has to match a provider declared
     * for the app, or getUriForFile throws.
     */
    public void pickTicketImage() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File fileLocation = new File(CONSTANTS.DIRECTORY_PATH);
        if (!fileLocation.exists()) {
            fileLocation.mkdirs();
        }
        File imageLocation = new File(CONSTANTS.DIRECTORY_PATH, "tempImage.jpg");

        if (!imageLocation.exists()) {
            try {
                imageLocation.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        imageUri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName()
            + ".provider", imageLocation);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(cameraIntent, 200);
    }

    /**
     * Always writes CONSTANTS.DIRECTORY_PATH + upload.jpg as JPEG at quality 80, replacing any
     * earlier copy. If photoBitmap is null the file is still opened and closed, leaving it empty.
     * IO failures are logged and not rethrown.
     */
    public void writeBitmapToFile() {
        try {
            File fileLocation = new File(CONSTANTS.DIRECTORY_PATH);
            if (!fileLocation.exists()) {
                fileLocation.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(CONSTANTS.DIRECTORY_PATH + "upload.jpg");
            if (photoBitmap != null)
                photoBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            Logger.d(logTag, "Image write failed!");
            e.printStackTrace();
        }
    }

    /**
     * Reads the file twice: first only its bounds, then the pixels with inSampleSize set to a
     * power of two that brings the longer side near 300 px. The exponent is the rounded log base
     * 1/2 of 300 over the longer side, so the result can land above or below 300. For example,
     * 4000x3000 gives factor 0.075, log ratio 3.74, rounded 4, sample size 16 and about 250x187. A
     * longer side of 300 or less keeps factor 1, exponent 0 and sample size 1.
     */
    private Bitmap decodeBitmap(File image) throws IOException {
        int IMAGE_SIDE_MAX_SIZE = 300;
        BitmapFactory.Options firstStepOptions = new BitmapFactory.Options();
        firstStepOptions.inJustDecodeBounds = true;
        FileInputStream sr1 = new FileInputStream(image);
        BitmapFactory.decodeStream(sr1, null, firstStepOptions);
        sr1.close();

        double factor = 1;
        int currentSideMaxSize = Math.max(firstStepOptions.outHeight, firstStepOptions.outWidth);
        if (currentSideMaxSize > IMAGE_SIDE_MAX_SIZE) {
            factor = IMAGE_SIDE_MAX_SIZE / (double) currentSideMaxSize;
        }
        int zoomFactor = (int) Math.round(Math.log(factor) / Math.log(0.5));

        zoomFactor = (int) Math.pow(2, zoomFactor);

        BitmapFactory.Options secondStepOptions = new BitmapFactory.Options();
        secondStepOptions.inSampleSize = zoomFactor;
        FileInputStream fstream = new FileInputStream(image);
        Bitmap bmp = BitmapFactory.decodeStream(fstream, null, secondStepOptions);
        fstream.close();
        return bmp;
    }

    /**
     * Opens the gallery picker for external images; the result arrives in onActivityResult under
     * request code 100.
     */
    public void chooseImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 100);
    }

    /**
     * Returns just the camera and storage permissions not yet granted. An empty array means all
     * three are held, which is the success test in onRequestPermissionsResult.
     */
    private String[] getArryPermission() {
        List<String> permission = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(getActivity(),
            android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permission.add(android.Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(getActivity(),
            android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permission.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(getActivity(),
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permission.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return permission.toArray(new String[permission.size()]);
    }

    /**
     * Storage-only counterpart of getArryPermission, used on the gallery path under request code
     * 8.
     */
    private String[] getStorageArryPermission() {
        List<String> permission = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(getActivity(),
            android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permission.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(getActivity(),
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permission.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return permission.toArray(new String[permission.size()]);
    }

    /**
     * Ignores grantResults and re-checks the current grants: code 7 goes on to the camera, code 8
     * to the gallery, and other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 7) {
            if (getArryPermission().length == 0) {
                Logger.d(logTag, "CAMERA and Storage permission has now been granted. Showing preview.");
                pickTicketImage();
            } else {
                TBToast
                    .makeToast(getActivity(),
                        "Camera and Storage permission are NOT granted. You can not use this feature to show the Files, Media, Images.",
                        Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 8) {
            if (getStorageArryPermission().length == 0) {
                Logger.d(logTag, "Storage permission has now been granted. Showing preview.");
                chooseImage();
            } else {
                TBToast
                    .makeToast(getActivity(),
                        "Storage permission are NOT granted. You can not use this feature to show the Files, Media, Images.",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Requests at once when the system wants no rationale for any of the three permissions;
     * otherwise it shows an explanation dialog first. The OK handler recomputes the missing list
     * when pressed instead of reusing permissions.
     */
    private void requestCameraPermission() {
        final String[] permissions = getArryPermission();
        if (!(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
            android.Manifest.permission.CAMERA))
            && !(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
            android.Manifest.permission.READ_EXTERNAL_STORAGE))
            && !(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            // no explanation needed, we can request the permission straight
            // away.
            requestPermissions(permissions, 7);

        } else {
            // explain why the permissions are needed before asking again
            TBDialog
                .show(
                    getActivity(),
                    "Camera and Storage permission is needed to show the Files, Media, Images. Click OK to change the Permission.",
                    null, "OK", "Cancel", new ISimpleDialogListener() {

                        @Override
                        public void onPositiveButtonClicked(int requestCode) {
                            requestPermissions(getArryPermission(), 7);
                        }

                        @Override
                        public void onNegativeButtonClicked(int requestCode) {
                        }
                    });
        }
    }

    /**
     * Same flow as requestCameraPermission, for the two storage permissions under request code 8.
     */
    private void requestStoragePermission() {
        final String[] permissions = getStorageArryPermission();
        if (!(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
            android.Manifest.permission.READ_EXTERNAL_STORAGE))
            && !(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            // no explanation needed, we can request the permission straight
            // away.
            requestPermissions(permissions, 8);

        } else {
            // explain why the permissions are needed before asking again
            TBDialog
                .show(
                    getActivity(),
                    "Storage permission is needed to show the files, media, and images. Click OK to change the permission.",
                    null, "OK", "Cancel", new ISimpleDialogListener() {

                        @Override
                        public void onPositiveButtonClicked(int requestCode) {
                            requestPermissions(getStorageArryPermission(), 8);
                        }

                        @Override
                        public void onNegativeButtonClicked(int requestCode) {
                        }
                    });
        }
    }

    /**
     * Item positions map to the switch cases: 0 is camera and 1 is gallery, while Cancel at 2 just
     * closes the dialog. Each choice asks for permissions only when one of its permissions is
     * missing.
     */
    public void selectPhotos() {
        final CharSequence[] items = { "Take a Photo", "Choose Existing From Library", "Cancel" };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        if (ContextCompat.checkSelfPermission(getActivity(),
                            android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(getActivity(),
                            android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(getActivity(),
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestCameraPermission();
                        } else {
                            pickTicketImage();
                        }
                        break;
                    case 1:
                        if (ContextCompat.checkSelfPermission(getActivity(),
                            android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(getActivity(),
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestStoragePermission();
                        } else {
                            chooseImage();
                        }
                        break;

                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ticket, container, false);
        // Requires the fragment to be attached when its view is created, since getActivity() is
        // dereferenced here.
        appContext = getActivity().getApplicationContext();
        setUpViews();
        return rootView;
    }

    private void setUpViews() {
        attachmentEdit = (EditText) rootView.findViewById(R.id.edit_attchment);
        nameEdit = (EditText) rootView.findViewById(R.id.edit_name);
        emailEdit = (EditText) rootView.findViewById(R.id.edit_email);
        issueEdit = (EditText) rootView.findViewById(R.id.edit_issue);

        attachmentEdit.setOnClickListener(this);
        // btn_back gets this listener only on tablets, so its onClick case runs only there.
        if (TBUtils.isTablet(getActivity())) {
            ImageButton btnBack = (ImageButton) rootView.findViewById(R.id.btn_back);
            btnBack.setOnClickListener(this);
        }
        Button btnSubmit = (Button) rootView.findViewById(R.id.btn_submit_tckt);
        btnSubmit.setOnClickListener(this);
    }

    /**
     * Queries the MediaStore DATA column for the uri. An empty cursor makes getString throw, which
     * is caught like any other query failure. When there is no cursor, an exception or a null
     * value, the uri's own path is returned instead.
     */
    public String getPath(Uri uri) {
        String resultPath = null;
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            try {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                resultPath = cursor.getString(column_index);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        if (resultPath == null) {
            resultPath = uri.getPath();
        }
        return resultPath;
    }

    /**
     * Holds the task of the latest submission; each press of submit creates a new one.
     */
    private AsyncTask<String, Integer, String> uploadTask;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_attchment:
                selectPhotos();
                break;
            case R.id.btn_submit_tckt:
                // Only the email is trimmed, so a name or issue made only of spaces passes the
                // emptiness checks.
                final String nameString = nameEdit.getText().toString();
                String emailString = emailEdit.getText().toString().trim();
                String issueString = issueEdit.getText().toString();
                if (TextUtils.isEmpty(nameString)) {
                    TBToast.makeToast(view.getContext(), "Please enter Name!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(emailString)) {
                    TBToast.makeToast(view.getContext(), "Please enter Email!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(issueString)) {
                    TBToast.makeToast(view.getContext(), "Please enter Issue/Question!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Pattern pattern = Pattern
                    .compile("\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}\\b");
                Matcher matcher = pattern.matcher(emailString);

                if (!matcher.matches() || (emailString.contains(" ")))
                    TBToast.makeToast(view.getContext(), getString(R.string.error_invalid_email), Toast.LENGTH_SHORT)
                        .show();
                else {
                    // Model, manufacturer and OS release are joined with no separator and sent as
                    // device_os.
                    String modelNameString = Build.MODEL;
                    String deviceMake = Build.MANUFACTURER;
                    String osVersion = Build.VERSION.RELEASE;
                    ServiceInterfaceNew<String> callback = new ServiceInterfaceNew<String>() {

                        @Override
                        public void onComplete(String result, String message, String error) {
                            // The fragment may be detached when the upload finishes; the result is
                            // then dropped.
                            if (getActivity() == null)
                                return;
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
                            Log.d(logTag, result + "");
                            // Result 1 or 2 with error 0 both count as success: the server message
                            // is shown and the screen closes. TicketUploadTask reports network and
                            // parse failures with error 1, which reaches the generic toast below.
                            if (error.equals("0") && result.equals("1")) {
                                TBToast.makeToast(getActivity(), message, Toast.LENGTH_SHORT).show();

                                if (!TBUtils.isTablet(appContext)) {
                                    // Phones finish the hosting activity; tablets pop this
                                    // fragment off the back stack instead.
                                    getActivity().finish();
                                } else
                                    getFragmentManager().popBackStackImmediate();

                            } else if (error.equals("0") && result.equals("2")) {
                                TBToast.makeToast(getActivity(), message, Toast.LENGTH_SHORT).show();

                                if (!TBUtils.isTablet(appContext)) {
                                    getActivity().finish();
                                } else
                                    getFragmentManager().popBackStackImmediate();

                            } else
                                TBToast.makeToast(
                                    getActivity(),
                                    "Some error occurred. Ticket has not been submitted",
                                    Toast.LENGTH_SHORT).show();

                        }
                    };
                    uploadTask = new TicketUploadTask(getActivity(), callback);
                    // Argument order must match TicketUploadTask: name, email, app name as tag,
                    // device string, issue, then the image path only when an attachment was
                    // chosen. A sixth argument is what makes the task add the file part.
                    if (!TextUtils.isEmpty(imagePath)) {
                        uploadTask.execute(nameString, emailString, getActivity().getString(R.string.app_name),
                            modelNameString + deviceMake + osVersion, issueString, CONSTANTS.DIRECTORY_PATH + "upload.jpg");
                    } else
                        uploadTask.execute(nameString, emailString, getActivity().getString(R.string.app_name),
                            modelNameString + deviceMake + osVersion, issueString);
                }
                break;
            case R.id.btn_back:
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
                // Hides the keyboard first, then returns to the previous fragment.
                getFragmentManager().popBackStackImmediate();
                break;
        }

    }

}
