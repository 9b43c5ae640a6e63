/*
 * Robolectric tests of the Event City screens, on a phone and on a large screen. They cover places
 * listed or mapped near a chosen address, search, the filter dialog, a place's detail with My
 * City, Map It, mail, website and call, and the weather tab. Before each test the location service
 * is replaced, so the platform Geocoder returns whatever addresses the test has put in found.
 * Tests add an address before choose() submits the filter, which looks that address up in the
 * background. The shared fixture holds six places, and helpers reach the list, filter and weather
 * fragments by tag through the container fragment's child fragment manager.
 */
package com.melmebex.topspot;

import static com.melmebex.PersonalKit.clickRow;
import static com.melmebex.PersonalKit.dialogShowing;
import static com.melmebex.PersonalKit.next;
import static com.melmebex.PersonalKit.settle;
import static com.melmebex.PersonalKit.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.ILocationManager;
import android.location.provider.IGeocodeCallback;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmebex.AppRunner;
import com.melmebex.CoreJobs;
import com.melmebex.HomeActivity;
import com.melmebex.HomeKit;
import com.melmebex.PeopleScreens;
import com.melmebex.PersonalKit;
import com.melmebex.R;
import com.melmebex.utility.TBUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import eventserver.EventServer;

/** Event City places on a list or map, a place's detail and My City, weather (phone). */
@RunWith(RobolectricTestRunner.class)
public class EventCityJobsTest {

	/** The addresses the device's geocoding service finds for a name; empty finds nothing. */
	static List<Address> found = new ArrayList<>();

	@Before
	public void newProcess() throws Exception {
		PersonalKit.newProcess();
		TopSpotDetailFragment.topSpotModel = null;
		found = new ArrayList<>();
		locationService = services().get(Context.LOCATION_SERVICE);
		// The platform Geocoder asks the location service; this one answers with the addresses above.
		ShadowServiceManager.addBinderService(Context.LOCATION_SERVICE, ILocationManager.class,
				(ILocationManager) Proxy.newProxyInstance(ILocationManager.class.getClassLoader(),
						new Class<?>[]{ILocationManager.class}, (proxy, method, args) -> {
							// Forward lookups answer through the callback in args[1]. found is
							// read when the call happens, so addresses a test adds later are still
							// returned.
							if (method.getName().equals("forwardGeocode")) {
								((IGeocodeCallback) args[1]).onResults(found);
							}
							// Every other call gets a default value. A proxy that returns null for
							// a primitive return type throws NullPointerException, so boolean, int
							// and long get false, 0 and 0L; all other types get null.
							Class<?> r = method.getReturnType();
							if (r == boolean.class) {
								return false;
							}
							return r == int.class ? (Object) 0 : r == long.class ? (Object) 0L : null;
						}));
	}

	static Object locationService;

	@SuppressWarnings("unchecked")
	static Map<String, Object> services() throws Exception {
		// binderServices is a private static map in ShadowServiceManager, read by reflection.
		// Putting into the returned map changes the services that are registered.
		java.lang.reflect.Field f = ShadowServiceManager.class.getDeclaredField("binderServices");
		f.setAccessible(true);
		return (Map<String, Object>) f.get(null);
	}

	/** The next test gets the location service back as Robolectric made it. */
	@After
	public void restoreLocationService() throws Exception {
		// The map is static and outlives the test, so without this the stub would stay registered.
		services().put(Context.LOCATION_SERVICE, locationService);
	}

	static Address address(double lat, double lng) {
		Address a = new Address(Locale.US);
		a.setLatitude(lat);
		a.setLongitude(lng);
		return a;
	}

