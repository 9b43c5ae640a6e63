/*
 * Robolectric tests of the About screen, its outward actions and the info page that Powered By and
 * the event banner open. event() builds an app with an active About module and the three content
 * tables, and each test opens home from it. about() then waits for the fragment to settle, and
 * pages, titles and html read the pager and its WebViews. Started intents are read one at a time
 * with next(), so tests drain or consume them in the order the app fires them. Permission prompts
 * are answered through answerPermissions or answerStorage.
 */
package com.melmebex.about;

import static com.melmebex.HomeKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melmebex.AppRunner;
import com.melmebex.HomeActivity;
import com.melmebex.HomeKit;
import com.melmebex.R;
import com.melmebex.artwork.BannerFullScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AboutJobsTest {

	@Before
	public void newProcess() {
		// Gives each test a fresh process before it builds its app, so state from an earlier test
		// cannot carry over.
		HomeKit.newProcess();
	}

	static AppRunner event() throws Exception {
		AppRunner app = new AppRunner();
		// The module caption "About" is the grid entry that open(home, "About", ...) taps.
		addModules(app, module("ABOUT", "About", 1));
		// The welcome letter carries a link so the first test can check that links leave the app.
		app.setTable("tb_welcome_content", rows(row("letter_content",
				"<p>Welcome to the expo. See the <a href=\"http://expo.example/map\">map</a>.</p>")));
		app.setTable("tb_aboutus", rows(row("about_us_content", "<p>We organise trade shows.</p>")));
		app.setTable("tb_about_app", rows(row("about_app_content", "Made for the expo.", "about_app_content_2", "Version notes.")));
		return app;
	}

	static AboutFragment about(AboutActivity activity) {
		AboutFragment fragment = (AboutFragment) activity.getSupportFragmentManager().findFragmentByTag("single_pane");
		// The fragment ends in one of two states, a pager adapter or the no-data text, so waiting
		// for either covers both the populated case and the all-sections-off case.
		AppRunner.waitFor(() -> fragment.pagerAdapter != null || fragment.rootView.findViewById(R.id.no_data_txt).isShown());
		return fragment;
	}

	/** The pages of the About pager, in page order. */
	static List<View> pages(AboutFragment fragment) {
		List<View> pages = new ArrayList<>();
		// Walks the pager children from last to first, so that index 0 is the first page, as the
		// assertions on pages.get(0) to get(2) expect.
		for (int i = fragment.viewPager.getChildCount() - 1; i >= 0; i--) pages.add(fragment.viewPager.getChildAt(i));
		return pages;
	}

	static String html(WebView web) {
		// The WebView content is read back as Base64 and decoded as UTF-8, so the assertions can
		// search the plain HTML for the letter text.
		return new String(Base64.decode(shadowOf(web).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8);
	}

	static List<String> titles(AboutFragment fragment) {
		List<String> titles = new ArrayList<>();
		// Titles come from the adapter, not the screen; the test at 585 then checks that the tab
		// strip shows each of them.
		for (int i = 0; i < fragment.pagerAdapter.getCount(); i++) titles.add(fragment.pagerAdapter.getPageTitle(i).toString());
		return titles;
	}

	@Test
	public void aboutShowsTheWelcomeLetterAboutUsAndTheAppPage() throws Exception {
		HomeActivity home = home(event());
		AboutActivity activity = open(home, "About", AboutActivity.class);
		AboutFragment fragment = about(activity);
		assertEquals("About", activity.getTitle());
		assertEquals(Arrays.asList("About Event", "About Us", "About App"), titles(fragment));
		assertTrue(shownTexts(fragment.tabStrip).containsAll(titles(fragment)));
		List<View> pages = pages(fragment);
		WebView letter = pages.get(0).findViewById(R.id.about_content);
		assertTrue(html(letter).contains("Welcome to the expo."));
		assertTrue(html(pages.get(1).findViewById(R.id.about_content)).contains("We organise trade shows."));
		assertTrue(shownTexts(pages.get(2)).contains("Made for the expo."));
		// The pager opens on the first page, the event letter, unless a caller asks for another
		// page (see the tips test).
		assertEquals(0, fragment.viewPager.getCurrentItem());

		// a link in a page opens outside the app
		assertTrue(shadowOf(letter).getWebViewClient().shouldOverrideUrlLoading(letter, "http://expo.example/map"));
		// A true return means the WebView does not load the link itself; the next started intent
		// carries the same link.
		assertEquals("http://expo.example/map", next().getDataString());
	}

	@Test
	public void sectionsSwitchedOffAreLeftOutAndWithNoneTheScreenSaysSo() throws Exception {
		AppRunner app = event();
		// Switching the AboutUs text off removes only that page; the other two keep their order.
		setConfigValue(app, "text", "AboutUs", 0, null);
		HomeActivity home = home(app);
		assertEquals(Arrays.asList("About Event", "About App"), titles(about(open(home, "About", AboutActivity.class))));

		// The second app in the same test needs its own fresh process, as in the @Before method.
		HomeKit.newProcess();
		app = event();
		// With all three sections off, the fragment shows the no-data text and hides its progress
		// view.
		for (String page : new String[]{"AboutEvent", "AboutUs", "AboutApp"}) setConfigValue(app, "text", page, 0, null);
		AboutFragment none = about(open(home(app), "About", AboutActivity.class));
		assertTrue(none.rootView.findViewById(R.id.no_data_txt).isShown());
		assertFalse(none.rootView.findViewById(R.id.progress).isShown());
	}

	@Test
	public void theAppProviderIsCalledMailedAndVisitedFromTheAppPage() throws Exception {
		HomeActivity home = home(event());
		// A device account is added so the mail body can end with that account's address.
		shadowOf(AccountManager.get(home)).addAccount(new Account("visitor@mail.example", "com.google"));
		AboutActivity activity = open(home, "About", AboutActivity.class);
		View appPage = pages(about(activity)).get(2);

		appPage.findViewById(R.id.about_email_us).performClick();
		// The started intent wraps the mail intent under EXTRA_INTENT, so the fields are read from
		// the inner one.
		Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[]{"info@company.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("I like your app", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Please send me more information about Melmebex.\n\nMy e-mail address: visitor@mail.example",
				mail.getStringExtra(Intent.EXTRA_TEXT));

		appPage.findViewById(R.id.buttonGetmoreInfo).performClick();
		Intent info = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, info.getAction());
		assertEquals("application/octet-stream", info.getType());

		appPage.findViewById(R.id.about_website_us).performClick();
		assertEquals("http://www.company.example", next().getDataString());

		// a call is confirmed, then waits for the permission
		for (int answer : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
			appPage.findViewById(R.id.about_call_us).performClick();
			// The call first needs the positive button of a confirmation dialog; only then is the
			// permission requested.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			AppRunner.waitFor(() -> true);
			Intent request = next();
			assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
					request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
			answerPermissions(activity, request, answer);
			if (answer == PackageManager.PERMISSION_DENIED) {
				assertEquals("Phone Call permission was NOT granted.", ShadowToast.getTextOfLatestToast());
				// After a refusal the app shows the toast and starts nothing more.
				assertNull(next());
			}
		}
		Intent call = next();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5550101234", call.getDataString());
	}

	@Test
	public void theTipsShownAfterTheFirstSyncLeadToAboutApp() throws Exception {
		HomeActivity home = home(event());
		// the device answers the storage request that follows the first sync
		answerStorage(home, PackageManager.PERMISSION_DENIED);
		// Moves the main looper one second ahead, so work posted with a delay can run before the
		// wait for the Tips dialog.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		AppRunner.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& "Tips".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("View Now", tips.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// Drains earlier intents so that the next one read is the one the View Now button starts.
		while (next() != null) {
			// what the start opened before
		}
		tips.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent intent = next();
		assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
		AboutFragment fragment = about((AboutActivity) AppRunner.followIntent(intent));
		// Opened from the tips, About lands on index 2, the About App page.
		assertEquals(2, fragment.viewPager.getCurrentItem());
	}

	@Test
	public void poweredByOpensTheInfoPage() throws Exception {
		HomeActivity home = home(event());
		home.findViewById(R.id.powered_by_tb).performClick();
		Intent intent = next();
		assertEquals(InfoAboutDetailActivity.class.getName(), intent.getComponent().getClassName());
		InfoAboutDetailActivity info = (InfoAboutDetailActivity) AppRunner.followIntent(intent);
		assertEquals("About", info.getTitle());
		WebView web = info.findViewById(R.id.web_info);
		// The info page shows exactly the info_tb_text string resource as its HTML.
		assertEquals(info.getString(R.string.info_tb_text), html(web));
	}

	@Test
	public void theEventBannerOpensTheInfoPageUnderTheAboutEventTitle() throws Exception {
		HomeActivity home = home(event());
		// The banner screen is built directly from an intent that carries an image name, a link
		// and an id.
		Intent banner = new Intent(home, BannerFullScreenActivity.class).putExtra("image_name", "banner.png")
				.putExtra("banner_link", "www.eventguide.example/banner").putExtra("banner_id", "7");
		BannerFullScreenActivity screen = Robolectric.buildActivity(BannerFullScreenActivity.class, banner).setup().get();
		screen.findViewById(R.id.fullScreenBannerImageView).performClick();
		Intent intent = next();
		assertEquals(InfoAboutDetailActivity.class.getName(), intent.getComponent().getClassName());
		// Tapping the banner opens the same info activity, titled About Event instead of About.
		assertEquals("About Event", AppRunner.followIntent(intent).getTitle());
	}

	@Test
	@Config(qualifiers = "large")
	public void onALargeScreenPoweredByShowsTheInfoPageInTheMainPane() throws Exception {
		HomeActivity home = home(event());
		home.findViewById(R.id.powered_by_tb).performClick();
		AppRunner.waitFor(() -> home.findViewById(R.id.web_info) != null);
		assertEquals("ABOUT", ((android.widget.TextView) home.findViewById(R.id.label_screen_title)).getText().toString());
		assertTrue(home.getSupportFragmentManager().findFragmentByTag(HomeActivity.MAIN_FRAGMENT) instanceof InfoAboutDetailFragment);
		assertFalse(home.mDrawerLayout.isDrawerOpen(android.view.Gravity.START));
	}
}
