package com.melmebex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Test helpers of the people/exhibitor job tests: open a module as the home grid does, find list rows. */
public class PeopleScreens {

	/**
	 * A new event for the stand-in server, started as a new process of the app: the singletons a
	 * process keeps (which would hold the application of the test before) and the detail screens'
	 * static models start empty.
	 */
	public static AppRunner newApp() throws java.io.IOException {
		com.melmebex.utility.TBConfiguration.instance = null;
		com.melmebex.utility.TBPushnotificationUtilities.instence = null;
		com.melmebex.db.handler.RelDatabaseHandler.instance = null;
		com.melmebex.db.handler.DatabaseHandler.clearDatabaseInstence();
		com.melmebex.exhibitor.ExhibitorDetailFragment.exhibitorModel = null;
		com.melmebex.speaker.SpeakerDetailFragment.speakerModel = null;
		com.melmebex.attendee.AttendeeDetailFragment.attendeeModel = null;
		return new AppRunner();
	}

	/** Adds (or replaces) a module in the event configuration. */
	public static void module(AppRunner app, String label, String caption) throws Exception {
		JSONObject config = app.config();
		JSONArray modules = config.getJSONArray("module");
		JSONArray kept = new JSONArray();
		for (int i = 0; i < modules.length(); i++) {
			if (!modules.getJSONObject(i).getString("label").equals(label)) kept.put(modules.getJSONObject(i));
		}
		kept.put(new JSONObject().put("label", label).put("icon_name", caption).put("is_active", 1)
				.put("passcode", "").put("icon_library", "").put("icon_color", "").put("icon_img", "")
				.put("sort_order", 20 + kept.length()));
		config.put("module", kept);
		app.setConfig(config);
	}