	/**
	 * Builds an active place in city 1 with every listed text column set empty; tests then
	 * overwrite the columns they need. Empty columns shape the rows: the diner has no address1, so
	 * its row shows no address line.
	 */
	static JSONObject place(int id, String name, int type, double lat, double lng) throws Exception {
		JSONObject p = new JSONObject().put("content_id", id).put("sight_name", name).put("sight_type_id", type)
				.put("latitude", lat).put("longitude", lng).put("is_active", 1).put("city", 1);
		for (String c : new String[]{"sight_name2", "sight_type_name2", "cuisine_type_name2", "neighbourhood",
				"neighbourhood_name2", "region", "address1", "address2", "city_name", "state", "state_name", "country",
				"country_name", "zip", "tel1", "tel2", "email", "web", "hours", "subway_stop", "cost_dollar", "cost_pound",
				"cost_euro", "minimap_description", "cityguides_description", "picture_1"}) {
			p.put(c, "");
		}
		return p;
	}

	/** An event with Event City: three places to eat (one far away), two to visit, one closed. */
	static AppRunner event() throws Exception {
		AppRunner app = new AppRunner();
		PersonalKit.module(app, "EVENTCITY", "Event City");
		// Type 10 holds the places to eat and types 2 and 3 the sights for the Visit tab, as the
		// tests show. The first name is stored percent-encoded, while the screens show it with an
		// apostrophe. The closed grill, inactive, lies less than 0.01 miles from the event
		// address, yet it is never listed.
		app.setTable("tb_destination_content", new JSONArray()
				.put(place(1, "Luigi%27s Trattoria", 10, 39.7990, -89.6440).put("cuisine_type_name2", "Italian")
						.put("cost_dollar", "$$").put("address1", "12 Adams St").put("neighbourhood_name2", "Downtown")
						.put("address2", "Suite 3").put("city_name", "Springfield").put("state_name", "IL").put("zip", "62701")
						.put("country_name", "USA").put("tel1", "5550101").put("email", "luigi@example.com")
						.put("web", "www.luigi.example").put("hours", "11-22").put("cityguides_description", "Fresh pasta."))
				.put(place(2, "Bean Counter Cafe", 10, 39.7820, -89.6510).put("cuisine_type_name2", "Coffee")
						.put("cost_euro", "2 EUR").put("address1", "1 Convention Plaza"))
				.put(place(3, "Far Diner", 10, 40.4842, -88.9937).put("cuisine_type_name2", "Diner"))
				.put(place(4, "Old State Capitol", 2, 39.8011, -89.6481).put("sight_type_name2", "Museum")
						.put("cost_dollar", "0").put("cost_pound", "5 GBP"))
				.put(place(5, "Lincoln Home", 3, 39.7973, -89.6453).put("sight_type_name2", "Historic site"))
				.put(place(6, "Closed Grill", 10, 39.7818, -89.6502).put("is_active", 0)));
		return app;
	}

	/**
	 * Taps the Event City tile on home and takes the started activity; settle lets its first load
	 * run.
	 */
	static TopSpotActivity open(HomeActivity home) {
		clickRow(home.findViewById(R.id.icon_grid), "Event City");
		TopSpotActivity screen = next(TopSpotActivity.class);
		settle();
		return screen;
	}

	/**
	 * The weather tab puts its fragment under the same container_fragment tag, so this cast holds
	 * only on the eat and visit tabs.
	 */
	static TopSpotFragment places(TopSpotActivity screen) {
		return (TopSpotFragment) screen.containerFragment.getChildFragmentManager().findFragmentByTag("container_fragment");
	}

	static ListView list(TopSpotActivity screen) {
		// The list lives in a child fragment tagged listtag, nested inside the places fragment.
		return places(screen).getChildFragmentManager().findFragmentByTag("listtag").getView().findViewById(R.id.list);
	}

	/** Name, address, distance and type/cost of each row. */
	static List<List<String>> rows(TopSpotActivity screen) {
		loaded(screen);
		return PeopleScreens.rows(list(screen));
	}

