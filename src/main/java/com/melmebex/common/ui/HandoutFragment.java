/*
 * Lists the handouts of one event or exhibitor and lets the user either open one or switch to an
 * export mode that emails a chosen set. Tapping a row outside export mode checks whether an
 * installed app can view the file's MIME type. If one can, HandoutDownloadTask downloads the file
 * once into the handout directory and openFile opens it through a FileProvider URI; otherwise
 * openHandout sends a web link to another app. In export mode, row taps toggle checked flags on
 * each HandoutModel, and exportHandouts sends the checked ids and the email to the server. The
 * send control is an injected sendButton or, when none is set, the host's HandoutInterface.
 */
package com.melmebex.common.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.customViews.TBDialog;
import com.melmebex.exhibitor.ExhibitorDAOImpl;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.schedule.ScheduleDAOImpl;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HandoutFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	public View rootView;
	public ListView listView;
	public HandoutListAdapter adapter;
	public ArrayList<HandoutModel> handouts = null;
	public EditText emailField;
	public Button sendButton;
	/**
	 * True while in export mode: onItemClick then toggles checkboxes instead of opening files, and
	 * exportButtonClicked sends instead of entering the mode.
	 */
	public boolean isMailEnabled = false;
	/**
	 * Recomputed on every row tap: true only when the MIME type is known and at least one activity
	 * resolves ACTION_VIEW for it.
	 */
	public boolean hasViewer;
	// Extensions that are opened through the Google Docs viewer
	public ArrayList<String> supportedExtensions;
	/**
	 * Set in onCreateView from the application; every download is saved in and opened from it.
	 */
	public String downloadDirectory = null;
	/**
	 * Assigned only on phones; the text watcher calls it whenever sendButton is null.
	 */
	public HandoutInterface callback;
	public HandoutDownloadTask mDownloadTask;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so listView already exists when setUpData attaches the adapter.
		setUpData();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		super.onAttach(activity);
		// On tablets the activity is not cast, so callback stays null.
		if (!TBUtils.isTablet(getActivity())){
			callback = (HandoutInterface) getActivity();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.close_exporting) {
			exitExportMode();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_handout, container, false);
		// Must follow the inflate, because setUpViews looks up children of rootView.
		setUpViews();
		// Entries must be lower case, because openHandout lower-cases the extension before calling
		// contains.
		supportedExtensions = new ArrayList<String>();
		supportedExtensions.add("doc");
		supportedExtensions.add("docx");
		supportedExtensions.add("xls");
		supportedExtensions.add("xlsx");
		supportedExtensions.add("ppt");
		supportedExtensions.add("pptx");
		supportedExtensions.add("odt");
		supportedExtensions.add("ods");
		supportedExtensions.add("pdf");
		supportedExtensions.add("pages");
		supportedExtensions.add("ai");
		supportedExtensions.add("psd");
		supportedExtensions.add("tiff");
		supportedExtensions.add("dxf");
		supportedExtensions.add("svg");
		supportedExtensions.add("eps");
		supportedExtensions.add("ps");
		supportedExtensions.add("ttf");
		supportedExtensions.add("otf");
		supportedExtensions.add("xps");
		supportedExtensions.add("zip");
		supportedExtensions.add("txt");
		supportedExtensions.add("rar");

		downloadDirectory = ((TBApplication) getActivity().getApplicationContext()).getHandoutDirectoryPath();
		return rootView;
	}

	@Override
	public void onDetach() {
		if (mDownloadTask != null) {
			// The download is let finish, so no half-written file is left; only its result is dropped.
			mDownloadTask.cancel(false);
			mDownloadTask.progressDialog.dismiss();
		}
		super.onDetach();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The new check state is copied into the model, and exportHandouts reads the selection
		// from there.
		if (isMailEnabled) {
			CheckedTextView checkBox = (CheckedTextView) view.findViewById(R.id.export_checkbox);
			checkBox.toggle();
			handouts.get(position).setChecked(checkBox.isChecked());
		} else {
			final String fileLink = handouts.get(position).getHandoutFileName();
			// Keeps the last path segment, e.g. "docs/a/agenda.pdf" gives "agenda.pdf"; a link
			// with no slash is used whole.
			final String fileName = fileLink.substring(fileLink.lastIndexOf('/') + 1);
			final String isPdf = handouts.get(position).getIsPdf();
			
			PackageManager packageManager = getActivity().getPackageManager();
			Intent testIntent = new Intent(Intent.ACTION_VIEW);

			// The extension is the text after the last dot, lower-cased, so "Agenda.PDF" looks up
			// "pdf"; a name with no dot is looked up whole.
			String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase(Locale.getDefault()));
			testIntent.setType(mimeType);
			// Resolving a typed ACTION_VIEW intent shows whether any installed app can display
			// this type; a null MIME type counts as no viewer even if the query matches.
			List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
			if (list.size() > 0 && mimeType != null) {
				hasViewer = true;
			} else {
				hasViewer = false;
			}
			
			if (hasViewer) {

				// mkdirs does nothing if the directory exists; it gives the download a place to
				// write.
				new File(downloadDirectory).mkdirs();

				File downloadedFile = new File(downloadDirectory, fileName);
				// A file already present under the same name is opened directly, so a handout is
				// downloaded only once per file name.
				if ((!downloadedFile.exists())) {
					if (TBUtils.isNetworkAvailable(getActivity())) {
						// Arguments go in the order doInBackground reads them: name, link, PDF
						// flag, tapped position.
						mDownloadTask = new HandoutDownloadTask();
						mDownloadTask.execute(fileName, fileLink, isPdf, String.valueOf(position));
					} else {
						TBToast.makeToast(getActivity(), "Please connect to Internet.", Toast.LENGTH_SHORT).show();
					}
				} else {
					if (downloadedFile.exists()) {
						openFile(fileName);
					} else {
						openHandout(fileLink, position);
					}
				}
			} else {
				openHandout(fileLink, position);
			}
		}
	}
	
	/**
	 * Downloads one handout off the main thread while a progress dialog blocks the screen, then
	 * opens it or falls back to the web link.
	 */
	public class HandoutDownloadTask extends AsyncTask<String, Void, Boolean> {

		public String fileName = "";
		public String fileLink = "";
		public String isPdf = "";
		public int position;
		public ProgressDialog progressDialog;

		@Override
		public Boolean doInBackground(String... strings) {
			fileName = strings[0];
			fileLink = strings[1];
			isPdf = strings[2];
			position = Integer.parseInt(strings[3]);
			String downloadUrl = "";

			if(("1".equals(isPdf))){
				downloadUrl = TBConfiguration.getInstence(getActivity()).getPathConfig().getHandout_url() + fileLink;
			}else{
				downloadUrl = fileLink;
				if(!downloadUrl.startsWith("http")){
					downloadUrl = "http://" + downloadUrl;
				}
			}
			// The file is written under downloadDirectory as fileName, the same place onItemClick
			// checks for existence; the boolean picks onPostExecute's branch.
			return TBUtils.downloadImageFile(downloadUrl, downloadDirectory, fileName);
		}

		@Override
		public void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The dialog from onPreExecute is closed before either outcome is handled.
			progressDialog.cancel();
			if (result) {
				openFile(fileName);
			} else {
				TBToast.makeToast(getActivity(), getString(R.string.download_failed), Toast.LENGTH_SHORT).show();
				// Falls back to the online viewer of the tapped handout.
				openHandout(fileLink, position);
			}

		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "Downloading Handout...", "Please wait..");
			// Not cancelable, so only onPostExecute or onDetach closes it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	/**
	 * Called by the container before the fragment is shown; when set, this button is enabled and
	 * relabeled directly instead of going through callback.
	 */
	public void setTopButton(Button sendButton) {
		this.sendButton = sendButton;
	}

	/**
	 * Loads from the schedule DAO when an event_id argument exists, otherwise from the exhibitor
	 * DAO for the current website; with neither key, handouts stays null.
	 */
	public final void setUpData() {
		String eventId = getArguments().getString("event_id");
		if (getArguments().containsKey("event_id")) {
			handouts = new ScheduleDAOImpl(getActivity()).getHandout(eventId);
		} else if (getArguments().containsKey("exhibitor_id")) {
			handouts = new ExhibitorDAOImpl(getActivity()).getExhibitorHandout(getArguments().getString("exhibitor_id"), ((TBApplication) getActivity().getApplicationContext()).getmWebsiteId());
		}

		adapter = new HandoutListAdapter(handouts, getActivity());
		listView.setAdapter(adapter);
	}

	public final void setUpViews() {

		listView = (ListView) rootView.findViewById(R.id.list_handout);
		listView.setOnItemClickListener(this);
		rootView.findViewById(R.id.close_exporting).setOnClickListener(this);
		emailField = (EditText) rootView.findViewById(R.id.email);
		// Enables the send control only while the email field is non-empty, through sendButton or,
		// when none was injected, through callback with "1" or "0".
		emailField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					if (sendButton != null) {
						sendButton.setEnabled(true);
					} else {
						callback.setSendButton("1");
					}
				} else {
					if (sendButton != null) {
						sendButton.setEnabled(false);
					} else {
						callback.setSendButton("0");
					}
				}
			}
		});
	}

	/**
	 * The same top button first enters export mode and, when pressed again inside it, sends the
	 * export.
	 */
	public void exportButtonClicked() {
		if (isMailEnabled) {
			exportHandouts();
		} else {
			isMailEnabled = true;
			// Checkboxes appear only after the adapter redraws, hence notifyDataSetChanged after
			// setMultyChoice.
			adapter.setMultyChoice(true);
			adapter.notifyDataSetChanged();
			rootView.findViewById(R.id.handout_header).setVisibility(View.VISIBLE);
			((TextView) rootView.findViewById(R.id.matchmaking_title_1)).setText(getActivity().getString(R.string.handout_header_title, getArguments().getString(Intent.EXTRA_TITLE)));
			// On entering the mode, the button is relabeled Send and enabled only if an email has
			// already been typed.
			if (sendButton != null) {
				sendButton.setText(R.string.send);
				if (TextUtils.isEmpty(emailField.getText().toString())) {
					sendButton.setEnabled(false);
				} else {
					sendButton.setEnabled(true);
				}
			} else {
				if (callback != null) {
					if (TextUtils.isEmpty(emailField.getText().toString())) {
						callback.setSendButton("0");
					} else {
						callback.setSendButton("1");
					}
				}
			}
		}
	}

	/**
	 * Leaves export mode by hiding the header and checkboxes, closing the keyboard and re-enabling
	 * the send control. Checked flags on the models are not cleared, so re-entering keeps earlier
	 * selections.
	 */
	@SuppressLint("NewApi")
	public final void exitExportMode() {
		isMailEnabled = false;
		rootView.findViewById(R.id.handout_header).setVisibility(View.GONE);
		adapter.setMultyChoice(false);
		adapter.notifyDataSetChanged();
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(emailField.getWindowToken(), 0);
		if (callback != null) {
			callback.setSendButton("1");
		}
		if (sendButton != null) {
			sendButton.setEnabled(true);
			sendButton.setText(R.string.export);
		} else {
			if (getActivity() instanceof HandoutActivity) {
				((HandoutActivity) getActivity()).isExportSelected = isMailEnabled;
				getActivity().invalidateOptionsMenu();
			}
		}
	}

	public void exportHandouts() {
		String email = emailField.getText().toString();
		// Builds a comma-separated list with a trailing comma, e.g. ids 4 and 9 give "4,9,".
		StringBuffer handoutIds = new StringBuffer();
		for (HandoutModel model : handouts) {
			if (model.isChecked()) {
				Logger.d("export", model.getId());
				handoutIds.append(model.getId() + ",");
			}
		}
		// The whole trimmed input must match, not only a part of it.
		Pattern pattern = Pattern.compile("\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}\\b");
		Matcher matcher = pattern.matcher(email.trim());

		// The selection is checked before the email, so with nothing checked the select-handout
		// message shows even if the email is also invalid.
		if (TextUtils.isEmpty(handoutIds)) {
			TBToast.makeToast(getActivity(), getActivity().getString(R.string.select_handout, getArguments().getString(Intent.EXTRA_TITLE)), Toast.LENGTH_SHORT).show();
		} else if (!matcher.matches()) {
			TBToast.makeToast(getActivity(), getActivity().getString(R.string.enter_valid_email_address), Toast.LENGTH_SHORT).show();
		} else {
			final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, "Exporting " + getArguments().getString(Intent.EXTRA_TITLE), false, false);
			JSONObject requestObj = new JSONObject();
			try {
				requestObj.put("email", emailField.getText().toString());
				// Drop the trailing comma
				requestObj.put("handouts", handoutIds.toString().subSequence(0, handoutIds.length() - 1));
				// Only exhibitor exports carry a type field.
				if (getArguments().containsKey("exhibitor_id")) {
					requestObj.put("type", "exhibitor");
				}
				String url = getString(R.string.server_url) + getString(R.string.export_handout);
				HttpAsyncTaskNew httpAsyncTask = new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {

					@Override
					public void onComplete(String messageType, String message, String result) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// messageType "1" means success and closes export mode; any other reply
						// only shows the server message and leaves the mode open for another try.
						if (!TextUtils.isEmpty(messageType) && "1".equalsIgnoreCase(messageType)) {
							TBDialog.show(getActivity(), message);
							exitExportMode();
						} else {
							TBDialog.show(getActivity(), message);

						}

					}
				});
				// Arguments: endpoint URL, JSON body, then the user's token.
				httpAsyncTask.execute(url, requestObj.toString(), ((TBApplication) getActivity().getApplicationContext()).getUserToken());
			} catch (JSONException e) {
				Logger.d("error", e.getMessage());
			}
			// The keyboard is hidden as soon as the request starts, without waiting for the reply.
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(emailField.getWindowToken(), 0);
		}
	}

	/**
	 * Opens a downloaded file through a content URI whose authority is the package name plus
	 * ".provider", with read permission granted to the viewer. FilenameUtils.getName strips any
	 * path, so only files directly in downloadDirectory are opened.
	 */
	public final void openFile(String fileName) {
		File downloadedFile = new File(downloadDirectory, FilenameUtils.getName(fileName));
		Uri apkURI = FileProvider.getUriForFile(
				getActivity(),
				getActivity().getApplicationContext()
						.getPackageName() + ".provider", downloadedFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase(Locale.getDefault()));
		intent.setDataAndType(apkURI, mimeType);
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			startActivity(intent);
		}
		catch (ActivityNotFoundException e) {
			// When no app accepts the intent, the user gets a toast instead of an uncaught
			// exception.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity(),
							"No Application Available to open this file.",
							Toast.LENGTH_SHORT).show();
				}
			});
		}		
	}
	
	public final void openHandout(String fileLink, int position) {
		String isPdf = handouts.get(position).getIsPdf();

		if(("1".equals(isPdf))){

			String path = TBConfiguration.getInstence(getActivity()).getPathConfig().getHandout_url() + handouts.get(position).getHandoutFileName();
			Logger.e("pathhhhh==>", "" + path);
			path = "http://docs.google.com/gview?url=" + Uri.encode(path);
			Logger.e("dddddddd==>", "" + path);
			// The handout's own URL is encoded as a single query value before parsing.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path)));

		}else if(("0".equals(isPdf))){

			// Uses the same lower-cased last-dot extension test as onItemClick.
			if (supportedExtensions.contains(fileLink.substring(fileLink.lastIndexOf(".") + 1).toLowerCase(Locale.getDefault()))) {
				// The link is encoded as a single query value of the online viewer.
				fileLink = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(fileLink);
			} else {
				if (!fileLink.startsWith("http")) {
					fileLink = "http://" + fileLink;
				}
				fileLink = URLDecoder.decode(fileLink);
			}
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fileLink)));

		}
	}
}