	/** Sets a config entry (text/feature/message) by label, adding it if absent. */
	public static void setting(AppRunner app, String section, String label, Object value, int active) throws Exception {
		JSONObject config = app.config();
		JSONArray items = config.getJSONArray(section);
		JSONObject item = null;
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getString("label").equals(label)) item = items.getJSONObject(i);
		}
		if (item == null) {
			item = new JSONObject().put("label", label);
			items.put(item);
		}
		if (value != null) item.put("value", value);
		if (section.equals("feature")) item.put("is_active", String.valueOf(active));
		else item.put("is_active", active);
		app.setConfig(config);
	}

	/** Taps the home grid icon with the given caption and follows to the activity it starts. */
	public static <T extends Activity> T open(HomeActivity home, String caption, Class<T> cls) {
		GridView grid = home.findViewById(R.id.icon_grid);
		AppRunner.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View v = grid.getAdapter().getView(i, null, grid);
			if (AppRunner.visibleTexts(v).contains(caption) || textsOf(v).contains(caption)) {
				grid.performItemClick(v, i, i);
				return AppRunner.follow(home, cls);
			}
		}
		throw new AssertionError("no icon " + caption);
	}

	/** The texts a view and its visible children show, whether or not the view is on screen yet. */
	public static List<String> texts(View v) {
		List<String> texts = new ArrayList<>();
		if (v.getVisibility() != View.VISIBLE) return texts;
		if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) {
			texts.add(((android.widget.TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return texts;
	}

	static List<String> textsOf(View v) {
		List<String> texts = new ArrayList<>();
		if (v instanceof android.widget.TextView) texts.add(((android.widget.TextView) v).getText().toString());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts.addAll(textsOf(((ViewGroup) v).getChildAt(i)));
		return texts;
	}

	/** The next activity the app asked to start, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The texts of every row an adapter view holds (built by its adapter), in order. */
	public static List<List<String>> rows(AbsListView list) {
		List<List<String>> rows = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			rows.add(texts(a.getView(i, null, list)));
		}
		return rows;
	}

	/** Lays the list out on a large screen so every row is a child view, and returns the row showing text. */
	public static View row(ListView list, String text) {
		layout(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			if (AppRunner.visibleTexts(child).contains(text)) return child;
		}
		throw new AssertionError("no row " + text + " in " + AppRunner.visibleTexts(list));
	}

	public static void layout(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 1080, 8000);
	}

	/** The options menu the activity shows now, built by its own onCreate/onPrepareOptionsMenu. */
	public static android.view.Menu menu(Activity activity) {
		android.view.Menu menu = new org.robolectric.fakes.RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		return menu;
	}

	/** The titles of the options menu the activity shows. */
	public static List<String> menuTitles(Activity activity) {
		android.view.Menu menu = menu(activity);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < menu.size(); i++) titles.add(String.valueOf(menu.getItem(i).getTitle()));
		return titles;
	}

	/** Selects the options menu item with the given title, as a tap on it does. */
	public static void clickMenu(Activity activity, String title) {
		android.view.Menu menu = menu(activity);
		for (int i = 0; i < menu.size(); i++) {
			if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
				activity.onOptionsItemSelected(menu.getItem(i));
				AppRunner.waitFor(() -> true);
				return;
			}
		}
		throw new AssertionError("no menu item " + title + " in " + menuTitles(activity));
	}

	/**
	 * Switches the event to LoginOnly, loads it, starts the launcher, logs in as Jane Doe
	 * (users.json) on the login screen and waits on the home screen until the first sync is done.
	 */
	public static HomeActivity loggedInHome(AppRunner app) throws Exception {
		setting(app, "feature", "NoLogin", null, 0);
		setting(app, "feature", "LoginOnly", null, 1);
		app.load();
		com.melmebex.login.LoginActivity login = AppRunner.start(com.melmebex.login.LoginActivity.class);
		if (login == null) throw new AssertionError("no login screen");
		AppRunner.waitFor(() -> login.findViewById(R.id.email) != null && login.findViewById(R.id.email).isShown());
		((android.widget.EditText) login.findViewById(R.id.email)).setText("jane.doe@example.com");
		((android.widget.EditText) login.findViewById(R.id.password)).setText("expo2025");
		login.findViewById(R.id.btn_login).performClick();
		HomeActivity home = AppRunner.follow(login, HomeActivity.class);
		if (home == null) throw new AssertionError("login did not reach home");
		AppRunner.waitFor(() -> com.melmebex.utility.TBUtils.getPreferences("is_synced", Boolean.FALSE, home));
		return home;
	}

	/**
	 * The call button's path through the phone permission: without it the app asks for it and a
	 * denial (the device's answer, fed to the fragment) says so; with it a confirmation dialog
	 * leads to ACTION_CALL on the number.
	 */
	public static void callThroughPermission(Activity activity, androidx.fragment.app.Fragment fragment, View call, String number) {
		call.performClick();
		AppRunner.waitFor(() -> true);
		Intent request = nextStarted();
		org.junit.Assert.assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
		fragment.onRequestPermissionsResult(6, new String[]{android.Manifest.permission.CALL_PHONE},
				new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
		org.junit.Assert.assertEquals("Phone Call permission was NOT granted.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		shadowOf(activity).grantPermissions(android.Manifest.permission.CALL_PHONE);
		call.performClick();
		AppRunner.waitFor(() -> true);
		android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		org.junit.Assert.assertTrue(texts(confirm.getWindow().getDecorView()).toString(), texts(confirm.getWindow().getDecorView()).contains(number));
		confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		AppRunner.waitFor(() -> true);
		Intent dial = nextStarted();
		org.junit.Assert.assertEquals(Intent.ACTION_CALL, dial.getAction());
		org.junit.Assert.assertEquals("tel:" + number, dial.getDataString());
	}

	/** The intent the chooser last started wraps. */
	public static Intent chosen() {
		Intent chooser = nextStarted();
		org.junit.Assert.assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** The device's address book for the add-to-contacts jobs: the contacts it holds, and every operation the app applies. */
	public static class AddressBook extends android.content.ContentProvider {
		public static Object[][] contacts = new Object[0][];
		public static List<android.content.ContentProviderOperation> applied = new ArrayList<>();

		/** Installs it with the given (id, display name) contacts. */
		public static void install(Object[][] held) {
			contacts = held;
			applied = new ArrayList<>();
			org.robolectric.Robolectric.setupContentProvider(AddressBook.class, android.provider.ContactsContract.AUTHORITY);
		}

		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
			android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{
					android.provider.ContactsContract.Contacts._ID, android.provider.ContactsContract.Contacts.DISPLAY_NAME});
			for (Object[] row : contacts) cursor.addRow(row);
			return cursor;
		}

		@Override
		public android.content.ContentProviderResult[] applyBatch(ArrayList<android.content.ContentProviderOperation> operations) {
			applied.addAll(operations);
			return new android.content.ContentProviderResult[operations.size()];
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(android.net.Uri uri) {
			return null;
		}

		@Override
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(android.net.Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
