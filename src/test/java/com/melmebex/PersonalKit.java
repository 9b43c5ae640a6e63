package com.melmebex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.db.handler.RelDatabaseHandler;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBPushnotificationUtilities;

import androidx.core.content.FileProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * Shared steps of the personal-module job tests: the device's sign-in as an attendee, and the
 * taps a user makes (list rows, menu items, dialog buttons).
 */
public class PersonalKit {

	public static final String ANDROID_ID = "device-1";

	/**
	 * Each test is a new start of the app's process: the singletons a process keeps (and that
	 * would hold the previous test's application) start empty.
	 */
	public static void newProcess() {
		TBConfiguration.instance = null;
		TBPushnotificationUtilities.instence = null;
		RelDatabaseHandler.instance = null;
		DatabaseHandler.clearDatabaseInstence();
		try {
			Field paths = FileProvider.class.getDeclaredField("sCache");
			paths.setAccessible(true);
			((Map<?, ?>) paths.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		// CONSTANTS.DIRECTORY_PATH was fixed on external storage when the class was first loaded.
		File storage = new File(CONSTANTS.DIRECTORY_PATH).getParentFile();
		storage.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		// Android's runtime names the device in http.agent, which the app sends as its User-Agent.
		System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android " + android.os.Build.VERSION.RELEASE + "; "
				+ android.os.Build.MODEL + " Build/" + android.os.Build.ID + ")");
	}

	/**
	 * The sample event signs the device in by itself (NoLogin) as ANDROID_ID@melmebex.com. This
	 * gives that account to an attendee of the event (and a user group), so the app starts signed
	 * in as that attendee.
	 */
	public static void signInAs(AppRunner app, String attendeeId, String userGroup) throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				ANDROID_ID);
		JSONArray users = app.table("users");
		users.put(new JSONObject().put("email", ANDROID_ID + "@melmebex.com").put("password", "device-login-2025")
				.put("attendee_id", attendeeId).put("first_name", "").put("last_name", "").put("user_group", userGroup)
				.put("user_unique_id", "D1").put("website_id", "571"));
		app.setTable("users", users);
	}

	/** Adds an active module to the event's home screen. */
	public static void module(AppRunner app, String label, String caption) throws Exception {
		JSONObject config = app.config();
		config.getJSONArray("module").put(new JSONObject().put("label", label).put("icon_name", caption)
				.put("is_active", 1).put("passcode", "").put("sort_order", 20 + config.getJSONArray("module").length()));
		app.setConfig(config);
	}

	/** Sets a row of the event's configuration (section feature, text or message), adding it if missing. */
	public static void config(AppRunner app, String section, String label, String value, Object active) throws Exception {
		JSONObject config = app.config();
		JSONArray rows = config.getJSONArray(section);
		JSONObject row = null;
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getString("label").equals(label)) {
				row = rows.getJSONObject(i);
			}
		}
		if (row == null) {
			row = new JSONObject().put("label", label);
			rows.put(row);
		}
		if (value != null) {
			row.put("value", value);
		}
		if (active != null) {
			row.put("is_active", active);
		}
		app.setConfig(config);
	}

	/** Lets the main looper run, frames included, so that views changed since are laid out again. */
	public static void settle() {
		AppRunner.waitFor(() -> true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The texts a view shows once laid out. */
	public static List<String> texts(View view) {
		settle();
		return AppRunner.visibleTexts(view);
	}

	/** The activity the current one started last, started as the system would. */
	public static <T extends Activity> T next(Class<T> cls) {
		AppRunner.waitFor(() -> true);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity started", next);
		if (!cls.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("started " + next.getComponent().getClassName());
		}
		return cls.cast(AppRunner.followIntent(next));
	}

	/** The view under root that shows exactly this text. */
	public static View withText(View root, String text) {
		if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = withText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** Taps the row of a list that shows the text. */
	public static void clickRow(AdapterView<?> list, String text) {
		settle();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (withText(row, text) != null) {
				int position = list.getFirstVisiblePosition() + i;
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				AppRunner.waitFor(() -> true);
				return;
			}
		}
		throw new AssertionError("no row shows " + text + ": " + AppRunner.visibleTexts(list));
	}

	/** The row of a list that shows the text. */
	public static View row(AdapterView<?> list, String text) {
		settle();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (withText(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + text + ": " + AppRunner.visibleTexts(list));
	}

	/** Taps the text shown under root as a finger would: the nearest clickable view around it takes the tap. */
	public static void tap(View root, String text) {
		View v = withText(root, text);
		assertNotNull("nothing shows " + text + ": " + AppRunner.visibleTexts(root), v);
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		v.performClick();
		AppRunner.waitFor(() -> true);
	}

	/** The options menu the activity makes now. */
	public static Menu menu(Activity activity) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		return menu;
	}

	/** Taps an item of the activity's options menu, which must be shown. */
	public static void clickMenu(Activity activity, int id) {
		MenuItem item = menu(activity).findItem(id);
		assertNotNull("no menu item " + id, item);
		assertTrue("menu item " + id + " is hidden", item.isVisible());
		activity.onOptionsItemSelected(item);
		AppRunner.waitFor(() -> true);
	}

	/** Taps Up in the action bar. */
	public static void up(Activity activity) {
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		AppRunner.waitFor(() -> true);
	}

	/** The dialog on screen, once it shows the text. */
	public static Dialog dialogShowing(String text) {
		AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& AppRunner.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
		return ShadowDialog.getLatestDialog();
	}

	/** Presses a button (DialogInterface.BUTTON_*) of the alert dialog on screen that shows the text. */
	public static void press(String text, int button) {
		((AlertDialog) dialogShowing(text)).getButton(button).performClick();
		AppRunner.waitFor(() -> true);
	}

	/** Waits for a toast with this text. */
	public static void toast(String text) {
		AppRunner.waitFor(() -> ShadowToast.showedToast(text));
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
