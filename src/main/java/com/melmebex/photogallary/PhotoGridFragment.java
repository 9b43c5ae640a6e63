/*
 * Shows the gallery's photos in a grid, lets the user add photos by camera or by picker and upload
 * them, and lets them choose up to five photos to send to an email address. Photos come from a
 * local table through an async loader into mItems; ImageAdapter reads that list, and each item's
 * selection flag drives sharing. refreshData first syncs the table from the server and then
 * reloads the grid. Share mode is a single flag that the adapter, item taps and the export button
 * all check; on tablets the fragment swaps its own buttons, and on phones it tells the activity
 * through PhotoExportListner. The views must exist before the first load, so onCreateView builds
 * them and onActivityCreated starts loading.
 */
package com.melmebex.photogallary;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.ListBaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.commonImpl.GetServiceImpl;
import com.melmebex.customImagePicker.CustomGalleryActivity;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.network.LoadDatabaseTableTask;
import com.melmebex.utility.Logger;
import com.melmebex.utility.Photos;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PhotoGridFragment extends ListBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Tag used for this class's log lines.
     */
    public final String TAG = PhotoGridFragment.class.getName();
    /**
     * Set only on phones in onAttach, and activeShare calls it only when not a tablet, so it is
     * never used while null.
     */
    public PhotoExportListner photoExportListner;
    public Context mContext;
    public View mRootView;
    public GridView mPhotoGrid;
    public ImageAdapter mAdapter;
    public ArrayList<PhotoModel> mItems;
    public GetServiceImpl<PhotoModel> mLoadPhotos;
    /**
     * The host activity, cast in onAttach; on phones it receives the detail fragment to show.
     */
    public OnFragmentInteractionListener mListener;
    public boolean isTablet;
    /**
     * True while the user is choosing photos to export; getView then shows checkboxes, and
     * onItemClick toggles selection instead of opening the detail view.
     */
    public boolean isShareActive = false;
    public PhotoGalleryDAOImpl mPhotoDAO;
    public Uri imageUri;
    public boolean isAddPhotoDisable = false;

    /**
     * Set in onDestroy so a load result that arrives later does not touch the list.
     */
    public boolean isDestroyed = false;
    /**
     * Display options built once in onCreateView and passed to every displayImage call.
     */
    public DisplayImageOptions options;

    /**
     * File the camera writes into; its path is kept in the saved state so a capture result can
     * still be uploaded after the fragment is recreated.
     */
    public File capturedPhoto;

    /**
     * The first two codes tag permission requests and the last two tag activity results;
     * onRequestPermissionsResult and onActivityResult switch on them.
     */
    public final static int REQUEST_CAMERA_STORAGE = 7;
    public final static int REQUEST_STORAGE = 8;
    public static final int REQ_CODE_PICK_IMAGE = 100;
    public static final int REQ_CODE_CAPTURE_IMAGE = 200;

    public PhotoGridFragment() {
    }

    /**
     * Turns share mode on or off. Selections are cleared on both entry and exit, so each share
     * starts empty, and notifyDataSetChanged redraws the grid so the checkboxes appear or hide. On
     * tablets the fragment's own buttons change: export reads send, add and refresh hide, and
     * cancel shows. On phones the activity is told instead.
     */
    private void activeShare(boolean flag) {
        isShareActive = flag;
        mAdapter.resetSelected();
        mAdapter.notifyDataSetChanged();
        if (flag) {
            mRootView.findViewById(R.id.exportTextContainer).setVisibility(View.VISIBLE);
        } else {
            mRootView.findViewById(R.id.exportTextContainer).setVisibility(View.GONE);
        }
        if (isTablet) {
            if (flag) {
                ((TextView) mRootView.findViewById(R.id.button_export)).setText(getString(R.string.text_send));
                // The add button is left alone when uploads are disabled, because setUpViews hid
                // it and it must stay hidden.
                if (!isAddPhotoDisable)
                    mRootView.findViewById(R.id.button_add).setVisibility(View.GONE);
                mRootView.findViewById(R.id.button_refresh).setVisibility(View.GONE);
                mRootView.findViewById(R.id.button_cancel).setVisibility(View.VISIBLE);
            } else {
                ((TextView) mRootView.findViewById(R.id.button_export)).setText(getString(R.string.text_export));
                if (!isAddPhotoDisable)
                    mRootView.findViewById(R.id.button_add).setVisibility(View.VISIBLE);
                mRootView.findViewById(R.id.button_refresh).setVisibility(View.VISIBLE);
                mRootView.findViewById(R.id.button_cancel).setVisibility(View.GONE);
            }
        } else {
            photoExportListner.changeToShare(flag);
        }
    }

    /**
     * Leaves share mode and hides the keyboard, which may be open on the email field.
     */
    public void cancelSharing() {
        activeShare(false);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mRootView.getWindowToken(), 0);
    }

    /**
     * Opens the multi-pick gallery; the result returns to onActivityResult under
     * REQ_CODE_PICK_IMAGE, with the chosen paths in the "all_path" extra.
     */
    public void chooseImage() {
        Intent intent = new Intent(getActivity(), CustomGalleryActivity.class);
        intent.setAction("com.melmebex.ACTION_MULTIPLE_PICK");
        startActivityForResult(intent, REQ_CODE_PICK_IMAGE);
    }

    /**
     * Export button handler, called with isShareActive: the first press enters share mode and the
     * second one sends. Sending is refused with a dialog when isOverSelected finds more than
     * MAX_SELECT photos chosen.
     */
    public void exportPhotos(boolean isPerform) {
        if (isPerform) {
            if (!mAdapter.isOverSelected()) {
                shareSelectedPhotos();
            } else {
                TBDialog.show(getActivity(), getString(R.string.msg_max_5_photo), getString(R.string.title_max_5photo));
            }
        } else {
            activeShare(true);
        }
    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column. If there is no
     * cursor, or the lookup throws, filePath stays null and the URI's own path is returned
     * instead.
     */
    public String getPath(Uri contentUri) {
        String filePath = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = mContext.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null) {
            try {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // The result of moveToFirst is not checked; on an empty cursor getString throws,
                // and the catch leaves filePath null.
                cursor.moveToFirst();
                filePath = cursor.getString(column_index);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return filePath == null ? contentUri.getPath() : filePath;
    }

    /**
     * Cancels any load still running so an older result cannot overwrite a newer one, then starts
     * a fresh query through the DAO with a new PhotoModel.
     */
    public void loadData() {
        if (mLoadPhotos != null) {
            mLoadPhotos.cancel(true);
        }

        PhotoModel getModel = new PhotoModel();
        mLoadPhotos = new GetServiceImpl<PhotoModel>(getActivity(), new ServiceInterface<ArrayList<PhotoModel>>() {
            @Override
            public void onComplete(ArrayList<PhotoModel> result) {
                // A null result or a destroyed fragment leaves the list unchanged. Otherwise the
                // list is refilled in place, so the adapter keeps reading the same list object.
                if (result != null && !isDestroyed) {
                    mItems.clear();
                    mItems.addAll(result);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, mPhotoDAO, getModel);
        mLoadPhotos.execute();
    }

    /**
     * Overrides the base hook with no action; the grid is redrawn through mAdapter directly.
     */
    @Override
    public void notifyDataSetChanged() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until here because the load callback uses mItems and mAdapter, which
        // setUpViews creates in onCreateView.
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case REQ_CODE_PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    // Each picked path is copied into an "upload" cache through Photos.cache; when
                    // caching throws, the original path is used. Example: two picked photos where
                    // only the first can be cached give photoArray = [cachedPath1, originalPath2].
                    String[] all_path = data.getStringArrayExtra("all_path");
                    int imagePathCount = all_path.length;
                    final String[] photoArray = new String[imagePathCount];
                    for (int i = 0; i < all_path.length; i++) {
                        String CurImagePath = all_path[i];
                        Logger.d(TAG, "Photo: " + CurImagePath);
                        try {
                            photoArray[i] = Photos.cache(getContext(), "upload", CurImagePath);
                        } catch (Exception e) {
                            photoArray[i] = CurImagePath;
                        }
                    }
                    // The upload runs only after the user confirms; an empty pick shows a prompt
                    // to choose one photo.
                    if (imagePathCount > 0) {
                        TBDialog.show(getActivity(), getActivity().getString(R.string.photo_upload_msg), getActivity().getString(R.string.upload),
                                getActivity().getString(R.string.upload), "Cancel", new ISimpleDialogListener() {
                                    @Override
                                    public void onPositiveButtonClicked(int code) {
                                        // One upload task receives every path in photoArray and
                                        // reports back the server's response string.
                                        GallaryPhotosUploadTask uploadTask = new GallaryPhotosUploadTask(mContext, new ServiceInterface<String>() {
                                            @Override
                                            public void onComplete(String result) {
                                                try {
                                                    // A non-empty reply is parsed as JSON with "message"
                                                    // and "error". An error of "1" with a message shows
                                                    // that message as an error dialog; anything else
                                                    // toasts the message and refreshes the grid. An
                                                    // empty reply, or a missing key that makes getString
                                                    // throw, shows the single-photo or multi-photo
                                                    // failure text, chosen by how many photos were sent.
                                                    if (!TextUtils.isEmpty(result)) {
                                                        JSONObject json = new JSONObject(result);
                                                        String serverMsg = json.getString("message");
                                                        String error = json.getString("error");
                                                        if (!TextUtils.isEmpty(serverMsg) && error.equals("1")) {
                                                            TBDialog.show(getActivity(), Html.fromHtml(serverMsg).toString(), mContext.getString(R.string.photo_upload_dialog_error));
                                                        } else {
                                                            TBToast.makeToast(mContext, serverMsg, Toast.LENGTH_SHORT).show();
                                                            refreshData();
                                                        }
                                                    } else {
                                                        if (photoArray.length == 1) {
                                                            TBDialog.show(getActivity(), Html.fromHtml(mContext.getString(R.string.photos_uploaded_single)).toString(), mContext.getString(R.string.photo_upload_dialog_error));
                                                        } else {
                                                            TBDialog.show(getActivity(), Html.fromHtml(mContext.getString(R.string.photos_uploaded_multi)).toString(), mContext.getString(R.string.photo_upload_dialog_error));
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    if (photoArray.length > 1) {
                                                        TBDialog.show(getActivity(), Html.fromHtml(mContext.getString(R.string.photos_uploaded_multi)).toString(), mContext.getString(R.string.photo_upload_dialog_error));
                                                    } else {
                                                        TBDialog.show(getActivity(), Html.fromHtml(mContext.getString(R.string.photos_uploaded_single)).toString(), mContext.getString(R.string.photo_upload_dialog_error));
                                                    }
                                                } finally {
                                                    // Remove the cached copies once the upload is over
                                                    if (photoArray != null && photoArray.length > 0) {
                                                        for (int i = 0; i < photoArray.length; i++) {
                                                            // A path that could not be cached is the picked photo itself and is kept
                                                            if (!all_path[i].equals(photoArray[i])) {
                                                                Photos.delete(photoArray[i]);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                        uploadTask.execute(photoArray);
                                    }

                                    @Override
                                    public void onNegativeButtonClicked(int code) {
                                    }
                                });
                    } else {
                        TBDialog.show(getActivity(), R.string.select_one_photo);
                    }
                }
                break;
            case REQ_CODE_CAPTURE_IMAGE:
                // Camera path: the photo is already in capturedPhoto, so nothing is cached, and
                // the same confirmation dialog comes before the upload.
                TBDialog.show(getActivity(), getActivity().getString(R.string.photo_upload_msg), getActivity().getString(R.string.upload),
                        getActivity().getString(R.string.upload), "Cancel", new ISimpleDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int code) {
                                GallaryPhotosUploadTask uploadTask = new GallaryPhotosUploadTask(mContext, new ServiceInterface<String>() {
                                    @Override
                                    public void onComplete(String result) {
                                        try {
                                            // Unlike the picker path, this reply must also carry a
                                            // "result" key. An empty "result", an empty reply or a
                                            // missing key shows the single-photo failure dialog.
                                            JSONObject json = new JSONObject(result);
                                            if (!TextUtils.isEmpty(json.getString("result"))) {
                                                String serverMsg = json.getString("message");
                                                String error = json.getString("error");
                                                if (!TextUtils.isEmpty(serverMsg) && error.equals("1")) {
                                                    TBDialog.show(getActivity(), Html.fromHtml(serverMsg).toString(), mContext.getString(R.string.photo_upload_dialog_error));
                                                } else {
                                                    TBToast.makeToast(mContext, serverMsg, Toast.LENGTH_SHORT).show();
                                                    refreshData();
                                                }
                                            } else {
                                                TBDialog.show(getActivity(), Html.fromHtml(mContext.getString(R.string.photos_uploaded_single)).toString(),
                                                        mContext.getString(R.string.photo_upload_dialog_error));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            TBDialog.show(getActivity(), Html.fromHtml(mContext.getString(R.string.photos_uploaded_single)).toString(),
                                                    mContext.getString(R.string.photo_upload_dialog_error));
                                        }
                                        // Runs after every outcome, failures included, so the grid
                                        // is re-synced from the server.
                                        refreshData();
                                    }
                                });
                                // capturedPhoto is set by pickImage, or restored in onCreateView
                                // after recreation.
                                uploadTask.execute(capturedPhoto.getAbsolutePath());
                            }

                            @Override
                            public void onNegativeButtonClicked(int code) {
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
        mContext = getActivity();
        isTablet = TBUtils.isTablet(activity);
        if (!isTablet) {
            try {
                photoExportListner = (PhotoExportListner) mListener;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement PhotoExportListner");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.button_refresh:
                refreshData();
                break;
            case R.id.button_add: {
                selectPhotos();
                break;
            }
            case R.id.button_export:
                exportPhotos(isShareActive);
                break;
            case R.id.button_cancel:
                cancelSharing();
                break;
            // Clears the email field; as the last case it needs no break.
            case R.id.btn_cancel: {
                ((EditText) mRootView.findViewById(R.id.email_id)).setText("");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPhotoGrid.setNumColumns(4);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mPhotoGrid.setNumColumns(3);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_photo_grid, container, false);
        // Restores the capture file path so a camera result that arrives after recreation can
        // still find the photo.
        if (savedInstanceState != null && savedInstanceState.getString("capturedPhoto") != null) {
            capturedPhoto = new File(savedInstanceState.getString("capturedPhoto"));
        }

        mPhotoDAO = new PhotoGalleryDAOImpl(getActivity());
        // Read once here; setUpViews uses it to decide whether the add button is wired or hidden,
        // and activeShare uses it to decide whether the button is touched at all.
        isAddPhotoDisable = mPhotoDAO.isUploadDisabledForUser();

        // RGB_565 uses two bytes per pixel instead of four, halving thumbnail memory; EXIF
        // orientation is honoured, and images are cached both in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub) // resource or
                // drawable
                .showImageForEmptyUri(R.drawable.ic_empty) // resource or
                // drawable
                .showImageOnFail(R.drawable.ic_error) // resource or drawable
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        setUpViews();
        try {
            // Records an opening of the gallery in the local click-count table; a database error
            // is logged and does not stop the view from showing.
            new ClickCountDAOImpl(getActivity()).insertClickCount(116, 0, "Gallery");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag and the cancel together keep a late load from updating a destroyed fragment.
        isDestroyed = true;
        if (mLoadPhotos != null) {
            mLoadPhotos.cancel(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isShareActive) {
            mAdapter.changeSelection(view, position);
        } else {
            PhotoDetailFragment.imageUrls = mItems;
            PhotoDetailFragment detailFragment = new PhotoDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("STATE_POSITION", position);
            detailFragment.setArguments(bundle);

            if (isTablet) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.open_next, R.anim.close_main, R.anim.open_main, R.anim.close_next);
                fragmentTransaction.replace(R.id.left_container, detailFragment, "main_fragmnent");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            } else {
                mListener.onFragmentInteraction(detailFragment);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (capturedPhoto != null) {
            outState.putString("capturedPhoto", capturedPhoto.getAbsolutePath());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        TBToast.makeToast(getActivity(), "Get it in fragemnt", Toast.LENGTH_SHORT).show();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Overrides the base hook with no action; selections are cleared through
     * ImageAdapter.resetSelected instead.
     */
    @Override
    public void resetSelection() {
    }

    /**
     * Creates an empty jpg in the app's external Pictures folder and gives the camera a
     * FileProvider URI to it, because recent Android versions refuse file URIs passed to other
     * apps. If the file cannot be created, an error dialog shows and the camera is not opened. The
     * authority is the package name plus ".provider", which must match the provider declared for
     * the app.
     */
    public void pickImage() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            capturedPhoto = File.createTempFile("galleryImage", ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
            TBDialog.show(getActivity(), R.string.error_msg);
            return;
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", capturedPhoto));
        startActivityForResult(cameraIntent, REQ_CODE_CAPTURE_IMAGE);
    }

    /**
     * Shows a progress dialog, then loads the tb_photo_gallery table from the server for the
     * current website and reloads the grid from it on success. The stored update record for that
     * website, or "" when there is none, is passed along with the table name and website id. On
     * failure a toast appears and the grid keeps its current data.
     */
    public void refreshData() {
        final ProgressDialog pDialog = ProgressDialog.show(mContext, null, "Refreshing..");
        TBApplication app = (TBApplication) mContext.getApplicationContext();
        String websiteId = app.getmWebsiteId();
        final String tbCheckUpdate;
        DatabaseHandler db = new DatabaseHandler(mContext);
        String prevRecord = db.getRecordTbCheckUpdate(websiteId);
        if (!TextUtils.isEmpty(prevRecord)) {
            tbCheckUpdate = prevRecord;
        } else {
            tbCheckUpdate = "";
        }

        LoadDatabaseTableTask task = new LoadDatabaseTableTask(mContext, new ServiceInterface<Boolean>() {
            @Override
            public void onComplete(Boolean result) {
                pDialog.dismiss();
                if (result) {
                    loadData();
                } else {
                    TBToast.makeToast(mContext, "Error while refreshing data..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        task.execute("tb_photo_gallery", websiteId, tbCheckUpdate);
    }

    /**
     * Offers camera, library or cancel. Each action first checks its permissions: if any is
     * missing it asks for them, and the action resumes in onRequestPermissionsResult; otherwise it
     * starts at once. Cancel, at index 2, falls to default and does nothing.
     */
    public void selectPhotos() {
        final CharSequence[] items = {"Take a Photo", "Choose Existing From Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0: {
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestCameraPermission();
                        } else {
                            pickImage();
                        }
                    }
                    break;
                    case 1:
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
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

    /**
     * shouldShowRequestPermissionRationale is true when a permission was denied before without
     * "don't ask again"; in that case a dialog explains first, and OK asks again. The request
     * covers only the permissions that are still missing.
     */
    private void requestCameraPermission() {
        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)
                || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Explain why the permissions are needed before asking again.
        if (shouldProvideRationale) {
            TBDialog.show(getActivity(), "Camera and Storage permission is needed to show the Files, Media, Images. Click OK to change the Permission.", null, "OK", "Cancel", new ISimpleDialogListener() {
                @Override
                public void onPositiveButtonClicked(int code) {
                    requestPermissions(getArryPermission(), REQUEST_CAMERA_STORAGE);
                }

                @Override
                public void onNegativeButtonClicked(int code) {

                }
            });
        } else {
            requestPermissions(getArryPermission(), REQUEST_CAMERA_STORAGE);
        }
    }

    /**
     * Same flow as requestCameraPermission, but only for the two storage permissions.
     */
    private void requestStoragePermission() {
        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Explain why the permissions are needed before asking again.
        if (shouldProvideRationale) {
            TBDialog.show(getActivity(), "Storage permission is needed to show the files, media, and images. Click OK to change the permission.", null, "OK", "Cancel", new ISimpleDialogListener() {
                @Override
                public void onPositiveButtonClicked(int code) {
                    requestPermissions(getStorageArryPermission(), REQUEST_STORAGE);
                }

                @Override
                public void onNegativeButtonClicked(int code) {

                }
            });
        } else {
            requestPermissions(getStorageArryPermission(), REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_STORAGE) {
            if (getArryPermission().length == 0) {
                Logger.d(TAG, "CAMERA and Storage permission has now been granted. Showing preview.");
                pickImage();
            } else {
                TBToast.makeToast(getActivity(), "Camera and Storage permission are NOT granted. You can not use this feature to show the Files, Media, Images.", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_STORAGE) {
            if (getStorageArryPermission().length == 0) {
                Logger.d(TAG, "Storage permission has now been granted. Showing preview.");
                chooseImage();
            } else {
                TBToast.makeToast(getActivity(), "Storage permission are NOT granted. You can not use this feature to show the Files, Media, Images.", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Returns the camera, read-storage and write-storage permissions not yet granted, in that
     * order; an empty array means all three are granted.
     */
    private String[] getArryPermission() {

        ArrayList<String> arryNeededPermission = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            arryNeededPermission.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            arryNeededPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            arryNeededPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return arryNeededPermission.toArray(new String[arryNeededPermission.size()]);
    }

    /**
     * Storage-only counterpart: returns the read and write storage permissions not yet granted.
     */
    private String[] getStorageArryPermission() {
        ArrayList<String> arryNeededPermission = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            arryNeededPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            arryNeededPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return arryNeededPermission.toArray(new String[arryNeededPermission.size()]);
    }

    /**
     * Creates mItems and mAdapter, so it must run before loadData. The grid starts at three
     * columns, or four in landscape, to match onConfigurationChanged. The email field is filled in
     * from saved preferences. Only tablets wire the add, refresh, export and cancel buttons here;
     * on phones these buttons are not wired by this method.
     */
    private void setUpViews() {
        mItems = new ArrayList<PhotoModel>();
        mPhotoGrid = (GridView) mRootView.findViewById(R.id.photo_grid);
        mPhotoGrid.setNumColumns(3);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPhotoGrid.setNumColumns(4);
        }
        mAdapter = new ImageAdapter();
        // The no-items text shows while mItems is empty, including before the first load finishes.
        mPhotoGrid.setEmptyView(mRootView.findViewById(R.id.noitems_text));

        mPhotoGrid.setAdapter(mAdapter);
        mPhotoGrid.setOnItemClickListener(this);

        mRootView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        EditText emailId = (EditText) mRootView.findViewById(R.id.email_id);
        emailId.setText(TBUtils.getPreferences("KEY_USER_EMAIL", "", mContext));

        if (isTablet) {
            if (!isAddPhotoDisable) {
                mRootView.findViewById(R.id.button_add).setOnClickListener(this);
            } else {
                mRootView.findViewById(R.id.button_add).setVisibility(View.GONE);
            }
            mRootView.findViewById(R.id.button_refresh).setOnClickListener(this);
            mRootView.findViewById(R.id.button_export).setOnClickListener(this);
            mRootView.findViewById(R.id.button_cancel).setOnClickListener(this);
        }
    }

    /**
     * Validates, then sends the selected photos to the email entered. With no selection a toast
     * appears; an empty field asks for an email; and text that fails the pattern gives an
     * invalid-email toast.
     */
    private void shareSelectedPhotos() {
        ArrayList<PhotoModel> photosToShare = mAdapter.getSelected();
        if (photosToShare.isEmpty()) {
            TBToast.makeToast(mContext, getActivity().getString(R.string.one_photo_toshare), Toast.LENGTH_SHORT).show();
        } else {
            EditText emailId = (EditText) mRootView.findViewById(R.id.email_id);
            String email = emailId.getText().toString();

            Pattern pattern;
            Matcher matcher;
            // The whole trimmed text must be the address. The top-level part must be two or
            // more letters.
            String emailPattern = "\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}\\b";
            pattern = Pattern.compile(emailPattern);
            matcher = pattern.matcher(email.trim());

            // Emptiness is tested on the untrimmed text, so spaces alone pass this check and then
            // fail the pattern, which runs on the trimmed text.
            if (TextUtils.isEmpty(email)) {
                TBToast.makeToast(mContext, getActivity().getString(R.string.enter_email), Toast.LENGTH_SHORT).show();
            } else if (!matcher.matches()) {
                TBToast.makeToast(mContext, getActivity().getString(R.string.error_invalid_email), Toast.LENGTH_SHORT).show();
            } else {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mRootView.getWindowToken(), 0);
                final ProgressDialog pDialog = ProgressDialog.show(mContext, null, "Exporting Photos");
                String serviceUrl = getString(R.string.server_url) + getString(R.string.export_gallery);
                Gson gson = new Gson();
                PhotoExportGsonModel sendData = new PhotoExportGsonModel();
                sendData.setEmail(email);
                // Joins the photo ids with commas and no leading comma. Example: ids 12, 7 and 30
                // give "12,7,30".
                String id = "";
                for (int i = 0; i < photosToShare.size(); i++) {
                    if (i == 0)
                        id = id + photosToShare.get(i).getPhoto_id();
                    else
                        id = id + "," + photosToShare.get(i).getPhoto_id();
                }
                sendData.setPhoto_id(id);
                // The request body is the JSON form of the model holding the email and ids; it is
                // posted together with the user's token.
                String jData = gson.toJson(sendData, PhotoExportGsonModel.class);
                TBApplication app = (TBApplication) mContext.getApplicationContext();
                String userToken = app.getUserToken();
                HttpAsyncTaskNew httpTask = new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {
                    @Override
                    public void onComplete(String status, String msg, String result) {
                        // The dialog is dismissed in either outcome. A status of "1" means
                        // success: the server message is toasted and share mode ends, which also
                        // clears the selections. Any other status shows a generic error and keeps
                        // the selection, so the user can try again.
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        if (!TextUtils.isEmpty(status) && "1".equalsIgnoreCase(status)) {
                            TBToast.makeToast(mContext, msg, Toast.LENGTH_SHORT).show();
                            cancelSharing();
                            mAdapter.resetSelected();
                        } else {
                            TBDialog.show(getActivity(), R.string.error_msg);
                        }
                    }
                });
                httpTask.setTimeOut(35000);
                httpTask.execute(serviceUrl, jData, userToken);
            }
        }
    }

    /**
     * Adapter over the shared mItems list. Selection state lives on each PhotoModel, so it
     * survives scrolling and view reuse.
     */
    public class ImageAdapter extends BaseAdapter {

        public LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        public ImageLoader imageLoader = ImageLoader.getInstance();
        /**
         * Cap on the photos chosen for one export; it is enforced when selecting and checked again
         * before sending.
         */
        public int MAX_SELECT = 5;

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row index serves as the item id.
            return position;
        }

        /**
         * Toggles one photo. Selecting is refused with a dialog once five are already chosen,
         * while deselecting always works. Only the tapped cell's checkbox is updated, through its
         * ViewHolder, with no full redraw.
         */
        public void changeSelection(View v, int position) {
            if (mItems.get(position).isSelected())
                mItems.get(position).setSelected(false);
            else {
                if (!isLimitReached())
                    mItems.get(position).setSelected(true);
                else {
                    TBDialog.show(getActivity(), getString(R.string.msg_max_5_photo), getString(R.string.title_max_5photo));
                }
            }

            ViewHolder tempVh = (ViewHolder) v.getTag();
            tempVh.imgQueueMultiSelected.setChecked(mItems.get(position).isSelected());
        }

        /**
         * Returns the selected photos in grid order as a new list, which is empty when none are
         * selected.
         */
        public ArrayList<PhotoModel> getSelected() {
            ArrayList<PhotoModel> temp = new ArrayList<PhotoModel>();
            for (int i = 0; i < mItems.size(); i++) {
                if (mItems.get(i).isSelected())
                    temp.add(mItems.get(i));
            }
            return temp;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_grid_image, parent, false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.image);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
                holder.imgQueueMultiSelected = (CheckBox) convertView.findViewById(R.id.selectedImage);
                holder.imgQueueMultiSelected.setTag(Integer.toString(position));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (isShareActive) {
                holder.imgQueueMultiSelected.setVisibility(View.VISIBLE);
                holder.imgQueueMultiSelected.setChecked(mItems.get(position).isSelected());
            } else {
                holder.imgQueueMultiSelected.setVisibility(View.GONE);
            }

            Logger.d("ImageURL", mItems.get(position).getThumbURL());
            imageLoader.displayImage(mItems.get(position).getThumbURL(), holder.imageView, options,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            holder.progressBar.setProgress(0);
                            holder.progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            holder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            // Converts a byte count to a percentage: 50 of 200 gives 25.
                            holder.progressBar.setProgress(Math.round(100.0f * current / total));
                        }
                    });

            return convertView;
        }

        /**
         * True once the selected count reaches MAX_SELECT, so a sixth photo cannot be added; the
         * loop stops counting at the limit.
         */
        public boolean isLimitReached() {
            boolean flag = false;
            int count = 0;
            for (int i = 0; i < mItems.size(); i++) {
                if (mItems.get(i).isSelected()) {
                    count++;
                    if (count >= MAX_SELECT)
                        return true;
                }
            }

            return flag;

        }

        /**
         * True only when more than MAX_SELECT are selected; exactly five gives false, so five
         * photos may be sent.
         */
        public boolean isOverSelected() {
            boolean flag = false;
            int count = 0;
            for (int i = 0; i < mItems.size(); i++) {
                if (mItems.get(i).isSelected()) {
                    count++;
                    if (count > MAX_SELECT)
                        return true;
                }
            }

            return flag;

        }

        /**
         * Clears every selection flag; the caller must redraw the grid for the checkboxes to
         * update.
         */
        public void resetSelected() {
            for (int i = 0; i < mItems.size(); i++) {
                mItems.get(i).setSelected(false);
            }
        }

        /**
         * Holds one cell's views so getView can skip findViewById on reused cells.
         */
        public class ViewHolder {
            public ImageView imageView;
            public ProgressBar progressBar;
            public CheckBox imgQueueMultiSelected;
        }
    }

}