	/** Waits until the places screen has loaded and shown its places. */
	static void loaded(TopSpotActivity screen) {
		// Polls until the places fragment's loadTask is FINISHED, then settles, so the rows
		// reflect that load.
		AppRunner.waitFor(() -> places(screen).loadTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
		settle();
	}

	static List<String> names(TopSpotActivity screen) {
		loaded(screen);
		List<String> names = new ArrayList<>();
		ListView list = list(screen);
		// Reads names from the adapter's models, not from the views, so rows that were never laid
		// out still count.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((DestinationContentModel) list.getAdapter().getItem(i)).getSight_name());
		}
		return names;
	}

	static TopSpotFilterDialog filter(TopSpotActivity screen) {
		settle();
		// Returns null once a valid choice has closed the dialog, as the first test checks.
		return (TopSpotFilterDialog) screen.containerFragment.getChildFragmentManager().findFragmentByTag("filter_dialog");
	}

	static void choose(TopSpotFilterDialog dialog, String address, String radius) {
		// Both fields are set as plain text, so the dialog's own checks see exactly these strings,
		// blanks included.
		dialog.addressEditText.setText(address);
		dialog.radiusEditText.setText(radius);
		dialog.rootView.findViewById(R.id.btn_dialog_select).performClick();
		// The address is looked up in the background, behind a progress dialog.
		AppRunner.waitFor(() -> !CoreJobs.busy());
		settle();
	}

	/** Taps the list row that shows the text. */
	static void tapRow(TopSpotActivity screen, String text) {
		PersonalKit.row(list(screen), text).performClick();
		AppRunner.waitFor(() -> true);
	}

	/** Opens Event City and applies the first filter: 10 miles around the event's address. */
	static TopSpotActivity openNearEvent(HomeActivity home) {
		TopSpotActivity screen = open(home);
		// The event's address. With radius 10, the two nearby active places to eat are listed, and
		// the diner about 58 miles away is not.
		found.add(address(39.7817, -89.6501));
		choose(filter(screen), "1 Convention Plaza, Springfield", "10");
		return screen;
	}

	static void tab(TopSpotActivity screen, int id) {
		screen.containerFragment.containerView.findViewById(id).performClick();
		settle();
	}

	// Event City lists the places to eat near the chosen address by distance; Visit lists the sights
	@Test
	public void placesWithinTheRadiusAreListedNearestFirst() throws Exception {
		HomeActivity home = event().home();
		TopSpotActivity screen = open(home);
		// Before any filter, the places to eat near the event's own location are listed.
		assertEquals(List.of("Bean Counter Cafe", "Luigi's Trattoria"), names(screen));
		TopSpotFilterDialog dialog = filter(screen);
		assertTrue(dialog.getDialog().isShowing());
		assertEquals("1 Convention Plaza, Springfield", dialog.addressEditText.getText().toString());
		assertEquals("10", dialog.radiusEditText.getText().toString());

		// The geocoder returns a point beside the trattoria, so with radius 60 the rows read 0.04,
		// 1.26 and 58.47 miles. Address and neighbourhood are joined with " / ", as are type and
		// cost. The cafe shows its euro cost because its dollar cost is empty, and the diner row
		// has neither address nor cost.
		found.add(address(39.7995, -89.6445));
		choose(dialog, "12 Adams St", "60");
		assertEquals(List.of(List.of("Luigi's Trattoria", "12 Adams St / Downtown", "0.04 miles", "Italian / $$"),
				List.of("Bean Counter Cafe", "1 Convention Plaza", "1.26 miles", "Coffee / 2 EUR"),
				List.of("Far Diner", "58.47 miles", "Diner")), rows(screen));
		assertNull(filter(screen));
		// The choice is kept in preferences: latitude as text, the typed address, the radius as an
		// int, and the popup flag set to true.
		assertEquals("39.7995", TBUtils.getPreferences("DEFAULT_LAT", "", home));
		assertEquals("12 Adams St", TBUtils.getPreferences("KEY_SAVED_ADDRESS", "", home));
		assertEquals(60, TBUtils.getPreferences("KEY_SAVED_RADIUS", 0, home));
		assertTrue(TBUtils.getPreferences("KEY_TOPSPOT_POPUP", Boolean.FALSE, home));

		tab(screen, R.id.btn_visit);
		assertTrue(((CheckedTextView) screen.findViewById(R.id.btn_visit)).isChecked());
		// Sights are listed nearest first as well. The capitol shows its pound cost rather than
		// its dollar cost of "0".
		assertEquals(List.of(List.of("Lincoln Home", "0.16 miles", "Historic site"),
				List.of("Old State Capitol", "0.22 miles", "Museum / 5 GBP")), rows(screen));
	}

