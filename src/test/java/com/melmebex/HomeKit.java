package com.melmebex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the home, sync and content job tests: modules, grid taps, started screens. */
public class HomeKit {

	/**
	 * Drops the app's singletons that a previous test of the same JVM left behind (they hold its
	 * application and database), as a new process would: call it before each test.
	 */
	public static void newProcess() {
		com.melmebex.utility.TBConfiguration.instance = null;
		com.melmebex.db.handler.DatabaseHandler.instance = null;
		com.melmebex.db.handler.RelDatabaseHandler.instance = null;
	}

	public static JSONObject module(String label, String caption, int active) throws Exception {
		return new JSONObject().put("label", label).put("icon_name", caption).put("is_active", active)
				.put("passcode", "").put("icon_library", "").put("icon_color", "").put("icon_img", "")
				.put("sort_order", 1);
	}

	/** Adds (or replaces, by label) modules in the event's configuration. */
	public static void addModules(AppRunner app, JSONObject... modules) throws Exception {
		JSONObject config = app.config();
		JSONArray list = config.getJSONArray("module");
		for (JSONObject m : modules) {
			for (int i = list.length() - 1; i >= 0; i--) {
				if (list.getJSONObject(i).getString("label").equals(m.getString("label"))) list.remove(i);
			}
			list.put(m);
		}
		app.setConfig(config);
	}

	/** Sets a feature, text or message entry ("feature"/"text"/"message") of the configuration. */
	public static void setConfigValue(AppRunner app, String kind, String label, Object active, String value)
			throws Exception {
		JSONObject config = app.config();
		JSONArray list = config.getJSONArray(kind);
		JSONObject e = null;
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString("label").equals(label)) e = list.getJSONObject(i);
		}
		if (e == null) list.put(e = new JSONObject().put("label", label));
		if (active != null) e.put("is_active", active);
		if (value != null) e.put("value", value);
		app.setConfig(config);
	}

	public static JSONObject row(Object... keyValues) throws Exception {
		JSONObject r = new JSONObject();
		for (int i = 0; i < keyValues.length; i += 2) r.put((String) keyValues[i], keyValues[i + 1]);
		return r;
	}

	public static JSONArray rows(JSONObject... rows) {
		JSONArray a = new JSONArray();
		for (JSONObject r : rows) a.put(r);
		return a;
	}

	/** Taps the grid cell that shows the caption. */
	public static void tap(HomeActivity home, String caption) {
		GridView grid = home.findViewById(R.id.icon_grid);
		List<AppModuleInfo> items = home.mIconListFragment.mItems;
		for (int i = 0; i < items.size(); i++) {
			if (caption.equals(items.get(i).getIcon_name())) {
				grid.performItemClick(null, i, i);
				AppRunner.waitFor(() -> true);
				return;
			}
		}
		throw new AssertionError("no grid cell " + caption + " in " + AppRunner.visibleTexts(grid));
	}

	/** The next activity the app started, or null. */
	public static Intent next() {
		AppRunner.waitFor(() -> true);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Taps a grid cell and starts the screen it opens. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(HomeActivity home, String caption, Class<T> cls) {
		tap(home, caption);
		Intent intent = next();
		if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + cls.getName() + ", got " + intent);
		}
		T activity = (T) AppRunner.followIntent(intent);
		while (next() != null) {
			// drop what the screen itself started on the way
		}
		return activity;
	}

	/** Waits until the screen shows the text, then returns what it shows. */
	public static List<String> waitForText(Activity activity, String text) {
		try {
			AppRunner.waitFor(() -> AppRunner.visibleTexts(activity).contains(text));
		} catch (AssertionError e) {
			throw new AssertionError("no \"" + text + "\" in " + AppRunner.visibleTexts(activity));
		}
		return AppRunner.visibleTexts(activity);
	}

	/** The row view the adapter makes for a position (without the section header the list adds). */
	public static View rowView(ListView list, int position) {
		View v = list.getAdapter().getView(position, null, list);
		if (v.getClass().getSimpleName().equals("RowView")) v = ((ViewGroup) v).getChildAt(((ViewGroup) v).getChildCount() - 1);
		return v;
	}

	/** The texts every row of the list shows, section headers included, whether scrolled into view or not. */
	public static List<String> listTexts(ListView list) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) shown(list.getAdapter().getView(i, null, list), texts);
		return texts;
	}

	/** The texts a view and its visible children show. */
	public static List<String> shownTexts(View view) {
		List<String> texts = new ArrayList<>();
		shown(view, texts);
		return texts;
	}

	static void shown(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString().replace('\u00a0', ' '));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) shown(((ViewGroup) view).getChildAt(i), texts);
		}
	}

	/** The options menu the screen makes, as the action bar asks for it. */
	public static android.view.Menu optionsMenu(Activity activity) {
		android.view.Menu menu = new org.robolectric.fakes.RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		return menu;
	}

	/**
	 * Answers the permission request the screen made (the intent it started), as the device does:
	 * the same result for every permission asked.
	 */
	public static void answerPermissions(Activity activity, Intent request, int result) {
		String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
		int[] results = new int[names.length];
		java.util.Arrays.fill(results, result);
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
		AppRunner.waitFor(() -> true);
	}

	/** Answers the storage permission request that follows the first sync on home. */
	public static void answerStorage(HomeActivity home, int result) {
		if (storageRequest == null) throw new AssertionError("home asked for no permission");
		answerPermissions(home, storageRequest, result);
		storageRequest = null;
	}

	static Intent storageRequest;

	/**
	 * Loads the event, starts the app and waits on home until the first sync is done; what home
	 * started meanwhile is set aside (the storage permission request, for answerStorage).
	 */
	public static HomeActivity home(AppRunner app) {
		HomeActivity home = app.home();
		storageRequest = null;
		for (Intent i; (i = next()) != null; ) {
			if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) storageRequest = i;
		}
		return home;
	}
	/** The clicks the app has counted and not yet uploaded, as "code label". */
	public static List<String> clicks(android.content.Context context) {
		List<String> clicks = new ArrayList<>();
		for (GetClickCount c : new ClickCountDAOImpl(context).getClickCountsData()) clicks.add(c.click_code + " " + c.label);
		return clicks;
	}

	/** Lets the device have an app that views PDFs. */
	public static void installPdfViewer(android.content.Context context) {
		android.content.pm.ResolveInfo viewer = new android.content.pm.ResolveInfo();
		viewer.activityInfo = new android.content.pm.ActivityInfo();
		viewer.activityInfo.packageName = "viewer.pdf";
		viewer.activityInfo.name = "viewer.pdf.View";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW).setType("application/pdf"), viewer);
	}

	/** The page a web view was given as data (base64 or plain). */
	public static String loadedData(android.webkit.WebView web) {
		org.robolectric.shadows.ShadowWebView.LoadData data = shadowOf(web).getLastLoadData();
		return "base64".equals(data.encoding) ? new String(android.util.Base64.decode(data.data, android.util.Base64.DEFAULT),
				java.nio.charset.StandardCharsets.UTF_8) : data.data;
	}
}
