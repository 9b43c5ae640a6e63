package com.melmebex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.db.handler.RelDatabaseHandler;
import com.melmebex.recevier.CheckForUpdateReceiver;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBPushnotificationUtilities;
import com.melmebex.utility.TBUtils;

import eventserver.EventServer;

/**
 * Runs the app as a phone runs it, under Robolectric: an event for the stand-in server (a copy of
 * stubs/sample-event that a test may edit), the launcher, and the screens it starts in turn.
 */
public class AppRunner {

	public final Path eventDir;

	/** A copy of the sample event in a new folder, not yet loaded. */
	public AppRunner() throws IOException {
		this(Paths.get("stubs/sample-event"));
	}

	/**
	 * A copy of the given event folder in a new folder, not yet loaded. Each run is a new start of
	 * the app's process: the singletons a process keeps start empty.
	 */
	public AppRunner(Path sample) throws IOException {
		TBConfiguration.instance = null;
		TBPushnotificationUtilities.instence = null;
		DatabaseHandler.instance = null;
		RelDatabaseHandler.instance = null;
		CheckForUpdateReceiver.count = 0;
		try {
			Field roots = FileProvider.class.getDeclaredField("sCache");
			roots.setAccessible(true);
			((Map<?, ?>) roots.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		eventDir = Files.createTempDirectory("event");
		try (var files = Files.walk(sample)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path to = eventDir.resolve(sample.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(to);
				else Files.copy(p, to);
			}
		}
	}

	public JSONArray table(String name) throws Exception {
		return new JSONArray(new String(Files.readAllBytes(eventDir.resolve(name + ".json")), StandardCharsets.UTF_8));
	}

	public void setTable(String name, JSONArray rows) throws Exception {
		Files.write(eventDir.resolve(name + ".json"), rows.toString(1).getBytes(StandardCharsets.UTF_8));
	}

	/** The first website's configuration (modules, features, texts, messages). */
	public JSONObject config() throws Exception {
		return new JSONObject(table("tb_websites").getJSONObject(0).getString("config"));
	}

	public void setConfig(JSONObject config) throws Exception {
		JSONArray websites = table("tb_websites");
		websites.getJSONObject(0).put("config", config.toString());
		setTable("tb_websites", websites);
	}

	/** Loads the event into the stand-in server. */
	public void load() {
		EventServer.loadEvent(eventDir.toFile());
	}

	/** Runs the main looper until the condition holds, letting background tasks finish meanwhile. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Starts the launcher and follows each activity it starts until one of the given class is in
	 * front, or none is started any more.
	 */
	public static <T extends Activity> T start(Class<T> until) {
		return follow(Robolectric.buildActivity(StartActivity.class).setup().get(), until);
	}

	/** Loads the event, starts the launcher and waits on the home screen until the first sync is done. */
	public HomeActivity home() {
		load();
		HomeActivity home = start(HomeActivity.class);
		waitFor(() -> TBUtils.getPreferences("is_synced", Boolean.FALSE, home));
		// the first sync goes on to fetch artwork and configuration; let those finish too
		CoreJobs.settle();
		return home;
	}

	/** Follows each activity that the current one starts until one of the given class is in front. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity current, Class<T> until) {
		long end = System.currentTimeMillis() + 30000;
		while (!until.isInstance(current) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null) {
				waitFor(() -> true);
				sleep();
				continue;
			}
			current = followIntent(next);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return until.isInstance(current) ? (T) current : null;
	}

	/** Starts the activity an intent names, as the system would. */
	public static Activity followIntent(Intent intent) {
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The texts the screen shows, in layout order. */
	public static List<String> visibleTexts(Activity activity) {
		return visibleTexts(activity.getWindow().getDecorView());
	}

	/** The texts a view and its children show, in layout order. */
	public static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	static void collect(View view, List<String> texts) {
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}

	static void sleep() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