	@Test
	public void searchKeepsTheMatchingPlacesAndAnEmptySearchShowsAllAgain() throws Exception {
		TopSpotActivity screen = openNearEvent(event().home());
		PersonalKit.menu(screen);
		// "italian" matches the trattoria's cuisine. "pasta" appears only in its description, so
		// the search reads more than names.
		screen.searchView.setQuery("italian", true);
		settle();
		assertEquals(List.of("Luigi's Trattoria"), names(screen));
		// a comma in a search of several words
		screen.searchView.setQuery("pasta, trattoria", true);
		settle();
		assertEquals(List.of("Luigi's Trattoria"), names(screen));
		screen.searchView.setQuery("sushi", true);
		settle();
		assertEquals(List.of(), names(screen));
		assertTrue(AppRunner.visibleTexts(screen).contains("No data available."));
		// An empty query, not submitted, brings back both places within the radius.
		screen.searchView.setQuery("", false);
		settle();
		assertEquals(List.of("Bean Counter Cafe", "Luigi's Trattoria"), names(screen));
	}

	@Test
	public void theFilterChecksRadiusAndAddressAndReportsAnAddressNotFound() throws Exception {
		TopSpotActivity screen = open(event().home());
		TopSpotFilterDialog dialog = filter(screen);
		// Empty radius and 101 both fail the 1 to 100 range, and "ten" fails the data check. A
		// blank address is refused. An address the geocoder cannot find (found is empty) brings an
		// error dialog and saves nothing, so the preference read falls back to "none".
		choose(dialog, "1 Convention Plaza", "");
		toast("Please enter a radius from 1 to 100.");
		choose(dialog, "1 Convention Plaza", "101");
		assertEquals("Please enter a radius from 1 to 100.", PersonalKit.lastToast());
		choose(dialog, "1 Convention Plaza", "ten");
		toast("Please check the data you entered.");
		choose(dialog, "  ", "5");
		toast("Please enter a valid address.");
		choose(dialog, "Nowhere Street", "5");
		dialogShowing("Something went wrong. Please try again.");
		assertEquals("none", TBUtils.getPreferences("KEY_SAVED_ADDRESS", "none", screen));
		// Reset puts back the event's address and radius.
		dialog.rootView.findViewById(R.id.btn_dialog_cancel).performClick();
		assertEquals("1 Convention Plaza, Springfield", dialog.addressEditText.getText().toString());
		assertEquals("10", dialog.radiusEditText.getText().toString());
		// The list still holds the two places from the screen's first load.
		assertEquals(2, names(screen).size());
	}

	@Test
	public void theFilterIsOpenedAgainFromTheMenuWithTheSavedChoice() throws Exception {
		TopSpotActivity screen = openNearEvent(event().home());
		PersonalKit.clickMenu(screen, 0);
		TopSpotFilterDialog dialog = filter(screen);
		assertEquals("10", dialog.radiusEditText.getText().toString());
		// Cleared so the lookup returns only the new point. At radius 1 only the trattoria, about
		// 0.2 miles away, remains; the cafe is about 1.4 miles off.
		found.clear();
		found.add(address(39.80, -89.64));
		choose(dialog, "Adams St", "1");
		assertEquals(List.of("Luigi's Trattoria"), names(screen));
		assertEquals("Adams St", TBUtils.getPreferences("KEY_SAVED_ADDRESS", "", screen));
	}

