/*
 * Shows conversation pages and configured social network links inside a WebView, with native
 * header buttons on tablets and a host activity callback on phones. Creating the view picks a
 * layout, clears and configures the WebView, then loads either a passed URL, an activity feed
 * address built from configuration, or the first stored social link. Pages from the app's own
 * servers get a JavaScript bridge that can post a message, pick or photograph an image, and report
 * sync state. A picked image is downsampled, rotated, rescaled and handed back to the page as
 * Base64, and photoFile keeps the processed file so the next post can upload it.
 */
package com.melmebex.conversation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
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
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.melmebex.BaseFragment;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.social.SocialDAOImpl;
import com.melmebex.social.SocialModel;
import com.melmebex.utility.Logger;
import com.melmebex.utility.Photos;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.PartBase;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every header button and social entry it registers, so all of
 * those taps go through onClick and are dispatched by view id.
 */
public class ConversationWebFragment extends BaseFragment implements View.OnClickListener {
	public WebView webView;
	/**
	 * Name the bridge object is exposed under in page JavaScript; the same name is used to add it
	 * and to remove it again before outside pages load.
	 */
	public String javascriptInterfaceName = "TBInterface";
	/**
	 * Only set on phones (see onAttach); on tablets it stays null, which is why every use is
	 * null-checked.
	 */
	public ConversationInterface mInterface;
	public View rootView;
	public TextView titleView;
	public boolean isTablet;
	/**
	 * True when the caller passed "can_back"; the back button then pops this fragment once the
	 * WebView has no allowed history left, and onPageFinished stops managing the button.
	 */
	public boolean canBack = false;
	public ProgressBar progressBar;
	public SocialDAOImpl socialDao;
	/**
	 * Social links read from the local store by populateSocialLayout; list index i matches the
	 * view tagged with the string of i.
	 */
	public ArrayList<SocialModel> socialModels;
	public static String EXTRA_LABEL = "EXTRA_LABEL";
	/**
	 * Created only on tablets; showConvSync uses it only on tablets too, to move icon changes onto
	 * the UI thread.
	 */
	public Handler uiHandler;
	public Context context;
	public TBApplication app;
	public String logTag = ConversationWebFragment.class.getName();

	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

