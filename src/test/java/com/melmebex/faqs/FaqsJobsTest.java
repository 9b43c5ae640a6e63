/*
 * Drives the FAQ module end to end under Robolectric. Each test starts from a fresh HomeKit
 * process, registers a "Questions" module on an AppRunner, optionally seeds tb_faqs, and opens the
 * list from the home screen through openFaqs. The list and search helpers reach into the
 * activity's ListView and the SearchView in the first options-menu item. The tests then check the
 * visible row texts, the data loaded into the detail WebView, and the intents the app starts. The
 * last test holds the app's serial AsyncTask executor with a latch, so the empty-list load ends
 * only after the activity has been destroyed.
 */
package com.melmebex.faqs;

import static com.google.common.util.concurrent.Uninterruptibles.awaitUninterruptibly;
import static com.melmebex.HomeKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.melmebex.AppRunner;
import com.melmebex.CoreJobs;
import com.melmebex.HomeActivity;
import com.melmebex.HomeKit;
import com.melmebex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class FaqsJobsTest {

	@Before
	public void newProcess() {
		// Runs before each test so every test starts from HomeKit's fresh process setup.
		HomeKit.newProcess();
	}

	/**
	 * With rows, three FAQs are seeded: two active ones with order_index 2 and 1, and one inactive
	 * one. Waiting for the Wi-Fi question's text makes sure the asynchronous load has filled the
	 * list before the caller asserts. Without rows there is no text to wait for, so the caller
	 * waits for its own empty message.
	 */
	static FAQListActivity openFaqs(boolean withRows) throws Exception {
		AppRunner app = new AppRunner();
		addModules(app, module("FAQS", "Questions", 1));
		if (withRows) {
			app.setTable("tb_faqs", rows(
					row("faq_id", 1, "website_id", 571, "question_name", "Where do I park?", "question_answer",
							"In the <a href=\"http://parking.example/map\">north garage</a>.", "is_active", 1, "order_index", 2),
					row("faq_id", 2, "website_id", 571, "question_name", "Is there Wi-Fi?", "question_answer",
							"Yes, network ExpoGuest.", "is_active", 1, "order_index", 1),
					row("faq_id", 3, "website_id", 571, "question_name", "Old question", "question_answer",
							"Withdrawn.", "is_active", 0, "order_index", 3)));
		}
		HomeActivity home = home(app);
		FAQListActivity list = open(home, "Questions", FAQListActivity.class);
		if (withRows) waitForText(list, "Is there Wi-Fi?");
		return list;
	}

	static ListView list(FAQListActivity activity) {
		return activity.findViewById(R.id.faqlist);
	}

	static void search(FAQListActivity activity, String query) {
		// The query is submitted through the SearchView that is the action view of the first menu
		// item, and passing true submits it.
		SearchView search = (SearchView) optionsMenu(activity).getItem(0).getActionView();
		search.setQuery(query, true);
		AppRunner.waitFor(() -> true);
	}

	@Test
	public void activeQuestionsAreListedInTheirOrder() throws Exception {
		FAQListActivity list = openFaqs(true);
		// Order follows order_index (1 before 2), not faq_id. The row with is_active 0 is dropped,
		// so exactly two texts remain.
		assertEquals(Arrays.asList("Is there Wi-Fi?", "Where do I park?"), listTexts(list(list)));
		assertEquals("Questions", list.getTitle());
	}

	@Test
	public void anEventWithoutQuestionsSaysNothingIsAvailable() throws Exception {
		FAQListActivity list = openFaqs(false);
		waitForText(list, list.getString(R.string.survey_not_available));
	}

	@Test
	public void searchMatchesQuestionsAndAnswersAndClearingItListsAllAgain() throws Exception {
		FAQListActivity list = openFaqs(true);
		search(list, "garage");
		// Only the parking answer contains "garage" and neither question does, so the filter must
		// search answer text as well as question names.
		AppRunner.waitFor(() -> listTexts(list(list)).equals(Arrays.asList("Where do I park?")));

		search(list, "shuttle");
		waitForText(list, list.getString(R.string.search_no_results));

		// An empty query must bring back both active rows in their original order, not a filtered
		// or reordered list.
		search(list, "");
		AppRunner.waitFor(() -> listTexts(list(list)).size() == 2);
		assertEquals(Arrays.asList("Is there Wi-Fi?", "Where do I park?"), listTexts(list(list)));
	}

	@Test
	public void aQuestionOpensItsAnswerWhoseLinksOpenOutside() throws Exception {
		FAQListActivity list = openFaqs(true);
		// Position 1 is the parking question, because it comes second after sorting by
		// order_index.
		rowView(list(list), 1).performClick();
		Intent intent = next();
		assertEquals(FAQDetailActivity.class.getName(), intent.getComponent().getClassName());
		FAQDetailActivity detail = (FAQDetailActivity) AppRunner.followIntent(intent);
		waitForText(detail, "Where do I park?");
		WebView answer = detail.findViewById(R.id.web_detail_answer);
		// The WebView's last load data is Base64 text, so it is decoded as UTF-8 to compare it
		// with the raw HTML answer stored in the table.
		assertEquals("In the <a href=\"http://parking.example/map\">north garage</a>.",
				new String(Base64.decode(shadowOf(answer).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8));

		// Returning true means the WebView does not follow the link itself. Instead the app starts
		// an ACTION_VIEW intent for that URL, which the next lines check.
		assertTrue(shadowOf(answer).getWebViewClient().shouldOverrideUrlLoading(answer, "http://parking.example/map"));
		Intent link = next();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://parking.example/map", link.getDataString());
	}

	@Test
	public void leavingTheScreenWhileAnEmptyListLoadsIsHarmless() throws Exception {
		AppRunner app = new AppRunner();
		addModules(app, module("FAQS", "Questions", 1));
		tap(home(app), "Questions");
		Intent intent = next();
		// The app's background tasks run one after another; a held one keeps the load waiting
		// until the screen is left.
		CountDownLatch left = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> awaitUninterruptibly(left));
		ActivityController<FAQListActivity> controller = Robolectric.buildActivity(FAQListActivity.class, intent).setup();
		// The activity is paused, stopped and destroyed while its load is still queued behind the
		// held task.
		controller.pause().stop().destroy();
		left.countDown();
		// the load's end finds no screen to show its message on
		CoreJobs.settle();
	}
}
