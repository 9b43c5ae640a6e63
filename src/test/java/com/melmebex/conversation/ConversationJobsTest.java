/*
 * Robolectric tests for the conversation module on a phone: event adds the module to the app's
 * config and turns the activity-feed feature on or off, open taps its icon on the home grid and
 * returns the started ConversationActivity, and web wraps its WebView in a shadow. With the feed
 * on, the page loads from the event server with the user token, and only pages of that server get
 * a JavaScript bridge whose calls post to the server and drive the Sync menu item. With the feed
 * off, social links load straight into the WebView, and offline the module does not open at all.
 */
package com.melmebex.conversation;

import static com.melmebex.PersonalKit.clickMenu;
import static com.melmebex.PersonalKit.clickRow;
import static com.melmebex.PersonalKit.menu;
import static com.melmebex.PersonalKit.dialogShowing;
import static com.melmebex.PersonalKit.next;
import static com.melmebex.PersonalKit.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.melmebex.AppRunner;
import com.melmebex.HomeActivity;
import com.melmebex.PersonalKit;
import com.melmebex.R;
import com.melmebex.app.TBApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.Map;

import eventserver.EventServer;

/** The conversation feed, its social-network tabs and posting (phone). */
@RunWith(RobolectricTestRunner.class)
public class ConversationJobsTest {

	@Before
	public void newProcess() {
		PersonalKit.newProcess();
	}

	/**
	 * The module entry is appended with sort order 20, and only features labelled
	 * ConversationWithactivityFeed are switched, with is_active stored as the string "1" or "0",
	 * not a number.
	 */
	static AppRunner event(boolean activityFeed) throws Exception {
		AppRunner app = new AppRunner();
		JSONObject config = app.config();
		config.getJSONArray("module").put(new JSONObject().put("label", "CONVERSATION").put("icon_name", "Conversations")
				.put("is_active", 1).put("passcode", "").put("sort_order", 20));
		JSONArray features = config.getJSONArray("feature");
		for (int i = 0; i < features.length(); i++) {
			if (features.getJSONObject(i).getString("label").equals("ConversationWithactivityFeed")) {
				features.getJSONObject(i).put("is_active", activityFeed ? "1" : "0");
			}
		}
		// The edited config is written back before home() is built from this runner.
		app.setConfig(config);
		return app;
	}

	static ConversationActivity open(HomeActivity home) {
		clickRow(home.findViewById(R.id.icon_grid), "Conversations");
		return next(ConversationActivity.class);
	}

	static ShadowWebView web(ConversationActivity screen) {
		return shadowOf((WebView) screen.findViewById(R.id.web_view));
	}

	@Test
	public void theFeedOpensWithTheUserTokenAndItsPageCanPost() throws Exception {
		HomeActivity home = event(true).home();
		ConversationActivity screen = open(home);
		String token = ((TBApplication) home.getApplication()).getUserToken();
		// The feed URL carries the token read from the application plus via_native=1.
		assertEquals("http://127.0.0.1:8765/files/conversation.html?user_token=" + token + "&via_native=1",
				web(screen).getLastLoadedUrl());

		// The page follows a link of the event server: it gets the app's bridge and posts through it.
		web(screen).getWebViewClient().shouldOverrideUrlLoading(screen.findViewById(R.id.web_view),
				"http://127.0.0.1:8765/files/conversation.html?page=2");
		// The bridge is taken after following a link on the event server's own host;
		// aPageOfAnotherServerGetsNoBridge checks that a foreign host gets none.
		ConversationWebFragment.WebAppInterface bridge = (ConversationWebFragment.WebAppInterface) web(screen)
				.getJavascriptInterface("TBInterface");
		// The arguments are the event id, the text, the question flag and the names of the
		// JavaScript success and failure callbacks; on success a toast shows, one row reaches
		// srv_conversation_posts and the page is told to run postDone().
		bridge.composePost("12", "Great keynote!", "0", "postDone", "postFailed");
		toast("Post added successfully.");
		List<Map<String, Object>> posts = EventServer.rows("571", "srv_conversation_posts");
		assertEquals(1, posts.size());
		assertEquals("12", posts.get(0).get("event_id"));
		assertEquals("Great keynote!", posts.get(0).get("post_text"));
		assertEquals("0", posts.get(0).get("is_question"));
		assertEquals("javascript:postDone();", web(screen).getLastLoadedUrl());

		// The page's sync state shows as the Sync action.
		assertNull(menu(screen).findItem(222));
		// Menu item 222 is absent until the page reports sync state "1"; the state changes
		// asynchronously, hence the wait on syncState before clicking.
		bridge.showConvSync("1");
		AppRunner.waitFor(() -> "1".equals(screen.syncState));
		clickMenu(screen, 222);
		// Sync reloads the current page through a javascript: URL rather than loading the feed
		// address again.
		assertEquals("javascript:window.location.reload(true)", web(screen).getLastLoadedUrl());
	}

	@Test
	public void aPageOfAnotherServerGetsNoBridge() throws Exception {
		ConversationActivity screen = open(event(true).home());
		web(screen).getWebViewClient().shouldOverrideUrlLoading(screen.findViewById(R.id.web_view),
				"https://www.facebook.com/sampleexpo");
		// A foreign address is still loaded in the same WebView, but no TBInterface bridge is
		// attached to it.
		assertEquals("https://www.facebook.com/sampleexpo", web(screen).getLastLoadedUrl());
		assertNull(web(screen).getJavascriptInterface("TBInterface"));
	}

	@Test
	public void withoutTheFeedTheFirstSocialLinkLoadsAndATwitterHandleBecomesItsPage() throws Exception {
		ConversationActivity screen = open(event(false).home());
		// With the feed off, the first social link is loaded as soon as the screen opens.
		assertEquals("https://www.facebook.com/sampleexpo", web(screen).getLastLoadedUrl());
		// The tab tagged "1" holds a handle; clicking it loads a profile URL built from that
		// handle with the @ kept.
		screen.findViewById(R.id.web_view).getRootView().findViewWithTag("1").performClick();
		assertEquals("http://twitter.com/@sampleexpo", web(screen).getLastLoadedUrl());
	}

	@Test
	public void offlineTheModuleDoesNotOpen() throws Exception {
		HomeActivity home = event(true).home();
		// Queued intents are cleared first so the null check at the end proves this click started
		// nothing.
		shadowOf(home.getApplication()).clearNextStartedActivities();
		// A null active network is how the test puts the device offline.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		clickRow(home.findViewById(R.id.icon_grid), "Conversations");
		dialogShowing("Could not reach the server. Please check your internet connection.");
		assertNull(shadowOf(home.getApplication()).getNextStartedActivity());
	}
}
