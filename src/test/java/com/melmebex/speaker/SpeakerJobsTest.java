/*
 * Covers the speaker directory. event builds an app with four speakers of two types. The helpers
 * open a list by tile caption, find fragments by their "single_pane" tag, read last names from the
 * adapter, build the row view for a last name and follow a tap to the detail activity. Tests check
 * ordering and section headers, filtering by speaker type, search, the detail tabs and photo, and
 * My Contacts add and remove with the rows queued for sync. They also check hand-offs to mail,
 * web, Twitter and the dialer, address-book writes, session links, and notes that reach the event
 * server.
 */
package com.melmebex.speaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.melmebex.AppRunner;
import com.melmebex.HomeActivity;
import com.melmebex.PeopleScreens;
import com.melmebex.R;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.schedule.ScheduleDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import eventserver.EventServer;

@RunWith(RobolectricTestRunner.class)
public class SpeakerJobsTest {

	/**
	 * Builds one tb_speakers row for website 571: active, with an empty bio and email and a fixed
	 * update time. featured is the string "0" or "1", and callers add or override fields with
	 * further put calls.
	 */
	static JSONObject speaker(int id, int type, String first, String last, String company, String title, String featured, int order) throws Exception {
		return new JSONObject().put("speaker_id", id).put("website_id", 571).put("speaker_type_id", type)
				.put("speaker_name", first).put("speaker_last_name", last).put("speaker_company_name", company)
				.put("speaker_title", title).put("featured_speaker", featured).put("order_index", order)
				.put("speaker_bio", "").put("speaker_email", "").put("is_active", 1).put("updated_date", "2025-05-01 09:00:00");
	}

	/** Three speakers (one featured), an expert of the clone type; Lopez speaks at sessions 1 and 3. */
	static AppRunner event() throws Exception {
		// Speaker 4 has type 2, so it appears only in a list for that type, not in the plain
		// Speakers list.
		AppRunner app = PeopleScreens.newApp();
		app.setTable("tb_speakers", new JSONArray()
				.put(speaker(1, 1, "Maria", "Lopez", "Expo Works", "Chief Executive", "0", 1)
						.put("speaker_bio", "Chief Executive at Expo Works.").put("speaker_email", "maria@expo.test")
						.put("speaker_phone", "5550101").put("speaker_web", "www.expo.test")
						.put("speaker_twitter_handle", "marialopez").put("speaker_city", "Springfield")
						.put("speaker_state", "IL").put("speaker_zip", "62701").put("speaker_address1", "1 Main St"))
				.put(speaker(2, 1, "Tom", "Baker", "Booth Studio", "Designer", "0", 2))
				.put(speaker(3, 1, "Zoe", "Young", "Keynotes Inc", "Host", "1", 3))
				.put(speaker(4, 2, "Ed", "Expert", "Know How", "Adviser", "0", 4)));
		return app;
	}

	/**
	 * Opens the tile by caption and waits until the adapter exists and has rows, because the other
	 * helpers read mAdapter directly.
	 */
	static SpeakersListActivity openList(HomeActivity home, String caption) {
		SpeakersListActivity list = PeopleScreens.open(home, caption, SpeakersListActivity.class);
		assertNotNull(list);
		AppRunner.waitFor(() -> fragment(list).listFragment.mAdapter != null && fragment(list).listFragment.mAdapter.getCount() > 0);
		return list;
	}

	static SpeakerFragment fragment(SpeakersListActivity list) {
		// On a phone the list fragment is registered under the "single_pane" tag; on a tablet the
		// test looks up other tags instead.
		return (SpeakerFragment) list.getSupportFragmentManager().findFragmentByTag("single_pane");
	}

	static List<String> names(SpeakersListActivity list) {
		List<String> names = new ArrayList<>();
		// Reads mItems in display order, so the result reflects the adapter's sorting and any
		// active filter.
		for (SpeakerModel m : fragment(list).listFragment.mAdapter.mItems) names.add(m.getSpeakerLastName());
		return names;
	}

