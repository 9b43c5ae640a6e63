/*
 * Serves calendar queries, inserts and deletes from memory for the tests. grant() clears the
 * shared event list, registers the provider under the calendar authority and grants the app
 * calendar read and write permission, so it has to run before the app writes to the calendar. A
 * calendar lookup sees a single primary calendar. An insert to an events path is kept with a fresh
 * id, a delete removes by the id at the end of the URI, and titles() turns the kept events into
 * "title @ location" strings for assertions.
 */
package com.melmebex.schedule;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The device's calendar for the tests: one primary calendar and the events put into it. */
public class FakeCalendar extends ContentProvider {

	/**
	 * Static, so the test reads what the provider instance stored; only grant() clears it.
	 */
	public static final List<ContentValues> events = new ArrayList<>();
	/**
	 * Ids come from ++lastId, so the first insert gets 1; grant() never resets it, so ids keep
	 * rising over repeated grants.
	 */
	static long lastId;

	/** The calendar in place and the app allowed to read and write it. */
	public static void grant() {
		events.clear();
		Robolectric.setupContentProvider(FakeCalendar.class, "com.android.calendar");
		org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
				android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
	}

	public static List<String> titles() {
		List<String> t = new ArrayList<>();
		for (ContentValues v : events) t.add(v.getAsString("title") + " @ " + v.getAsString("eventLocation"));
		return t;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// Any path starting with /calendars gets the one primary calendar row; every other query
		// lists all kept events and ignores projection, selection and order.
		if (uri.getPath().startsWith("/calendars")) {
			MatrixCursor c = new MatrixCursor(new String[]{"_id", "account_name", "calendar_displayName", "ownerAccount", "isPrimary"});
			c.addRow(new Object[]{1, "me", "Me", "me", "1"});
			return c;
		}
		MatrixCursor c = new MatrixCursor(new String[]{"_id", "title", "eventLocation", "description", "dtstart", "dtend"});
		for (ContentValues v : events) {
			c.addRow(new Object[]{v.get("_id"), v.get("title"), v.get("eventLocation"), v.get("description"), v.get("dtstart"), v.get("dtend")});
		}
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The copy keeps later changes to the caller's values out of the stored event.
		ContentValues v = new ContentValues(values);
		v.put("_id", ++lastId);
		// Inserts to other paths still use up an id but are not kept.
		if (uri.getPath().startsWith("/events")) events.add(v);
		return ContentUris.withAppendedId(uri, lastId);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		long id = ContentUris.parseId(uri);
		// Returns 1 if any kept event had the URI's trailing id, otherwise 0.
		return events.removeIf(v -> v.getAsLong("_id") == id) ? 1 : 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