	// On the map each place becomes a marker showing its name and address; tapping one opens its detail
	@Test
	public void theMapShowsAMarkerPerPlaceThatOpensItsDetail() throws Exception {
		TopSpotActivity screen = openNearEvent(event().home());
		// The toggle's text names the other view: Map while the list shows, List while the map
		// shows.
		CheckedTextView toggle = screen.findViewById(R.id.btn_type_list);
		assertEquals("Map", toggle.getText().toString());
		toggle.performClick();
		settle();
		assertEquals("List", toggle.getText().toString());
		// the markers come once the list's background load is done and the map is ready
		View map = places(screen).getChildFragmentManager().findFragmentByTag("maptag").getView();
		// Four texts: the name and the address line of each of the two places in range.
		AppRunner.waitFor(() -> AppRunner.visibleTexts(map).size() == 4);
		assertEquals(List.of("Bean Counter Cafe", "1 Convention Plaza", "Luigi's Trattoria", "12 Adams St / Downtown"),
				AppRunner.visibleTexts(map));
		// Tapping a marker's name opens that place's detail activity.
		PersonalKit.tap(map, "Luigi's Trattoria");
		TopSpotDetailActivity detail = next(TopSpotDetailActivity.class);
		assertTrue(PersonalKit.texts(detail.findViewById(R.id.txt_hotel_name).getRootView()).contains("Luigi's Trattoria"));
		toggle.performClick();
		settle();
		assertEquals("Map", toggle.getText().toString());
	}

	// A place's detail; add it to My City and remove it again
	@Test
	public void aPlaceIsAddedToMyCityFromItsDetailAndRemovedAgain() throws Exception {
		AppRunner app = event();
		// Signed in as an attendee before home is built, so My City changes go to that user and
		// reach the server.
		PersonalKit.signInAs(app, "1", "Attendee");
		TopSpotActivity screen = openNearEvent(app.home());
		tapRow(screen, "Luigi's Trattoria");
		TopSpotDetailActivity detail = next(TopSpotDetailActivity.class);
		List<String> shown = PersonalKit.texts(detail.findViewById(R.id.txt_hotel_name).getRootView());
		assertTrue(shown.toString(), shown.containsAll(List.of("Luigi's Trattoria", "12 Adams St", "Suite 3",
				"Springfield | IL | 62701", "USA", "Italian / $$", "Fresh pasta.\n\nHours: 11-22")));
		// Item 809 is the My City menu item; its title switches between add and remove.
		assertEquals("Add to My Show", PersonalKit.menu(detail).findItem(809).getTitle().toString());

		PersonalKit.clickMenu(detail, 809);
		toast("Added\nAdded to My City");
		// Adding stores one local relation row and sends one server row with content_id 1, the
		// trattoria's id. The click log records the action.
		assertEquals(1, CoreJobs.count(detail, "tb_user_destination_relation"));
		AppRunner.waitFor(() -> EventServer.rows("571", "tb_user_destination_relation").size() == 1);
		assertEquals("1", String.valueOf(EventServer.rows("571", "tb_user_destination_relation").get(0).get("content_id")));
		assertEquals("Remove from My Show", PersonalKit.menu(detail).findItem(809).getTitle().toString());
		assertTrue(HomeKit.clicks(detail).contains("247 TopSpots AddMyShow"));

		PersonalKit.clickMenu(detail, 809);
		toast("Removed\nRemoved from My City");
		assertEquals(0, CoreJobs.count(detail, "tb_user_destination_relation"));
		AppRunner.waitFor(() -> EventServer.rows("571", "tb_user_destination_relation").isEmpty());
		assertEquals("Add to My Show", PersonalKit.menu(detail).findItem(809).getTitle().toString());
	}

