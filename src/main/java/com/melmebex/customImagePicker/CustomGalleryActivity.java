package com.melmebex.customImagePicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.melmebex.utility.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Multiple image picker (action com.melmebex.ACTION_MULTIPLE_PICK). It hands the choice to the
 * system picker (ACTION_GET_CONTENT with EXTRA_ALLOW_MULTIPLE) and returns the picked images as
 * file paths in the String[] extra "all_path". An image with no readable file of its own is copied
 * into the cache first.
 */
public class CustomGalleryActivity extends Activity {

	public static final String TAG = CustomGalleryActivity.class.getSimpleName();
	public static final int REQ_CODE_PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
			startActivityForResult(intent, REQ_CODE_PICK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ArrayList<String> paths = new ArrayList<String>();
		if (requestCode == REQ_CODE_PICK && resultCode == RESULT_OK && data != null) {
			ClipData clipData = data.getClipData();
			if (clipData != null) {
				for (int i = 0; i < clipData.getItemCount(); i++) {
					addPath(paths, clipData.getItemAt(i).getUri());
				}
			} else if (data.getData() != null) {
				addPath(paths, data.getData());
			}
		}
		if (paths.isEmpty()) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("all_path", paths.toArray(new String[paths.size()])));
		}
		finish();
	}

	private void addPath(ArrayList<String> paths, Uri uri) {
		String path = getPath(uri);
		if (path != null) {
			paths.add(path);
		}
	}

	/**
	 * A file uri is its own path; a media uri gives its DATA column when that file can be read;
	 * anything else is copied into the cache. Returns null when the image can't be read at all.
	 */
	public String getPath(Uri uri) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String path = cursor.getString(0);
				if (path != null && new File(path).canRead()) {
					return path;
				}
			}
		} catch (Exception e) {
			Logger.d(TAG, "No DATA column for " + uri);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		try {
			File copy = File.createTempFile("picked", ".jpg", getCacheDir());
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(copy);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				in.close();
				out.close();
			}
			return copy.getAbsolutePath();
		} catch (Exception e) {
			Logger.e(TAG, "Cannot read " + uri + ": " + e.getMessage());
			return null;
		}
	}
}
