/*
 * Drives the daily news module end to end under Robolectric. Each test seeds a fake event with
 * news rows and a PDF file, starts the home screen and opens the news list. It then checks the
 * list, search, article detail, the tablet side pane, the PDF download and the offline paths by
 * tapping and reading intents. The helpers start, openNews and list build each test's screen, and
 * the tests check started intents, toasts, views and the HTML handed to WebViews. The @Before hook
 * resets process-wide state, so one test's seeded tables and files do not reach the next.
 */
package com.melmebex.showdaily;

import static com.google.common.util.concurrent.Uninterruptibles.awaitUninterruptibly;
import static com.melmebex.HomeKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.melmebex.AppRunner;
import com.melmebex.CoreJobs;
import com.melmebex.HomeActivity;
import com.melmebex.HomeKit;
import com.melmebex.R;
import com.melmebex.app.TBApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import eventserver.EventServer;

@RunWith(RobolectricTestRunner.class)
public class ShowdailyJobsTest {

	/**
	 * Bytes served as the printed issue, beginning with a PDF header line. The download test
	 * compares the copied file with them byte for byte, so a change here changes what that test
	 * expects.
	 */
	static final byte[] PDF = "%PDF-1.4 daily".getBytes(StandardCharsets.US_ASCII);

	@Before
	public void newProcess() {
		// Runs before every test so each one starts from a fresh process state as HomeKit defines
		// it.
		HomeKit.newProcess();
	}

	/**
	 * Builds an event with one SHOWDAILY module captioned "Daily News" and returns the home
	 * activity. When withNews is true it adds three news rows and the file for row 2.
	 */
	static HomeActivity start(boolean withNews) throws Exception {
		AppRunner app = new AppRunner();
		addModules(app, module("SHOWDAILY", "Daily News", 1));
		if (withNews) {
			// Row 3 has is_active 0, so the list tests expect only rows 1 and 2. Row 2's
			// story_image ends in .pdf, so position 1 in the list is the PDF issue the download
			// tests tap.
			app.setTable("tb_news", rows(
					row("news_id", 1, "website_id", 571, "headlines", "Keynote draws a crowd", "story",
							"<p>The hall was full by nine.</p>", "newsDate", "2025-06-10", "story_image", "keynote.png",
							"is_active", 1, "order_index", 1),
					row("news_id", 2, "website_id", 571, "headlines", "Day two in print", "story", "The printed issue.",
							"newsDate", "2025-06-11", "story_image", "day2.pdf", "is_active", 1, "order_index", 2),
					row("news_id", 3, "website_id", 571, "headlines", "Draft", "story", "Not yet.", "newsDate",
							"2025-06-12", "story_image", "", "is_active", 0, "order_index", 3)));
			// The file sits under files/news, the same path the online viewer link shows for
			// day2.pdf. createDirectories is needed because Files.write does not create missing
			// parents.
			Files.createDirectories(app.eventDir.resolve("files/news"));
			Files.write(app.eventDir.resolve("files/news/day2.pdf"), PDF);
		}
		return HomeKit.home(app);
	}

	static ShowdailyListActivity openNews(boolean withNews) throws Exception {
		// When news exists, waits for the first headline so the adapter is filled before tests
		// index rows by position.
		ShowdailyListActivity list = open(start(withNews), "Daily News", ShowdailyListActivity.class);
		if (withNews) waitForText(list, "Keynote draws a crowd");
		return list;
	}

	static ListView list(ShowdailyListActivity activity) {
		return activity.findViewById(R.id.showdailylist);
	}

