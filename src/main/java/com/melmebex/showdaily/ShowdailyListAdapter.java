/*
 * Backs a news list in which each row shows a decoded HTML headline and an icon that tells whether
 * a tap opens a PDF or a detail screen. One shared click listener reads the row position from the
 * view tag. It then either downloads and opens the PDF, falls back to an online viewer URL, or
 * passes a detail fragment carrying the item as JSON to the interaction listener. Downloads run in
 * an AsyncTask that writes into the application's PDF folder and then launches a viewer through a
 * FileProvider URI. On tablets, currentNewsId holds the selected item and getView marks the
 * matching row as activated.
 */
package com.melmebex.showdaily;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class ShowdailyListAdapter extends BaseAdapter {
	public final String TAG = ShowdailyListAdapter.class.getName();
	public LayoutInflater inflater;
	public View.OnClickListener mClickListener;
	public ArrayList<ShowdailyModel> mItems;
	public OnFragmentInteractionListener mFragmentInteractionListener;
	public Context mContext;
	public boolean isTablet = false;
	/**
	 * Id of the item highlighted on tablets; resetSelection puts it back to -1.
	 */
	public int currentNewsId = -1;

	public ShowdailyListAdapter(Context context, ArrayList<ShowdailyModel> items, OnFragmentInteractionListener listener,
								boolean showTabActivated) {
		inflater = LayoutInflater.from(context);
		this.mItems = items;
		this.mFragmentInteractionListener = listener;
		this.mContext = context;
		isTablet = TBUtils.isTablet(context);
		// One listener serves every row; this works because getView stores each row's current
		// position as an Integer tag, so a recycled view always points at the item it now shows.
		mClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v instanceof LinearLayout && v.getTag() instanceof Integer) {
					final ShowdailyModel item = mItems.get(Integer.parseInt(v.getTag().toString()));
					// An id of 0 means the item has no content, so a toast is shown instead of
					// opening anything.
					if (item.getNewId() != 0) {
						// The test is case-sensitive: "a.pdf" goes to handlePDF while "a.PDF" goes
						// to the detail screen, and getView uses the same test to pick the icon.
						if(item.getImagePDF()!=null && item.getImagePDF().endsWith(".pdf")) {
							handlePDF(item.getImagePDF());
						}else{
							// Updating the selection before navigating makes the tapped row render
							// as activated on the next getView pass.
							if (isTablet) {
								currentNewsId=item.getNewId();
								Logger.d(TAG, "Ecvent Id" + item);
								notifyDataSetChanged();
							}
							if (mFragmentInteractionListener != null) {
								ShowdailyDetailContainer details = new ShowdailyDetailContainer();
								Bundle args = new Bundle();
								// The item is handed over twice, in a static field on the detail
								// fragment and as Gson JSON under "arg_detail", so the detail side
								// can read either.
								ShowdailyDetailFragment.newsmodel=item;
								Gson gson= new Gson();
								args.putString("arg_detail", gson.toJson(item));
								details.setArguments(args);
								mFragmentInteractionListener.onFragmentInteraction(details);
							}
						}
					} else {
						TBToast.makeToast(mContext,
								mContext.getString(R.string.speaker_data_not_available),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
	}

	/**
	 * Download PDF
	 */
	public boolean pdfViewerAvailable;
	private void handlePDF(String pdfUrl) {
		String fileName = pdfUrl.substring(pdfUrl.lastIndexOf('/') + 1);
		PackageManager packageManager = mContext.getApplicationContext().getPackageManager();
		Intent testIntent = new Intent(Intent.ACTION_VIEW);

		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase());
		testIntent.setType(type);
		List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
		pdfViewerAvailable = list.size() > 0 && type != null;

		if (TBUtils.isNetworkAvailable(mContext)) {
			File pdfDir = new File(((TBApplication) mContext.getApplicationContext()).getPdfPath());
			// mkdir creates only the last path segment and its result is not checked; a folder
			// that already exists is fine.
			pdfDir.mkdir();
			if (pdfViewerAvailable) {
				new DownloadFile().execute(fileName, pdfUrl);
			} else {
				viewFileInBrowser(pdfUrl);
			}
		} else {
			Toast.makeText(mContext, "Please connect to Internet.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fetches strings[0] (file name) from strings[1] (URL) into the app's PDF folder behind a
	 * modal progress dialog, then opens the file if it came.
	 */
	public class DownloadFile extends AsyncTask<String, Void, Void> {
		/**
		 * Shown in onPreExecute and cancelled in onPostExecute, both of which run on the main
		 * thread.
		 */
		public ProgressDialog dialog;
		public String fileName = "";
		public String fileLink = "";
		/**
		 * Set only after the whole body has been copied and both streams have closed without an
		 * exception; onPostExecute reads it to decide whether to open the file.
		 */
		public boolean downloaded;

		private DownloadFile() {
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(mContext, "Downloading PDF...", "Please wait..");
			// Not cancelable, so the user waits until onPostExecute closes it, whether or not the
			// download worked.
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		public Void doInBackground(String... strings) {
			fileName = strings[0];
			fileLink = strings[1];
			Logger.d("TAG", "FileName is:::" + fileLink);
			String urlToDownload = fileLink;
			Logger.d("TAG", "FileName is:::" + urlToDownload);

			try {
				URL url = new URL(urlToDownload);
				// FilenameUtils.getName strips any path part, so the file always lands directly in
				// the PDF folder; viewLocalFile rebuilds the same path from the same name.
				File outputFile = new File(((TBApplication) mContext.getApplicationContext()).getPdfPath(), FilenameUtils.getName(fileName));
				HttpURLConnection c = (HttpURLConnection) url.openConnection();
				try {

					c.setDoInput(true);
					c.connect();

					try (InputStream is = c.getInputStream()) {
						if (outputFile.exists()) {
							outputFile.getAbsolutePath();
						}

						// FileOutputStream truncates an existing file with the same name, so a
						// repeated download replaces the earlier copy.
						try (OutputStream os = new FileOutputStream(outputFile)) {

							byte[] buffer = new byte[1024];
							int len;

							// Copies in 1024-byte chunks until read returns -1 at end of stream;
							// only len bytes of each chunk are written, because the last read is
							// usually partial.
							while ((len = is.read(buffer)) != -1) {
								os.write(buffer, 0, len);
							}
							os.flush();
						}
					}
					downloaded = true;
				} finally {
					// Runs after both success and failure of the inner block, releasing the
					// connection before any exception reaches the outer catch.
					c.disconnect();
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Background thread has no looper; post the toast to the main thread
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						Toast.makeText(mContext, "Download failed, plese try again.", Toast.LENGTH_SHORT).show();
					}
				});
			}
			return null;
		}

		@Override
		public void onPostExecute(final Void integer) {
			super.onPostExecute(integer);
			// Runs on success and failure alike; the viewer is started only after a download.
			dialog.cancel();
			if (downloaded) {
				viewLocalFile(fileName);
			}
		}
	}

	private void viewFileInBrowser(String pdfUrl) {
		String pdfUrl1 = "http://docs.google.com/gview?url=" + Uri.encode(pdfUrl);
		// The embedded target is encoded as a single query value before parsing.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfUrl1));
		mContext.startActivity(intent);
	}

	/**
	 * Rebuilds the download path from the file name and wraps it in a content URI whose authority
	 * is the package name plus ".provider". It then grants the chosen viewer read access to that
	 * URI, deriving the MIME type from the extension as handlePDF does.
	 */
	private void viewLocalFile(String fileName) {
		File file = new File(((TBApplication) mContext.getApplicationContext()).getPdfPath(), FilenameUtils.getName(fileName));
		Uri path = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(path, MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase()));
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// new Handler() binds to the calling thread's looper; this runs from onPostExecute on
			// the main thread, so the toast is posted there.
			new Handler().post(new Runnable() {
				public void run() {
					Toast.makeText(mContext, "No Application Available to open this file.", Toast.LENGTH_SHORT).show();
				}
			});

		}
	}

	/**
	 * Remove all elements from adapter
	 */
	public void clear() {
		// mItems is the list the caller passed in, so clearing it also empties that list.
		mItems.clear();
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id changes whenever items are added or removed before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Reuses a recycled row when one is given; otherwise it inflates a new row without a
		// parent, so the row's root layout parameters from XML are not applied.
		if (convertView == null) {
			v = inflater.inflate(R.layout.showdaily_list_item, null);
		}
		TextView TxtNewsHead = (TextView) v.findViewById(R.id.txt_news_header);
		ImageView ivPdf = (ImageView) v.findViewById(R.id.hope_arrow);
		ShowdailyModel item = mItems.get(position);
		// The question is percent-decoded first and then parsed as HTML, so stored text
		// "%3Cb%3ENews%3C%2Fb%3E" shows as a bold "News".
		TxtNewsHead.setText(Html.fromHtml(Uri.decode(item.getQuestion())));
		if(item.getImagePDF()!=null && item.getImagePDF().endsWith(".pdf")) {
			ivPdf.setImageResource(R.drawable.pdf_file_icn);
		}else{
			ivPdf.setImageResource(R.drawable.arrow_details);
		}
		v.setOnClickListener(mClickListener);
		// The click listener reads this position tag to find the item.
		v.setTag(position);
		if (isTablet) {
			// Both branches set the state explicitly because a recycled row may still carry the
			// activated state of the item it showed before.
			if (item.getNewId() == currentNewsId) {
				TBUtils.setActivatedCompat(mContext, v, true);
			} else {
				TBUtils.setActivatedCompat(mContext, v, false);
			}
		}
		return v;

	}

	/**
	 * Clears the tablet highlight: -1 matches no row unless some item's id is -1.
	 */
	public void resetSelection() {
		currentNewsId = -1;
		notifyDataSetChanged();
	}

	/**
	 * Null or empty input empties the adapter; otherwise the items are appended to the current
	 * list rather than replacing it, and the list is redrawn.
	 */
	public void restore(ArrayList<ShowdailyModel> items) {
		if (items == null || items.isEmpty()) {
			clear();
		} else {
			mItems.addAll(items);
			notifyDataSetChanged();
		}
	}

}
