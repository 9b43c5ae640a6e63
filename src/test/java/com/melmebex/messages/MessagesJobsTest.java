/*
 * Exercises the in-app messages screens under Robolectric against a local event server. setUp
 * signs in attendee 1, adds attendee 3 and seeds four message rows, so every test starts from the
 * same inbox. Each test opens the thread list from the home header button, then drives rows, menus
 * and dialog buttons through the PersonalKit helpers. It checks both what the list and detail
 * screens render and what the server's tb_messages rows hold afterwards, read back through
 * serverMessage. State is rebuilt per test, so no test relies on another's sends or deletes.
 */
package com.melmebex.messages;

import static com.melmebex.PersonalKit.clickMenu;
import static com.melmebex.PersonalKit.clickRow;
import static com.melmebex.PersonalKit.next;
import static com.melmebex.PersonalKit.press;
import static com.melmebex.PersonalKit.row;
import static com.melmebex.PersonalKit.settle;
import static com.melmebex.PersonalKit.texts;
import static com.melmebex.PersonalKit.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melmebex.AppRunner;
import com.melmebex.HomeActivity;
import com.melmebex.PersonalKit;
import com.melmebex.R;
import com.melmebex.utility.TBUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import eventserver.EventServer;

/** Read, delete, reply to and compose in-app messages (phone). */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobsTest {

	/**
	 * Rebuilt for every test in setUp, so the runner and home screen never carry messages between
	 * tests.
	 */
	AppRunner app;
	HomeActivity home;

	/**
	 * Builds one tb_messages row in the server's shape. The body is "Body of " plus the subject,
	 * which lets tests search by body text and check the detail screen. The created date's day is
	 * the id, so ids must stay 1 to 9 and a higher id always sorts newer. Every updated_date is
	 * older than every created date, which the refresh test depends on. Parent 0 starts a thread;
	 * a parent id links a reply into that message's thread.
	 */
	static JSONObject message(int id, int parent, int from, int to, String subject, String status) throws Exception {
		return new JSONObject().put("message_id", id).put("parent_message_id", parent).put("sender_id", from)
				.put("receiver_id", to).put("subject", subject).put("message", "Body of " + subject)
				.put("message_status", status).put("deleted_by", "").put("created_date", "2025-06-0" + id + " 10:00:00")
				.put("updated_date", "2025-05-01 09:00:00").put("website_id", "571");
	}

	/** Jane (attendee 1) signed in; John (2) and Ann (3) wrote to her, and she to John. */
	@Before
	public void setUp() throws Exception {
		// Resets state left by an earlier test before this runner is built.
		PersonalKit.newProcess();
		app = new AppRunner();
		PersonalKit.signInAs(app, "1", "Attendee");
		JSONArray attendees = app.table("tb_attendees");
		// Copies the attendee at index 1 by serialising and reparsing it, so the new row is an
		// independent object with every column. Calling put on the original would rename attendee
		// 2 instead. Id 3 and the name fields are then overridden.
		attendees.put(new JSONObject(attendees.getJSONObject(1).toString()).put("attendee_id", 3).put("first_name", "Ann")
				.put("last_name", "Lee").put("company_name", "Lee Labs").put("email", "ann@example.com"));
		app.setTable("tb_attendees", attendees);
		// Message 1 is unread from 2 to 1, and message 2 is sent by 1 to 2. Message 3 is an unread
		// reply from 2 in message 2's thread, and message 4 is read from 3. This gives two unread
		// received messages and three inbox threads.
		app.setTable("tb_messages", new JSONArray().put(message(1, 0, 2, 1, "Lunch?", "Unread"))
				.put(message(2, 0, 1, 2, "Booth visit", "Read")).put(message(3, 2, 2, 1, "Re: Booth visit", "Unread"))
				.put(message(4, 0, 3, 1, "Workshop slides", "Read")));
		// Built only after the tables are set, so home loads the seeded attendees and messages.
		home = app.home();
	}

	/**
	 * Clicks the header message button and returns the activity it started, typed as the thread
	 * list.
	 */
	ThreadMessagesListActivity openMessages() {
		home.findViewById(R.id.message_btn_container).performClick();
		return next(ThreadMessagesListActivity.class);
	}

	static ListView list(Activity a) {
		return a.findViewById(R.id.list);
	}

	/**
	 * Scans the server rows for website 571. Both ids go through String.valueOf, so a numeric or a
	 * string message_id matches alike. Returns null when no row has the id, which the no-subject
	 * test uses to prove nothing was stored.
	 */
	static Map<String, Object> serverMessage(int id) {
		for (Map<String, Object> m : EventServer.rows("571", "tb_messages")) {
			if (String.valueOf(id).equals(String.valueOf(m.get("message_id")))) {
				return m;
			}
		}
		return null;
	}

	// ---- read messages

	@Test
	public void headerButtonListsInboxThreadsNewestFirstAndSentOnItsTab() {
		// Messages 1 and 3 are the unread ones addressed to attendee 1, hence the stored count of
		// 2.
		assertEquals(2, TBUtils.getPreferences("KEY_MSG_COUNT", 0, home));
		ThreadMessagesListActivity messages = openMessages();
		// Each row yields name, date, company and subject, newest thread first. Message 4 has day
		// 4. The thread of messages 2 and 3 shows its latest reply (day 3) with "(2)" for its two
		// messages. Message 1 has day 1. Message 2 was sent by attendee 1, so it shows only on the
		// Sent tab.
		assertEquals(Arrays.asList("Lee, Ann", "06/04/25", "Lee Labs", "Workshop slides", "Smith, John (2)", "06/03/25",
				"Smith Supplies", "Re: Booth visit", "Smith, John", "06/01/25", "Smith Supplies", "Lunch?"), texts(list(messages)));

		messages.findViewById(R.id.btn_sent).performClick();
		assertEquals(Arrays.asList("Smith, John", "06/02/25", "Smith Supplies", "Booth visit"), texts(list(messages)));
	}

	@Test
	public void searchKeepsTheThreadsThatMatchAndAnEmptySearchBringsAllBack() {
		ThreadMessagesListActivity messages = openMessages();
		// The first query matches attendee 3's company, ignoring case, leaving one thread. The
		// list is polled with waitFor rather than read at once.
		messages.onQueryTextSubmit("lee labs");
		AppRunner.waitFor(() -> list(messages).getCount() == 1);
		assertTrue(texts(list(messages)).contains("Workshop slides"));
		// Matches only message 3's body, because its body is "Body of " plus a subject starting
		// "Re:".
		messages.onQueryTextSubmit("body of re:");
		AppRunner.waitFor(() -> list(messages).getCount() == 1);
		assertTrue(texts(list(messages)).contains("Re: Booth visit"));
		// An empty query through onQueryTextChange, not a submit, restores all three inbox
		// threads.
		messages.onQueryTextChange("");
		AppRunner.waitFor(() -> list(messages).getCount() == 3);
	}

	@Test
	public void openingAnUnreadMessageMarksItReadAndShowsIt() {
		ThreadMessagesListActivity messages = openMessages();
		clickRow(list(messages), "Lunch?");
		MessagesDetailsActivity detail = next(MessagesDetailsActivity.class);
		List<String> shown = AppRunner.visibleTexts(detail);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Smith, John", "Lunch?", "Smith Supplies",
				"Jun 01, 2025 @ 10:00 AM", "Body of Lunch?")));

		// The server stores the lowercase status "read", although rows were seeded as "Read" and
		// "Unread". The count falls from 2 to 1 because message 3 is still unread.
		AppRunner.waitFor(() -> "read".equals(serverMessage(1).get("message_status")));
		AppRunner.waitFor(() -> TBUtils.getPreferences("KEY_MSG_COUNT", 0, home) == 1);
	}

	@Test
	public void aThreadOfSeveralListsItsMessagesAndEachOpens() {
		ThreadMessagesListActivity messages = openMessages();
		// A thread with two messages expands in place in the same list rather than starting the
		// detail screen. That is why a later row click in it can open message 2.
		clickRow(list(messages), "Re: Booth visit");
		List<String> thread = texts(list(messages));
		assertTrue(thread.toString(), thread.contains("Re: Booth visit") && thread.contains("Booth visit"));
		assertFalse(thread.contains("Lunch?"));

		clickRow(list(messages), "Booth visit");
		MessagesDetailsActivity detail = next(MessagesDetailsActivity.class);
		assertTrue(AppRunner.visibleTexts(detail).contains("Body of Booth visit"));
	}

	@Test
	public void pullToRefreshFetchesTheMessagesTheServerGotSince() throws Exception {
		ThreadMessagesListActivity messages = openMessages();
		// Message 5 gets an updated_date later than every other row, so a fetch of rows changed
		// since the last sync picks it up.
		JSONArray rows = app.table("tb_messages");
		rows.put(message(5, 0, 2, 1, "Dinner tonight", "Unread").put("updated_date", "2025-06-05 10:00:00"));
		app.setTable("tb_messages", rows);
		app.load();

		SwipeRefreshLayout swipe = messages.findViewById(R.id.message_swipe_container);
		ThreadMessagesListFragment fragment = (ThreadMessagesListFragment) messages.getSupportFragmentManager()
				.findFragmentByTag("single_pane");
		// Calls the fragment's refresh listener directly, standing in for the swipe gesture. The
		// fragment is found by its "single_pane" tag.
		fragment.onRefresh();
		AppRunner.waitFor(() -> texts(list(messages)).contains("Dinner tonight"));
		AppRunner.waitFor(() -> !swipe.isRefreshing());
		// Three unread received messages now exist: 1, 3 and the new 5.
		assertEquals(3, TBUtils.getPreferences("KEY_MSG_COUNT", 0, home));
	}

	// ---- delete

	@Test
	public void editModeDeletesAWholeThreadForMe() {
		ThreadMessagesListActivity messages = openMessages();
		// The edit menu item makes each row show its delete button.
		clickMenu(messages, ThreadMessagesListActivity.EDITID);
		row(list(messages), "Re: Booth visit").findViewById(R.id.imageButtonDelete).performClick();
		press("Are you sure you want to delete this conversation?", DialogInterface.BUTTON_POSITIVE);

		toast("Conversation deleted.");
		// Deleting the thread marks each message from attendee 1's side. Message 3, which attendee
		// 1 received, gets "R"; message 2, which attendee 1 sent, gets "S". Two inbox threads
		// remain.
		assertEquals("R", serverMessage(3).get("deleted_by"));
		assertEquals("S", serverMessage(2).get("deleted_by"));
		assertFalse(texts(list(messages)).contains("Re: Booth visit"));
		assertEquals(2, list(messages).getCount());
	}

	@Test
	public void deletingFromTheDetailRemovesTheMessageFromTheList() {
		ThreadMessagesListActivity messages = openMessages();
		clickRow(list(messages), "Workshop slides");
		MessagesDetailsActivity detail = next(MessagesDetailsActivity.class);
		detail.findViewById(R.id.imageButtonDelete).performClick();
		press("Are you sure you want to delete this message?", DialogInterface.BUTTON_POSITIVE);
		// The detail finishes with RESULT_OK, but Robolectric does not deliver that result to the
		// list by itself.
		assertTrue(detail.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

		// Hands the detail's result back to the list using the intent it started for result. This
		// is what makes the list drop the row and show the toast.
		shadowOf(messages).receiveResult(shadowOf(messages).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		toast("Conversation deleted.");
		assertEquals("R", serverMessage(4).get("deleted_by"));
		assertFalse(texts(list(messages)).contains("Workshop slides"));
	}

	// ---- reply and compose

	@Test
	public void replyQuotesTheMessageAndSendsItInItsThread() {
		ThreadMessagesListActivity messages = openMessages();
		clickRow(list(messages), "Lunch?");
		MessagesDetailsActivity detail = next(MessagesDetailsActivity.class);
		detail.findViewById(R.id.imageButtonReply).performClick();
		NewMessageActivity reply = next(NewMessageActivity.class);
		EditText subject = reply.findViewById(R.id.editTextSubjectNewMessage);
		EditText body = reply.findViewById(R.id.editTextMessage);
		// The reply form prefills "Re: " plus the subject and quotes the original's date and
		// sender in the body.
		assertEquals("Re: Lunch?", subject.getText().toString());
		assertTrue(body.getText().toString(), body.getText().toString()
				.contains("On Jun 01, 2025 @ 10:00 AM, Smith, John wrote:"));
		// The user's line goes before the quote; the server stores the line break as <br/>, as
		// checked below.
		body.setText("Yes, at noon.\n" + body.getText());

		clickMenu(reply, reply.SENT_MSG_MENU_ID);
		toast("Your message was sent.");
		// The next free id is 5. Sender and receiver are swapped from the original, and parent id
		// 1 keeps the reply in that message's thread.
		Map<String, Object> sent = serverMessage(5);
		assertEquals("Re: Lunch?", sent.get("subject"));
		assertEquals("1", String.valueOf(sent.get("sender_id")));
		assertEquals("2", String.valueOf(sent.get("receiver_id")));
		assertEquals("1", String.valueOf(sent.get("parent_message_id")));
		assertTrue(String.valueOf(sent.get("message")).startsWith("Yes, at noon.<br/>"));
		assertTrue(reply.isFinishing());
	}

	@Test
	public void aMessageWithoutSubjectIsNotSent() {
		ThreadMessagesListActivity messages = openMessages();
		clickRow(list(messages), "Lunch?");
		next(MessagesDetailsActivity.class).findViewById(R.id.imageButtonReply).performClick();
		NewMessageActivity reply = next(NewMessageActivity.class);
		((EditText) reply.findViewById(R.id.editTextSubjectNewMessage)).setText("  ");
		clickMenu(reply, reply.SENT_MSG_MENU_ID);
		toast("Subject cannot be empty!");
		assertEquals(null, serverMessage(5));
		assertFalse(reply.isFinishing());
	}

	@Test
	public void composeFromTheAttendeeListStartsANewThread() {
		clickRow(home.findViewById(R.id.icon_grid), "Attendees");
		Activity attendees = next(com.melmebex.attendee.AttendeeListActivity.class);
		// Lets the attendee list load its rows before one is looked up by name.
		settle();
		row(attendees.findViewById(R.id.list), "Lee, Ann").findViewById(R.id.btn_messages).performClick();
		NewMessageActivity compose = next(NewMessageActivity.class);
		assertTrue(texts(compose.findViewById(android.R.id.content)).containsAll(Arrays.asList("Ann Lee", "Lee Labs")));
		((EditText) compose.findViewById(R.id.editTextSubjectNewMessage)).setText("Demo at 3");
		((EditText) compose.findViewById(R.id.editTextMessage)).setText("See you at booth 12.");
		clickMenu(compose, compose.SENT_MSG_MENU_ID);

		toast("Your message was sent.");
		Map<String, Object> sent = serverMessage(5);
		assertEquals("Demo at 3", sent.get("subject"));
		assertEquals("3", String.valueOf(sent.get("receiver_id")));
		// Parent id 0 shows that composing from the attendee list starts a new thread rather than
		// replying.
		assertEquals("0", String.valueOf(sent.get("parent_message_id")));
		ThreadMessagesListActivity messages = openMessages();
		messages.findViewById(R.id.btn_sent).performClick();
		assertTrue(texts(list(messages)).containsAll(Arrays.asList("Lee, Ann", "Demo at 3")));
	}
}
