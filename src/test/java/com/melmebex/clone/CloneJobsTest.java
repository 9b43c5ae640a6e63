/*
 * Robolectric tests for the home screen's content modules. start() fills an AppRunner with
 * modules, tb_clone rows and one PDF file, then opens the home screen; each test taps a module by
 * its label. Each test then checks what followed: the next started intent, the latest toast, or
 * the page a web view loaded. Each test calls start() itself, because every run begins from a
 * fresh process (see the @Before method).
 */
package com.melmebex.clone;

import static com.google.common.util.concurrent.Uninterruptibles.awaitUninterruptibly;
import static com.melmebex.HomeKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.melmebex.AppRunner;
import com.melmebex.CoreJobs;
import com.melmebex.HomeActivity;
import com.melmebex.HomeKit;
import com.melmebex.R;
import com.melmebex.TBBlankFragment;
import com.melmebex.app.TBApplication;
import com.melmebex.common.ui.TBWebViewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class CloneJobsTest {

	/**
	 * Base address the test server serves event files under; expected intents and page addresses
	 * are built from it, e.g. FILES + "promo.mp4".
	 */
	static final String FILES = "http://127.0.0.1:8765/files/clone/";
	/**
	 * Bytes written as guide.pdf on the server side; the downloaded copy must equal them byte for
	 * byte.
	 */
	static final byte[] PDF = "%PDF-1.4 guide".getBytes(StandardCharsets.US_ASCII);

	@Before
	public void newProcess() {
		HomeKit.newProcess();
	}

	/**
	 * Every row has an empty image and is_active 1, so only the arguments vary. order goes to
	 * order_index, which sets the grid order checked below (1 to 4 for the CLONE3 rows).
	 */
	static JSONObject clone(int id, String name, String title, String type, String url, String file, String description,
			int order) throws Exception {
		return row("id", id, "clone_name", name, "title", title, "clone_type", type, "URL", url, "upload_file", file,
				"clone_image", "", "description", description, "order_index", order, "is_active", 1);
	}

	/** Content modules of each kind, a video without its file (CLONE9), and CLONE8 on the grid without content. */
	static HomeActivity start() throws Exception {
		AppRunner app = new AppRunner();
		// Eight modules, but CLONE8 gets no tb_clone row, and CLONE9's only row is a Video with
		// neither URL nor file; these back the two "says so" cases.
		addModules(app, module("CLONE1", "Promo video", 1), module("CLONE2", "Partner site", 1),
				module("CLONE3", "Library", 1), module("CLONE4", "Floor guide", 1), module("CLONE6", "House rules", 1),
				module("CLONE7", "Map", 1), module("CLONE8", "Coming soon", 1), module("CLONE9", "Teaser", 1));
		// CLONE3 holds four Grid rows, each of a different kind: a link without a scheme, a PDF
		// file, a description only, and an image file.
		app.setTable("tb_clone", rows(
				clone(1, "CLONE1", "Promo", "Video", "", "promo.mp4", "", 1),
				clone(2, "CLONE2", "Partner", "URL", "http://127.0.0.1:8765/files/partner.html", "", "", 1),
				clone(3, "CLONE3", "Partner portal", "Grid", "www.partner.example", "", "", 1),
				clone(4, "CLONE3", "Exhibitor handbook", "Grid", "", "handbook.pdf", "", 2),
				clone(5, "CLONE3", "Opening hours", "Grid", "", "", "<p>Open daily 9 to 5.</p>", 3),
				clone(6, "CLONE3", "Hall poster", "Grid", "", "poster.png", "", 4),
				clone(7, "CLONE4", "Guide", "PDF", "", "guide.pdf", "", 1),
				clone(8, "CLONE6", "Rules", "Text", "", "", "<b>No smoking in the halls.</b>", 1),
				clone(9, "CLONE7", "Map", "URL", FILES + "map.pdf", "", "", 1),
				clone(10, "CLONE9", "Teaser", "Video", "", "", "", 1)));
		// Only guide.pdf is written under files/clone; promo.mp4, handbook.pdf, poster.png and
		// map.pdf are only named in addresses and never downloaded.
		Files.createDirectories(app.eventDir.resolve("files/clone"));
		Files.write(app.eventDir.resolve("files/clone/guide.pdf"), PDF);
		return HomeKit.home(app);
	}

	static WebView web(TBWebViewActivity activity) {
		// The fragment's web view is created after the activity starts, so this waits for it
		// instead of reading a possibly null field.
		AppRunner.waitFor(() -> activity.fragment.webView != null);
		return activity.fragment.webView;
	}

	@Test
	public void aVideoModulePlaysItsFileAndCountsTheTap() throws Exception {
		HomeActivity home = start();
		tap(home, "Promo video");
		Intent video = next();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals(FILES + "promo.mp4", video.getDataString());
		assertEquals("video/*", video.getType());
		// Each tap is also recorded in clicks(), as an entry pairing a number with the module
		// name.
		assertTrue(clicks(home).contains("99 CLONE1"));
		// a video module without a file says so
		tap(home, "Teaser");
		assertEquals("Video link not available", ShadowToast.getTextOfLatestToast());
		// The toast alone answers the tap; no activity is started.
		assertNull(next());
	}

	@Test
	public void aLinkModuleOpensItsPageInTheAppsWebView() throws Exception {
		HomeActivity home = start();
		TBWebViewActivity page = open(home, "Partner site", TBWebViewActivity.class);
		assertEquals("Partner site", page.getTitle());
		assertEquals("http://127.0.0.1:8765/files/partner.html", shadowOf(web(page)).getLastLoadedUrl());
		assertTrue(clicks(home).contains("100 CLONE2"));
	}

	@Test
	public void aTextModuleShowsItsDescription() throws Exception {
		TBWebViewActivity page = open(start(), "House rules", TBWebViewActivity.class);
		assertEquals("House rules", page.getTitle());
		assertEquals("<b>No smoking in the halls.</b>", loadedData(web(page)));
	}

	@Test
	public void aModuleWithoutContentSaysSo() throws Exception {
		HomeActivity home = start();
		tap(home, "Coming soon");
		// A module on the grid with no tb_clone row falls back to the app's generic no-details
		// string.
		assertEquals(home.getString(R.string.no_details_for_module), ShadowToast.getTextOfLatestToast());
		assertNull(next());
	}

	@Test
	public void aPdfModuleIsDownloadedOnceAndHandedToThePdfViewer() throws Exception {
		HomeActivity home = start();
		// Registers an app able to view PDFs; the test below without it expects the online viewer
		// instead.
		installPdfViewer(home);
		tap(home, "Floor guide");
		// The download runs in the background, so the viewer intent only appears after it
		// finishes.
		AppRunner.waitFor(() -> shadowOf(home.getApplication()).peekNextStartedActivity() != null);
		Intent view = next();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		// The PDF is handed over through the app's content provider, not as a plain file path.
		assertTrue(view.getDataString().startsWith("content://com.melmebex.provider/"));
		File copy = new File(((TBApplication) home.getApplication()).getPdfPath(), "guide.pdf");
		assertArrayEquals(PDF, Files.readAllBytes(copy.toPath()));

		// the copy is opened again without a download
		Files.write(copy.toPath(), "kept".getBytes(StandardCharsets.US_ASCII));
		tap(home, "Floor guide");
		assertEquals(view.getDataString(), next().getDataString());
		assertEquals("kept", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.US_ASCII));
	}

	@Test
	public void withoutAPdfViewerPdfsOpenInTheOnlineViewerInTheApp() throws Exception {
		HomeActivity home = start();
		TBWebViewActivity page = open(home, "Floor guide", TBWebViewActivity.class);
		// Here the file address is appended to the viewer address unencoded, unlike the handout
		// viewer, which encodes it.
		assertEquals("http://docs.google.com/gview?url=" + FILES + "guide.pdf", shadowOf(web(page)).getLastLoadedUrl());
		// a link module whose address ends in .pdf goes the same way
		page = open(home, "Map", TBWebViewActivity.class);
		assertEquals("http://docs.google.com/gview?url=" + FILES + "map.pdf", shadowOf(web(page)).getLastLoadedUrl());
	}

	static ListView grid(CloneListActivity activity) {
		return activity.findViewById(R.id.showdailylist);
	}

	@Test
	public void aGridModuleListsItsItemsAndSearchesTheirTitles() throws Exception {
		CloneListActivity list = open(start(), "Library", CloneListActivity.class);
		waitForText(list, "Hall poster");
		assertEquals("Library", list.getTitle());
		// Items appear in order_index order, 1 to 4.
		assertEquals(Arrays.asList("Partner portal", "Exhibitor handbook", "Opening hours", "Hall poster"), listTexts(grid(list)));

		// The search is the action view of the first options menu item.
		SearchView search = (SearchView) optionsMenu(list).getItem(0).getActionView();
		// Matching is on titles: "hand" matches only "Exhibitor handbook".
		search.setQuery("hand", true);
		AppRunner.waitFor(() -> listTexts(grid(list)).equals(Arrays.asList("Exhibitor handbook")));
		search.setQuery("catering", true);
		waitForText(list, list.getString(R.string.no_results));
		// Clearing the query without submitting it still brings back all four items.
		search.setQuery("", false);
		AppRunner.waitFor(() -> listTexts(grid(list)).size() == 4);
	}

	@Test
	public void gridItemsOpenTheirLinkTheirPdfOrTheirPage() throws Exception {
		CloneListActivity list = open(start(), "Library", CloneListActivity.class);
		waitForText(list, "Hall poster");

		rowView(grid(list), 0).performClick();
		Intent link = next();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.partner.example", link.getDataString());
		assertTrue(clicks(list).contains("251 CLONE3"));

		rowView(grid(list), 1).performClick();
		// No PDF viewer is installed here, so the handbook goes straight to the online viewer.
		assertEquals("http://docs.google.com/gview?url=" + FILES + "handbook.pdf", next().getDataString());

		rowView(grid(list), 2).performClick();
		Intent intent = next();
		assertEquals(CloneDetailActivity.class.getName(), intent.getComponent().getClassName());
		CloneDetailActivity detail = (CloneDetailActivity) AppRunner.followIntent(intent);
		String html = loadedData(detail.findViewById(R.id.web_showdaily_answer));
		// A description-only item opens a detail page whose HTML wraps the title in h3 and the
		// description in a div.
		assertTrue(html, html.contains("<h3>Opening hours</h3><div><p>Open daily 9 to 5.</p></div>"));

		rowView(grid(list), 3).performClick();
		detail = (CloneDetailActivity) AppRunner.followIntent(next());
		html = loadedData(detail.findViewById(R.id.web_showdaily_answer));
		// An image-only item's page shows its title and an img pointing at the file under FILES.
		assertTrue(html, html.contains("<h3>Hall poster</h3><img src='" + FILES + "poster.png'/>"));
	}

	@Test
	@Config(qualifiers = "large")
	public void onALargeScreenContentOpensInThePanes() throws Exception {
		HomeActivity home = start();
		// a video leaves a titled blank page behind the player
		tap(home, "Promo video");
		assertEquals(FILES + "promo.mp4", next().getDataString());
		// The video still leaves a blank fragment as the main pane, titled with the module label
		// in upper case.
		AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(HomeActivity.MAIN_FRAGMENT) instanceof TBBlankFragment);
		assertEquals("PROMO VIDEO", ((TextView) home.findViewById(R.id.label_screen_title)).getText().toString());

		// a grid item opens beside the list, then full screen
		tap(home, "Library");
		// In pane mode the grid list lives in the home activity's own views, so the test waits for
		// it there with all four rows.
		AppRunner.waitFor(() -> home.findViewById(R.id.showdailylist) != null
				&& ((ListView) home.findViewById(R.id.showdailylist)).getAdapter().getCount() == 4);
		rowView(home.findViewById(R.id.showdailylist), 2).performClick();
		AppRunner.waitFor(() -> home.findViewById(R.id.web_showdaily_answer) != null);
		assertTrue(home.mSlidingLayer.isOpened());
		assertTrue(loadedData(home.findViewById(R.id.web_showdaily_answer)).contains("Open daily 9 to 5."));
		// The full-screen button opens the same detail as a separate activity, whose close button
		// finishes it.
		home.findViewById(R.id.imgBtnFullScreen).performClick();
		Intent intent = next();
		assertEquals(FullScreenCloneDetailsActivity.class.getName(), intent.getComponent().getClassName());
		FullScreenCloneDetailsActivity full = (FullScreenCloneDetailsActivity) AppRunner.followIntent(intent);
		assertTrue(loadedData(full.findViewById(R.id.web_showdaily_answer)).contains("Open daily 9 to 5."));
		full.findViewById(R.id.imgBtnFullScreenClose).performClick();
		assertTrue(full.isFinishing());
	}

	@Test
	public void leavingTheScreenWhileASearchWithoutResultsRunsIsHarmless() throws Exception {
		tap(start(), "Library");
		// Started through a controller so the test can drive it through pause, stop and destroy.
		ActivityController<CloneListActivity> controller = Robolectric.buildActivity(CloneListActivity.class, next()).setup();
		CloneListActivity list = controller.get();
		waitForText(list, "Hall poster");
		// The app's background tasks run one after another; a held one keeps the search waiting
		// until the screen is left.
		CountDownLatch left = new CountDownLatch(1);
		// AsyncTask.SERIAL_EXECUTOR runs tasks one at a time; this task blocks on the latch, so
		// the search queued after it cannot start yet.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> awaitUninterruptibly(left));
		((SearchView) optionsMenu(list).getItem(0).getActionView()).setQuery("catering", true);
		// The screen is destroyed before the search runs; counting down afterwards lets it finish
		// against a gone activity.
		controller.pause().stop().destroy();
		left.countDown();
		// the search's end finds no screen to show its message on
		CoreJobs.settle();
	}
}
