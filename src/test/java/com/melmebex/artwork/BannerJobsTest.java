package com.melmebex.artwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.melmebex.AppRunner;
import com.melmebex.CoreJobs;
import com.melmebex.HomeActivity;
import com.melmebex.HomeKit;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.TBUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class BannerJobsTest {

	AppRunner app;

	@Before
	public void setUp() throws Exception {
		CoreJobs.reset();
		app = new AppRunner();
	}

	@After
	public void tearDown() {
		TBApplication application = (TBApplication) RuntimeEnvironment.getApplication();
		application.stopBannerAdsTimer();
		application.adObservable.stopAdsTimer();
		CoreJobs.settle();
	}

	/** An artwork row of the event, with its image served from the event's artwork folder. */
	JSONObject artwork(int id, String type, String image, String size, int width, int height) throws Exception {
		File dir = app.eventDir.resolve("files/artwork").toFile();
		dir.mkdirs();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", new File(dir, image));
		return new JSONObject().put("artwork_image_id", id).put("website_id", 571).put("image_name", image)
				.put("image_type", type).put("device_type", "android").put("is_verified", 1).put("width_height", size)
				.put("order_index", id).put("modules", "").put("user_group", "").put("banner_link", "")
				.put("banner_name", "").put("floor_plan_name", "");
	}

	/** A timed-splash ad due at the date and time (in the zone named by its abbreviation). */
	JSONObject splash(int id, String image, String date, String time, String zone) throws Exception {
		return artwork(id, "timed_splash", image, "1080x1920", 108, 192).put("floor_plan_name", date)
				.put("banner_name", time).put("banner_link", zone);
	}

	void feature(String label, String value) throws Exception {
		JSONObject config = app.config();
		CoreJobs.feature(config, label, value);
		app.setConfig(config);
	}

	/**
	 * Once the sync has brought the image, runs the check for due ads that the application's
	 * timer repeats every two minutes.
	 */
	static void checkAds(HomeActivity home, String image) {
		TBApplication application = (TBApplication) home.getApplication();
		AppRunner.waitFor(() -> !home.isSyncRunning && new File(application.getDirectoryPath() + image).exists());
		assertNotNull(application.adObservable.timer);
		application.adObservable.new AdsCheckTask().run();
		AppRunner.waitFor(() -> true);
	}

	static AdPopup popup(HomeActivity home) {
		return (AdPopup) home.getSupportFragmentManager().findFragmentByTag("ad_popup");
	}

	/** The click codes and items stored for analytics, in order. */
	static List<String> clicks(HomeActivity home) {
		List<String> clicks = new ArrayList<>();
		DatabaseHandler db = new DatabaseHandler(home);
		db.open();
		try (android.database.Cursor c = db.database.rawQuery("select click_code, item_id from tb_clickCounts", null)) {
			while (c.moveToNext()) clicks.add(c.getInt(0) + ":" + c.getInt(1));
		} finally {
			db.close();
		}
		return clicks;
	}

	// A sponsor's timed splash that is due pops up full screen over home, once, with its
	// image from the event's server; the impression and the close are counted.
	@Test
	public void dueTimedSplashPopsUpOverHome() throws Exception {
		feature("TimedSplash", "1");
		app.setTable("tb_artwork_images", new JSONArray().put(splash(31, "sponsor-splash.png", "2025-06-10", "09:00", "CDT")));
		HomeActivity home = app.home();
		checkAds(home, "sponsor-splash.png");

		AppRunner.waitFor(() -> popup(home) != null && popup(home).adImage != null);
		AdPopup shown = popup(home);
		assertNotNull(((BitmapDrawable) shown.adImage.getDrawable()).getBitmap());
		assertEquals(108, ((BitmapDrawable) shown.adImage.getDrawable()).getBitmap().getWidth());
		assertTrue(clicks(home).contains("229:31"));
		assertFalse(TBUtils.getGlobalPreferences("PREF_SHOWN_ADS", "", home).isEmpty());

		CoreJobs.click(shown.getDialog().getWindow().getDecorView(), "Close");
		assertNull(popup(home));
		assertTrue(clicks(home).contains("237:31"));
	}

	// Only an ad whose time has come pops up, and only once.
	@Test
	public void timedSplashShowsOnlyDueAdsOnce() throws Exception {
		feature("TimedSplash", "1");
		app.setTable("tb_artwork_images", new JSONArray().put(splash(31, "now.png", "2025-06-10", "09:00", "CDT"))
				.put(splash(32, "later.png", "2099-01-01", "09:00", "CDT")));
		HomeActivity home = app.home();
		checkAds(home, "later.png");
		AppRunner.waitFor(() -> popup(home) != null && popup(home).adImage != null);
		assertEquals(31, popup(home).imageId);
		CoreJobs.click(popup(home).getDialog().getWindow().getDecorView(), "Close");

		checkAds(home, "later.png");
		assertNull(popup(home));
	}

	/** A banner ad of the phone's size (728x90), leading to the link. */
	JSONObject banner(int id, String image, String link) throws Exception {
		return artwork(id, "banner_ad", image, "728x90", 728, 90).put("banner_link", link);
	}

	static BannerAdFragment strip(HomeActivity home) {
		return (BannerAdFragment) home.getSupportFragmentManager().findFragmentById(R.id.banner_ad_fragment);
	}

	/** The banner the strip shows: its artwork id, or 0 when the strip is hidden. */
	static int shownBanner(HomeActivity home) {
		BannerAdFragment strip = strip(home);
		if (!strip.bannerView.isShown() || strip.bannerView.getDrawable() == null) return 0;
		return strip.currBannerAd.getArtwork_image_id();
	}

	/** One tick of the application's banner timer (it ticks every 10 s). */
	static void nextBanner(HomeActivity home) {
		((TBApplication) home.getApplication()).new BannerAdTask().run();
		AppRunner.waitFor(() -> true);
	}

	// Once the sync has brought the event's banners, home shows them at its foot in turn.
	@Test
	public void homeRotatesTheEventsBanners() throws Exception {
		feature("UserGroupBasedBannerAds", "1");
		app.setTable("tb_artwork_images", new JSONArray().put(banner(41, "offer.png", "expo.example/offer"))
				.put(banner(42, "partner.png", "")));
		HomeActivity home = app.home();
		AppRunner.waitFor(() -> shownBanner(home) == 41);
		assertEquals(728, ((BitmapDrawable) strip(home).bannerView.getDrawable()).getBitmap().getWidth());

		nextBanner(home);
		assertEquals(42, shownBanner(home));
		nextBanner(home);
		assertEquals(41, shownBanner(home));
	}

	// A tap on the banner opens it full screen; a tap there counts the visit and follows the
	// banner's link in the browser; Home goes back home.
	@Test
	public void bannerOpensFullScreenAndFollowsItsLink() throws Exception {
		feature("UserGroupBasedBannerAds", "1");
		app.setTable("tb_artwork_images", new JSONArray().put(banner(41, "offer.png", "expo.example/offer")));
		HomeActivity home = app.home();
		AppRunner.waitFor(() -> shownBanner(home) == 41);

		strip(home).bannerView.performClick();
		Intent open = HomeKit.next();
		assertEquals(BannerFullScreenActivity.class.getName(), open.getComponent().getClassName());
		BannerFullScreenActivity screen = (BannerFullScreenActivity) AppRunner.followIntent(open);
		ImageView image = screen.findViewById(R.id.fullScreenBannerImageView);
		// decoded at half size, to fit the phone's screen
		assertEquals(364, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		image.performClick();
		Intent browser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://expo.example/offer", browser.getDataString());
		assertTrue(clicks(home).contains("62:41"));

		shadowOf(screen).clickMenuItem(808);
		Intent back = shadowOf(screen).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	// A banner without a link opens full screen, and a tap there leads nowhere.
	@Test
	public void bannerWithoutLinkLeadsNowhere() throws Exception {
		feature("UserGroupBasedBannerAds", "1");
		app.setTable("tb_artwork_images", new JSONArray().put(banner(42, "partner.png", "")));
		HomeActivity home = app.home();
		AppRunner.waitFor(() -> shownBanner(home) == 42);
		strip(home).bannerView.performClick();
		BannerFullScreenActivity screen = (BannerFullScreenActivity) AppRunner.followIntent(HomeKit.next());

		screen.findViewById(R.id.fullScreenBannerImageView).performClick();
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(clicks(home).contains("62:42"));
	}

	// Targeted banners follow the module on screen (tablet).
	@Test
	@Config(qualifiers = "large")
	public void targetedBannersFollowTheModule() throws Exception {
		feature("UserGroupBasedBannerAds", "1");
		feature("TargetedBannerAds", "1");
		app.setTable("tb_artwork_images", new JSONArray().put(banner(43, "speakers.png", "").put("modules", "SPEAKERS"))
				.put(banner(44, "schedule.png", "").put("modules", "SCHEDULE|FAQS")));
		HomeActivity home = app.home();
		AppRunner.waitFor(() -> shownBanner(home) == 44);
		HomeKit.tap(home, "Speakers");
		AppRunner.waitFor(() -> shownBanner(home) == 43);
		nextBanner(home);
		assertEquals(43, shownBanner(home));
	}

	// With banners off the event's banner is not shown and the strip stays hidden.
	@Test
	public void bannersOffHideTheStrip() throws Exception {
		app.setTable("tb_artwork_images", new JSONArray().put(banner(45, "unused.png", "")));
		HomeActivity home = app.home();
		assertFalse(strip(home).bannerView.isShown());
		assertNull(strip(home).currBannerAd);
	}
}