		// On phones the hosting activity must implement ConversationInterface, or this cast throws
		// ClassCastException.
		isTablet = TBUtils.isTablet(activity);
		if (!isTablet) {
			mInterface = (ConversationInterface) activity;
		}

	}

	@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		app = (TBApplication) getActivity().getApplicationContext();
		// True only when an EXTRA_URL argument exists and contains "session_detail.php"; any other
		// URL, or none, takes the social layout branch.
		boolean isURLFeedCalled = getArguments() != null
				&& getArguments().containsKey("EXTRA_URL") ? getArguments()
				.getString("EXTRA_URL").contains(
						"session_detail.php") : false;
		if (getArguments() != null
				&& getArguments().containsKey("EXTRA_URL")
				&& isURLFeedCalled) {
			rootView = inflater.inflate(R.layout.fragment_conversation_web_view,
					container, false);
			// isTablet is recomputed from the inflated view's context, overriding the value set in
			// onAttach.
			isTablet = TBUtils.isTablet(rootView.getContext());
			context = rootView.getContext();
		} else {
			rootView = inflater
					.inflate(R.layout.fragment_conversation_social_web_view,
							container, false);
			isTablet = TBUtils.isTablet(rootView.getContext());
			context = rootView.getContext();
			// Phones hide the in-fragment header, since title and sync icon go through mInterface
			// instead.
			if (!isTablet) {
				rootView.findViewById(R.id.conversationHeader).setVisibility(
						View.GONE);

			}
			// The activity feed entry is shown only when that config section exists and its
			// is_active flag is exactly "1"; loadSocialOrDefault applies the same test.
			if (TBConfiguration
					.getInstence(app).getAppConfig()
					.getConversationWithactivityFeed() != null
					&& TBConfiguration.getInstence(app)
							.getAppConfig().getConversationWithactivityFeed()
							.getIs_active().equals("1")) {
				rootView.findViewById(R.id.social_activityFeed_layout)
						.setVisibility(View.VISIBLE);
			} else {
				rootView.findViewById(R.id.social_activityFeed_layout)
						.setVisibility(View.GONE);
			}
			// Must run after the layout is inflated, because it looks up tagged views in rootView.
			populateSocialLayout();
		}

		// Pairs with onDestroy, which puts the activity window back to pan mode.
		if (isTablet) {
			/**
			 * Resize the window when the soft keyboard is shown, so that the
			 * input stays visible.
			 */
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		}

		if (isTablet) {
			rootView.findViewById(R.id.btn_help).setOnClickListener(this);
			rootView.findViewById(R.id.btn_back).setOnClickListener(this);
			rootView.findViewById(R.id.btn_sync_conv).setOnClickListener(this);

			// The sync button doubles as the sync state icon that showConvSync and onPageStarted
			// change.
			mImageView = (ImageView) rootView.findViewById(R.id.btn_sync_conv);
			uiHandler = new Handler();
			titleView = (TextView) rootView.findViewById(R.id.webview_title);
			// With can_back set, the back button and its divider are shown from the start rather
			// than waiting for page history.
			if (getArguments() != null
					&& getArguments().containsKey("can_back")) {
				canBack = getArguments().getBoolean("can_back");
				if (canBack) {
					rootView.findViewById(R.id.btn_back).setVisibility(
							View.VISIBLE);
					rootView.findViewById(R.id.divider_back).setVisibility(
							View.VISIBLE);
				}
			}

		}

		webView = (WebView) rootView.findViewById(R.id.web_view);
		progressBar = (ProgressBar) rootView.findViewById(R.id.pB1);
		// Each new view starts with empty cache, history and cookies, so no session from a
		// previous visit carries over.
		webView.clearCache(true);
		webView.clearHistory();

		CookieManager.getInstance().removeAllCookies(null);
		// Remote debugging of page content is turned on only when the app is built debuggable.
		WebView.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDomStorageEnabled(true);
		// File and content access stay on, while file URLs are barred from reading other files or
		// other origins on API levels above 16.
		webView.getSettings().setAllowFileAccess(true);

		if (Build.VERSION.SDK_INT > 11) {
			webView.getSettings().setAllowContentAccess(true);
		}

		if (Build.VERSION.SDK_INT > 16) {
			webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
			webView.getSettings().setAllowFileAccessFromFileURLs(false);
		}

		webView.requestFocusFromTouch();

		// Takes over all navigation so the bridge can be attached or detached per URL and an error
		// page can be shown when offline.
		webView.setWebViewClient(new WebViewClient() {

			@SuppressWarnings("deprecation")
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Tablet header upkeep is skipped when canBack is set, since then the back button
				// stays visible and the title is set elsewhere.
				if (isTablet && !canBack) {
					if (titleView != null
							&& !TextUtils.isEmpty(view.getTitle())) {
						titleView.setText(view.getTitle().toUpperCase(
								Locale.getDefault()));
					}

					// Back is offered only inside conversation pages that are not index.php, the
					// same URL test goBack uses apart from session_detail.php.
					if (view != null
							&& view.canGoBack()
							&& view.getUrl().contains("conversation")
							&& !view.getUrl().contains("index.php")) {
						rootView.findViewById(R.id.btn_back)
								.setVisibility(View.VISIBLE);
						rootView.findViewById(R.id.divider_back)
								.setVisibility(View.VISIBLE);
					} else {
						rootView.findViewById(R.id.btn_back).setVisibility(
								View.GONE);
						rootView.findViewById(R.id.divider_back)
								.setVisibility(View.GONE);
					}

					view.clearCache(true);
				}
			};

			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The sync icon is reset at every page start, and the new page reports its real
				// state later through showConvSync.
				if (mInterface != null) {
					mInterface.setSyncIcon("0");
				}
				// mImageView exists only on tablets, so it is touched only after this tablet
				// check.
				if (TBUtils.isTablet(context)) {
					mImageView.setVisibility(View.INVISIBLE);
				}
			};

			// Loads every link itself and returns true so the WebView does not load it a second
			// time. When offline the bundled error page loads instead. The bridge is added when
			// isAppServerUrl accepts the URL or it starts with the main_url string, and removed
			// for any other URL. photoFile is cleared on every navigation, so an image picked on
			// one page is never uploaded from another.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.d("url", url);

				// check avaliabe internet connection
				if (TBUtils.isNetworkAvailable(context)) {
					webView.loadUrl(url);

				} else {
					webView.loadUrl("file:///android_asset/errorpage.html");

				}
				// Expose the JavaScript bridge only to the app's own server pages
				if (isAppServerUrl(url) || url.startsWith(getString(R.string.main_url))) {
					WebAppInterface wai = new WebAppInterface(
							getActivity());
					webView.addJavascriptInterface(wai,
							javascriptInterfaceName);
				} else {
					webView.removeJavascriptInterface(javascriptInterfaceName);
				}

				photoFile = null;
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is shown again for any load under 100 percent and hidden at exactly 100;
				// for example 30 makes it visible with 30 filled, and 100 hides it.
				if (newProgress < 100
						&& progressBar.getVisibility() == ProgressBar.GONE) {
					progressBar.setVisibility(ProgressBar.VISIBLE);
				}

				progressBar.setProgress(newProgress);
				if (newProgress == 100) {
					progressBar.setVisibility(ProgressBar.GONE);
				}

			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// On phones the title goes to the host activity; on tablets to the header view,
				// uppercased in the default locale.
				if (mInterface != null) {
					mInterface.setConversationTitle(title);

				}

				if (titleView != null) {
					titleView.setText(title.toUpperCase(Locale.getDefault()));
				}

				super.onReceivedTitle(view, title);
			}

		});

		// The label only matters when it contains "Social"; either way loadSocialOrDefault picks
		// its target from arguments, configuration and the social list.
		if (getArguments() != null
				&& getArguments().containsKey(EXTRA_LABEL)
				&& getArguments().getString(EXTRA_LABEL).contains("Social")) {
			loadSocialOrDefault(getArguments().getString(EXTRA_LABEL));
		} else {
			loadSocialOrDefault(null);
		}

		return rootView;

	}

	/**
	 * Decides which pages may use the JavaScript bridge. Scheme and host are lowercased before
	 * comparing, so letter case in the URL makes no difference. A plain http URL passes only for
	 * one fixed host with no explicit port, and an https URL only for one other fixed host. A null
	 * URL, or one with no scheme or host, returns false.
	 */
	private static boolean isAppServerUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		if (scheme == null || host == null) {
			return false;
		}
		scheme = scheme.toLowerCase(Locale.ROOT);
		host = host.toLowerCase(Locale.ROOT);
		return ("http".equals(scheme) && "203.0.113.10".equals(host) && uri.getPort() == -1)
				|| ("https".equals(scheme) && "www.eventhub.example".equals(host));
	}

	/**
	 * Object exposed to page JavaScript; its methods are called from JavaScript, not from the UI
	 * thread.
	 */
	public class WebAppInterface {

		public Context context;

		public WebAppInterface(Context c) {
			context = c;
		}

		/**
		 * Hands the five strings to PostConversationTask in this order. The task sends the second
		 * as post_text and the third as is_question, and returns the fourth on success or the
		 * fifth on failure as the name of a page JavaScript function to call.
		 */
		@JavascriptInterface
		@SuppressWarnings("deprecation")
		public void composePost(String eventId, String title, String desc,
				String url, String callback) {

			PostConversationTask postTask = new PostConversationTask();
			postTask.execute(eventId, title, desc, url, callback);

		}

		/**
		 * Offers camera, library or cancel. Camera needs CAMERA plus both storage permissions and
		 * library needs both storage permissions; if any is missing the matching request method
		 * runs, and the picker opens only after onRequestPermissionsResult sees them granted.
		 * Cancel, index 2, matches no branch and only closes the dialog.
		 */
		@JavascriptInterface
		public void pickImage() {
			CharSequence options[] = new CharSequence[] { "Take a Photo",
					"Choose Existing From Library", "Cancel" };

			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());
			builder.setItems(options,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {

							if (which == 0) {
								// Request camera and storage permission if
								// they have not been granted already.
								if (ContextCompat
										.checkSelfPermission(getActivity(),
												Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
										|| ContextCompat
												.checkSelfPermission(
														getActivity(),
														Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
										|| ContextCompat
												.checkSelfPermission(
														getActivity(),
														Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
								// Requesting the permission
								{
									requestCameraPermission();

								} else {
									pickTicketImage();

								}
							} else if (which == 1) {
								// Request storage permission if it has not
								// been granted already.
								if (ContextCompat
										.checkSelfPermission(getActivity(),
												Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
										|| ContextCompat
												.checkSelfPermission(
														getActivity(),
														Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
								// Requesting the permission
								{
									requestStoragePermission();

								} else {
									chooseImage();

								}

							}
						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();
		}

		/**
		 * Tablets map "2" to the red icon, "1" to the normal icon and anything else to hiding it,
		 * all posted through uiHandler because view changes must happen on the UI thread. Phones
		 * pass the raw state to the host activity.
		 */
		@JavascriptInterface
		public void showConvSync(final String syncState) {
			if (TBUtils.isTablet(this.context)) {
				// for tablets
				uiHandler.post(new Runnable() {

					@Override
					public void run() {
						if ("2".equals(syncState)) {// red button, get token
													// missing.

							mImageView.setVisibility(View.VISIBLE);
							mImageView
									.setImageResource(R.drawable.conv_sync_icn_red);

						} else if ("1".equals(syncState)) {// sync icon
							mImageView
									.setImageResource(R.drawable.conv_sync_icn);
							mImageView.setVisibility(View.VISIBLE);
							Log.d(getTag(), "test"
									+ mImageView.getVisibility());
						} else {
							mImageView.setVisibility(View.GONE);

						}

					}
				});
			} else {
				// mobile
				if (mInterface != null) {
					mInterface.setSyncIcon(syncState);
				}
			}
		}

	}

	/**
	 * Chooses what to load, in priority order: an EXTRA_URL argument; the activity feed URL made
	 * from base URL, conversation path, user token and via_native=1 when the feed is active; then
	 * the first social model's link. With none of these an alert says the link is missing. When
	 * social models exist, selection is cleared and the feed entry marked active before any load.
	 * The label argument does not affect the choice.
	 */
	public final void loadSocialOrDefault(String label) {

		String socialName = null;
		String socialURL = null;
		if (socialModels != null && socialModels.size() > 0) {
			clearSocialSelection();
			rootView.findViewById(R.id.social_activityFeed_layout).setActivated(
					true);
			socialName = socialModels.get(0).getSocialName();
			socialURL = socialModels.get(0).getSocialURL();
		}

		if (getArguments() != null
				&& getArguments().containsKey("EXTRA_URL")) {
			webView.loadUrl((getArguments().getString("EXTRA_URL")));

		} else if (TBConfiguration
				.getInstence(app).getAppConfig()
				.getConversationWithactivityFeed() != null
				&& TBConfiguration.getInstence(app)
						.getAppConfig().getConversationWithactivityFeed()
						.getIs_active().equals("1")) {
			String userToken = ((TBApplication) getActivity()
					.getApplicationContext()).getUserToken();
			String newConv = TBConfiguration
					.getInstence(getActivity()).getPathConfig().getBase_url()
					+ TBConfiguration.getInstence(
							getActivity()).getPathConfig()
							.getConversation_main_url() + "user_token="
					+ userToken + "&via_native=1";
			webView.loadUrl(newConv);
		} else if (!TextUtils.isEmpty(socialURL)) {// check the valid url
													// and avaliable internet

			webView.removeJavascriptInterface(javascriptInterfaceName);
			// check avaliabe internet connection
			if (TBUtils.isNetworkAvailable(getActivity())) {
				if ("Twitter".equals(socialName)
						&& !socialURL.contains("twitter.com")) {
					if (socialURL.startsWith("<a")) {
						String weburl = getString(R.string.main_url)
								+ "mobileweb/twitter.php?website_id="
								+ ((TBApplication) getActivity()
										.getApplicationContext())
										.getmWebsiteId();
						webView.loadUrl(weburl);
					} else if (socialURL.startsWith("#")
							|| socialURL.startsWith("@")) {
						String twitter = "http://twitter.com/" + socialURL;
						webView.loadUrl(twitter);
					} else {
						if (!socialURL.contains("http")) {
							String https = "http://" + socialURL;
							webView.loadUrl(https);
						} else {
							webView.loadUrl(socialURL);
						}
					}
				} else {
					// Only checks for "http" anywhere in the text, so a value that contains it
					// elsewhere is loaded unchanged.
					if (!socialURL.contains("http")) {
						socialURL = "http://" + socialURL;
					}
					webView.loadUrl(socialURL);
				}
			} else {
				TBDialog.show(getActivity(),
						"This feature requires an internet connection.",
						"No Internet Connection",
						"OK");
			}

		} else {
			if (socialName == null) {
				TBDialog.show(getActivity(), "Link is not available or not valid",
						"Link Issue",
						"OK");
			} else {

				TBDialog.show(
						getActivity(),
						"Link is not available or not valid for " + socialName,
						"Link Issue",
						"OK");
			}
		}

	}
 
	/**
	 * Reads social links from the local store and shows one tagged entry per link, each with its
	 * icon as top drawable and a divider. The layout must hold a view tagged with each index and
	 * with each index plus "_divider". With no links the whole social header is hidden.
	 */
	public final void populateSocialLayout() {

		socialDao = new SocialDAOImpl(getActivity());
		socialModels = socialDao.getContent(new SocialModel());
		if (socialModels != null && socialModels.size() > 0) {
			rootView.findViewById(R.id.social_activityFeed_layout)
					.setOnClickListener(this);
			// More than three links reveals the "more" toggle, since entries from index 3 upward
			// sit in the dropdown it opens.
			if (socialModels.size() > 3) {
				rootView.findViewById(R.id.social_more_layout).setVisibility(
						View.VISIBLE);
				rootView.findViewById(R.id.social_more_layout)
						.setOnClickListener(this);
			}
			for (int i = 0; i < socialModels.size(); i++) {
				rootView.findViewWithTag(String.valueOf(i)).setVisibility(
						View.VISIBLE);
				((TextView) rootView.findViewWithTag(String.valueOf(i)))
						.setCompoundDrawablesWithIntrinsicBounds(null,
								getResources()
										.getDrawable(
												socialModels
														.get(i)
														.getSocial_background()),
								null, null);

				rootView.findViewWithTag(String.valueOf(i) + "_divider")
						.setVisibility(View.VISIBLE);
				rootView.findViewWithTag(String.valueOf(i)).setOnClickListener(
						this);

			}
			// Shows the divider after the last entry if the layout has one; for 2 links that is
			// the view tagged "2_divider".
			if (rootView.findViewWithTag(String.valueOf(socialModels.size())
					+ "_divider") != null) {
				rootView.findViewWithTag(String.valueOf(socialModels.size())
						+ "_divider").setVisibility(View.VISIBLE);
			}

		} else {
			rootView.findViewById(R.id.top_social_header)
					.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.d(javascriptInterfaceName, "onDestroy");
		// Undoes the resize mode set in onCreateView for tablets.
		if (isTablet) {
			/**
			 * Set the input mode of the soft keyboard back to panning the
			 * window instead of resizing it
			 */
			 
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			// In can_back mode goBack decides; when it returns false there is no allowed history,
			// so this fragment is popped off the back stack.
			if (canBack) {
				if (!goBack()) {
					getActivity().getSupportFragmentManager().popBackStack();
				}
			} else {
				// Otherwise the WebView steps back, and the button and divider hide once no
				// history is left.
				webView.goBack();
				if (!webView.canGoBack()) {
					rootView.findViewById(R.id.btn_back).setVisibility(
							View.GONE);
					rootView.findViewById(R.id.divider_back).setVisibility(
							View.GONE);
				}
			}

			break;
		case R.id.btn_help:
			TBDialog.show(getActivity(),
					TBConfiguration
							.getInstence(getActivity().getApplicationContext())
							.getAppConfig().getActivityFeedTip().getValue());
			break;
		case R.id.btn_sync_conv:

			refreshData();

			break;

		// Toggles the dropdown of extra links together with its overlay.
		case R.id.social_more_layout:
			if (rootView.findViewById(R.id.top_social_dropdown)
					.getVisibility() == View.GONE) {
				rootView.findViewById(R.id.top_social_dropdown).setVisibility(
						View.VISIBLE);
				rootView.findViewById(R.id.overlay_view).setVisibility(
						View.VISIBLE);
			} else {
				rootView.findViewById(R.id.top_social_dropdown).setVisibility(
						View.GONE);
				rootView.findViewById(R.id.overlay_view).setVisibility(
						View.GONE);
			}
			break;
		case R.id.social_activityFeed_layout:
			clearSocialSelection();
			loadSocialOrDefault(null);

			break;
		// Each social entry's tag is its index in socialModels, parsed from the view tag several
		// times below.
		case R.id.social_youtube_layout:
		case R.id.social_twitter_layout:
		case R.id.social_linkedin_layout:
		case R.id.social_facebook_layout:
		case R.id.social_instagram_layout:
		case R.id.social_flickr_layout:
		case R.id.social_custom2_layout:
		case R.id.social_custom3_layout:
			clearSocialSelection();
			view.setActivated(true);
			// Indexes above 2 live in the dropdown, so the "more" toggle is marked active too.
			if (Integer.parseInt(view.getTag().toString()) > 2) {
				rootView.findViewById(R.id.social_more_layout).setActivated(
						true);
			}

			String socialName = socialModels.get(
					Integer.parseInt(view.getTag().toString())).getSocialName();
			String socialURL = socialModels.get(
					Integer.parseInt(view.getTag().toString())).getSocialURL();
			String custom2_name = socialModels
					.get(Integer.parseInt(view.getTag().toString()))
					.getCustom2_name();
			String custom3_name = socialModels
					.get(Integer.parseInt(view.getTag().toString()))
					.getCustom3_name();
			try {
				
				// Records a click with a fixed id per network: built-in names are matched
				// case-insensitively, and the two custom entries match against their configured
				// names, checked only when those names are non-empty. A database failure is only
				// logged and the link still opens.
				if ("Facebook".equalsIgnoreCase(socialName)) {

					new ClickCountDAOImpl(getActivity()).insertClickCount(
							71, 0,
							"Facebook");
				} else if ("Twitter".equalsIgnoreCase(socialName)) {

					new ClickCountDAOImpl(getActivity()).insertClickCount(
							72, 0,
							"Twitter");
				} else if ("LinkedIn".equalsIgnoreCase(socialName)) {

					new ClickCountDAOImpl(getActivity()).insertClickCount(
							73, 0,
							"LinkedIn");

				} else if ("YouTube".equalsIgnoreCase(socialName)) {

					new ClickCountDAOImpl(getActivity()).insertClickCount(
							74, 0,
							"YouTube");

				} else if ("Flickr".equalsIgnoreCase(socialName)) {

					new ClickCountDAOImpl(getActivity()).insertClickCount(
							75, 0,
							"Flickr");

				}// Custom social links
				else if ("Instagram".equalsIgnoreCase(socialName)) {

					new ClickCountDAOImpl(getActivity()).insertClickCount(
							20, 0,
							"custom1_url");

				} else if (!TextUtils.isEmpty(custom2_name)
						&& custom2_name.equalsIgnoreCase(socialName)) {

					new ClickCountDAOImpl(getActivity()).insertClickCount(
							21, 0,
							"custom2_url");
				} else if (!TextUtils.isEmpty(custom3_name)
						&& custom3_name.equalsIgnoreCase(socialName)) {
					new ClickCountDAOImpl(getActivity()).insertClickCount(
							22, 0,
							"custom3_url");
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// The link is then normalized and loaded the same way loadSocialOrDefault does it, and
			// only when online.
			webView.removeJavascriptInterface(javascriptInterfaceName);
			// check avaliabe internet connection
			if (TBUtils.isNetworkAvailable(getActivity())) {
				if ("Twitter".equals(socialName)
						&& !socialURL.contains("twitter.com")) {
					if (socialURL.startsWith("<a")) {
						String weburl = getString(R.string.main_url)
								+ "mobileweb/twitter.php?website_id="
								+ ((TBApplication) getActivity()
										.getApplicationContext())
										.getmWebsiteId();
						webView.loadUrl(weburl);
					} else if (socialURL.startsWith("#")
							|| socialURL.startsWith("@")) {
						String twitter = "http://twitter.com/" + socialURL;
						webView.loadUrl(twitter);
					} else {
						if (!socialURL.contains("http")) {
							String https = "http://" + socialURL;
							webView.loadUrl(https);
						} else {
							webView.loadUrl(socialURL);
						}
					}
				}

				else {
					if (!socialURL.contains("http")) {
						socialURL = "http://" + socialURL;
					}
					webView.loadUrl(socialURL);
				}

			} else {
				TBDialog.show(getActivity(),
						"This feature requires an internet connection.",
						"No Internet Connection",
						"OK");
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Deactivates the feed entry, every tagged social entry and the "more" toggle, and closes the
	 * dropdown and overlay. It does nothing when there are no social models.
	 */
	public final void clearSocialSelection() {
		if (socialModels != null && socialModels.size() > 0) {
			rootView.findViewById(R.id.social_activityFeed_layout).setActivated(
					false);
			for (int i = 0; i < socialModels.size(); i++) {
				rootView.findViewWithTag(String.valueOf(i)).setActivated(false);

			}
			if (rootView.findViewById(R.id.social_more_layout) != null) {
				rootView.findViewById(R.id.social_more_layout).setActivated(
						false);
				rootView.findViewById(R.id.top_social_dropdown).setVisibility(
						View.GONE);
				rootView.findViewById(R.id.overlay_view).setVisibility(
						View.GONE);
			}
		}
	}

	/**
	 * Returns true when it handled the back press and false when the caller should pop the
	 * fragment. Online, it steps back only if there is history and the current URL contains
	 * "conversation" but none of "index.php" or "session_detail.php". Offline it loads the bundled
	 * error page and returns true.
	 */
	public boolean goBack() {
		// check avaliabe internet connection
		if (TBUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
			if (webView != null && webView.canGoBack()
					&& webView.getUrl().contains("conversation")
					&& !webView.getUrl().contains("index.php")
					&& !webView.getUrl().contains("session_detail.php")) {
				webView.clearCache(true);
				webView.goBack();
				return true;
			}
			return false;
		} else {
			webView.loadUrl("file:///android_asset/errorpage.html");
			return true;
		}

	}

	/**
	 * Request codes that tell apart the gallery and camera results in onActivityResult.
	 */
	private static final int REQUEST_GALLERY = 100;
	private static final int REQUEST_CAMERA = 200;
	/**
	 * Permission request codes that onRequestPermissionsResult uses to choose between the camera
	 * flow and the gallery flow.
	 */
	private static final int MY_PERMISSIONS_REQUEST_Camera_and_Storage = 7;
	private static final int MY_PERMISSIONS_REQUEST_Storage = 8;
	/**
	 * Last decoded image; it is recycled before the next pick to release its memory.
	 */
	public Bitmap selectedBitmap;
	public String selectedImagePath;
	/**
	 * Sync state icon, found only on tablets.
	 */
	public ImageView mImageView;
	public Uri photoUri;

	/**
	 * Opens the system image picker; the chosen image arrives in onActivityResult with
	 * REQUEST_GALLERY and a content Uri in the result data.
	 */
	public void chooseImage() {
		Intent gallery_intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(gallery_intent, REQUEST_GALLERY);

	}

	// Request camera and storage permissions
	public final void requestCameraPermission() {
		// If a rationale should be shown, explain first why the permission is needed
		if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
				Manifest.permission.CAMERA)
				|| ActivityCompat.shouldShowRequestPermissionRationale(
						getActivity(),
						Manifest.permission.READ_EXTERNAL_STORAGE)
				|| ActivityCompat.shouldShowRequestPermissionRationale(
						getActivity(),
						Manifest.permission.WRITE_EXTERNAL_STORAGE))
		{
			// A rationale is shown first when the system asks for one for any of the three
			// permissions; OK then requests only those still missing.
			TBDialog.show(
					getActivity(),
					"Camera and Storage permission is needed to show the Files, Media, Images. Click OK to change the Permission.",
					null, "OK", "Cancel", new ISimpleDialogListener() {
						@Override
						public void onPositiveButtonClicked(int requestCode) {
							// The fragment's own requestPermissions is used so the result is
							// delivered to this fragment's onRequestPermissionsResult.
							requestPermissions(
									getArryPermission(),
									MY_PERMISSIONS_REQUEST_Camera_and_Storage);
						}

						@Override
						public void onNegativeButtonClicked(int requestCode) {
							// Negative clicked, do nothing..
						}
					});

		} else {
			// The permission has not been grant yet. Request it directly.
			requestPermissions(
					getArryPermission(),
					MY_PERMISSIONS_REQUEST_Camera_and_Storage);
		}
	}

	// Request Storage permissions
	public final void requestStoragePermission() {
		// If a rationale should be shown, explain first why the permission is needed
		if (ActivityCompat.shouldShowRequestPermissionRationale(
				getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
				|| ActivityCompat.shouldShowRequestPermissionRationale(
						getActivity(),
						Manifest.permission.WRITE_EXTERNAL_STORAGE))
		{
			TBDialog.show(
					getActivity(),
					"Storage permission is needed to show the files, media, and images. Click OK to change the permission.",
					null, "OK", "Cancel", new ISimpleDialogListener() {
						@Override
						public void onPositiveButtonClicked(int requestCode) {
							requestPermissions(
									getStorageArryPermission(),
									MY_PERMISSIONS_REQUEST_Storage);
						}

						@Override
						public void onNegativeButtonClicked(int requestCode) {
							// Negative clicked, do nothing..
						}
					});

		} else {
			// The permission has not been grant yet. Request it directly.
			requestPermissions(
					getStorageArryPermission(), MY_PERMISSIONS_REQUEST_Storage);
		}
	}

	/**
	 * Grant state is re-read through the helper methods instead of from grantResults: an empty
	 * list of still-missing permissions means everything is granted, and the picker or camera
	 * opens. Any other request code goes to the superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {

		if (requestCode == MY_PERMISSIONS_REQUEST_Camera_and_Storage) {
			if (getArryPermission().length == 0)
			{
				// OK, CAMERA and Storage permission has now been granted. Goto Preview
				Logger.d(logTag,
						"CAMERA and Storage permission has now been granted. Showing preview.");
				pickTicketImage();

			} else {
				// permission denied
				TBToast.makeToast(
						getActivity(),
						"Camera and Storage permission are NOT granted. You can not use this feature to show the Files, Media, Images.",
						Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == MY_PERMISSIONS_REQUEST_Storage) {
			if (getStorageArryPermission().length == 0)
			{
				// OK, Storage permission has now been granted. Goto Preview
				Logger.d(logTag,
						"Storage permission has now been granted. Showing preview.");
				chooseImage();

			} else {
				// permission denied
				TBToast.makeToast(
						getActivity(),
						"Storage permission are NOT granted. You can not use this feature to show the Files, Media, Images.",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}

	}

	// Fetch all necessary permission(CAMERA, READ_EXTERNAL_STORAGE,
	// WRITE_EXTERNAL_STORAGE) that has not been granted yet.
	public final String[] getArryPermission() {
		// Returns only the permissions not yet granted, so the array is empty when all three are
		// held; this emptiness is what onRequestPermissionsResult tests.
		List<String> list = new ArrayList<String>();
		if (ContextCompat.checkSelfPermission(getActivity(),
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			list.add(Manifest.permission.CAMERA);
		}
		if (ContextCompat.checkSelfPermission(getActivity(),
				Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		}
		if (ContextCompat.checkSelfPermission(getActivity(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		return list.toArray(new String[list.size()]);
	}

	// Fetch all necessary permission(READ_EXTERNAL_STORAGE,
	// WRITE_EXTERNAL_STORAGE) that has not been granted yet.
	public final String[] getStorageArryPermission() {
		List<String> list = new ArrayList<String>();

		if (ContextCompat.checkSelfPermission(getActivity(),
				Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		}
		if (ContextCompat.checkSelfPermission(getActivity(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		return list.toArray(new String[list.size()]);
	}

	/**
	 * Processes an image from either the gallery or the camera and sends it to the page. A gallery
	 * result brings a Uri, which is resolved to a path and copied to a local cache file, falling
	 * back to the resolved path if copying fails. A camera result brings no Uri, so the file made
	 * in pickTicketImage is used, which requires photoFile to still be set. Any other request or
	 * result code is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Stays -1 if the EXIF read fails, which selects no rotation below.
		int orientation = -1;

		if ((requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK)
				|| (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK)) {
			if (data != null && data.getData() != null) {
				/*
				 * Fetch back image path from retrived photo.
				 */
				photoUri = data.getData();
				// 1. Get image path:
				String photopath = getPath(photoUri);
				try {
					// 2. Copy the selected image into a local cache file
					selectedImagePath = Photos.cache(getContext(), "selectedPhoto",
							photopath);
				} catch (Exception e) {
					// Fall back to the original photo path if caching fails
					selectedImagePath = photopath;
				}
			} else {
				/*
				 * Picked image from camera
				 */
				selectedImagePath = photoFile.getAbsolutePath();

			}
			Logger.d("loading", "selectedImagePath: " + selectedImagePath);
			if (selectedImagePath != null) {
				try {
					// before sumbitting get exif from original

					if (selectedBitmap != null && !selectedBitmap.isRecycled()) {
						selectedBitmap.recycle();
						selectedBitmap = null;
					}

					// Orientation is read from the file before it is rewritten below, since the
					// later writes replace the file's contents.
					ExifInterface exif = new ExifInterface(selectedImagePath);
					orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_NORMAL);
					// OutOfMemoryError is caught as well, leaving selectedBitmap null so no
					// further processing happens.
					selectedBitmap = decodeBitmap(new File(selectedImagePath));

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}

			if (selectedBitmap != null) {
				Logger.d(
						"Check: ",
						"Image props: " + selectedBitmap.getWidth() + ":"
								+ selectedBitmap.getHeight());
				/*
				 * Write Bitmap To File, overide existing PhotoFile
				 */
				Photos.writeBitmapToFile(selectedImagePath, selectedBitmap);

				try {

					Bitmap b = BitmapFactory.decodeFile(selectedImagePath);
					int width = b.getWidth();
					int height = b.getHeight();

					// The scale uses the larger of the two ratios, so the shorter side ends at 500
					// pixels; for example 250x187 gives ratios 2.0 and about 2.67, so the output
					// is about 668x500. Larger images shrink the same way, since the scale is then
					// below 1.
					float scaleSize = 500;
					float scaleWidth = scaleSize / width;
					float scaleHeight = scaleSize / height;
					float scale = Math.max(scaleWidth, scaleHeight);

					Matrix matrix = new Matrix();
					matrix.postScale(scale, scale);

					// EXIF rotations of 90, 180 and 270 are applied after scaling; flipped or
					// transposed orientations, and -1, leave the image unrotated.
					switch (orientation) {
					case ExifInterface.ORIENTATION_UNDEFINED:
						break;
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

					// Create a new Bitmap with resized image
					selectedBitmap = null;
					selectedBitmap = Bitmap.createBitmap(b, 0, 0, width, height,
							matrix, true);
					/*
					 * Write Bitmap To File, overide again PhotoFile
					 */
					Photos.writeBitmapToFile(selectedImagePath, selectedBitmap);

					Logger.d(
							"Check: ",
							"Image props2: " + selectedBitmap.getWidth() + ":"
									+ selectedBitmap.getHeight());

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// JPEG at quality 50 keeps the Base64 string passed into the page small.
					selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
					byte[] imageBytes = baos.toByteArray();
					String encodedImage = Base64.encodeToString(imageBytes, 0);

					// photoFile now points at the processed file so the next composePost uploads
					// it.
					photoFile = new File(selectedImagePath);
					Logger.d("loading", "encodedImage: data:image/jpeg;base64, "
							+ encodedImage);
					// load back it to javascript
					webView.loadUrl("javascript:onPhotoURISuccess('data:image/png;base64, "
							+ encodedImage + "');");
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure in this second pass only shows a toast, and the page gets no
					// image.
					TBToast.makeToast(getActivity(),
							"Error while loading photo..", Toast.LENGTH_SHORT)
							.show();
				}

			}
		}
	}

	/**
	 * Resolves the file path of a content Uri, falling back to the Uri's own
	 * path.
	 */
	public String getPath(Uri uri) {
		// Asks the content resolver for the file path column of the Uri. If there is no cursor,
		// the column is missing or empty, or the query throws, the Uri's own path is returned
		// instead.
		String[] projection = { MediaStore.Images.Media.DATA };
		String path = null;

		Cursor cursor = getActivity().getContentResolver().query(uri, projection,
				null, null, null);
		if (cursor != null) {
			try {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// Only the first row is read; the cursor is closed in finally even when reading
				// throws.
				cursor.moveToFirst();
				path = cursor.getString(column_index);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}

		if (path == null) {
			path = uri.getPath();
		}
		return path;
	}

	/**
	 * Decodes a Bitmap from a given image file. It down samples the bitmap so it
	 * doesn't blow up the memory
	 */
	public final Bitmap decodeBitmap(File image) throws IOException {
		// First reads only the bounds, then decodes with a power-of-two sample size so the longer
		// side lands near 300 pixels. For 4000x3000, 300/4000 = 0.075, and log(0.075)/log(0.5) ≈
		// 3.74 rounds to 4, giving sample size 16 and about 250x187. Images whose sides are both
		// 300 or less decode at full size.
		final int IMAGE_MAX_SIZE = 300;

		// Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;

		FileInputStream fis = new FileInputStream(image);
		o.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// With inJustDecodeBounds set this fills outWidth and outHeight without allocating pixels,
		// so the stream must be reopened for the real decode.
		BitmapFactory.decodeStream(fis, null, o);
		fis.close();

		int scale = 1;
		if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
			scale = (int) Math.pow(
					2,
					(int) Math.round(Math.log(IMAGE_MAX_SIZE
							/ (double) Math.max(o.outHeight, o.outWidth))
							/ Math.log(0.5)));
		}

		// Decode with inSampleSize
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inPreferredConfig = Bitmap.Config.ARGB_8888;
		o2.inSampleSize = scale;
		fis = new FileInputStream(image);
		Bitmap b2 = BitmapFactory.decodeStream(fis, null, o2);
		fis.close();

		return b2;
	}

	/**
	 * Shared by camera capture, result processing and upload: set by pickTicketImage and
	 * onActivityResult, cleared on page navigation and after a successful post.
	 */
	public File photoFile = null;

	/**
	 * Creates an empty temp JPEG in the app's own pictures folder and gives the camera a content
	 * Uri for it through FileProvider. The authority is the package name plus ".provider", which
	 * must match a provider declared for the app. The camera writes the photo there, so its result
	 * carries no data Uri.
	 */
	public void pickTicketImage() {
		Intent camera_intent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		try {

			photoFile = File.createTempFile("tempImage", ".jpg",
					getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
		} catch (IOException e) {
			e.printStackTrace();
		}

		photoUri = FileProvider
				.getUriForFile(
						getActivity(),
						getActivity().getApplicationContext().getPackageName()
								+ ".provider", photoFile);

		camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

		startActivityForResult(camera_intent, REQUEST_CAMERA);

	}

	/**
	 * Uploads a conversation post off the UI thread and then calls a page JavaScript function
	 * chosen by the outcome, with a progress dialog shown during the upload.
	 */
	public class PostConversationTask extends AsyncTask<String, Void, String> {
		public ProgressDialog progressDialog;
		public String successValue = "";

		/**
		 * Sends a multipart POST with a bearer token from the application and a 100 second
		 * connection timeout. params[0] goes out as event_id, params[1] as post_text and params[2]
		 * as is_question, and photoFile is attached as post_img when it is set. A "result" value
		 * of exactly "1" returns params[3]; any other value, or an IOException or JSONException,
		 * returns params[4]. With no params it returns an empty string.
		 */
		@Override
		public String doInBackground(String... params) {

			String finalResult = "";
			if (params != null && params.length > 0) {
				try {
					String eventId = params[0];
					String text = params[1];
					String isquestion = params[2];
					// Kept so onPostExecute can tell whether the returned callback name means
					// success.
					successValue = params[3];

					String server_url = getString(R.string.server_url);
					String url = getString(R.string.post_conversation);
					PostMethod method = new PostMethod(server_url + url);
					method.addRequestHeader(
							"Authorization",
							"Bearer "
									+ ((TBApplication) getActivity()
											.getApplicationContext())
											.getUserToken());
					HttpClient client = new HttpClient();
					client.getHttpConnectionManager().getParams()
							.setConnectionTimeout(100 * 1000);

					String statusString = "";
					if (photoFile == null) {

						Part[] parts = { new StringPart("event_id", eventId),
								new StringPart("post_text", text),
								new StringPart("is_question", isquestion),
								new StringPart("via_native", "1"),

						};
						Logger.e("Request", getString(R.string.main_url)
								+ getString(R.string.post_conversation));

						method.setRequestEntity(new MultipartRequestEntity(parts,
								method.getParams()));

					} else {
						PartBase file = new FilePart("post_img", photoFile);
						file.setContentType("multipart/mixed");
						file.setCharSet(null);
						Part[] parts = {
								new StringPart("event_id", eventId),
								new StringPart("post_text", text),
								new StringPart("is_question", isquestion),
								new StringPart("via_native", "1"), file,

						};
						Logger.e("Request", getString(R.string.main_url)
								+ getString(R.string.post_conversation));

						method.setRequestEntity(new MultipartRequestEntity(parts,
								method.getParams()));
					}

					String response = TBUtils.executeForBody(client, method);
					JSONObject jObject = new JSONObject(response);
					statusString = jObject.getString("result");
					Logger.e("httpPost", "Response status: " + statusString);
					// SUCCESS
					if (!TextUtils.isEmpty(statusString)
							&& "1".equals(statusString)) {
						finalResult = params[3];

					} else {
						finalResult = params[4];
					}

				} catch (IOException e) {
					finalResult = params[4];
					e.printStackTrace();
				} catch (JSONException e) {
					finalResult = params[4];
					e.printStackTrace();
				}
			}
			return finalResult;
		}

		@Override
		public void onPostExecute(String resultCall) {
			super.onPostExecute(resultCall);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// Calls the returned callback with no arguments, so the page learns the outcome
			// whatever it was.
			webView.loadUrl("javascript:" + resultCall + "();");
			if (resultCall.equals(successValue)) {
				// SUCCESS
				photoFile = null;
				TBToast.makeToast(getActivity(), "Post added successfully.",
						Toast.LENGTH_SHORT).show();
			} else {
				// error
				TBToast.makeToast(getActivity(),
						"Some error occure. Please try again later.",
						Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), null,
					"Uploading Post..");
		}

	}

	/**
	 * Reloads the current page from inside JavaScript instead of reloading through the WebView.
	 */
	public void refreshData() {
		webView.loadUrl("javascript:window.location.reload(true)");

	}

}
