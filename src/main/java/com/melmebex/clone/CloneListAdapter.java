/*
 * Backs a list of CloneModel rows, each showing a decoded HTML title, and sends a tap on a row to
 * one of three places: a browser for a URL, a PDF viewer for an uploaded .pdf, or a
 * CloneDetailFragment passed to the interaction listener with the model as JSON. On tablets the
 * row whose id equals currCloneId is drawn activated, so a tap updates currCloneId and redraws the
 * list. PDFs are kept in the application's PDF folder. A file already there is opened through a
 * FileProvider URI, and a missing one is first downloaded on a background task. Each failure path
 * falls back to an ACTION_VIEW on the hosted document viewer URL.
 */
package com.melmebex.clone;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CloneListAdapter  extends BaseAdapter {
	public final String TAG = CloneListAdapter.class.getName();
	public boolean isTablet = false;
	/**
	 * Id of the selected clone. It is set on each tap, set to -1 by resetSelection, and compared
	 * with each row's id in getView only on tablets.
	 */
	public int currCloneId = 0;

	public LayoutInflater inflater;
	public Context mContext;
	/**
	 * Holds the caller's list by reference, so clear and restore change that same list object.
	 */
	public ArrayList<CloneModel> mItems;
	public OnFragmentInteractionListener mFragmentInteractionListener;

	public CloneListAdapter(Context context, ArrayList<CloneModel> items ,OnFragmentInteractionListener syncData) {
		inflater = LayoutInflater.from(context);
		mItems = items;
		mFragmentInteractionListener=syncData;
		mContext=context;
		isTablet = TBUtils.isTablet(mContext);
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
		// The row position is used as the id, so an id follows the position and not the clone
		// after a restore.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		// Reuses the recycled row when the ListView passes one. Inflating with a null parent means
		// no layout params from the list are applied.
		if (view == null) {
			view = inflater.inflate(R.layout.showdaily_list_item, null);
		}

		TextView header = (TextView) view.findViewById(R.id.txt_news_header);

		CloneModel data = mItems.get(position);
		// The stored title is URL-encoded HTML: Uri.decode turns %3Cb%3E into <b>, which
		// Html.fromHtml then renders as bold.
		String newstext = Uri.decode(data.getTitle());
		header.setText(Html.fromHtml(newstext));
		
		view.setOnClickListener(mClickListener);
		// onClick reads the position back from this tag, so it must be set on every bind because a
		// recycled view moves between positions.
		view.setTag(position);

		// Both states are set explicitly because a recycled view may still carry the activated
		// state of the row it showed before.
		if (isTablet) {
			if (data.getId() == currCloneId) {
				TBUtils.setActivatedCompat(mContext, view, true);
			} else {
				TBUtils.setActivatedCompat(mContext, view, false);
			}
		}

		return view;
	}

	public View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only a LinearLayout with an Integer tag is handled; any other view or tag makes the
			// tap do nothing.
			if (v instanceof LinearLayout
					&& v.getTag() instanceof Integer) {
				int pos = Integer.parseInt(v.getTag().toString());

				final CloneModel data = mItems.get(pos);
				// Set before notifyDataSetChanged so the redraw moves the tablet highlight to the
				// tapped row.
				currCloneId = data.getId();
				
				//Save click count for clones. 
				if(data.getCloneType() == CloneDAOImpl.CLONETYPE.Grid){
					// A name with no mapping yields 0 and no click count is stored. An
					// SQLException is only printed, and the tap goes on to open the item.
					int clickCountId = getclickcountid(data.getCloneName());
					if(clickCountId != 0){
						try {
							new ClickCountDAOImpl(mContext).insertClickCount(clickCountId, data.getId(), data.getCloneName());
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				}

				notifyDataSetChanged();

				if(!TextUtils.isEmpty(data.getUrl())){

					String url = data.getUrl();
					if(!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")){
						url = "http://"+data.getUrl();
					}

					Uri uri = Uri.parse(url);
					Intent browserIntent = new Intent();
					browserIntent.setAction(Intent.ACTION_VIEW);
					browserIntent.setData(uri);
					mContext.startActivity(browserIntent);
				}else if(data.getUploadFile()!=null && data.getUploadFile().endsWith(".pdf")){
					// The listener is notified with a null fragment before the PDF is opened.
					mFragmentInteractionListener.onFragmentInteraction(null);
					openPDF(data.getUploadFile());
				}else{
					// Any other item goes to the detail screen: the whole model is serialized with
					// Gson under "arg_detail", with is_fullscreen false.
					CloneDetailFragment detailFragment = new CloneDetailFragment();
					Bundle bundle = new Bundle();
					Gson gson = new Gson();
					String detailData = gson.toJson(data);
					bundle.putString("arg_detail", detailData);
					bundle.putBoolean("is_fullscreen", false);
					detailFragment.setArguments(bundle);
					mFragmentInteractionListener.onFragmentInteraction(detailFragment);
				}
			}
		}

	};

	/**
	 * Matches the name case-insensitively against "Clone1" to "Clone15" and returns a fixed id
	 * rising by one from 249, so "clone3" gives 251. Any other name gives 0, and a null name
	 * throws NullPointerException.
	 */
	private int getclickcountid(String cloneName) {
		if (cloneName.equalsIgnoreCase("Clone1")){
			return 249;
		}else if (cloneName.equalsIgnoreCase("Clone2")){
			return 250;
		}else if (cloneName.equalsIgnoreCase("Clone3")){
			return 251;
		}else if (cloneName.equalsIgnoreCase("Clone4")){
			return 252;
		}else if (cloneName.equalsIgnoreCase("Clone5")){
			return 253;
		}
		else if (cloneName.equalsIgnoreCase("Clone6")){
			return 254;
		}
		else if (cloneName.equalsIgnoreCase("Clone7")){
			return 255;
		}
		else if (cloneName.equalsIgnoreCase("Clone8")){
			return 256;
		}
		else if (cloneName.equalsIgnoreCase("Clone9")){
			return 257;
		}
		else if (cloneName.equalsIgnoreCase("Clone10")){
			return 258;
		}
		else if (cloneName.equalsIgnoreCase("Clone11")){
			return 259;
		}
		else if (cloneName.equalsIgnoreCase("Clone12")){
			return 260;
		}
		else if (cloneName.equalsIgnoreCase("Clone13")){
			return 261;
		}
		else if (cloneName.equalsIgnoreCase("Clone14")){
			return 262;
		}
		else if (cloneName.equalsIgnoreCase("Clone15")){
			return 263;
		}
		else {	
			return 0;
		}
	}

	/**
	 * Open a PDF from its String URL.
	 *
	 * @param fileLink The URL to the PDF
	 */
	private void openPDF(final String fileLink) {
		// Takes the text after the last '/': ".../docs/plan.pdf" gives "plan.pdf". With no '/',
		// lastIndexOf gives -1 + 1 = 0, so the whole link is used.
		final String strFilename = fileLink.substring(fileLink.lastIndexOf('/') + 1);

		PackageManager pm = mContext.getApplicationContext().getPackageManager();
		Intent intent = new Intent(Intent.ACTION_VIEW);

		// "plan.PDF" gives "PDF", which is lower-cased to "pdf" before the MIME lookup. An unknown
		// extension gives a null type.
		String extension = strFilename.substring(strFilename.lastIndexOf(".") + 1);
		MimeTypeMap mime = MimeTypeMap.getSingleton();

		final String type = mime.getMimeTypeFromExtension(extension.toLowerCase());

		intent.setType(type);

		// Checks that some installed activity handles this MIME type before anything is
		// downloaded.
		List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		if (list.size() > 0 && type != null) {
			String filelocation = ((TBApplication)mContext.getApplicationContext()).getPdfPath();
			File dirfile = new File(filelocation);
			// Creates only the last folder of the path when it is missing; the result is ignored,
			// and the call changes nothing when the folder exists.
			dirfile.mkdir();

			final File file = new File(filelocation, strFilename);
			//here we check whether the file with given name exists or not in the pdf folder..
			//if exists then we don't need to download it again. other wise we have to download it. 

			if(file.exists()){
				// The authority is the package name plus ".provider". getUriForFile throws
				// IllegalArgumentException for a file outside the provider's configured paths.
				Uri targetUri = FileProvider.getUriForFile(mContext,
						mContext.getApplicationContext().getPackageName()+".provider",
						file);

				//try to open the file with an installed application..
				//if no application can open media of this type, the same url is opened
				//through the document viewer instead.
				if(startOtherAvailableApplicatoin(targetUri, strFilename)){
					Logger.d(TAG, "Opened successfully..");
				}else{
					openUrlInWebview("http://docs.google.com/gview?url=" + fileLink);
				}
			}else{
				// The download runs off the UI thread. onPreExecute and onPostExecute run on the
				// UI thread, so the dialog and the startActivity calls are made there.
				new AsyncTask<Void, Void, Boolean>(){
					public ProgressDialog dialog;
					@Override
					public void onPreExecute(){
						dialog = ProgressDialog.show(mContext, null, "Downloading PDF..");						
					}

					@Override
					public Boolean doInBackground(Void... params) {

						String path = ((TBApplication)mContext.getApplicationContext()).getPdfPath();
						return TBUtils.downloadImageFile(fileLink, path, strFilename);
					}

					@Override
					public void onPostExecute(Boolean result){
						// Guarded so a dialog that is already gone is not dismissed twice.
						if(null!=dialog && dialog.isShowing()){
							dialog.dismiss();
						}

						// A failed download and a file no app can open both end at the same viewer
						// fallback.
						if(result){
							//here we are getting uri of the downloaded pdf file..
							Uri uri = FileProvider.getUriForFile(mContext, 
									mContext.getApplicationContext().getPackageName()+".provider", 
									file);

							//try to open the file with an installed application..
							//if no application can open media of this type, the same url is opened
							//through the document viewer instead.
							if(startOtherAvailableApplicatoin(uri, strFilename)){
								Logger.d(TAG, "Opened successfully..");
							}else{
								openUrlInWebview("http://docs.google.com/gview?url=" + fileLink);
							}
						}else{
							openUrlInWebview("http://docs.google.com/gview?url=" + fileLink);
						}

					}

				}.execute();				
			}
		}else{
			//if there is no application in the device which can open the mentioned pdf than here 
			//we open that same pdf through the document viewer url.
			openUrlInWebview("http://docs.google.com/gview?url=" + fileLink);
		}

	}

	/**
	 * @param strurl
	 * helper method to open any URL with an ACTION_VIEW intent..
	 */
	private void openUrlInWebview(String strurl){
		// A plain ACTION_VIEW with no MIME type, so the target activity is chosen from the URL
		// alone.
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		intent.setData(Uri.parse(strurl));
		mContext.startActivity(intent);
	}

	public void clear() {
		mItems.clear();
		notifyDataSetChanged();
	}

	public void resetSelection() {
		// -1 is used so that no row matches while the list redraws.
		currCloneId = -1;
		notifyDataSetChanged();
	}

	public void restore(ArrayList<CloneModel> collection) {
		// A null or empty collection empties the list. Otherwise the contents are replaced in
		// place, so the list object the adapter holds stays the same.
		if (null != collection && !collection.isEmpty()) {
			mItems.clear();
			mItems.addAll(collection);
			notifyDataSetChanged();
		} else {
			clear();			
		}
	}

	/**
	 * @param targetUri Uri of file which you want to open
	 * @return true if an application was started for the file, false if none was found
	 */
	public boolean startOtherAvailableApplicatoin(Uri targetUri, String strFilename){
		// Builds an ACTION_VIEW with the URI and the MIME type taken from the file's extension. It
		// returns false after a toast only when startActivity throws ActivityNotFoundException.
		Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
		String extension = strFilename.substring(strFilename.lastIndexOf(".")+1);
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();

		pdfIntent.setDataAndType(targetUri, mimeTypeMap.getMimeTypeFromExtension(extension.toLowerCase()));

		// The read grant lets the receiving app open the FileProvider content URI. setFlags
		// replaces any other flags on the intent.
		pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			mContext.startActivity(pdfIntent);
		}  catch (ActivityNotFoundException e) {
			TBToast.makeToast(mContext, "No Application Available to open this file.", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

}