	@Test
	public void theListTicksAPlaceIntoMyCityAndTheDetailShowsItIn() throws Exception {
		AppRunner app = event();
		PersonalKit.signInAs(app, "1", "Attendee");
		TopSpotActivity screen = openNearEvent(app.home());
		View row = PersonalKit.row(list(screen), "Bean Counter Cafe");
		// The row's tick adds the cafe, content_id 2. The detail opened afterwards offers Remove,
		// so the list and the detail read the same stored relation.
		row.findViewById(R.id.check_add_toschedule).performClick();
		toast("Added\nAdded to My City");
		AppRunner.waitFor(() -> EventServer.rows("571", "tb_user_destination_relation").size() == 1);
		assertEquals("2", String.valueOf(EventServer.rows("571", "tb_user_destination_relation").get(0).get("content_id")));
		tapRow(screen, "Bean Counter Cafe");
		TopSpotDetailActivity detail = next(TopSpotDetailActivity.class);
		assertEquals("Remove from My Show", PersonalKit.menu(detail).findItem(809).getTitle().toString());
	}

	@Test
	public void myCityOffHidesTheTickAndTheMenuItem() throws Exception {
		AppRunner app = event();
		// Turning off the MyCity text setting hides the row's tick and removes item 809 from the
		// detail menu.
		PersonalKit.config(app, "text", "MyCity", null, 0);
		TopSpotActivity screen = openNearEvent(app.home());
		assertEquals(View.GONE, PersonalKit.row(list(screen), "Bean Counter Cafe").findViewById(R.id.check_add_toschedule).getVisibility());
		tapRow(screen, "Bean Counter Cafe");
		TopSpotDetailActivity detail = next(TopSpotDetailActivity.class);
		assertNull(PersonalKit.menu(detail).findItem(809));
	}

	// Map it, from the detail and from the list row, hands the place to the map screen
	@Test
	public void mapItHandsThePlaceToTheMapScreen() throws Exception {
		TopSpotActivity screen = openNearEvent(event().home());
		// The row's Map It button sends the name as extra_address, type and cost as extra_desc,
		// and the place's coordinates.
		PersonalKit.row(list(screen), "Luigi's Trattoria").findViewById(R.id.btn_event_mapit).performClick();
		Intent fromRow = HomeKit.next();
		assertEquals(MapActivity.class.getName(), fromRow.getComponent().getClassName());
		assertEquals("Luigi's Trattoria", fromRow.getStringExtra("extra_address"));
		assertEquals("Italian / $$", fromRow.getStringExtra("extra_desc"));
		assertEquals(39.799, fromRow.getDoubleExtra("extra_lat", 0), 1e-9);
		assertEquals(-89.644, fromRow.getDoubleExtra("extra_lng", 0), 1e-9);

		// From the detail, the map fragment gets the same values as arguments, plus the EAT place
		// type.
		tapRow(screen, "Luigi's Trattoria");
		TopSpotDetailActivity detail = next(TopSpotDetailActivity.class);
		detail.findViewById(R.id.btn_map_it).performClick();
		MapActivity map = next(MapActivity.class);
		assertEquals("Map", map.getSupportActionBar().getTitle());
		assertEquals("Luigi's Trattoria", map.mapFragment.getArguments().getString("extra_address"));
		assertEquals(39.799, map.mapFragment.getArguments().getDouble("extra_lat"), 1e-9);
		assertEquals(TopSpotDAOImpl.TopSpotType.EAT, map.mapFragment.getArguments().getSerializable("EXTRA_PLACE_TYPE"));
		assertTrue(HomeKit.clicks(detail).containsAll(List.of("79 MapIt")));
	}

