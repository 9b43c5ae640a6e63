package com.melmebex;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.db.handler.RelDatabaseHandler;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBPushnotificationUtilities;

import java.util.List;

/** Shared setup of the sign-in, event-list and push job tests. */
public class CoreJobs {

	/**
	 * Forgets the app's singletons, which outlive a test in Robolectric's class loader, and grants
	 * the storage permission that the first sync asks for.
	 */
	public static void reset() {
		org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
				android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		TBConfiguration.instance = null;
		DatabaseHandler.instance = null;
		RelDatabaseHandler.instance = null;
		TBPushnotificationUtilities.instence = null;
	}

	/** Sets a feature of the configuration (adding it when absent). */
	public static void feature(JSONObject config, String label, String active) throws Exception {
		set(config.getJSONArray("feature"), label, "is_active", active);
	}

	/** Sets a message of the configuration (adding it when absent). */
	public static void message(JSONObject config, String label, String value) throws Exception {
		set(config.getJSONArray("message"), label, "value", value);
	}

	/** Sets a text of the configuration (adding it when absent). */
	public static void text(JSONObject config, String label, String value, int active) throws Exception {
		JSONObject t = set(config.getJSONArray("text"), label, "value", value);
		t.put("is_active", active);
	}

	/** Makes the event log in by the given feature (LoginOnly, LoginAndRegister, LoginCombination, NoLogin). */
	public static void loginBy(AppRunner app, String loginFeature) throws Exception {
		JSONObject config = app.config();
		for (String f : new String[]{"NoLogin", "LoginOnly", "LoginAndRegister", "OnlyParentLogin", "LoginCombination"}) {
			feature(config, f, f.equals(loginFeature) ? "1" : "0");
		}
		app.setConfig(config);
	}

	static JSONObject set(JSONArray list, String label, String key, Object value) throws Exception {
		for (int i = 0; i < list.length(); i++) {
			if (label.equals(list.getJSONObject(i).optString("label"))) {
				return list.getJSONObject(i).put(key, value);
			}
		}
		JSONObject o = new JSONObject().put("label", label).put(key, value);
		list.put(o);
		return o;
	}

	/** The texts of the dialogs that are showing, oldest first. */
	public static List<String> dialogTexts() {
		List<String> texts = new java.util.ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) texts.addAll(AppRunner.visibleTexts(d.getWindow().getDecorView()));
		}
		return texts;
	}

	/** Whether a progress dialog is showing. */
	public static boolean busy() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d instanceof android.app.ProgressDialog) return true;
		}
		return false;
	}

	/** Clicks the view of the latest dialog that shows the text. */
	public static void clickInDialog(String text) {
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	/** Clicks the shown view that shows the text. */
	public static void click(Activity activity, String text) {
		click(activity.getWindow().getDecorView(), text);
	}

	public static void click(View root, String text) {
		View v = find(root, text);
		if (v == null) throw new AssertionError("no view shows " + text + " in " + AppRunner.visibleTexts(root));
		v.performClick();
		AppRunner.waitFor(() -> true);
	}

	public static View find(View view, String text) {
		if (!view.isShown()) return null;
		if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) return view;
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				View f = find(((android.view.ViewGroup) view).getChildAt(i), text);
				if (f != null) return f;
			}
		}
		return null;
	}

	/** Starts a login-only event (as the config of app stands) and logs in through the login form; waits on home until synced. */
	public static HomeActivity loginAs(AppRunner app, String email, String password) throws Exception {
		loginBy(app, "LoginOnly");
		app.load();
		com.melmebex.login.LoginActivity login = AppRunner.start(com.melmebex.login.LoginActivity.class);
		View form = login.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container).getView();
		((android.widget.EditText) form.findViewById(R.id.email)).setText(email);
		((android.widget.EditText) form.findViewById(R.id.password)).setText(password);
		form.findViewById(R.id.btn_login).performClick();
		HomeActivity home = AppRunner.follow(login, HomeActivity.class);
		AppRunner.waitFor(() -> com.melmebex.utility.TBUtils.getPreferences("is_synced", Boolean.FALSE, home));
		settle();
		return home;
	}

	/** Taps the home grid item that shows the caption. */
	public static void tapModule(HomeActivity home, String caption) {
		android.widget.GridView grid = home.findViewById(R.id.icon_grid);
		AppRunner.waitFor(() -> grid.getChildCount() > 0);
		for (int i = 0; i < grid.getChildCount(); i++) {
			View child = grid.getChildAt(i);
			if (AppRunner.visibleTexts(child).contains(caption)) {
				int position = grid.getFirstVisiblePosition() + i;
				grid.performItemClick(child, position, grid.getItemIdAtPosition(position));
				AppRunner.waitFor(() -> true);
				return;
			}
		}
		throw new AssertionError("no module " + caption + " in " + AppRunner.visibleTexts(grid));
	}

	/** Sets a module of the configuration (adding it when absent). */
	public static void module(JSONObject config, String label, String caption, int active, String passcode) throws Exception {
		JSONObject m = set(config.getJSONArray("module"), label, "icon_name", caption);
		m.put("is_active", active).put("passcode", passcode);
		if (!m.has("sort_order")) m.put("sort_order", config.getJSONArray("module").length());
	}

	/** The number of rows of a table in the current event's database. */
	public static int count(android.content.Context context, String table) {
		DatabaseHandler db = new DatabaseHandler(context);
		db.open();
		try (android.database.Cursor c = db.database.rawQuery("select count(*) from " + table, null)) {
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			db.close();
		}
	}

	/**
	 * Lets the app's background tasks of this test finish (AsyncTask runs them one after another
	 * on a thread the tests share), so that none runs on into the next test.
	 */
	public static void settle() {
		long end = System.currentTimeMillis() + 20000;
		int quiet = 0;
		while (quiet < 5 && System.currentTimeMillis() < end) {
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
			quiet = tasksIdle() ? quiet + 1 : 0;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static boolean tasksIdle() {
		Object executor = android.os.AsyncTask.SERIAL_EXECUTOR;
		try {
			java.lang.reflect.Field active = executor.getClass().getDeclaredField("mActive");
			java.lang.reflect.Field tasks = executor.getClass().getDeclaredField("mTasks");
			active.setAccessible(true);
			tasks.setAccessible(true);
			synchronized (executor) {
				return active.get(executor) == null && ((java.util.Collection<?>) tasks.get(executor)).isEmpty();
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
