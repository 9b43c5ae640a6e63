/*
 * Robolectric tests that open link modules from the home screen and check how their web pages
 * behave: which links the page's WebViewClient hands to other apps and which it loads in place,
 * how Back walks page history before closing, what a module with an empty address shows, and how
 * the send-alert tool loads its form with the user's token. start builds the same three-module
 * event for every test, and web waits for the fragment's WebView before any shadow of it is read.
 * With the large qualifier the same modules open as the home activity's main fragment instead of
 * new activities.
 */
package com.melmebex.common.ui;

import static com.melmebex.HomeKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.melmebex.AppRunner;
import com.melmebex.HomeActivity;
import com.melmebex.HomeKit;
import com.melmebex.R;
import com.melmebex.app.TBApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WebPageJobsTest {

	/**
	 * The address stored for the working link module; tests compare each WebView's last loaded URL
	 * against it.
	 */
	static final String PAGE = "http://127.0.0.1:8765/files/partner.html";

	@Before
	public void newProcess() {
		HomeKit.newProcess();
	}

	/** A link module, a link module whose address was left empty, and the send-alert tool. */
	static HomeActivity start() throws Exception {
		AppRunner app = new AppRunner();
		// The module entries only carry the clone names; the tb_clone rows below tie each name to
		// a URL-type clone, and the second has an empty URL column, which
		// aPageWithoutAnAddressSaysSo relies on.
		addModules(app, module("CLONE2", "Partner site", 1), module("CLONE9", "Broken link", 1),
				module("SENDALERT", "Send an alert", 1));
		app.setTable("tb_clone", rows(
				row("id", 1, "clone_name", "CLONE2", "title", "Partner", "clone_type", "URL", "URL", PAGE,
						"upload_file", "", "clone_image", "", "description", "", "order_index", 1, "is_active", 1),
				row("id", 2, "clone_name", "CLONE9", "title", "Broken", "clone_type", "URL", "URL", "",
						"upload_file", "", "clone_image", "", "description", "", "order_index", 1, "is_active", 1)));
		return home(app);
	}

	static WebView web(TBWebViewActivity activity) {
		// The fragment's webView can still be null right after the activity opens, so this waits
		// until the field is set rather than returning null.
		AppRunner.waitFor(() -> activity.fragment.webView != null);
		return activity.fragment.webView;
	}

	@Test
	public void documentAndMailLinksLeaveThePageOthersLoadInItAndBackWalksThem() throws Exception {
		TBWebViewActivity page = open(start(), "Partner site", TBWebViewActivity.class);
		WebView web = web(page);
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		// The shadow's history is filled by hand: this start entry plus the one pushed after the
		// about link make two entries, which is what lets the first Back go back and the second
		// close.
		shadowOf(web).pushEntryToHistory(PAGE);
		android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();

		// A link ending in an upper-case .PDF is consumed (true) and started as an intent carrying
		// that URL, so the document check does not depend on case.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://partner.example/files/Terms.PDF"));
		assertEquals("http://partner.example/files/Terms.PDF", next().getDataString());
		// A mail link also leaves the page through an intent rather than loading in the WebView.
		assertTrue(client.shouldOverrideUrlLoading(web, "mailto:sales@partner.example"));
		assertEquals("mailto:sales@partner.example", next().getDataString());
		// the online document viewer stays in the page
		assertTrue(client.shouldOverrideUrlLoading(web, "http://docs.google.com/gview?url=x.pdf"));
		assertEquals("http://docs.google.com/gview?url=x.pdf", shadowOf(web).getLastLoadedUrl());
		// An ordinary web link is consumed too, but loaded in the same WebView instead of being
		// started as an intent.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://partner.example/about"));
		assertEquals("http://partner.example/about", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory("http://partner.example/about");
		// Neither in-page link started an activity, so nothing is left in the queue.
		assertNull(next());

		// Back steps back through the pages first, then leaves
		page.onBackPressed();
		// With two history entries the first Back calls goBack once and keeps the activity open.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(page.isFinishing());
		page.onBackPressed();
		// The second Back does not call goBack again (the count stays 1) and finishes the activity
		// instead.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertTrue(page.isFinishing());
	}

	@Test
	public void aPageWithoutAnAddressSaysSo() throws Exception {
		TBWebViewActivity page = open(start(), "Broken link", TBWebViewActivity.class);
		web(page);
		// The empty-address message comes as an alert dialog, not as page content, and may show
		// only after queued work runs, hence the wait.
		AppRunner.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(AppRunner.visibleTexts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())
				.contains(page.getString(R.string.url_not_available)));
	}

	@Test
	public void theSendAlertToolOpensTheEventsAlertFormForThisUser() throws Exception {
		HomeActivity home = start();
		String token = ((TBApplication) home.getApplication()).getUserToken();
		// A non-empty token makes the URL check below prove the token is really appended.
		assertFalse(token.isEmpty());
		TBSendAlertWebViewActivity form = open(home, "Send an alert", TBSendAlertWebViewActivity.class);
		assertEquals("Send an alert", form.getTitle());
		// The form address is the event server's send_alert page with the user token as its only
		// query parameter.
		assertEquals("http://127.0.0.1:8765/files/send_alert.html?user_token=" + token, shadowOf(web(form)).getLastLoadedUrl());
		// Opening the tool also adds a "192 SendAlert" entry to what clicks(home) reports.
		assertTrue(clicks(home).contains("192 SendAlert"));
	}

	@Test
	@Config(qualifiers = "large")
	public void onALargeScreenPagesOpenInTheMainPane() throws Exception {
		HomeActivity home = start();
		tap(home, "Send an alert");
		// On a large screen nothing new is started; the tool replaces the fragment tagged
		// MAIN_FRAGMENT, so the test waits for that fragment's type.
		AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(HomeActivity.MAIN_FRAGMENT) instanceof SendAlertWebViewFragment);
		SendAlertWebViewFragment form = (SendAlertWebViewFragment) home.getSupportFragmentManager().findFragmentByTag(HomeActivity.MAIN_FRAGMENT);
		AppRunner.waitFor(() -> form.webView != null);
		assertEquals("http://127.0.0.1:8765/files/send_alert.html?user_token=" + ((TBApplication) home.getApplication()).getUserToken(),
				shadowOf(form.webView).getLastLoadedUrl());
		// The home header shows the module title in upper case.
		assertEquals("SEND AN ALERT", ((TextView) home.findViewById(R.id.label_screen_title)).getText().toString());

		// a page opened from home has its header with a back button once it has history
		tap(home, "Partner site");
		// The second check makes the wait end only once the pane holds a WebViewFragment that is
		// not the send-alert form, that is, once the partner page has replaced it.
		AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(HomeActivity.MAIN_FRAGMENT) instanceof WebViewFragment
				&& !(home.getSupportFragmentManager().findFragmentByTag(HomeActivity.MAIN_FRAGMENT) instanceof SendAlertWebViewFragment));
		WebViewFragment page = (WebViewFragment) home.getSupportFragmentManager().findFragmentByTag(HomeActivity.MAIN_FRAGMENT);
		AppRunner.waitFor(() -> page.webView != null);
		assertEquals(PAGE, shadowOf(page.webView).getLastLoadedUrl());
		// Opened from home, the page shows its header container with the back button.
		assertTrue(page.rootView.findViewById(R.id.headerContainer).isShown());
	}
}