	// A second place's map opened over the first leaves the first screen its map
	@Test
	public void aSecondMapScreenLeavesTheFirstItsMap() throws Exception {
		TopSpotActivity screen = openNearEvent(event().home());
		PersonalKit.row(list(screen), "Luigi's Trattoria").findViewById(R.id.btn_event_mapit).performClick();
		MapActivity first = next(MapActivity.class);
		assertTrue(first.findViewById(R.id.map_progress) != null);
		PersonalKit.row(list(screen), "Bean Counter Cafe").findViewById(R.id.btn_event_mapit).performClick();
		MapActivity second = next(MapActivity.class);
		assertTrue(second.findViewById(R.id.map_progress) != null);
		// The first map screen still has its progress view after a second map screen has opened
		// over it.
		assertTrue("the first map screen lost its map", first.findViewById(R.id.map_progress) != null);
	}

	@Test
	public void theDetailHandsOverMailWebsiteAndCall() throws Exception {
		TopSpotActivity screen = openNearEvent(event().home());
		tapRow(screen, "Luigi's Trattoria");
		TopSpotDetailActivity detail = next(TopSpotDetailActivity.class);
		detail.findViewById(R.id.btn_email).performClick();
		// The mail intent is wrapped in a chooser; the inner send intent is read from
		// EXTRA_INTENT.
		Intent mail = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(List.of("luigi@example.com"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
		detail.findViewById(R.id.btn_website).performClick();
		assertEquals("http://www.luigi.example", shadowOf(detail).getNextStartedActivity().getDataString());
		// Tapping the cost shows a dialog with the price tip.
		detail.findViewById(R.id.txt_cost).performClick();
		dialogShowing("Eventcity Eat Price Info Tip.");

		// The permission is granted first. The call button then asks for confirmation showing the
		// number, and the positive button starts ACTION_CALL with a tel: URI.
		shadowOf(detail.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
		detail.findViewById(R.id.btn_call).performClick();
		PersonalKit.press("5550101", android.content.DialogInterface.BUTTON_POSITIVE);
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5550101", call.getDataString());
	}

	// On a tablet: search in the header field, the detail and the map open in the detail pane
	@Test
	@Config(qualifiers = "large")
	public void onATabletTheDetailAndTheMapOpenBesideTheList() throws Exception {
		AppRunner app = event();
		PersonalKit.signInAs(app, "1", "Attendee");
		HomeActivity home = app.home();
		HomeKit.tap(home, "Event City");
		// On a large screen, Event City opens as a fragment inside home under the main_fragmnent
		// tag, not as a new activity. The detail opens under detail and the map under
		// detail_fragment.
		AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("main_fragmnent") instanceof TopSpotContainerFragment);
		TopSpotContainerFragment container = (TopSpotContainerFragment) home.getSupportFragmentManager().findFragmentByTag("main_fragmnent");
		settle();
		found.add(address(39.7817, -89.6501));
		choose((TopSpotFilterDialog) container.getChildFragmentManager().findFragmentByTag("filter_dialog"), "1 Convention Plaza", "10");
		TopSpotFragment places = (TopSpotFragment) container.getChildFragmentManager().findFragmentByTag("container_fragment");
		ListView list = places.getChildFragmentManager().findFragmentByTag("listtag").getView().findViewById(R.id.list);

		// Search uses the header text field and fires on the IME search action. Cancelling it
		// brings back both places.
		container.searchEditText.setText("coffee");
		container.searchEditText.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		AppRunner.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("Bean Counter Cafe", ((DestinationContentModel) list.getAdapter().getItem(0)).getSight_name());
		container.containerView.findViewById(R.id.cancel_search).performClick();
		AppRunner.waitFor(() -> list.getAdapter().getCount() == 2);

		PersonalKit.row(list, "Luigi's Trattoria").performClick();
		AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("detail") instanceof TopSpotDetailFragment);
		settle();
		TopSpotDetailFragment detail = (TopSpotDetailFragment) home.getSupportFragmentManager().findFragmentByTag("detail");
		assertEquals("Luigi's Trattoria", ((TextView) detail.mRootView.findViewById(R.id.txt_hotel_name)).getText().toString());
		// The right-hand button of the detail pane adds the place to My City, and its text then
		// turns to the remove label.
		Button add = home.findViewById(R.id.detail_right_button);
		assertEquals(home.getString(R.string.detail_btn_add), add.getText().toString());
		add.performClick();
		toast("Added\nAdded to My City");
		assertEquals(home.getString(R.string.detail_btn_remove), add.getText().toString());
		AppRunner.waitFor(() -> EventServer.rows("571", "tb_user_destination_relation").size() == 1);

		// The row's Map It button replaces the detail pane with the map fragment, carrying the
		// same extras as on a phone.
		PersonalKit.row(list, "Luigi's Trattoria").findViewById(R.id.btn_event_mapit).performClick();
		AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("detail_fragment") instanceof MapContainerFragment);
		MapContainerFragment map = (MapContainerFragment) home.getSupportFragmentManager().findFragmentByTag("detail_fragment");
		assertEquals("Luigi's Trattoria", map.getArguments().getString("extra_address"));
		assertEquals(-89.644, map.getArguments().getDouble("extra_lng"), 1e-9);
	}

