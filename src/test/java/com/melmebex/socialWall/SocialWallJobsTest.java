/*
 * Checks the SOCIALWALL module on a phone. event adds a Social Wall tile and a CONVERSATION tile
 * captioned Buzz to the app config, and the tests open the wall from the home grid and inspect its
 * WebView through the Robolectric shadow. Links on the event server stay inside the WebView, while
 * other links leave as VIEW intents. Two menu items reload the page or show help, and offline the
 * wall loads a bundled error page.
 */
package com.melmebex.socialWall;

import static com.melmebex.PersonalKit.clickMenu;
import static com.melmebex.PersonalKit.clickRow;
import static com.melmebex.PersonalKit.dialogShowing;
import static com.melmebex.PersonalKit.next;
import static com.melmebex.PersonalKit.up;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.melmebex.AppRunner;
import com.melmebex.HomeActivity;
import com.melmebex.PersonalKit;
import com.melmebex.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The social wall (phone). */
@RunWith(RobolectricTestRunner.class)
public class SocialWallJobsTest {

	@Before
	public void newProcess() {
		// Resets process-wide state before every test.
		PersonalKit.newProcess();
	}

	static AppRunner event() throws Exception {
		AppRunner app = new AppRunner();
		JSONObject config = app.config();
		// Both modules are active with an empty passcode; the help text checked later names Buzz,
		// the caption given to CONVERSATION here.
		config.getJSONArray("module").put(new JSONObject().put("label", "SOCIALWALL").put("icon_name", "Social Wall")
				.put("is_active", 1).put("passcode", "").put("sort_order", 20))
				.put(new JSONObject().put("label", "CONVERSATION").put("icon_name", "Buzz")
				.put("is_active", 1).put("passcode", "").put("sort_order", 21));
		app.setConfig(config);
		return app;
	}

	@Test
	public void theWallOfTheEventOpensKeepsItsOwnLinksAndSendsOthersOut() throws Exception {
		HomeActivity home = event().home();
		clickRow(home.findViewById(R.id.icon_grid), "Social Wall");
		SocialWallActivity wall = next(SocialWallActivity.class);
		WebView view = wall.findViewById(R.id.web_view);
		ShadowWebView web = shadowOf(view);
		// The wall URL carries goes_to=wall, calltype=native and the event's website_id 571.
		assertEquals("http://127.0.0.1:8765/socialwall.php?goes_to=wall&calltype=native&website_id=571",
				web.getLastLoadedUrl());

		// A link to the same server is loaded in the WebView itself, so it becomes the last loaded
		// URL.
		web.getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1:8765/socialwall.php?goes_to=post&id=3");
		assertEquals("http://127.0.0.1:8765/socialwall.php?goes_to=post&id=3", web.getLastLoadedUrl());
		// A link to another host is handed out as a VIEW intent instead of being loaded in place.
		web.getWebViewClient().shouldOverrideUrlLoading(view, "https://www.instagram.com/p/xyz");
		Intent out = shadowOf(wall.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals("https://www.instagram.com/p/xyz", out.getDataString());

		// Menu item 222 reloads the page through a javascript: URL, and item 111 opens the help
		// dialog.
		clickMenu(wall, 222);
		assertEquals("javascript:window.location.reload(true)", web.getLastLoadedUrl());
		clickMenu(wall, 111);
		dialogShowing("Buzz shows the latest posts of the event. Tap Sync to refresh Buzz, post to share your thoughts in Buzz, and reply to others to keep Buzz going.");
	}

	@Test
	public void offlineTheWallShowsTheBundledErrorPage() throws Exception {
		HomeActivity home = event().home();
		clickRow(home.findViewById(R.id.icon_grid), "Social Wall");
		SocialWallActivity wall = next(SocialWallActivity.class);
		shadowOf((ConnectivityManager) wall.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The network is cleared before up(wall) is called, and afterwards the view must have
		// loaded the bundled error page.
		up(wall);
		assertEquals("file:///android_asset/errorpage.html", shadowOf((WebView) wall.findViewById(R.id.web_view)).getLastLoadedUrl());
		// The page's own text is read from assets to confirm it carries the offline message;
		// try-with-resources closes the stream.
		try (InputStream page = wall.getAssets().open("errorpage.html")) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("This feature requires an internet connection."));
		}
	}
}
