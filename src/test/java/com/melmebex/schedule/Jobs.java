package com.melmebex.schedule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmebex.AppRunner;
import com.melmebex.HomeActivity;
import com.melmebex.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** What the job tests of schedule, clones, surveys and My Show share: taps and looks on the screen. */
public class Jobs {

	/**
	 * A new event for the stand-in server. The app's singletons (configuration, database handlers)
	 * outlive a test in the JVM and would hold the application of the test before, so they go first.
	 */
	public static AppRunner newApp() throws java.io.IOException {
		com.melmebex.utility.TBConfiguration.instance = null;
		com.melmebex.db.handler.DatabaseHandler.instance = null;
		com.melmebex.db.handler.RelDatabaseHandler.instance = null;
		ScheduleFragment.mScheduleSavedData = null;
		ScheduleDetailFragment.scheduleModel = null;
		return new AppRunner();
	}

	/** Taps the home grid item with this caption and follows the screen it starts, if any. */
	public static <T extends Activity> T openModule(HomeActivity home, String caption, Class<T> cls) {
		AdapterView<?> grid = home.findViewById(R.id.icon_grid);
		AppRunner.waitFor(() -> AppRunner.visibleTexts(grid).contains(caption));
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (AppRunner.visibleTexts(grid.getChildAt(i)).contains(caption)) {
				grid.performItemClick(grid.getChildAt(i), i, i);
				return cls == null ? null : AppRunner.follow(home, cls);
			}
		}
		throw new AssertionError("no module " + caption);
	}

	/** The view under root that shows this text. */
	public static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = withText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) return v;
			}
		}
		return null;
	}

	public static View withText(Activity a, String text) {
		return withText(a.getWindow().getDecorView(), text);
	}

	/** Taps the list row that shows this text. */
	public static void tapRow(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppRunner.visibleTexts(list.getChildAt(i)).contains(text)) {
				int pos = list.getFirstVisiblePosition() + i;
				list.performItemClick(list.getChildAt(i), pos, list.getItemIdAtPosition(pos));
				return;
			}
		}
		throw new AssertionError("no row " + text + " in " + AppRunner.visibleTexts(list));
	}

	/** The texts of every row the list's adapter makes, one string per row, shown parts only. */
	public static List<String> rows(ListView list) {
		List<String> out = new java.util.ArrayList<>();
		android.widget.ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			out.add(String.join("|", shown(adapter.getView(i, null, list))));
		}
		return out;
	}

	/** The text each row of the list shows in the view with this id ("" where it has none or hides it). */
	public static List<String> column(ListView list, int id) {
		List<String> out = new java.util.ArrayList<>();
		android.widget.ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View v = adapter.getView(i, null, list).findViewById(id);
			out.add(v instanceof TextView && v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "");
		}
		return out;
	}

	/** The texts of a view and its children that are set visible, attached or not. */
	public static List<String> shown(View v) {
		List<String> texts = new java.util.ArrayList<>();
		if (v.getVisibility() != View.VISIBLE) return texts;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts.addAll(shown(((ViewGroup) v).getChildAt(i)));
		}
		return texts;
	}

	/** The row view the list's adapter makes for the first row that shows this text. */
	public static View row(ListView list, String text) {
		android.widget.ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View v = adapter.getView(i, null, list);
			if (shown(v).contains(text)) return v;
		}
		throw new AssertionError("no row " + text + " in " + rows(list));
	}

	/** The options menu as the activity makes and prepares it. */
	public static android.view.Menu menu(Activity a) {
		org.robolectric.fakes.RoboMenu m = new org.robolectric.fakes.RoboMenu(a);
		a.onCreateOptionsMenu(m);
		a.onPrepareOptionsMenu(m);
		return m;
	}

	/** Selects the options menu item with this title, as a tap on it does. */
	public static void menu(Activity a, String title) {
		android.view.Menu m = menu(a);
		for (int i = 0; i < m.size(); i++) {
			if (title.equals(String.valueOf(m.getItem(i).getTitle()))) {
				a.onOptionsItemSelected(m.getItem(i));
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	/** The text of the toast shown last. */
	public static String toast() {
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	public static List<String> texts(Activity a) {
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return AppRunner.visibleTexts(a);
	}

	public static List<String> dialogTexts() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null ? List.of() : AppRunner.visibleTexts(d.getWindow().getDecorView());
	}

	/** Sets a feature switch of the configuration ("1" on, "0" off), adding it if missing. */
	public static void feature(JSONObject config, String label, String active) throws Exception {
		entry(config, "feature", label).put("is_active", active);
	}

	/** Sets a text (a label, a URL, an on/off text with is_active) of the configuration. */
	public static void text(JSONObject config, String label, String value, int active) throws Exception {
		entry(config, "text", label).put("value", value).put("is_active", active);
	}

	/** Sets a message (tip or URL) of the configuration. */
	public static void message(JSONObject config, String label, String value) throws Exception {
		entry(config, "message", label).put("value", value);
	}

	static JSONObject entry(JSONObject config, String list, String label) throws Exception {
		JSONArray a = config.getJSONArray(list);
		for (int i = 0; i < a.length(); i++) {
			if (a.getJSONObject(i).getString("label").equals(label)) return a.getJSONObject(i);
		}
		JSONObject e = json("label", label);
		a.put(e);
		return e;
	}

	/** Sets a module of the home grid (label as the code knows it, caption shown), adding it if missing. */
	public static void module(JSONObject config, String label, String caption, int active) throws Exception {
		JSONObject m = entry(config, "module", label).put("icon_name", caption).put("is_active", active);
		if (!m.has("passcode")) m.put("passcode", "").put("sort_order", config.getJSONArray("module").length());
	}

	public static JSONObject json(Object... kv) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	public static JSONArray rows(JSONObject... rows) {
		JSONArray a = new JSONArray();
		for (JSONObject r : rows) a.put(r);
		return a;
	}

	/** The screen the app started last, started as the system would (null when none was). */
	public static Activity next() {
		org.robolectric.android.controller.ActivityController<? extends Activity> c = nextController();
		return c == null ? null : c.get();
	}

	/** Like next(), with the controller that can later close the screen as Back does. */
	@SuppressWarnings("unchecked")
	public static org.robolectric.android.controller.ActivityController<? extends Activity> nextController() {
		android.content.Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (i == null) return null;
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
			return org.robolectric.Robolectric.buildActivity(c, i).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The intent of the screen the app started last, not started (another app's, e.g. mail or browser). */
	public static android.content.Intent started() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