	/**
	 * Robolectric records the last loadData call. The decode works only if the page was loaded
	 * Base64 encoded, and it turns the page back into UTF-8 HTML for substring checks.
	 */
	static String html(WebView web) {
		return new String(Base64.decode(shadowOf(web).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8);
	}

	@Test
	public void activeNewsIsListedAndPdfIssuesAreMarked() throws Exception {
		ShowdailyListActivity list = openNews(true);
		// Only the two active rows appear, in this order; the inactive Draft row is absent.
		assertEquals(Arrays.asList("Keynote draws a crowd", "Day two in print"), listTexts(list(list)));
		// Row 1 is the day2.pdf issue, so its hope_arrow image must be created from pdf_file_icn,
		// while row 0, a png story, must not be.
		ImageView mark = rowView(list(list), 1).findViewById(R.id.hope_arrow);
		assertEquals(R.drawable.pdf_file_icn, shadowOf(mark.getDrawable()).getCreatedFromResId());
		assertNotEquals(R.drawable.pdf_file_icn,
				shadowOf(((ImageView) rowView(list(list), 0).findViewById(R.id.hope_arrow)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void searchMatchesHeadlinesAndStories() throws Exception {
		ShowdailyListActivity list = openNews(true);
		// The first options menu item holds the SearchView used for filtering.
		SearchView search = (SearchView) optionsMenu(list).getItem(0).getActionView();
		// "printed" appears only in row 2's story, not in any headline, so this proves stories are
		// searched as well as headlines.
		search.setQuery("printed", true);
		AppRunner.waitFor(() -> listTexts(list(list)).equals(Arrays.asList("Day two in print")));
		// No active row contains "weather", so the screen falls back to the no-results string.
		search.setQuery("weather", true);
		waitForText(list, list.getString(R.string.search_no_results));
		// Clearing the query without submitting it brings both rows back.
		search.setQuery("", false);
		AppRunner.waitFor(() -> listTexts(list(list)).size() == 2);
	}

	@Test
	public void anEventWithoutNewsSaysNothingIsAvailable() throws Exception {
		ShowdailyListActivity list = openNews(false);
		// With no news rows the list shows the survey_not_available string as its empty message.
		waitForText(list, list.getString(R.string.survey_not_available));
	}

	@Test
	public void anArticleShowsItsHeadlineDateImageAndStory() throws Exception {
		ShowdailyListActivity list = openNews(true);
		rowView(list(list), 0).performClick();
		// The next started intent must target ShowdailyDetailActivity before it is followed into a
		// live activity.
		Intent intent = next();
		assertEquals(ShowdailyDetailActivity.class.getName(), intent.getComponent().getClassName());
		ShowdailyDetailActivity detail = (ShowdailyDetailActivity) AppRunner.followIntent(intent);
		String html = html(detail.findViewById(R.id.web_showdaily_answer));
		assertTrue(html, html.contains("<h3>Keynote draws a crowd</h3>"));
		// The newsDate 2025-06-10 is shown as weekday, short month, day and year.
		assertTrue(html, html.contains("Tuesday, Jun 10 2025"));
		// The image source is the local event server's files/news path joined with the row's
		// story_image name.
		assertTrue(html, html.contains("src='http://127.0.0.1:8765/files/news/keynote.png'"));
		assertTrue(html, html.contains("<p>The hall was full by nine.</p>"));
	}

	@Test
	@Config(qualifiers = "large")
	public void onALargeScreenTheArticleOpensBesideTheListAndGoesFullScreen() throws Exception {
		HomeActivity home = start(true);
		tap(home, "Daily News");
		// The list is looked up in the home screen's own views, then the adapter is awaited until
		// it holds both active rows.
		AppRunner.waitFor(() -> home.findViewById(R.id.showdailylist) != null);
		ListView lv = home.findViewById(R.id.showdailylist);
		AppRunner.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		rowView(lv, 0).performClick();
		AppRunner.waitFor(() -> home.findViewById(R.id.web_showdaily_answer) != null);
		// A tap puts the article into the sliding layer, which must be open and show the headline.
		assertTrue(home.mSlidingLayer.isOpened());
		assertTrue(html(home.findViewById(R.id.web_showdaily_answer)).contains("Keynote draws a crowd"));

		// The full-screen button starts FullScreenShowDailyDetailsActivity. There, the same button
		// is hidden and the close button finishes the activity.
		home.findViewById(R.id.imgBtnFullScreen).performClick();
		Intent intent = next();
		assertEquals(FullScreenShowDailyDetailsActivity.class.getName(), intent.getComponent().getClassName());
		FullScreenShowDailyDetailsActivity full = (FullScreenShowDailyDetailsActivity) AppRunner.followIntent(intent);
		AppRunner.waitFor(() -> full.findViewById(R.id.web_showdaily_answer) != null);
		assertTrue(html(full.findViewById(R.id.web_showdaily_answer)).contains("The hall was full by nine."));
		assertFalse(full.findViewById(R.id.imgBtnFullScreen).isShown());
		full.findViewById(R.id.imgBtnFullScreenClose).performClick();
		assertTrue(full.isFinishing());
	}

	@Test
	public void aPdfIssueIsDownloadedAndHandedToThePdfViewer() throws Exception {
		ShowdailyListActivity list = openNews(true);
		// Registers a PDF viewer so a tap takes the download path; the test after this one leaves
		// it out and gets the online viewer instead.
		installPdfViewer(list);
		// a failed download is reported and opens nothing
		EventServer.setOffline(true);
		rowView(list(list), 1).performClick();
		// Waits for the progress dialog to close, which marks the end of the download attempt,
		// before reading the toast.
		AppRunner.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Download failed, plese try again.", ShadowToast.getTextOfLatestToast());
		// A failed download starts no activity.
		assertNull(next());

		EventServer.setOffline(false);
		rowView(list(list), 1).performClick();
		// The download runs in the background, so the test polls until an activity has been
		// queued.
		AppRunner.waitFor(() -> shadowOf(list.getApplication()).peekNextStartedActivity() != null);
		Intent view = next();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		// The copy is shared through a content URI under the com.melmebex.provider authority, with
		// the PDF MIME type set on the intent.
		assertTrue(view.getDataString(), view.getDataString().startsWith("content://com.melmebex.provider/"));
		// The downloaded copy lands in the application's PDF path under the served file name and
		// must hold the served bytes.
		File copy = new File(((TBApplication) list.getApplication()).getPdfPath(), "day2.pdf");
		assertArrayEquals(PDF, Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void withoutAPdfViewerTheIssueOpensInTheOnlineViewerAndOfflineNotAtAll() throws Exception {
		ShowdailyListActivity list = openNews(true);
		rowView(list(list), 1).performClick();
		Intent view = next();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// With no viewer installed, the issue's server URL is URL-encoded into a docs.google.com
		// gview link.
		assertEquals("http://docs.google.com/gview?url=http%3A%2F%2F127.0.0.1%3A8765%2Ffiles%2Fnews%2Fday2.pdf", view.getDataString());

		ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app treat the device as offline: the tap shows a toast
		// and starts nothing.
		shadowOf(cm).setActiveNetworkInfo(null);
		rowView(list(list), 1).performClick();
		assertEquals("Please connect to Internet.", ShadowToast.getTextOfLatestToast());
		assertNull(next());
	}

	@Test
	public void leavingTheScreenWhileAnEmptyListLoadsIsHarmless() throws Exception {
		tap(start(false), "Daily News");
		// The list intent is captured instead of being followed, so the test can run the
		// activity's lifecycle itself.
		Intent intent = next();
		// The app's background tasks run one after another; a held one keeps the load waiting
		// until the screen is left.
		CountDownLatch left = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> awaitUninterruptibly(left));
		// setup creates, starts and resumes the list. Its data load is queued behind the blocking
		// task on the serial executor.
		ActivityController<ShowdailyListActivity> controller = Robolectric.buildActivity(ShowdailyListActivity.class, intent).setup();
		// The screen is destroyed while the load still waits, so the load can only finish after it
		// is gone.
		controller.pause().stop().destroy();
		// Opening the latch lets the queued load run against the destroyed screen; the test passes
		// if nothing is thrown afterwards.
		left.countDown();
		// the load's end finds no screen to show its message on
		CoreJobs.settle();
	}
}
