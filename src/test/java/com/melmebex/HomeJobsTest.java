package com.melmebex;

import static com.google.common.util.concurrent.Uninterruptibles.awaitUninterruptibly;
import static com.melmebex.HomeKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmebex.about.InfoAboutDetailActivity;
import com.melmebex.alert.AlertsActivity;
import com.melmebex.alert.AlertsListFragment;
import com.melmebex.app.TBApplication;
import com.melmebex.customViews.BadgeView;
import com.melmebex.exhibitor.ExhibitorListActivity;
import com.melmebex.faqs.FAQDetailContainer;
import com.melmebex.faqs.FaqsFragment;
import com.melmebex.globalsearch.GlobalSearchActivity;
import com.melmebex.globalsearch.GlobalSearchFragment;
import com.melmebex.messages.ThreadMessagesListActivity;
import com.melmebex.myshow.MyShowListActivity;
import com.melmebex.schedule.ScheduleDetail;
import com.melmebex.schedule.ScheduleFragment;
import com.melmebex.schedule.ScheduleListActivity;
import com.melmebex.settings.SettingsActivity;
import com.melmebex.slider.SliderActivity;
import com.melmebex.speaker.SpeakersListActivity;
import com.melmebex.utility.TBUtils;

import androidx.appcompat.widget.SearchView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import eventserver.EventServer;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	AppRunner app;

	@Before
	public void setUp() throws Exception {
		CoreJobs.reset();
		app = new AppRunner();
	}

	@After
	public void tearDown() {
		CoreJobs.settle();
	}

	/** The captions of the home grid, in grid order. */
	static List<String> grid(HomeActivity home) {
		GridView grid = home.findViewById(R.id.icon_grid);
		List<String> captions = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			captions.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.txt_home_icon)).getText().toString());
		}
		return captions;
	}

	/** Home started again on the synced event, as from Up in another screen. */
	static HomeActivity homeAgain() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		AppRunner.waitFor(() -> true);
		return home;
	}

	static boolean shown(BadgeView badge) {
		return badge.getVisibility() == View.VISIBLE;
	}

	// Home shows the active modules of the configuration in their order (hidden, alert,
	// message and unknown ones left out, and Log out for a guest), the header icons the event
	// has, and the stored counts as badges.
	@Test
	public void homeShowsTheConfiguredGridHeaderIconsAndBadges() throws Exception {
		JSONObject config = app.config();
		CoreJobs.module(config, "VENUES", "Venues", 2, "");
		CoreJobs.module(config, "SPONSORS", "Sponsors", 3, "s3");
		CoreJobs.module(config, "BOGUS", "Nothing", 1, "");
		CoreJobs.module(config, "LOGOUT", "Log out", 1, "");
		app.setConfig(config);
		HomeActivity home = app.home();

		assertEquals(Arrays.asList("About", "Schedule", "Speakers", "Exhibitors", "Attendees", "My Show", "Settings",
				"Venues", "Sponsors"), grid(home));
		assertEquals(View.VISIBLE, home.findViewById(R.id.alert_button_container).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.message_btn_container).getVisibility());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.view_sliding_tip).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.info_tb).getVisibility());
		assertFalse(shown(home.mAlertBadge) || shown(home.mMessageBadge) || shown(home.mSyncBadge));

		TBUtils.addGlobalPreferences("KEY_ALERT_COUNT", 2, home);
		TBUtils.addPreferences("KEY_MSG_COUNT", 3, home);
		TBUtils.addPreferences("KEY_SYNC_REQUIRE", true, home);
		HomeActivity again = homeAgain();
		assertTrue(shown(again.mAlertBadge) && shown(again.mMessageBadge) && shown(again.mSyncBadge));
		assertEquals("2", again.mAlertBadge.getText().toString());
		assertEquals("3", again.mMessageBadge.getText().toString());
		assertEquals(again.getString(R.string.sync), again.mSyncBadge.getText().toString());
	}

	// A label is matched to its module whatever the device's language (Turkish upper-cases
	// "i" to "\u0130")
	@Test
	public void aTurkishDeviceStillShowsAModuleWhoseLabelHasAnI() throws Exception {
		JSONObject config = app.config();
		CoreJobs.module(config, "eventcity", "Event City", 1, "");
		app.setConfig(config);
		Locale device = Locale.getDefault();
		Locale.setDefault(new Locale("tr", "TR"));
		try {
			assertTrue(grid(app.home()).contains("Event City"));
		} finally {
			Locale.setDefault(device);
		}
	}

	// Without alert or message modules the header drops their buttons; opening sliders
	// bring the tip button; a white icon text colour colours the captions and switches the
	// header to the white icon set.
	@Test
	public void theHeaderFollowsTheConfiguration() throws Exception {
		JSONObject config = app.config();
		CoreJobs.module(config, "ALERTS", "Alerts", 0, "");
		CoreJobs.module(config, "MYMESSAGES", "Messages", 0, "");
		CoreJobs.feature(config, "OpeningSliders", "1");
		CoreJobs.text(config, "General_IconTextColor", "#FFFFFF", 1);
		app.setConfig(config);
		HomeActivity home = app.home();
		assertEquals(View.GONE, home.findViewById(R.id.alert_button_container).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.message_btn_container).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.view_sliding_tip).getVisibility());
		GridView grid = home.findViewById(R.id.icon_grid);
		TextView caption = grid.getAdapter().getView(0, null, grid).findViewById(R.id.txt_home_icon);
		assertEquals(Color.WHITE, caption.getCurrentTextColor());
		assertEquals(R.drawable.home_search_icn_white, shadowOf(
				((android.widget.ImageView) home.findViewById(R.id.img_btn_gloabalsearch)).getDrawable()).getCreatedFromResId());
	}

	// A signed-in user's grid has Log out; a library icon sits on its coloured square.
	@Test
	public void aSignedInGridHasLogOutAndLibraryIcons() throws Exception {
		JSONObject config = app.config();
		CoreJobs.module(config, "LOGOUT", "Log out", 1, "");
		app.setConfig(config);
		JSONObject schedule = module("SCHEDULE", "Schedule", 1).put("icon_library", "about_icon.png").put("icon_color", "#336699")
				.put("sort_order", 2);
		addModules(app, schedule);
		HomeActivity home = CoreJobs.loginAs(app, "jane.doe@example.com", "expo2025");
		assertTrue(grid(home).contains("Log out"));

		GridView grid = home.findViewById(R.id.icon_grid);
		View cell = grid.getAdapter().getView(grid(home).indexOf("Schedule"), null, grid);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.imageBackgroundParent).getVisibility());
		android.graphics.drawable.GradientDrawable shape = (android.graphics.drawable.GradientDrawable) cell.findViewById(R.id.imageBackground).getBackground();
		assertEquals(Color.parseColor("#336699"), shape.getColor().getDefaultColor());
		assertEquals(32f, shape.getCornerRadii()[0], 0f);
		assertEquals(R.drawable.about_icon, shadowOf(((android.widget.ImageView) cell.findViewById(R.id.img_home_icon)).getDrawable()).getCreatedFromResId());
	}

	// Each kind of module opens its own screen, titled with the module's caption.
	@Test
	public void gridModulesOpenTheirScreens() throws Exception {
		HomeActivity home = app.home();
		Object[][] modules = {{"Schedule", ScheduleListActivity.class}, {"Speakers", SpeakersListActivity.class},
				{"Exhibitors", ExhibitorListActivity.class}, {"My Show", MyShowListActivity.class},
				{"Settings", SettingsActivity.class}};
		for (Object[] m : modules) {
			@SuppressWarnings("unchecked")
			Activity screen = open(home, (String) m[0], (Class<Activity>) m[1]);
			assertEquals(m[0], screen.getTitle().toString());
		}
	}

	// Clone modules of a kind carry their type; a custom module only counts the tap; a
	// module with no screen says so.
	@Test
	public void moduleVariantsCarryTheirTypeAndModulesWithoutAScreenSaySo() throws Exception {
		addModules(app, module("EXHIBITORCLONE", "Partners", 1), module("SPEAKERCLONE", "Hosts", 1),
				module("POSTER", "Posters", 1), module("CUSTOM1", "Lounge", 1), module("BOOKMARK", "Bookmarks", 1));
		HomeActivity home = app.home();
		while (next() != null) {
			// what the start set aside
		}
		assertEquals(42, open(home, "Partners", ExhibitorListActivity.class).getIntent().getIntExtra("EXTRA_EXHIBITOR_TYPE", 0));
		assertEquals(2, open(home, "Hosts", SpeakersListActivity.class).getIntent().getIntExtra("EXTRA_SPEAKER_TYPE", 0));
		assertEquals(2, open(home, "Posters", ScheduleListActivity.class).getIntent().getIntExtra("EXTRA_SCHEDULE_TYPE", 0));

		tap(home, "Lounge");
		assertNull(next());
		assertTrue(clicks(home).contains("109 Custom1"));

		tap(home, "Bookmarks");
		assertNull(next());
		assertEquals("No details found for current module", ShadowToast.getTextOfLatestToast());
	}

	// Share hands the configured subject and text to the mail chooser and counts the tap.
	@Test
	public void shareHandsTheMailToTheChooser() throws Exception {
		addModules(app, module("SHARE", "Tell a friend", 1));
		HomeActivity home = app.home();
		while (next() != null) {
			// what the start set aside
		}
		tap(home, "Tell a friend");
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Email:", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("application/octet-stream", mail.getType());
		assertEquals("My contact details", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Here are my contact details from Sample Expo 2025.", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(clicks(home).contains("163 Share"));
	}

	// Without a configured subject or text the mail carries neither.
	@Test
	public void shareWithoutConfiguredTextsSendsAnEmptyMail() throws Exception {
		addModules(app, module("SHARE", "Tell a friend", 1));
		JSONObject config = app.config();
		CoreJobs.message(config, "ShareEmailSubject", "");
		CoreJobs.message(config, "ShareEmailContent", "");
		app.setConfig(config);
		HomeActivity home = app.home();
		while (next() != null) {
			// what the start set aside
		}
		tap(home, "Tell a friend");
		Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertNull(mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertFalse(mail.hasExtra(Intent.EXTRA_TEXT));
	}

	// The alert button opens the alert list.
	@Test
	public void theAlertButtonOpensTheAlerts() throws Exception {
		HomeActivity home = app.home();
		while (next() != null) {
			// what the start set aside
		}
		home.findViewById(R.id.alert_button_container).performClick();
		Intent intent = next();
		assertEquals(AlertsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Alerts", AppRunner.followIntent(intent).getTitle().toString());
	}

	// A signed-in attendee with messages on gets the message button, which opens the threads.
	@Test
	public void theMessageButtonOpensTheThreadsOfAnAttendee() throws Exception {
		HomeActivity home = CoreJobs.loginAs(app, "jane.doe@example.com", "expo2025");
		while (next() != null) {
			// what the start set aside
		}
		View button = home.findViewById(R.id.message_btn_container);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		Intent intent = next();
		assertEquals(ThreadMessagesListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Messages", AppRunner.followIntent(intent).getTitle().toString());
	}

	// A guest (no attendee id) gets only the tip from the message button.
	@Test
	public void withoutAnAttendeeIdTheMessageButtonGivesTheTip() throws Exception {
		HomeActivity home = app.home();
		while (next() != null) {
			// what the start set aside
		}
		View button = home.findViewById(R.id.message_btn_container);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		assertEquals("First Time Login In App Message Tip.", ShadowToast.getTextOfLatestToast());
		assertNull(next());
	}

	// On a large screen the alerts open in the main pane and the pressed button stays marked;
	// the message button of a guest only moves the mark.
	@Test
	@Config(qualifiers = "large")
	public void onALargeScreenTheHeaderButtonsMarkThemselves() throws Exception {
		HomeActivity home = app.home();
		View alerts = home.findViewById(R.id.alert_button_container);
		View messages = home.findViewById(R.id.message_btn_container);
		alerts.performClick();
		AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(HomeActivity.MAIN_FRAGMENT) instanceof AlertsListFragment);
		assertEquals("ALERTS", ((TextView) home.findViewById(R.id.label_screen_title)).getText().toString());
		assertEquals(R.drawable.bg_top_button_pressed, shadowOf(alerts.getBackground()).getCreatedFromResId());

		messages.performClick();
		assertEquals("First Time Login In App Message Tip.", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.bg_top_header, shadowOf(alerts.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.bg_top_button_pressed, shadowOf(messages.getBackground()).getCreatedFromResId());
		assertTrue(home.getSupportFragmentManager().findFragmentByTag(HomeActivity.MAIN_FRAGMENT) instanceof AlertsListFragment);
	}

	static List<String> results(GlobalSearchActivity search, String query) {
		SearchView field = (SearchView) optionsMenu(search).getItem(0).getActionView();
		ListView list = search.searchFragment.resultList;
		Object before = list.getAdapter();
		field.setQuery(query, true);
		AppRunner.waitFor(() -> list.getAdapter() != before && !list.getAdapter().isEmpty());
		return listTexts(list);
	}

	// On a phone the search button opens the search screen, which lists the hits of every
	// searchable module under the module's name.
	@Test
	public void searchOnAPhoneListsTheHitsByModule() throws Exception {
		HomeActivity home = app.home();
		while (next() != null) {
			// what the start set aside
		}
		home.findViewById(R.id.img_btn_gloabalsearch).performClick();
		Intent intent = next();
		assertEquals(GlobalSearchActivity.class.getName(), intent.getComponent().getClassName());
		GlobalSearchActivity search = (GlobalSearchActivity) AppRunner.followIntent(intent);
		assertEquals("Search", search.getTitle().toString());
		List<String> hits = results(search, "  booth ");
		assertEquals(Arrays.asList("Schedule", "Building Better Booths"), hits.subList(0, 2));
		assertEquals(Arrays.asList("Room 102", "Hall A"), hits.subList(3, 5));
		assertEquals(Arrays.asList("Speakers", "Baker, Tom", "Designer", "Booth Studio", "Exhibitors", "Bright Lights Co", "205",
				"Attendees", "No results match your search."), hits.subList(hits.indexOf("Speakers"), hits.size()));

		String none = search.getString(R.string.search_no_results);
		assertEquals(Arrays.asList("Schedule", none, "Speakers", none, "Exhibitors", none, "Attendees", none),
				results(search, "zebra"));
	}

	// A search typed while the one before is still running shows only the new hits, and only
	// their lists are kept for the row marks.
	@Test
	public void aNewSearchKeepsOnlyItsOwnResults() throws Exception {
		HomeActivity home = app.home();
		while (next() != null) {
			// what the start set aside
		}
		home.findViewById(R.id.img_btn_gloabalsearch).performClick();
		GlobalSearchActivity search = (GlobalSearchActivity) AppRunner.followIntent(next());
		SearchView field = (SearchView) optionsMenu(search).getItem(0).getActionView();
		field.setQuery("booth", true);
		AppRunner.waitFor(() -> !search.searchFragment.adapters.isEmpty());

		assertEquals(Arrays.asList("Schedule", "Opening Keynote"), results(search, "keynote").subList(0, 2));
		assertEquals(1, search.searchFragment.adapters.size());
	}

	// A synced event asks the server for the app version; another version offers the
	// download page.
	@Test
	public void anotherVersionOffersTheDownload() throws Exception {
		java.nio.file.Files.write(app.eventDir.resolve("server.json"), "{\"version\": \"2.0\"}".getBytes());
		app.home();
		HomeActivity home = homeAgain();
		AppRunner.waitFor(() -> CoreJobs.dialogTexts().contains("New Version Available"));
		while (next() != null) {
			// what the starts set aside
		}
		CoreJobs.clickInDialog("Download");
		Intent browser = next();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://127.0.0.1:8765/files/download.html?id=571", browser.getDataString());
	}

	// The installed version gets no prompt.
	@Test
	public void theInstalledVersionGetsNoPrompt() throws Exception {
		java.nio.file.Files.write(app.eventDir.resolve("server.json"), "{\"version\": \"1.0\"}".getBytes());
		app.home();
		homeAgain();
		CoreJobs.settle();
		assertFalse(CoreJobs.dialogTexts().contains("New Version Available"));
	}

	/** An artwork image of the event (width x height pixels), served under files/artwork/. */
	JSONObject artwork(int id, String type, String image, int width, int height, int order) throws Exception {
		File dir = app.eventDir.resolve("files/artwork").toFile();
		dir.mkdirs();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", new File(dir, image));
		return row("artwork_image_id", id, "website_id", 571, "image_name", image, "image_type", type,
				"device_type", "android", "width_height", width + "x" + height, "is_verified", 1, "order_index", order,
				"updated_date", "2025-05-01 09:00:00");
	}

	/** Lets the given milliseconds pass on the main looper. */
	static boolean later(long millis) {
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
		return true;
	}

	/** Lets the given milliseconds pass, the screen drawn frame by frame as a device draws it (the drawer slides as it is drawn). */
	static void drawn(Activity activity, long millis) {
		View decor = activity.getWindow().getDecorView();
		android.graphics.Canvas canvas = new android.graphics.Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		for (long t = 0; t < millis; t += 16) {
			later(16);
			decor.draw(canvas);
		}
	}

	static Intent started(String cls) {
		for (Intent i; (i = next()) != null; ) {
			if (i.getComponent() != null && cls.equals(i.getComponent().getClassName())) return i;
		}
		return null;
	}

	// With opening sliders on, the first sync ends on the slider, which pages through the
	// event's slides; the tip button opens it again. Both count the view.
	@Test
	public void theOpeningSliderFollowsTheFirstSyncAndTheTipButton() throws Exception {
		JSONObject config = app.config();
		CoreJobs.feature(config, "OpeningSliders", "1");
		app.setConfig(config);
		app.setTable("tb_artwork_images", rows(artwork(1, "opening_slider", "slide-2.png", 800, 1280, 2),
				artwork(2, "opening_slider", "slide-1.png", 800, 1280, 1)));
		HomeActivity home = app.home();
		AppRunner.waitFor(() -> later(100) && TBUtils.getPreferences("Syncsuccessfirsttime", false, home));
		Intent intent = started(SliderActivity.class.getName());
		assertNotNull(intent);
		SliderActivity slider = (SliderActivity) AppRunner.followIntent(intent);
		assertEquals(Arrays.asList("slide-1.png", "slide-2.png"), slider.mImageNames);
		androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager)
				((android.view.ViewGroup) slider.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, pager.getAdapter().getCount());
		android.widget.ImageView first = (android.widget.ImageView) pager.getChildAt(0);
		AppRunner.waitFor(() -> first.getDrawable() != null);
		assertEquals(800, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
		assertEquals(Arrays.asList("171 Opening Slider"), clicks(home));

		home.findViewById(R.id.view_sliding_tip).performClick();
		assertNotNull(started(SliderActivity.class.getName()));
		assertEquals(Arrays.asList("171 Opening Slider", "171 Opening Slider"), clicks(home));
	}

	// Without an About module the info page opened from "Powered by" is titled ABOUT, and
	// the tap is counted.
	@Test
	public void poweredByWithoutAnAboutModuleIsTitledAbout() throws Exception {
		JSONObject config = app.config();
		org.json.JSONArray modules = config.getJSONArray("module");
		for (int i = modules.length() - 1; i >= 0; i--) {
			if ("ABOUT".equals(modules.getJSONObject(i).getString("label"))) modules.remove(i);
		}
		app.setConfig(config);
		HomeActivity home = app.home();
		while (next() != null) {
			// what the start set aside
		}
		home.findViewById(R.id.powered_by_tb).performClick();
		Intent intent = next();
		assertEquals(InfoAboutDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("ABOUT", AppRunner.followIntent(intent).getTitle().toString());
		assertTrue(clicks(home).contains("40 Powered By"));
	}

	static Bitmap background(View view) {
		return view.getBackground() instanceof BitmapDrawable ? ((BitmapDrawable) view.getBackground()).getBitmap() : null;
	}

	// The event's background artwork is fetched after the first sync and laid over home,
	// scaled to the screen width.
	@Test
	public void homeWearsTheEventBackground() throws Exception {
		app.setTable("tb_artwork_images", rows(artwork(1, "background", "expo-bg.png", 800, 1280, 1)));
		HomeActivity home = app.home();
		View root = home.findViewById(R.id.custom_background);
		AppRunner.waitFor(() -> background(root) != null && background(root).getWidth() != 800);
		int width = home.getResources().getDisplayMetrics().widthPixels;
		assertEquals(width, background(root).getWidth());
		assertEquals((int) Math.floor(1280 * (width / 800f)), background(root).getHeight());
		assertTrue(new File(((TBApplication) home.getApplication()).getDirectoryPath() + "expo-bg.png").exists());
	}

	// Without background artwork home keeps the bundled background.
	@Test
	public void withoutArtworkHomeKeepsTheBundledBackground() throws Exception {
		HomeActivity home = app.home();
		assertEquals(R.drawable.bg_home, shadowOf(home.findViewById(R.id.custom_background).getBackground()).getCreatedFromResId());
	}

	// On a large screen the background goes behind the grid, scaled from the portrait
	// reference width.
	@Test
	@Config(qualifiers = "large")
	public void onALargeScreenTheGridWearsTheEventBackground() throws Exception {
		app.setTable("tb_artwork_images", rows(artwork(1, "background", "expo-bg.png", 800, 1280, 1)));
		HomeActivity home = app.home();
		View root = home.mIconListFragment.mRootElemnt.findViewById(R.id.custom_background);
		AppRunner.waitFor(() -> background(root) != null);
		int width = home.getResources().getDisplayMetrics().widthPixels;
		assertEquals((int) Math.floor(800 * (width / 1600f)), background(root).getWidth());
	}

	// On a large screen, home may be turned while the background the organizer changed still
	// downloads after a sync.
	@Test
	@Config(qualifiers = "large")
	public void onALargeScreenTurningWhileANewBackgroundDownloadsIsHarmless() throws Exception {
		app.setTable("tb_artwork_images", rows(artwork(1, "background", "expo-bg.png", 800, 1280, 1)));
		HomeActivity home = app.home();
		EventServer.change("571", "tb_artwork_images", "artwork_image_id", artwork(1, "background", "expo-bg-2.png", 800, 1280, 1));
		ShadowToast.reset();
		home.findViewById(R.id.sync_container).performClick();
		// The app's background tasks run one after another; a held one keeps the download that
		// follows the sync waiting until home is turned.
		CountDownLatch turned = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> awaitUninterruptibly(turned));
		AppRunner.waitFor(() -> ShadowToast.shownToastCount() > 0);
		home.recreate();
		turned.countDown();
		CoreJobs.settle();
	}

	// On a large screen the first sync shows the schedule in the main pane; the drawer holds
	// the grid; a module opens in the main pane, its rows' details beside it, and Back or the
	// close button shuts the detail.
	@Test
	@Config(qualifiers = "large")
	public void onALargeScreenModulesOpenInTheMainPaneAndDetailsBesideIt() throws Exception {
		addModules(app, module("FAQS", "Questions", 1));
		app.setTable("tb_faqs", rows(
				row("faq_id", 1, "website_id", 571, "question_name", "Where do I park?", "question_answer", "North garage.",
						"is_active", 1, "order_index", 1),
				row("faq_id", 2, "website_id", 571, "question_name", "Is there Wi-Fi?", "question_answer", "Yes.",
						"is_active", 1, "order_index", 2)));
		HomeActivity home = app.home();
		TextView title = home.findViewById(R.id.label_screen_title);
		AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(HomeActivity.MAIN_FRAGMENT) instanceof ScheduleFragment);
		assertEquals("SCHEDULE", title.getText().toString());

		drawn(home, 1000);
		assertTrue(home.mDrawerLayout.isDrawerOpen(Gravity.START));
		tap(home, "Questions");
		drawn(home, 1000);
		assertFalse(home.mDrawerLayout.isDrawerOpen(Gravity.START));
		AppRunner.waitFor(() -> home.findViewById(R.id.faqlist) != null);
		assertEquals("QUESTIONS", title.getText().toString());
		assertTrue(home.getSupportFragmentManager().findFragmentByTag(HomeActivity.MAIN_FRAGMENT) instanceof FaqsFragment);
		ListView list = home.findViewById(R.id.faqlist);
		AppRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

		rowView(list, 0).performClick();
		AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(HomeActivity.DETAIL_FRAGMENT) instanceof FAQDetailContainer);
		assertTrue(home.mSlidingLayer.isOpened());
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(home.mSlidingLayer.isOpened());

		rowView(list, 1).performClick();
		AppRunner.waitFor(() -> home.mSlidingLayer.isOpened());
		home.findViewById(R.id.close_slider).performClick();
		AppRunner.waitFor(() -> true);
		assertFalse(home.mSlidingLayer.isOpened());
		assertFalse(HomeActivity.isDetailOpen);

		home.findViewById(R.id.img_btn_toggle).performClick();
		drawn(home, 1000);
		assertTrue(home.mDrawerLayout.isDrawerOpen(Gravity.START));
		home.findViewById(R.id.img_btn_toggle).performClick();
		drawn(home, 1000);
		assertFalse(home.mDrawerLayout.isDrawerOpen(Gravity.START));
	}

	// On a large screen the header field searches into the main pane; cancel clears it.
	@Test
	@Config(qualifiers = "large")
	public void onALargeScreenTheHeaderFieldSearches() throws Exception {
		HomeActivity home = app.home();
		EditText field = home.findViewById(R.id.edittext_global_search);
		field.performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.button_cancel_search).getVisibility());
		field.setText("  keynote ");
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(HomeActivity.MAIN_FRAGMENT) instanceof GlobalSearchFragment);
		GlobalSearchFragment search = (GlobalSearchFragment) home.getSupportFragmentManager().findFragmentByTag(HomeActivity.MAIN_FRAGMENT);
		AppRunner.waitFor(() -> search.resultList.getAdapter() != null && !search.resultList.getAdapter().isEmpty());
		assertEquals("SEARCH", ((TextView) home.findViewById(R.id.label_screen_title)).getText().toString());
		List<String> hits = listTexts(search.resultList);
		String none = home.getString(R.string.search_no_results);
		assertEquals(Arrays.asList("Schedule", "Opening Keynote"), hits.subList(0, 2));
		assertEquals(Arrays.asList("Speakers", none, "Exhibitors", none, "Attendees", none), hits.subList(hits.indexOf("Speakers"), hits.size()));

		// a hit opens in the detail panel; Back closes it, then leaves the search
		rowView(search.resultList, 1).performClick();
		AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(HomeActivity.DETAIL_FRAGMENT) instanceof ScheduleDetail);
		assertTrue(home.mSlidingLayer.isOpened());
		assertTrue(search.detailFragment instanceof ScheduleDetail);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		AppRunner.waitFor(() -> true);
		assertFalse(home.mSlidingLayer.isOpened());
		assertEquals(View.VISIBLE, home.findViewById(R.id.button_cancel_search).getVisibility());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(View.GONE, home.findViewById(R.id.button_cancel_search).getVisibility());

		// the cancel button clears the results
		field.performClick();
		home.findViewById(R.id.button_cancel_search).performClick();
		AppRunner.waitFor(() -> true);
		assertEquals("", field.getText().toString());
		assertEquals(View.GONE, home.findViewById(R.id.button_cancel_search).getVisibility());
		assertTrue(search.resultList.getAdapter().isEmpty());
	}
}