	// The weather tab shows the third to fifth entries of the event's weather feed
	@Test
	public void theWeatherTabShowsThreeEntriesOfTheFeed() throws Exception {
		HomeActivity home = event().home();
		TopSpotActivity screen = open(home);
		// The filter is dismissed without a choice, which is enough to reach the weather tab.
		filter(screen).dismiss();
		tab(screen, R.id.btn_weather);
		WeatherFragment weather = (WeatherFragment) screen.containerFragment.getChildFragmentManager()
				.findFragmentByTag("container_fragment");
		AppRunner.waitFor(() -> weather.rootView.findViewById(R.id.weather_data).getVisibility() == View.VISIBLE);
		assertEquals(List.of("Tue: Partly cloudy, 26 C\nPartly cloudy. High 26 C, low 15 C.",
				"Wed: Showers, 21 C\nAfternoon showers. High 21 C, low 13 C.",
				"Thu: Sunny, 25 C\nSunny. High 25 C, low 14 C."),
				List.of(text(weather, R.id.weather1), text(weather, R.id.weather2), text(weather, R.id.weather3)));
		assertTrue(HomeKit.clicks(home).contains("174 TopSpots Weather"));
		// On the weather tab, the first menu item and the list/map toggle are disabled.
		assertFalse(PersonalKit.menu(screen).getItem(0).isEnabled());
		assertFalse(screen.findViewById(R.id.btn_type_list).isEnabled());
	}

	@Test
	public void aFeedWithTooFewEntriesShowsNoData() throws Exception {
		AppRunner app = event();
		// Writes a feed with a single item into the event's weather files and points the website's
		// weather_code at it.
		Files.write(app.eventDir.resolve("files/weather/short.xml"), ("<rss><channel><title>Springfield</title>"
				+ "<description>Now</description><item><title>Today</title><description>Sunny</description></item>"
				+ "</channel></rss>").getBytes(StandardCharsets.UTF_8));
		JSONArray websites = app.table("tb_websites");
		websites.getJSONObject(0).put("weather_code", "short.xml");
		app.setTable("tb_websites", websites);
		TopSpotActivity screen = open(app.home());
		filter(screen).dismiss();
		tab(screen, R.id.btn_weather);
		WeatherFragment weather = (WeatherFragment) screen.containerFragment.getChildFragmentManager()
				.findFragmentByTag("container_fragment");
		// The progress flipper's second child is the no-data state; the weather block stays
		// hidden.
		AppRunner.waitFor(() -> weather.progressFlipper.getDisplayedChild() == 1);
		assertEquals(View.GONE, weather.rootView.findViewById(R.id.weather_data).getVisibility());
		assertTrue(AppRunner.visibleTexts(weather.rootView).contains("No data available"));
	}

	/**
	 * Reads the shown text of one weather line by its view id.
	 */
	static String text(WeatherFragment weather, int id) {
		return ((TextView) weather.rootView.findViewById(id)).getText().toString();
	}
}