	/**
	 * Builds a fresh row view, with no convertView, for the first item with that last name. It
	 * throws AssertionError when no item has that name.
	 */
	static View row(SpeakersListActivity list, String lastName) {
		SpeakerListAdapter adapter = fragment(list).listFragment.mAdapter;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.mItems.get(i).getSpeakerLastName().equals(lastName)) {
				return adapter.getView(i, null, fragment(list).listFragment.mListView);
			}
		}
		throw new AssertionError("no row " + lastName);
	}

	static SpeakerDetailActivity openDetail(SpeakersListActivity list, String lastName) {
		row(list, lastName).performClick();
		// Follows whatever the tap started and expects a SpeakerDetailActivity; the null check
		// fails the test if the tap started anything else.
		SpeakerDetailActivity detail = AppRunner.follow(list, SpeakerDetailActivity.class);
		assertNotNull(detail);
		return detail;
	}

	static SpeakerDetailFragment detailFragment(SpeakerDetailActivity detail) {
		return (SpeakerDetailFragment) detail.getSupportFragmentManager().findFragmentByTag("single_pane");
	}

	// SPK-1: browse speakers
	@Test
	public void browseListsFeaturedFirstThenByLastNameWithHeaders() throws Exception {
		HomeActivity home = event().home();
		SpeakersListActivity list = openList(home, "Speakers");

		// Young is featured ("1") and comes first, then Baker and Lopez by last name; Expert, of
		// type 2, is left out.
		assertEquals(Arrays.asList("Young", "Baker", "Lopez"), names(list));
		SpeakerListAdapter adapter = fragment(list).listFragment.mAdapter;
		ListView listView = fragment(list).listFragment.mListView;
		List<String> headers = new ArrayList<>();
		// Takes the first text of each position's header view: the featured item gets "Featured
		// Speaker", and the others get the initial of their last name.
		for (int i = 0; i < adapter.getCount(); i++) headers.add(PeopleScreens.texts(adapter.getHeaderView(i, null, listView)).get(0));
		assertEquals(Arrays.asList("Featured Speaker", "B", "L"), headers);
		// A row reads "Last, First", then the title, then the company.
		assertEquals(Arrays.asList("Lopez, Maria", "Chief Executive", "Expo Works"), PeopleScreens.texts(row(list, "Lopez")));
		// With My Contacts on, the add box shows on each row.
		assertEquals(View.VISIBLE, row(list, "Lopez").findViewById(R.id.check_add_toschedule).getVisibility());
	}

	// SPK-1: the SPEAKERCLONE tile lists the experts only; a type with no one says so
	@Test
	public void expertsTileListsItsOwnTypeAndEmptyListSaysSo() throws Exception {
		AppRunner app = event();
		JSONArray rows = app.table("tb_speakers");
		// A second type-2 speaker, so the Experts list holds two names, sorted by last name:
		// Advisor before Expert.
		rows.put(speaker(5, 2, "Al", "Advisor", "Know How", "Adviser", "0", 5));
		app.setTable("tb_speakers", rows);
		PeopleScreens.module(app, "SPEAKERCLONE", "Experts");
		HomeActivity home = app.home();

		SpeakersListActivity list = openList(home, "Experts");
		// speakerType is boxed, hence the cast before comparing with the int 2.
		assertEquals(2, (int) fragment(list).speakerType);
		assertEquals(Arrays.asList("Advisor", "Expert"), names(list));

		// No speaker has type 7, so loading again with it must leave the list empty and show
		// data_not_available.
		fragment(list).speakerType = 7;
		fragment(list).loadData();
		AppRunner.waitFor(() -> AppRunner.visibleTexts(list).contains(list.getString(R.string.data_not_available)));
	}

	// SPK-2: search speakers
	@Test
	public void searchOneWordTwoWordsAndClearRestores() throws Exception {
		HomeActivity home = event().home();
		SpeakersListActivity list = openList(home, "Speakers");

		// "studio" matches only through Baker's company, Booth Studio.
		list.onQueryTextSubmit("studio");
		AppRunner.waitFor(() -> names(list).equals(Arrays.asList("Baker")));

		// Two words: first and last name cross-matched.
		list.onQueryTextSubmit("Zoe Lopez");
		// Young stays ahead of Lopez because she is featured.
		AppRunner.waitFor(() -> names(list).equals(Arrays.asList("Young", "Lopez")));

		list.onQueryTextSubmit("nobody here at all");
		AppRunner.waitFor(() -> AppRunner.visibleTexts(list).contains(list.getString(R.string.search_no_results)));
		// Besides the message, the adapter itself must be empty.
		assertEquals(0, fragment(list).listFragment.mAdapter.getCount());

		// An empty query through onQueryTextChange restores all three speakers.
		list.onQueryTextChange("");
		AppRunner.waitFor(() -> names(list).size() == 3);
	}

	// SPK-3: speaker detail with bio, sessions, notes and the photo
	@Test
	public void detailShowsTheSpeakerWithBioSessionsNotesAndHerPhoto() throws Exception {
		AppRunner app = event();
		// A photo row for speaker 1 gives the detail screen an image to zoom.
		app.setTable("tb_speaker_photo", new JSONArray().put(new JSONObject().put("speaker_id", 1)
				.put("photo_file_name", "maria.png").put("is_active", 1).put("website_id", 571)));
		HomeActivity home = PeopleScreens.loggedInHome(app);
		SpeakersListActivity list = openList(home, "Speakers");

		SpeakerDetailActivity detail = openDetail(list, "Lopez");
		List<String> texts = AppRunner.visibleTexts(detail);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Lopez, Maria", "Chief Executive", "Expo Works", "1 Main St",
				"Springfield, IL 62701")));
		// Neither a LinkedIn entry nor a share button is shown for this speaker.
		assertFalse(texts.toString(), texts.contains("LinkedIn") || texts.contains("Share profile"));
		ViewPager pager = detail.findViewById(R.id.pager);
		List<String> tabs = new ArrayList<>();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) tabs.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
		// Lopez has a bio and sessions, so all three tabs appear in this order.
		assertEquals(Arrays.asList("Bio", "Speaking At", "Notes"), tabs);

		// A tap on her photo zooms it over the screen.
		View expanded = detail.findViewById(R.id.expanded_image);
		assertFalse(expanded.isShown());
		detail.findViewById(R.id.profile_image).performClick();
		assertEquals(View.VISIBLE, expanded.getVisibility());

		// Young has no bio, no session and no email: only the notes tab and no email button.
		SpeakerDetailActivity young = openDetail(list, "Young");
		assertEquals(1, ((ViewPager) young.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals(View.GONE, young.findViewById(R.id.btn_email).getVisibility());
		// RelativeLayout1 is also gone for Young.
		assertEquals(View.GONE, young.findViewById(R.id.RelativeLayout1).getVisibility());
	}

	// SPK-2, SPK-3, SPK-4 on a tablet: the list's own search box and help, the detail beside it
	@Test
	@org.robolectric.annotation.Config(qualifiers = "large")
	public void onATabletTheListSearchesItselfAndTheDetailOpensBesideIt() throws Exception {
		HomeActivity home = PeopleScreens.loggedInHome(event());
		PeopleScreens.open(home, "Speakers", HomeActivity.class);
		AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("main_fragmnent") instanceof SpeakerFragment);
		SpeakerFragment speakers = (SpeakerFragment) home.getSupportFragmentManager().findFragmentByTag("main_fragmnent");
		AppRunner.waitFor(() -> speakers.listFragment.mAdapter != null && speakers.listFragment.mAdapter.getCount() == 3);

		// On a tablet, search goes through the fragment's own text box and the IME search action,
		// not the activity's query callbacks.
		speakers.searchView.setText("studio");
		speakers.searchView.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		AppRunner.waitFor(() -> speakers.listFragment.mAdapter.getCount() == 1);
		assertEquals("Baker", speakers.listFragment.mAdapter.mItems.get(0).getSpeakerLastName());
		// cancel_search clears both the filter and the box text.
		speakers.mRootView.findViewById(R.id.cancel_search).performClick();
		AppRunner.waitFor(() -> speakers.listFragment.mAdapter.getCount() == 3);
		assertEquals("", speakers.searchView.getText().toString());

		speakers.mRootView.findViewById(R.id.btn_speaker_help).performClick();
		// The condition is already true; the help dialog is read right after this call.
		AppRunner.waitFor(() -> true);
		assertTrue(PeopleScreens.texts(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())
				.contains("Speaker List Tip."));

		SpeakerListAdapter adapter = speakers.listFragment.mAdapter;
		// Position 2 of Young, Baker, Lopez is Lopez, so the pane must show her company, Expo
		// Works.
		adapter.getView(2, null, speakers.listFragment.mListView).performClick();
		AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("detail_fragment") instanceof SpeakerDetailContainer);
		SpeakerDetailContainer pane = (SpeakerDetailContainer) home.getSupportFragmentManager().findFragmentByTag("detail_fragment");
		AppRunner.waitFor(() -> AppRunner.visibleTexts(home).contains("Expo Works"));
		android.widget.Button myContacts = pane.getView().findViewById(R.id.detail_right_button);
		assertEquals(home.getString(R.string.detail_btn_add), myContacts.getText().toString());
		myContacts.performClick();
		// The right button toggles its label from add to remove once the speaker is stored.
		assertEquals(home.getString(R.string.detail_btn_remove), myContacts.getText().toString());
		// isInMyShow takes the user id, then the speaker id, as in the next test; here the user is
		// "1" and the speaker is Lopez, id 1.
		assertTrue(new SpeakerDAOImpl(home).isInMyShow("1", "1"));
	}

	// SPK-4: My Contacts add from the list, remove from the detail menu
	@Test
	public void myContactsAddFromListRemoveFromDetail() throws Exception {
		HomeActivity home = PeopleScreens.loggedInHome(event());
		SpeakersListActivity list = openList(home, "Speakers");
		// The logged-in user's id as a string; it tags the queued rows and the isInMyShow lookups.
		String userId = ((com.melmebex.app.TBApplication) home.getApplication()).getUserId_2();

		row(list, "Baker").findViewById(R.id.check_add_toschedule).performClick();
		// Only the end of the toast is checked, because the toast starts with other text.
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(list.getString(R.string.added_to_mycontact)));
		assertTrue(new SpeakerDAOImpl(list).isInMyShow(userId, "2"));
		// Ticking the box queues one relation row for speaker 2 with flag insert and this user.
		assertEquals(Arrays.asList("2 insert " + userId), queued());

		SpeakerDetailActivity detail = openDetail(list, "Baker");
		assertTrue(PeopleScreens.menuTitles(detail).contains(list.getString(R.string.btn_removeFromschedule)));
		PeopleScreens.clickMenu(detail, list.getString(R.string.btn_removeFromschedule));
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith(list.getString(R.string.removed_from_mycontact)));
		assertFalse(new SpeakerDAOImpl(list).isInMyShow(userId, "2"));
		// Removal adds a delete row instead of erasing the insert, so both changes wait in order
		// for the next sync.
		assertEquals(Arrays.asList("2 insert " + userId, "2 delete " + userId), queued());
		// After removal the menu offers adding again.
		assertTrue(PeopleScreens.menuTitles(detail).contains(list.getString(R.string.btn_addToschedule)));
	}

	// SPK-4: with My Contacts off there is nothing to add to
	@Test
	public void myContactsOffHidesTheBoxAndTheMenuItem() throws Exception {
		AppRunner app = event();
		// Switches the MyContacts text setting to 0, turning the feature off.
		PeopleScreens.setting(app, "text", "MyContacts", null, 0);
		HomeActivity home = PeopleScreens.loggedInHome(app);
		SpeakersListActivity list = openList(home, "Speakers");

		assertEquals(View.GONE, row(list, "Baker").findViewById(R.id.check_add_toschedule).getVisibility());
		SpeakerDetailActivity detail = openDetail(list, "Baker");
		// With the feature off, the detail menu holds only the home item.
		assertEquals(Arrays.asList(list.getString(R.string.home)), PeopleScreens.menuTitles(detail));
	}

	/** The My Contacts changes queued in the relation database for the next sync. */
	static List<String> queued() {
		// A plain BaseDAOImpl on the test application is used only to reach the relation database.
		// relOpen must precede any use of mRelDatabase, and relClose runs in finally even when the
		// query fails.
		BaseDAOImpl<Object> dao = new BaseDAOImpl<>(org.robolectric.RuntimeEnvironment.getApplication());
		List<String> ops = new ArrayList<>();
		dao.relOpen();
		try (Cursor c = dao.mRelDatabase.rawQuery("select speaker_id, flag, user_id from tb_user_speaker_relation", null)) {
			while (c.moveToNext()) ops.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2));
		} finally {
			dao.relClose();
		}
		return ops;
	}

	// SPK-5: contact a speaker by email, phone, website and Twitter
	@Test
	public void emailCallWebsiteAndTwitterHandOverToOtherApps() throws Exception {
		HomeActivity home = PeopleScreens.loggedInHome(event());
		SpeakersListActivity list = openList(home, "Speakers");
		SpeakerDetailActivity detail = openDetail(list, "Lopez");

		detail.findViewById(R.id.btn_email).performClick();
		// The email intent is taken through PeopleScreens.chosen; its first recipient must be the
		// speaker's stored address.
		Intent send = PeopleScreens.chosen();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("maria@expo.test", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		detail.findViewById(R.id.btn_website).performClick();
		Intent web = PeopleScreens.nextStarted();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.expo.test", web.getDataString());

		detail.findViewById(R.id.btn_twitter).performClick();
		// A plain handle becomes a mobile.twitter.com profile URL.
		assertEquals("http://mobile.twitter.com/marialopez", PeopleScreens.nextStarted().getDataString());

		// The call button is checked through the shared helper, which handles the phone permission
		// and expects the stored number 5550101.
		PeopleScreens.callThroughPermission(detail, detailFragment(detail), detail.findViewById(R.id.btn_call), "5550101");
	}

	// SPK-5: a hashtag opens the Twitter search
	@Test
	public void twitterHashtagOpensTheSearch() throws Exception {
		AppRunner app = event();
		JSONArray rows = app.table("tb_speakers");
		// Row 1 is Baker; a handle starting with # is treated as a hashtag.
		rows.getJSONObject(1).put("speaker_twitter_handle", "#boothdesign");
		app.setTable("tb_speakers", rows);
		HomeActivity home = PeopleScreens.loggedInHome(app);
		SpeakerDetailActivity detail = openDetail(openList(home, "Speakers"), "Baker");

		detail.findViewById(R.id.btn_twitter).performClick();
		// The # is dropped and the tag goes after #!/search/ in the mobile Twitter URL.
		assertEquals("http://mobile.twitter.com/#!/search/boothdesign", PeopleScreens.nextStarted().getDataString());
	}

	// SPK-6: add a speaker to the phone's address book
	@Test
	public void addToAddressBookReplacesTheSameNameAndWritesTheDetails() throws Exception {
		HomeActivity home = PeopleScreens.loggedInHome(event());
		SpeakersListActivity list = openList(home, "Speakers");
		SpeakerDetailActivity detail = openDetail(list, "Lopez");
		View add = detail.findViewById(R.id.btn_contacts);
		assertEquals("Add To Address Book", ((android.widget.TextView) add).getText().toString());

		// Without the contacts permissions the app asks; a denial says so.
		add.performClick();
		// Without the contacts permissions, the click starts a permission request instead of
		// writing.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", PeopleScreens.nextStarted().getAction());
		// The second result is denied, and that one denial is enough for the refusal toast.
		detailFragment(detail).onRequestPermissionsResult(SpeakerDetailFragment.REQUEST_CONTACTS, SpeakerDetailFragment.PERMISSIONS_CONTACT,
				new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
		assertEquals("Contact permission were NOT granted", ShadowToast.getTextOfLatestToast());

		// The device's address book already holds her under the same name: that entry is replaced.
		PeopleScreens.AddressBook.install(new Object[][]{{"41", "Someone Else"}, {"42", "Maria Lopez"}});
		// Once both permissions are granted, the same button writes to the address book.
		shadowOf(detail).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
		add.performClick();
		assertEquals("Successfully added to Address Book.", ShadowToast.getTextOfLatestToast());

		List<ContentProviderOperation> ops = PeopleScreens.AddressBook.applied;
		// The first operation deletes raw contact 42, the entry named Maria Lopez, while 41 is
		// left alone.
		assertTrue(ops.get(0).isDelete());
		assertEquals(ContactsContract.RawContacts.CONTENT_URI, ops.get(0).getUri());
		assertEquals("[42]", Arrays.toString(ops.get(0).resolveSelectionArgsBackReferences(null, 0)));
		// A new raw contact is then inserted, and the operations after it carry the details.
		assertTrue(ops.get(1).isInsert());
		assertEquals(ContactsContract.RawContacts.CONTENT_URI, ops.get(1).getUri());
		// The operations are checked through their string form rather than by reading each one's
		// values.
		String written = ops.toString();
		assertTrue(written, written.contains("Lopez, Maria") && written.contains("5550101") && written.contains("maria@expo.test")
				&& written.contains("Expo Works") && written.contains("1 Main St"));
		// Street, city, state and zip make one postal address.
		List<String> postal = new ArrayList<>();
		for (ContentProviderOperation op : ops) {
			// Collects the operations of the structured-postal MIME type; exactly one must exist,
			// holding all four address parts.
			if (op.toString().contains(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)) postal.add(op.toString());
		}
		assertEquals(postal.toString(), 1, postal.size());
		assertTrue(postal.get(0), postal.get(0).contains("1 Main St") && postal.get(0).contains("Springfield")
				&& postal.get(0).contains("IL") && postal.get(0).contains("62701"));
	}

	// SPK-7: open a session the speaker speaks at
	@Test
	public void speakingAtListsHerSessionsAndOpensOne() throws Exception {
		HomeActivity home = PeopleScreens.loggedInHome(event());
		SpeakersListActivity list = openList(home, "Speakers");
		SpeakerDetailActivity detail = openDetail(list, "Lopez");

		// detail_list is the list of the Speaking At tab.
		ListView sessions = detail.findViewById(R.id.detail_list);
		List<String> titles = new ArrayList<>();
		for (List<String> r : PeopleScreens.rows(sessions)) titles.add(r.toString());
		assertEquals(titles.toString(), 2, titles.size());
		// Two sessions in this order, Opening Keynote and then Closing Panel.
		assertTrue(titles.toString(), titles.get(0).contains("Opening Keynote") && titles.get(1).contains("Closing Panel"));

		PeopleScreens.row(sessions, "Closing Panel").performClick();
		// A normal session opens in ScheduleDetailActivity.
		ScheduleDetailActivity session = AppRunner.follow(detail, ScheduleDetailActivity.class);
		assertNotNull(session);
		AppRunner.waitFor(() -> AppRunner.visibleTexts(session).contains("Closing Panel"));
	}

	// SPK-7: an expert's sessions open as the session clone they are
	@Test
	public void expertsSessionsOpenInTheSessionClone() throws Exception {
		AppRunner app = event();
		JSONArray events = app.table("tb_events");
		// Copies event 0 so the new session 40 has every column, then changes its id, type and
		// name.
		events.put(new JSONObject(events.getJSONObject(0).toString()).put("event_id", 40).put("event_type", 3)
				.put("event_name", "Expert Roundtable"));
		app.setTable("tb_events", events);
		JSONArray relation = app.table("tb_speaker_sess_relation");
		// Links expert 4 to session 40 with role C.
		relation.put(new JSONObject().put("speaker_id", 4).put("session_id", 40).put("role_type", "C"));
		app.setTable("tb_speaker_sess_relation", relation);
		// Both clone modules must exist: Experts to reach the expert, and Sessions for the clone
		// detail screen.
		PeopleScreens.module(app, "SPEAKERCLONE", "Experts");
		PeopleScreens.module(app, "SCHEDULECLONE", "Sessions");
		HomeActivity home = PeopleScreens.loggedInHome(app);
		SpeakerDetailActivity detail = openDetail(openList(home, "Experts"), "Expert");

		// The detail marks itself as coming from the clone, and that sends session taps to
		// ScheduleCloneDetailActivity.
		assertTrue(detailFragment(detail).isFromScheduleClone);
		ListView sessions = detail.findViewById(R.id.detail_list);
		PeopleScreens.row(sessions, "Expert Roundtable").performClick();
		Intent open = PeopleScreens.nextStarted();
		assertEquals(com.melmebex.scheduleclone.ScheduleCloneDetailActivity.class.getName(), open.getComponent().getClassName());
		android.app.Activity session = AppRunner.followIntent(open);
		AppRunner.waitFor(() -> AppRunner.visibleTexts(session).contains("Expert Roundtable"));
	}

	// SPK-8: write speaker notes
	@Test
	public void notesAreSavedWhenTheDetailClosesAndSentToTheServer() throws Exception {
		HomeActivity home = PeopleScreens.loggedInHome(event());
		SpeakersListActivity list = openList(home, "Speakers");
		row(list, "Baker").performClick();
		// The detail is built with a controller instead of being followed, so the test can close
		// it itself.
		ActivityController<SpeakerDetailActivity> controller = Robolectric.buildActivity(SpeakerDetailActivity.class, PeopleScreens.nextStarted()).setup();
		SpeakerDetailFragment fragment = detailFragment(controller.get());
		// Waits for the notes view, which is set only after the detail has loaded.
		AppRunner.waitFor(() -> fragment.noteView != null);
		fragment.noteView.setText("Ask about booth lighting");
		// Closing the detail saves the typed note; the test then reads it back locally and on the
		// server.
		controller.pause().stop().destroy();

		SpeakerModel model = new SpeakerModel();
		model.setSpeakerId(2);
		// Notes are stored per speaker and user, so the lookup model needs both ids.
		model.setUserId(Integer.parseInt(((com.melmebex.app.TBApplication) home.getApplication()).getUserId_2()));
		assertEquals("Ask about booth lighting", new SpeakerDAOImpl(home).getSpeakerNotes(model));
		// The note must also reach the server's tb_user_speaker_notes table for website 571.
		AppRunner.waitFor(() -> EventServer.rows("571", "tb_user_speaker_notes").toString().contains("Ask about booth lighting"));

		// Opened again, the detail shows the note.
		SpeakerDetailActivity again = openDetail(list, "Baker");
		AppRunner.waitFor(() -> detailFragment(again).noteView != null);
		// Reopening the detail loads the saved note into the notes view.
		assertEquals("Ask about booth lighting", detailFragment(again).noteView.getText().toString());
	}
}
