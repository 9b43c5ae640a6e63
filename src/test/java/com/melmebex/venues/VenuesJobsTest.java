/*
 * Robolectric tests that drive the venue screens from the home tile through the list and detail to
 * the map, mail, web and phone intents. Each test builds an AppRunner with a VENUES module
 * captioned "Hotels", and most also add caption texts and the tb_venue_levels and tb_hotels
 * tables. It then opens the list from the home screen, clicks rows or buttons, and reads each
 * started Intent back with next(). openVenues is the shared fixture, and detailOf builds on it to
 * reach one venue's detail screen.
 */
package com.melmebex.venues;

import static com.melmebex.HomeKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.melmebex.AppRunner;
import com.melmebex.HomeActivity;
import com.melmebex.HomeKit;
import com.melmebex.R;
import com.melmebex.topspot.MapActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VenuesJobsTest {

	/**
	 * Runs before every test, so each test starts from HomeKit.newProcess() rather than from the
	 * state an earlier test left.
	 */
	@Before
	public void newProcess() {
		HomeKit.newProcess();
	}

	static JSONObject hotel(int id, int level, String name, String city, String lat, String lng) throws Exception {
		return row("hotel_id", id, "website_id", 571, "venue_type_id", level, "hotel_name", name,
				"hotel_add1", id + " Main St", "hotel_add2", "Suite " + id, "hotel_city", city, "hotel_state", "IL",
				"hotel_zip", "6270" + id, "hotel_country", "USA", "hotel_cost", "$" + id + "00",
				"hotel_desc", "Rooms near the hall", "hotel_tel", "555010" + id, "hotel_fax", "",
				"hotel_email", "desk@hotel" + id + ".example", "hotel_web", "www.hotel" + id + ".example",
				"hotel_lat", lat, "hotel_longi", lng, "is_active", 1);
	}

	/** An event with two venue levels and three venues, and the VENUES tile captioned "Hotels". */
	static VenuesListActivity openVenues() throws Exception {
		AppRunner app = new AppRunner();
		addModules(app, module("VENUES", "Hotels", 1));
		// These captions are the button texts that the assertions look for, such as "Map It",
		// "Email", "Call" and "Website".
		setConfigValue(app, "text", "Venues_MapIt", 1, "Map It");
		setConfigValue(app, "text", "Venues_Email", 1, "Email");
		setConfigValue(app, "text", "Venues_Call", 1, "Call");
		setConfigValue(app, "text", "Venues_Website", 1, "Website");
		app.setTable("tb_venue_levels", rows(
				row("venue_type_id", 1, "website_id", 571, "venue_level", "Official", "is_active", 1, "order_index", 1),
				row("venue_type_id", 2, "website_id", 571, "venue_level", "Overflow", "is_active", 1, "order_index", 2)));
		// Budget Inn gets an empty longitude, so it is the venue with one coordinate only. It also
		// sits alone in the "Overflow" level.
		app.setTable("tb_hotels", rows(hotel(1, 2, "Budget Inn", "Riverton", "39.60", ""),
				hotel(2, 1, "Grand Hotel", "Springfield", "39.78", "-89.65"),
				hotel(3, 1, "Cozy Lodge", "Springfield", "39.70", "-89.60")));
		HomeActivity home = home(app);
		VenuesListActivity list = open(home, "Hotels", VenuesListActivity.class);
		// Returns only after the rows have appeared, so callers can read and click them at once.
		waitForText(list, "Grand Hotel");
		return list;
	}

	static ListView list(VenuesListActivity activity) {
		return activity.findViewById(R.id.list);
	}

	@Test
	public void venuesAreListedByLevelInLevelOrder() throws Exception {
		VenuesListActivity list = openVenues();
		List<String> texts = listTexts(list(list));
		// Headers follow order_index, Official (1) before Overflow (2). Within Official, Cozy
		// Lodge (id 3) precedes Grand Hotel (id 2) although the table lists Grand first. Each
		// address line is city, state and zip joined by " | ", and Budget Inn has no "Map It"
		// text.
		assertEquals(Arrays.asList("Official", "Cozy Lodge", "3 Main St", "Suite 3", "Springfield | IL | 62703", "Map It",
				"Grand Hotel", "2 Main St", "Suite 2", "Springfield | IL | 62702", "Map It",
				"Overflow", "Budget Inn", "1 Main St", "Suite 1", "Riverton | IL | 62701"), texts);
		// The title comes from the tile caption "Hotels".
		assertEquals("Hotels", list.getTitle());
	}

	@Test
	public void anEventWithoutVenuesSaysSo() throws Exception {
		AppRunner app = new AppRunner();
		// No venue tables are set here, so the list falls back to the survey_not_available
		// message.
		addModules(app, module("VENUES", "Hotels", 1));
		HomeActivity home = home(app);
		VenuesListActivity list = open(home, "Hotels", VenuesListActivity.class);
		waitForText(list, list.getString(R.string.survey_not_available));
	}

	@Test
	public void aVenueOpensItsDetail() throws Exception {
		VenuesListActivity list = openVenues();
		ListView lv = list(list);
		// Position 1 opens Grand Hotel because section headers take no position of their own.
		// Position 0 is Cozy Lodge and position 2 is Budget Inn.
		rowView(lv, 1).performClick();
		Intent intent = next();
		assertEquals(VenuesDetailActivity.class.getName(), intent.getComponent().getClassName());
		VenuesDetailActivity detail = (VenuesDetailActivity) AppRunner.followIntent(intent);
		List<String> texts = waitForText(detail, "Grand Hotel");
		// containsAll leaves the order of the detail texts open. The list is passed as the message
		// so a failure prints every text found.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("2 Main St", "Suite 2", "USA", "Cost: $200",
				"Rooms near the hall", "Email", "Call", "Website", "Map It")));
	}

	@Test
	public void mapItHandsTheVenuesPlaceToTheMap() throws Exception {
		VenuesListActivity list = openVenues();
		ListView lv = list(list);
		// a venue with one coordinate only offers no map
		assertNotEquals(android.view.View.VISIBLE, rowView(lv, 2).findViewById(R.id.btn_event_mapit).getVisibility());
		rowView(lv, 1).findViewById(R.id.btn_event_mapit).performClick();
		Intent intent = next();
		assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
		// The venue name travels as extra_address, and both address lines joined by ", " travel as
		// extra_desc.
		assertEquals("Grand Hotel", intent.getStringExtra("extra_address"));
		assertEquals("2 Main St, Suite 2", intent.getStringExtra("extra_desc"));
		// The string "39.78" arrives as a double. The default of 0 makes a missing extra fail the
		// check.
		assertEquals(39.78, intent.getDoubleExtra("extra_lat", 0), 1e-9);
		assertEquals(-89.65, intent.getDoubleExtra("extra_lng", 0), 1e-9);
		MapActivity map = (MapActivity) AppRunner.followIntent(intent);
		// MapActivity hands the coordinates on to its fragment's arguments.
		assertEquals(39.78, map.mapFragment.getArguments().getDouble("extra_lat"), 1e-9);
		assertEquals("Map", map.getTitle());
	}

	static VenuesDetailActivity detailOf(VenuesListActivity list, int position) {
		ListView lv = list(list);
		rowView(lv, position).performClick();
		VenuesDetailActivity detail = (VenuesDetailActivity) AppRunner.followIntent(next());
		// Waits until the email button exists, so callers can click the detail's buttons right
		// away.
		AppRunner.waitFor(() -> detail.findViewById(R.id.btn_email) != null);
		return detail;
	}

	@Test
	public void aVenueWithOneCoordinateOnlyOffersNoMapInItsDetail() throws Exception {
		VenuesDetailActivity detail = detailOf(openVenues(), 2);
		waitForText(detail, "Budget Inn");
		// isShown is false whether the button itself or one of its parents is not visible.
		assertFalse(detail.findViewById(R.id.btn_map_it).isShown());
	}

	@Test
	public void theVenueIsMailedVisitedAndMappedFromItsDetail() throws Exception {
		VenuesDetailActivity detail = detailOf(openVenues(), 1);
		detail.findViewById(R.id.btn_email).performClick();
		Intent chooser = next();
		// The mail goes through a chooser, so the ACTION_SEND intent is nested inside it under
		// EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[]{"desk@hotel2.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		detail.findViewById(R.id.btn_website).performClick();
		Intent web = next();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.hotel2.example", web.getDataString());

		detail.findViewById(R.id.btn_map_it).performClick();
		Intent map = next();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(-89.65, map.getDoubleExtra("extra_lng", 0), 1e-9);
		// the map shows one marker, titled with the venue
		MapActivity shown = (MapActivity) AppRunner.followIntent(map);
		// Polls until the map fragment's only visible text is the venue's marker title.
		AppRunner.waitFor(() -> AppRunner.visibleTexts(shown.mapFragment.getView()).equals(List.of("Grand Hotel")));
	}

	@Test
	public void aCallWaitsForThePermissionAndTheConfirmation() throws Exception {
		VenuesDetailActivity detail = detailOf(openVenues(), 1);
		detail.findViewById(R.id.btn_call).performClick();
		Intent request = next();
		// The permission request is recorded as an intent whose extra lists the requested
		// permissions.
		assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
				request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));

		// the user refuses: no call
		answerPermissions(detail, request, PackageManager.PERMISSION_DENIED);
		assertEquals("Phone Call permission was NOT granted.", ShadowToast.getTextOfLatestToast());
		// next() gives null here because nothing was started after the refusal.
		assertNull(next());

		// granted: the number is shown for confirmation, then dialled
		shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		detail.findViewById(R.id.btn_call).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog shows hotel 2's number before anything is dialled.
		assertTrue(AppRunner.visibleTexts(dialog.getWindow().getDecorView()).contains("5550102"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent call = next();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number is dialled as a tel: URI.
		assertEquals("tel:5550102", call.getDataString());
	}
}
