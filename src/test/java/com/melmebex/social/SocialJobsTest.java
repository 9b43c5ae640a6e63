/*
 * Checks the SOCIAL module on a phone. open seeds extra links into tb_social_networks, taps the
 * Social tile on the home screen and waits for the list to fill. tap clicks one row and returns
 * the activity that row started, or null. One test checks the titles, the opened URLs and the
 * click log, and the other checks that no link opens offline.
 */
package com.melmebex.social;

import static com.melmebex.PersonalKit.dialogShowing;
import static com.melmebex.PersonalKit.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.melmebex.AppRunner;
import com.melmebex.HomeActivity;
import com.melmebex.HomeKit;
import com.melmebex.PeopleScreens;
import com.melmebex.PersonalKit;
import com.melmebex.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The social links list (SOCIAL, phone). */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

	@Before
	public void newProcess() {
		// Resets process-wide state before every test.
		PersonalKit.newProcess();
	}

	static SocialActivity open() throws Exception {
		AppRunner app = new AppRunner();
		PersonalKit.module(app, "SOCIAL", "Social");
		JSONArray rows = app.table("tb_social_networks");
		// Row 0 gets a LinkedIn URL without a scheme and a second custom link captioned Blog.
		rows.getJSONObject(0).put("linkedin_url", "www.linkedin.com/company/sampleexpo")
				.put("custom2_name", "Blog").put("custom2_url", "https://blog.example.com");
		// An inactive row with a YouTube link; it must not show up in the list.
		rows.put(new JSONObject().put("social_network_id", 2).put("website_id", 571)
				.put("youtube_url", "https://youtube.com/old").put("is_active", 0));
		app.setTable("tb_social_networks", rows);
		HomeActivity home = HomeKit.home(app);
		HomeKit.tap(home, "Social");
		SocialActivity screen = next(SocialActivity.class);
		// Waits for the adapter to hold rows, because callers index rows right away.
		AppRunner.waitFor(() -> list(screen).getAdapter().getCount() > 0);
		return screen;
	}

	static ListView list(SocialActivity screen) {
		return screen.listFragment.listView;
	}

	static Intent tap(SocialActivity screen, int position) {
		ListView list = list(screen);
		// performItemClick needs a row view, so one is built from the adapter for the same
		// position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		AppRunner.waitFor(() -> true);
		// Returns null when the tap started nothing, which the offline test relies on.
		return shadowOf(screen).getNextStartedActivity();
	}

	// SOCIAL lists the event's active social links; a tap opens the link in another app
	@Test
	public void theSocialLinksAreListedAndATapOpensTheLink() throws Exception {
		SocialActivity screen = open();
		assertEquals("Social", screen.getSupportActionBar().getTitle());
		// Only active rows give entries, and the custom link appears under its custom2_name, Blog.
		assertEquals(List.of(List.of("Facebook"), List.of("Twitter"), List.of("LinkedIn"), List.of("Blog")),
				PeopleScreens.rows(list(screen)));

		Intent facebook = tap(screen, 0);
		assertEquals(Intent.ACTION_VIEW, facebook.getAction());
		assertEquals("https://www.facebook.com/sampleexpo", facebook.getDataString());
		assertEquals("http://twitter.com/@sampleexpo", tap(screen, 1).getDataString());
		assertEquals("http://www.linkedin.com/company/sampleexpo", tap(screen, 2).getDataString());
		assertEquals("https://blog.example.com", tap(screen, 3).getDataString());
		// Each open is logged as a click with a number and a label; the custom link is logged
		// under its column name custom2_url.
		assertTrue(HomeKit.clicks(screen).containsAll(List.of("18 Social", "71 Facebook", "72 Twitter",
				"73 LinkedIn", "21 custom2_url")));
	}

	@Test
	public void offlineALinkIsNotOpened() throws Exception {
		SocialActivity screen = open();
		shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Offline, the tap starts nothing and a dialog says an internet connection is needed.
		assertNull(tap(screen, 0));
		dialogShowing("This feature requires an internet connection.");
	}
}
