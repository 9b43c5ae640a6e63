/*
 * Turns schedule date and time strings into display text, and writes and later deletes events in
 * the device calendar through the CalendarContract content provider. The date helpers parse a
 * year-month-day string separated by dashes or slashes and reformat it in the default locale,
 * returning null when parsing fails. The insert methods first get a target calendar from
 * getPrimaryCalendarId and turn date and time strings into epoch milliseconds in the time zone
 * from TBConfiguration. They then insert an event, and for schedule models add a 15-minute alert
 * and, when allowed, a short follow-up survey event with its own alert. The remove methods scan
 * the calendar events and delete those whose title and location equal the URL-decoded name and
 * location, built the same way as at insert time, with decodeOrRaw supplying the decoding.
 * getPrimaryCalendarId returns 0 when READ_CALENDAR is not granted, and every insert method then
 * writes nothing.
 */
package com.melmebex.utility;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ParseException;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.melmebex.schedule.ScheduleModel;
import com.melmebex.scheduleclone.ScheduleCloneModel;
import com.melmebex.surveys.SurveyDAOImpl;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers with no fields: every method creates its own formatters and cursors, so calls
 * share no state.
 */
public class TBDateUtils {
    /**
     * Picks the calendar that the insert methods target and returns its _ID cast to int. Without
     * READ_CALENDAR it returns 0, which the insert methods treat as "do not write". Otherwise it
     * walks the calendars in provider order and returns the first whose IS_PRIMARY is "1". If none
     * is flagged it returns the last row's id, and if there are no rows it returns 1.
     */
    @SuppressLint("MissingPermission")
    public static int getPrimaryCalendarId(Context context) {
        // Run query
        ContentResolver cr = context.getContentResolver();
        Uri uri = CalendarContract.Calendars.CONTENT_URI;
        // Only column 0 (_ID) and column 4 (IS_PRIMARY) are read below, so reordering this array
        // changes what getLong(0) and getString(4) return.
        String[] projection = new String[]{
                CalendarContract.Calendars._ID,
                CalendarContract.Calendars.ACCOUNT_NAME,
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                CalendarContract.Calendars.OWNER_ACCOUNT,
                CalendarContract.Calendars.IS_PRIMARY};
        // Checked before the query, which the provider would otherwise reject with a
        // SecurityException; the MissingPermission lint suppression relies on this runtime check.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return 0;
        }
        // Null selection and arguments return every calendar the app can see, across all accounts.
        Cursor cur = cr.query(uri, projection, null, null, null);
        // Find the primary
        if (cur.moveToFirst()) {
            // Declared outside the loop so it still holds the last row's id after the loop ends,
            // for the fallback return below.
            long calId;
            do {
                calId = cur.getLong(0);
                String isPrimary = cur.getString(4);
                // IS_PRIMARY is read as a string and compared to "1". A null value in this column
                // counts as not primary.
                if ("1".equals(isPrimary)) {
                    // The cursor is closed before each of the three returns, so no exit path
                    // leaves it open.
                    cur.close();
                    return (int) calId;
                }
            }
            while (cur.moveToNext());
            // No row had IS_PRIMARY "1", so the last calendar visited is used: with rows of ids 3
            // and 7 and neither flagged, 7 is returned.
            cur.close();
            return (int) calId;
        }
        cur.close();
        // An empty calendar list yields 1, not 0, so the insert methods still try to write with
        // calendar id 1.
        return 1;
    }

    /**
     * Formats a year-month-day string such as "yyyy-MM-dd" as weekday, abbreviated month with a
     * dot, and two-digit day in the default locale. Dashes become slashes so both separators parse
     * with the one pattern. Returns null on a parse failure, because foramtedDate keeps its
     * initial null when a catch runs. A null input throws NullPointerException from replace, and
     * that exception is not caught.
     */
    public static String formateDate(String s) {
        // A new formatter on each call; SimpleDateFormat is not thread-safe, so concurrent callers
        // never share one.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        Date strDate;
        String foramtedDate = null;
        try {
            // parse(String) reads from the start and ignores trailing text, so a date followed by
            // a time still parses. The formatter is lenient by default, so a month of 13 rolls
            // into the next year.
            strDate = sdf2.parse(s.replace("-", "/"));
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMM. dd", Locale.getDefault());
            SimpleDateFormat sdf1 = new SimpleDateFormat("EEEE, MMMM dd", Locale.getDefault());
            foramtedDate = sdf.format(strDate);
            // The abbreviated pattern puts a literal dot after the short month. When that text
            // reads "May.", the full-month pattern is used instead, so no dot follows a month name
            // that was not shortened.
            if (foramtedDate.contains("May."))
                foramtedDate = sdf1.format(strDate);
        } catch (android.net.ParseException e) {
            // java.text.ParseException is the one that parse throws on unreadable text; both kinds
            // only log the message.
            Logger.d("TBDateUtils", e.getMessage());
        } catch (java.text.ParseException e) {
            Logger.d("TBDateUtils", e.getMessage());
        }
        return foramtedDate;
    }

    /**
     * Uses the same parsing as formateDate, but the output adds the four-digit year and has no dot
     * after the short month; returns null when parsing fails.
     */
    public static String formateNewsDate(String s) {
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        Date strDate;
        try {
            strDate = sdf2.parse(s.replace("-", "/"));
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMM dd yyyy", Locale.getDefault());
            return sdf.format(strDate);
        } catch (android.net.ParseException e) {
            Logger.d("TBDateUtils", e.getMessage());
        } catch (java.text.ParseException e) {
            Logger.d("TBDateUtils", e.getMessage());
        }
        return null;
    }

    /**
     * Uses the same parsing. The output is short month, two-digit day, a comma and the year, with
     * no weekday; returns null when parsing fails.
     */
    public static String formateScheduleCloneDate(String s) {
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        Date strDate;
        try {
            strDate = sdf2.parse(s.replace("-", "/"));
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
            return sdf.format(strDate);
        } catch (android.net.ParseException e) {
            Logger.d("TBDateUtils", e.getMessage());
        } catch (java.text.ParseException e) {
            Logger.d("TBDateUtils", e.getMessage());
        }
        return null;
    }

    /**
     * Reads a 24-hour "HH:mm" string by position: characters 0-1 are the hour, characters 3-4 the
     * minute, and the character at index 2 is ignored. For "14:05", hh is 14 and mm is 5, and
     * "h:mmaa" formats this as "2:05PM" in an English locale. A one-digit hour such as "9:30"
     * gives "9:" for the hour and throws NumberFormatException, and a string shorter than five
     * characters throws StringIndexOutOfBoundsException; neither is caught.
     */
    public static String formateTime(String s) {
        int hh = Integer.parseInt(s.substring(0, 2));
        int mm = Integer.parseInt(s.substring(3, 5));
        // Only the hour and minute matter here. The deprecated constructor gets 0 for year, month
        // and day, and the pattern prints none of them. The Date is built and formatted in the
        // same default zone, so no shift is applied.
        Date date = new Date(0, 0, 0, hh, mm);
        SimpleDateFormat formatter = new SimpleDateFormat("h:mmaa", Locale.getDefault());
        String formattedTime = null;
        try {
            // format does not throw android.net.ParseException, so formattedTime is set whenever
            // this line runs.
            formattedTime = formatter.format(date);
        } catch (ParseException e) {
            Logger.d("TBDateUtils", e.getMessage());
        }
        return formattedTime;
    }

    /**
     * Adds a ScheduleCloneModel to the calendar. The start and end are expected as "hh:mm am"
     * (hour, colon, two minute digits, one separator character, marker) on the model's
     * "yyyy-MM-dd" date. It inserts the main event with a 15-minute alert. Then, if the model has
     * a survey URL or SurveyDAOImpl holds a survey for its event id, it inserts a short survey
     * event with an alert at its start. Returns the id of the last event inserted, or 0 if none
     * was; every exception is printed and swallowed.
     */
    public static int insertEvetsToCalendar(Context context, ScheduleCloneModel model) {
        int calID = getPrimaryCalendarId(context);
        long end = 0;
        // The number of minutes from the main event's end to the survey event's start. It stays -5
        // when no reminder-minutes setting exists, so the survey event then begins five minutes
        // before the session ends.
        int durationInMinutes = -5;
        Uri EVENTS_URI;
        Uri REMINDERS_URI;
        int calendarEventID = 0;
        try {
            // Both literal URIs use the com.android.calendar authority, the same as
            // CalendarContract.Events.CONTENT_URI and Reminders.CONTENT_URI.
            EVENTS_URI = Uri.parse("content://com.android.calendar/events");
            REMINDERS_URI = Uri.parse("content://com.android.calendar/reminders");
            String str_date = model.getEventDate();

            String sStartTime = model.getStartTime();
            // For "02:30 pm" the split gives "02" and "30 pm"; a time with no colon leaves the
            // whole string as the hour.
            String s[] = sStartTime.split(":");


            String sHH = s[0], sMM, sAB;

            // A value such as "9" has no colon, so the minute becomes 0 and the marker empty,
            // giving 09:00. A value like "9 pm" fails to parse as an hour, and the method returns
            // 0.
            if (s.length < 2) {
                sMM = "0";
                sAB = "";
            } else {
                // Characters 0-1 are the minutes and everything from index 3 on is the marker, so
                // "30 pm" gives "30" and "pm". A second part shorter than three characters throws
                // here, and the method returns 0.
                sMM = s[1].substring(0, 2);
                sAB = s[1].substring(3);
            }

            String s2[] = str_date.split("-");
            // Calendar months are zero-based, hence the -1: month 3 in the string becomes field
            // value 2.
            Calendar cal = new GregorianCalendar(Integer.valueOf(s2[0]), Integer.valueOf(s2[1]) - 1, Integer.valueOf(s2[2]));
            // The zone comes from TBConfiguration, not the device. It is set before the time
            // fields, so getTime() resolves the date and time as wall-clock time in that zone.
            TimeZone timeZone = TBConfiguration.getInstence(context).getTimeZoneObject();
            cal.setTimeZone(timeZone);
            // Calendar.HOUR runs from 0 to 11, so 12 must become 0. With AM_PM below, "12:15 pm"
            // gives 12:15, "12:15 am" gives 00:15 and "01:15 pm" gives 13:15.
            if (Integer.valueOf(sHH) == 12)
                cal.set(Calendar.HOUR, 0);
            else
                cal.set(Calendar.HOUR, Integer.valueOf(sHH));
            cal.set(Calendar.MINUTE, Integer.valueOf(sMM));
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // Any marker other than "pm" (in any case), including the empty one from a time with
            // no colon, counts as AM.
            if ("pm".equalsIgnoreCase(sAB)) {
                cal.set(Calendar.AM_PM, Calendar.PM);
            } else {
                cal.set(Calendar.AM_PM, Calendar.AM);
            }
            Date startTime = cal.getTime();
            // Epoch milliseconds, the unit CalendarContract uses for DTSTART and DTEND.
            long start = startTime.getTime();


            String eTime;

            eTime = model.getEndTime();

            // The end time is parsed exactly like the start.
            String s3[] = eTime.split(":");

            String sHHE = s3[0], sMME, sABE;
            if (s3.length < 2) {
                sMME = "0";
                sABE = "";
            } else {
                sMME = s3[1].substring(0, 2);
                sABE = s3[1].substring(3);
            }


            // A second calendar built on the same date, so start and end share year, month and
            // day. An end earlier than the start is not moved to the next day.
            Calendar calEnd = new GregorianCalendar(Integer.valueOf(s2[0]), Integer.valueOf(s2[1]) - 1, Integer.valueOf(s2[2]));
            calEnd.setTimeZone(timeZone);

            // s3[0] is the same string as sHHE, so this applies the same 12-to-0 rule as the start
            // time.
            if (Integer.valueOf(s3[0]) == 12)
                calEnd.set(Calendar.HOUR, 0);
            else
                calEnd.set(Calendar.HOUR, Integer.valueOf(sHHE));

            calEnd.set(Calendar.MINUTE, Integer.valueOf(sMME));
            calEnd.set(Calendar.SECOND, 0);
            calEnd.set(Calendar.MILLISECOND, 0);
            if ("pm".equalsIgnoreCase(sABE)) {
                calEnd.set(Calendar.AM_PM, Calendar.PM);
            } else {
                calEnd.set(Calendar.AM_PM, Calendar.AM);
            }

            Date endTime = calEnd.getTime();
            Log.d("New End Date", "" + endTime.toString());
            // end is kept outside the insert block because the survey event times are offsets from
            // it.
            end = endTime.getTime();

            // calID is 0 when READ_CALENDAR was denied in getPrimaryCalendarId. The times are
            // still parsed, but nothing is written and 0 is returned.
            if (calID != 0) {
                ContentValues values = new ContentValues();
                values.put(CalendarContract.Events.DTSTART, start);
                values.put(CalendarContract.Events.DTEND, end);
                values.put(CalendarContract.Events.CALENDAR_ID, calID);
                // Title, description and location are stored URL-decoded, and the remove methods
                // decode the same way when they match. A null field makes URLDecoder.decode throw,
                // which skips the insert and returns 0.
                values.put(CalendarContract.Events.TITLE, URLDecoder.decode(model.getName(), "utf-8"));
                values.put(CalendarContract.Events.DESCRIPTION, URLDecoder.decode(model.getLongDesc(), "utf-8"));
                values.put(CalendarContract.Events.HAS_ALARM, true);

                if (TextUtils.isEmpty(model.getRoom())) {
                    values.put(CalendarContract.Events.EVENT_LOCATION, URLDecoder.decode(model.getLocation(), "utf-8"));
                } else {
                    // Location and room are joined first and decoded as one string; the remove
                    // methods build the same joined string before they compare.
                    values.put(CalendarContract.Events.EVENT_LOCATION, URLDecoder.decode(model.getLocation() + " - " + model.getRoom(), "utf-8"));
                }

                // EVENT_TIMEZONE is the device's default zone, while DTSTART and DTEND above were
                // computed in the configured zone.
                values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

                try {
                    ContentResolver cr = context.getContentResolver();
                    String[] projection = new String[]{
                            CalendarContract.Events._ID};
                    // Fetches _ID for rows with the same calendar, description, location and
                    // title. The cursor is closed without being read, and any exception is
                    // printed, so the insert below always runs.
                    Cursor dup = cr.query(EVENTS_URI, projection,
                            "calendar_id=? and description=? and eventLocation=? and title=?",
                            new String[]{String.valueOf(calID), URLDecoder.decode(model.getLongDesc(), "utf-8"),
                                    URLDecoder.decode(model.getLocation(), "utf-8"),
                                    URLDecoder.decode(model.getName(), "utf-8")}, null);
                    if (dup != null) dup.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Uri event = context.getContentResolver().insert(EVENTS_URI, values);
                // The provider returns the new row's URI, whose last path segment is the numeric
                // event id. A null URI throws here, and the outer catch then returns 0.
                int eventID = Integer.parseInt(event.getLastPathSegment());
                calendarEventID = eventID;

                Log.d("TAG", "Original Calendar Inserted Id ::" + calendarEventID);

                values = new ContentValues();
                values.put(CalendarContract.Reminders.EVENT_ID, eventID);
                // The alert fires 15 minutes before the main event's DTSTART.
                values.put(CalendarContract.Reminders.MINUTES, 15);
                values.put(CalendarContract.Reminders.METHOD,
                        CalendarContract.Reminders.METHOD_ALERT);


                // If this insert throws, the outer catch returns the main event's id, which is
                // already in calendarEventID.
                context.getContentResolver().insert(REMINDERS_URI, values);

                // Survey notification logic
                try {


                        // A null survey URL is logged as null and is then handled below like an
                        // empty one.
                        Log.d("Survey URL", "Survey URL:" + model.getSurveyUrl());

                        SurveyDAOImpl dbHelper = new SurveyDAOImpl(context);
                        // With no survey URL, a survey stored for this event id still allows the
                        // survey event. With neither, the main event's id is returned here. A null
                        // getEventId() throws, and the catch below leaves the main event's id as
                        // the result.
                        if (TextUtils.isEmpty(model.getSurveyUrl())) {
                            if (!dbHelper.hasSurvey(model.getEventId().toString())) {
                                return calendarEventID;
                            }
                        }

                        // Length of the survey event in minutes.
                        int duration = 5;

                        if (TBConfiguration.getInstence(context.getApplicationContext()).getAppConfig().getSchedule_SurveyReminderMins() != null) {
                            // The configured string must parse as an integer. A
                            // NumberFormatException goes to the catch below, leaving only the main
                            // event and its alert.
                            durationInMinutes = Integer.parseInt(TBConfiguration.getInstence(context.getApplicationContext()).getAppConfig().getSchedule_SurveyReminderMins().getValue());
                        }

                        Log.d("ScheduleSurveye", "Time is:- " + durationInMinutes);

                        values = new ContentValues();
                        // Minutes are converted to milliseconds and added to the main event's end.
                        // With 10 configured, the survey event runs from end + 600000 ms to end +
                        // 900000 ms; with the -5 default, from end - 300000 ms to end.
                        values.put(CalendarContract.Events.DTSTART, end + durationInMinutes * 60 * 1000);
                        values.put(CalendarContract.Events.DTEND, end + (durationInMinutes + duration) * 60 * 1000);
                        values.put(CalendarContract.Events.CALENDAR_ID, calID);
                        values.put(CalendarContract.Events.TITLE, URLDecoder.decode(model.getName(), "utf-8"));
                        // The description is the configured survey tip, not the model's long
                        // description, which the query below still matches on. A null tip setting
                        // throws, and the catch keeps the main event's id.
                        values.put(CalendarContract.Events.DESCRIPTION, URLDecoder.decode(TBConfiguration.getInstence(context).getAppConfig().getSurveyReminderTip().getValue(), "utf-8"));
                        values.put(CalendarContract.Events.HAS_ALARM, true);

                        if (TextUtils.isEmpty(model.getRoom())) {
                            values.put(CalendarContract.Events.EVENT_LOCATION, URLDecoder.decode(model.getLocation(), "utf-8"));
                        } else {
                            values.put(CalendarContract.Events.EVENT_LOCATION, URLDecoder.decode(model.getLocation() + " - " + model.getRoom(), "utf-8"));
                        }

                        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

                        try {
                            ContentResolver cr = context.getContentResolver();
                            String[] projection = new String[]{
                                    CalendarContract.Events._ID};
                            Cursor dup = cr.query(EVENTS_URI, projection,
                                    "calendar_id=? and description=? and eventLocation=? and title=?",
                                    new String[]{String.valueOf(calID), URLDecoder.decode(model.getLongDesc(), "utf-8"),
                                            URLDecoder.decode(model.getLocation(), "utf-8"),
                                            URLDecoder.decode(model.getName(), "utf-8")}, null);
                            if (dup != null) dup.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The survey event has the same title and location as the main event, so
                        // the remove methods, which match only on those two fields, delete both.
                        event = context.getContentResolver().insert(EVENTS_URI, values);
                        eventID = Integer.parseInt(event.getLastPathSegment());
                        // From here on, calendarEventID holds the survey event's id, and that is
                        // what the method returns.
                        calendarEventID = eventID;

                        Log.d("TAG", "Original Calendar Inserted Id ::" + calendarEventID);

                        values = new ContentValues();
                        values.put(CalendarContract.Reminders.EVENT_ID, eventID);
                        // Zero minutes, so the alert fires at the survey event's start.
                        values.put(CalendarContract.Reminders.MINUTES, 0);
                        values.put(CalendarContract.Reminders.METHOD,
                                CalendarContract.Reminders.METHOD_ALERT);

                        context.getContentResolver().insert(REMINDERS_URI, values);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 0 when the permission was denied or an exception was thrown before the first event
        // insert.
        return calendarEventID;
    }


    /**
     * Inserts one event from raw strings: a "yyyy-MM-dd" date and 24-hour "H:mm" times. Unlike the
     * schedule inserts, it sets no HAS_ALARM and adds no reminder or survey event. Returns the new
     * event id, or 0 when READ_CALENDAR is denied or any step throws.
     */
    public static int insertPersonalToCalendar(Context context, String name, String date, String sTimeStr, String eTimeStr, String location, String desc) {
        int calID = getPrimaryCalendarId(context);
        long end = 0;
        int calendarEventID = 0;
        try {
            // Only the events URI is needed, because no reminder row is written.
            Uri EVENTS_URI = Uri.parse("content://com.android.calendar/events");

            String sStartTime = sTimeStr;
            String[] s = sStartTime.split(":");

            String str_date = date;
            String s2[] = str_date.split("-");
            Calendar cal = new GregorianCalendar(Integer.valueOf(s2[0]), Integer.valueOf(s2[1]) - 1, Integer.valueOf(s2[2]));
            TimeZone timeZone = TBConfiguration.getInstence(context).getTimeZoneObject();
            cal.setTimeZone(timeZone);
            // This uses HOUR_OF_DAY with no AM/PM field, so the hour is taken as 24-hour. An hour
            // of 12 is stored as noon.
            cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(s[0]));
            // s[1] is parsed whole, so "09:30" gives hour 9 and minute 30. A time with no colon
            // throws ArrayIndexOutOfBoundsException, and the method returns 0.
            cal.set(Calendar.MINUTE, Integer.valueOf(s[1]));
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            Date startTime = cal.getTime();
            long start = startTime.getTime();


            String sHHE = "", sMME = "";
            String eTime;

            eTime = eTimeStr;

            String s3[] = eTime.split(":");

            sHHE = s3[0];


            Calendar calEnd = new GregorianCalendar(Integer.valueOf(s2[0]), Integer.valueOf(s2[1]) - 1, Integer.valueOf(s2[2]));
            calEnd.setTimeZone(timeZone);

            // The end time uses the same 24-hour reading on the same date, so an end of "00:30"
            // with a start of "23:00" gives an end before the start.
            calEnd.set(Calendar.HOUR_OF_DAY, Integer.valueOf(sHHE));

            sMME = s3[1];
            calEnd.set(Calendar.MINUTE, Integer.valueOf(sMME));
            calEnd.set(Calendar.SECOND, 0);
            calEnd.set(Calendar.MILLISECOND, 0);

            Date endTime = calEnd.getTime();
            Log.d("New End Date", "" + endTime.toString());
            end = endTime.getTime();

            if (calID != 0) {
                ContentValues values = new ContentValues();
                values.put(CalendarContract.Events.DTSTART, start);
                values.put(CalendarContract.Events.DTEND, end);
                values.put(CalendarContract.Events.CALENDAR_ID, calID);
                values.put(CalendarContract.Events.TITLE, URLDecoder.decode(name, "utf-8"));
                values.put(CalendarContract.Events.DESCRIPTION, URLDecoder.decode(desc, "utf-8"));
                // The location is decoded on its own, with no room joined on.
                values.put(CalendarContract.Events.EVENT_LOCATION, URLDecoder.decode(location, "utf-8"));
                values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

                try {
                    ContentResolver cr = context.getContentResolver();
                    String[] projection = new String[]{
                            CalendarContract.Events._ID};
                    Cursor dup = cr.query(EVENTS_URI, projection,
                            "calendar_id=? and description=? and eventLocation=? and title=?",
                            new String[]{String.valueOf(calID), URLDecoder.decode(desc, "utf-8"),
                                    URLDecoder.decode(location, "utf-8"),
                                    URLDecoder.decode(name, "utf-8")}, null);
                    if (dup != null) dup.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The insert runs whatever the query above found; its last path segment becomes
                // the returned id.
                Uri event = context.getContentResolver().insert(EVENTS_URI, values);
                int eventID = Integer.parseInt(event.getLastPathSegment());
                calendarEventID = eventID;

                Log.d("TAG", "Original Calendar Inserted Id ::" + calendarEventID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendarEventID;
    }

    /**
     * Parses times and inserts the main event and alert in the same way as insertEvetsToCalendar,
     * but for a ScheduleModel and with stricter conditions on the survey event. Returns the survey
     * event's id when one is inserted, the main event's id when only that was inserted, or 0 when
     * nothing was.
     */
    public static int insertToCalendar(Context context, ScheduleModel model) {
        int calID = getPrimaryCalendarId(context);
        long end = 0;
        // Offset in minutes from the main event's end to the survey event; the conditions below
        // ensure it is read from the configuration before use.
        int durationInMinutes = -5;
        int calendarEventID = 0;
        try {
            Uri EVENTS_URI = Uri.parse("content://com.android.calendar/events");
            Uri REMINDERS_URI = Uri.parse("content://com.android.calendar/reminders");
            String str_date = model.getEventDate();

            String sStartTime = model.getStartTime();
            String s[] = sStartTime.split(":");


            String sHH = s[0], sMM, sAB;

            if (s.length < 2) {
                sMM = "0";
                sAB = "";
            } else {
                sMM = s[1].substring(0, 2);
                sAB = s[1].substring(3);
            }

            String s2[] = str_date.split("-");
            Calendar cal = new GregorianCalendar(Integer.valueOf(s2[0]), Integer.valueOf(s2[1]) - 1, Integer.valueOf(s2[2]));
            TimeZone timeZone = TBConfiguration.getInstence(context).getTimeZoneObject();
            cal.setTimeZone(timeZone);
            // The same 12-to-0 hour rule as the clone version: with AM_PM set below, "12:00 pm" is
            // noon and "12:00 am" is midnight.
            if (Integer.valueOf(sHH) == 12)
                cal.set(Calendar.HOUR, 0);
            else
                cal.set(Calendar.HOUR, Integer.valueOf(sHH));
            cal.set(Calendar.MINUTE, Integer.valueOf(sMM));
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            if ("pm".equalsIgnoreCase(sAB)) {
                cal.set(Calendar.AM_PM, Calendar.PM);
            } else {
                cal.set(Calendar.AM_PM, Calendar.AM);
            }
            Date startTime = cal.getTime();
            long start = startTime.getTime();


            String eTime;

            eTime = model.getEndTime();
            String s3[] = eTime.split(":");

            String sHHE = s3[0], sMME, sABE;
            if (s3.length < 2) {
                sMME = "0";
                sABE = "";
            } else {
                sMME = s3[1].substring(0, 2);
                sABE = s3[1].substring(3);
            }


            Calendar calEnd = new GregorianCalendar(Integer.valueOf(s2[0]), Integer.valueOf(s2[1]) - 1, Integer.valueOf(s2[2]));
            calEnd.setTimeZone(timeZone);

            // The braced form behaves the same as the start-time branch; s3[0] and sHHE are the
            // same string.
            if (Integer.valueOf(s3[0]) == 12) {
                calEnd.set(Calendar.HOUR, 0);
            } else
                calEnd.set(Calendar.HOUR, Integer.valueOf(sHHE));

            calEnd.set(Calendar.MINUTE, Integer.valueOf(sMME));
            calEnd.set(Calendar.SECOND, 0);
            calEnd.set(Calendar.MILLISECOND, 0);
            if ("pm".equalsIgnoreCase(sABE)) {
                calEnd.set(Calendar.AM_PM, Calendar.PM);
            } else {
                calEnd.set(Calendar.AM_PM, Calendar.AM);
            }

            Date endTime = calEnd.getTime();
            Log.d("New End Date", "" + endTime.toString());
            end = endTime.getTime();

            // A zero id means the permission was denied, and nothing is written.
            if (calID != 0) {
                ContentValues values = new ContentValues();
                values.put(CalendarContract.Events.DTSTART, start);
                values.put(CalendarContract.Events.DTEND, end);
                values.put(CalendarContract.Events.CALENDAR_ID, calID);
                values.put(CalendarContract.Events.TITLE, URLDecoder.decode(model.getName(), "utf-8"));
                values.put(CalendarContract.Events.DESCRIPTION, URLDecoder.decode(model.getLongDesc(), "utf-8"));
                values.put(CalendarContract.Events.HAS_ALARM, true);

                if (TextUtils.isEmpty(model.getRoom())) {
                    values.put(CalendarContract.Events.EVENT_LOCATION, URLDecoder.decode(model.getLocation(), "utf-8"));
                } else {
                    values.put(CalendarContract.Events.EVENT_LOCATION, URLDecoder.decode(model.getLocation() + " - " + model.getRoom(), "utf-8"));
                }

                values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

                try {
                    ContentResolver cr = context.getContentResolver();
                    String[] projection = new String[]{
                            CalendarContract.Events._ID};
                    Cursor dup = cr.query(EVENTS_URI, projection,
                            "calendar_id=? and description=? and eventLocation=? and title=?",
                            new String[]{String.valueOf(calID), URLDecoder.decode(model.getLongDesc(), "utf-8"),
                                    URLDecoder.decode(model.getLocation(), "utf-8"),
                                    URLDecoder.decode(model.getName(), "utf-8")}, null);
                    if (dup != null) dup.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Uri event = context.getContentResolver().insert(EVENTS_URI, values);
                int eventID = Integer.parseInt(event.getLastPathSegment());
                calendarEventID = eventID;

                Log.d("TAG", "Original Calendar Inserted Id ::" + calendarEventID);

                values = new ContentValues();
                values.put(CalendarContract.Reminders.EVENT_ID, eventID);
                values.put(CalendarContract.Reminders.MINUTES, 15);
                values.put(CalendarContract.Reminders.METHOD,
                        CalendarContract.Reminders.METHOD_ALERT);


                // The main event and its 15-minute alert are complete at this point; any later
                // failure still returns the main event's id.
                context.getContentResolver().insert(REMINDERS_URI, values);

                // Survey notification logic
                try {

                        Log.d("Survey URL", "Survey URL:" + model.getSurvey_url());

                        SurveyDAOImpl dbHelper = new SurveyDAOImpl(context);
                        // The survey event needs a session-survey setting equal to "1", a
                        // reminder-minutes setting that is present with is_active 1, and either a
                        // survey URL on the model or a stored survey for its event id. If any
                        // check fails, the main event's id is returned.
                        if (TBConfiguration.getInstence(context).getAppConfig().getSessionSurvey() != null) {
                            if (TBConfiguration.getInstence(context).getAppConfig().getSessionSurvey().equals("1")) {

                                if (TBConfiguration.getInstence(context.getApplicationContext()).getAppConfig().getSchedule_SurveyReminderMins() != null) {
                                    if (TBConfiguration.getInstence(context.getApplicationContext()).getAppConfig().getSchedule_SurveyReminderMins().getIs_active() == 1) {
                                        if (TextUtils.isEmpty(model.getSurvey_url())) {
                                            if (!dbHelper.hasSurvey(model.getEventId().toString())) {
                                                return calendarEventID;
                                            }
                                        }
                                    } else {
                                        return calendarEventID;
                                    }
                                }else{
                                    return calendarEventID;
                                }
                            }else{
                                return calendarEventID;
                            }
                        }else{
                            return calendarEventID;
                        }

                        // Length of the survey event in minutes.
                        int duration = 5;

                        if (TBConfiguration.getInstence(context.getApplicationContext()).getAppConfig().getSchedule_SurveyReminderMins() != null) {
                            // The checks above already ensure this setting is non-null, so the
                            // configured value replaces the -5 default; a non-numeric value is
                            // caught below.
                            durationInMinutes = Integer.parseInt(TBConfiguration.getInstence(context.getApplicationContext()).getAppConfig().getSchedule_SurveyReminderMins().getValue());
                        }

                        Log.d("ScheduleSurveye", "Time is:- " + durationInMinutes);

                        values = new ContentValues();
                        // The same arithmetic as the clone version: 15 configured gives end +
                        // 900000 ms to end + 1200000 ms.
                        values.put(CalendarContract.Events.DTSTART, end + durationInMinutes * 60 * 1000);
                        values.put(CalendarContract.Events.DTEND, end + (durationInMinutes + duration) * 60 * 1000);
                        values.put(CalendarContract.Events.CALENDAR_ID, calID);
                        values.put(CalendarContract.Events.TITLE, URLDecoder.decode(model.getName(), "utf-8"));
                        // The survey tip setting is read without a null check; if it is missing,
                        // the catch below keeps the main event's id.
                        values.put(CalendarContract.Events.DESCRIPTION, URLDecoder.decode(TBConfiguration.getInstence(context).getAppConfig().getSurveyReminderTip().getValue(), "utf-8"));
                        values.put(CalendarContract.Events.HAS_ALARM, true);

                        if (TextUtils.isEmpty(model.getRoom())) {
                            values.put(CalendarContract.Events.EVENT_LOCATION, URLDecoder.decode(model.getLocation(), "utf-8"));
                        } else {
                            values.put(CalendarContract.Events.EVENT_LOCATION, URLDecoder.decode(model.getLocation() + " - " + model.getRoom(), "utf-8"));
                        }

                        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

                        try {
                            ContentResolver cr = context.getContentResolver();
                            String[] projection = new String[]{
                                    CalendarContract.Events._ID};
                            Cursor dup = cr.query(EVENTS_URI, projection,
                                    "calendar_id=? and description=? and eventLocation=? and title=?",
                                    new String[]{String.valueOf(calID), URLDecoder.decode(model.getLongDesc(), "utf-8"),
                                            URLDecoder.decode(model.getLocation(), "utf-8"),
                                            URLDecoder.decode(model.getName(), "utf-8")}, null);
                            if (dup != null) dup.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        event = context.getContentResolver().insert(EVENTS_URI, values);
                        eventID = Integer.parseInt(event.getLastPathSegment());
                        // The survey event's id replaces the main event's id as the return value.
                        calendarEventID = eventID;

                        Log.d("TAG", "Original Calendar Inserted Id ::" + calendarEventID);

                        values = new ContentValues();
                        values.put(CalendarContract.Reminders.EVENT_ID, eventID);
                        // The alert fires at the survey event's start.
                        values.put(CalendarContract.Reminders.MINUTES, 0);
                        values.put(CalendarContract.Reminders.METHOD,
                                CalendarContract.Reminders.METHOD_ALERT);

                        context.getContentResolver().insert(REMINDERS_URI, values);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendarEventID;
    }

    /**
     * Deletes every event, across all calendars the provider returns, whose title equals the
     * decoded model name and whose location equals the decoded location, with the room joined on
     * as at insert. Date, time and calendar are not compared, so all events with that title and
     * location are removed, including the survey event. Returns the row count of the last delete
     * that ran, or 0 when nothing matched.
     */
    public static long removeEventfromCalendar(Context context, ScheduleCloneModel model) {
        // Joined before decoding, as on insert, where "location - room" was decoded as one string.
        String location = TextUtils.isEmpty(model.getRoom()) ? model.getLocation() : model.getLocation() + " - " + model.getRoom();
        Uri EVENTS_URI = Uri.parse("content://com.android.calendar/events");
        long result = 0;
        // Null projection and selection fetch all columns of all events; the loop does the
        // filtering.
        Cursor cursor = context.getContentResolver().query(EVENTS_URI, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                String tile = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
                String locationc = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.EVENT_LOCATION));
                String eventid = cursor.getString(cursor.getColumnIndex(CalendarContract.Events._ID));
                // Rows with a null title or location are skipped, so equals is never called on
                // null.
                if (tile != null && locationc != null) {
                    // A name or location that fails to decode is compared in its raw form, through
                    // decodeOrRaw.
                    if (tile.equals(decodeOrRaw(model.getName())) && locationc.equals(decodeOrRaw(location))) {
                        Uri deleteUri = ContentUris.withAppendedId(EVENTS_URI, Integer.parseInt(eventid));
                        // Each match is deleted by its id. result is overwritten, not summed, so
                        // two deletions of one row each still return 1.
                        result = context.getContentResolver().delete(deleteUri, null, null);
                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        return result;
    }

    /**
     * Matches, deletes and returns in the same way as removeEventfromCalendar, for a
     * ScheduleModel.
     */
    public static long removefromCalendar(Context context, ScheduleModel model) {
        String location = TextUtils.isEmpty(model.getRoom()) ? model.getLocation() : model.getLocation() + " - " + model.getRoom();
        Uri EVENTS_URI = Uri.parse("content://com.android.calendar/events");
        long result = 0;
        Cursor cursor = context.getContentResolver().query(EVENTS_URI, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                String tile = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
                String locationc = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.EVENT_LOCATION));
                String eventid = cursor.getString(cursor.getColumnIndex(CalendarContract.Events._ID));
                if (tile != null && locationc != null) {
                    if (tile.equals(decodeOrRaw(model.getName())) && locationc.equals(decodeOrRaw(location))) {
                        Uri deleteUri = ContentUris.withAppendedId(EVENTS_URI, Integer.parseInt(eventid));
                        result = context.getContentResolver().delete(deleteUri, null, null);
                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        return result;
    }

    /**
     * Returns the UTF-8 URL-decoded string, or the input unchanged when decoding throws, as with a
     * "%" not followed by two hex digits. A null input throws inside decode and comes back as
     * null, which never equals a row value.
     */
    private static String decodeOrRaw(String s) {
        try {
            return URLDecoder.decode(s, "utf-8");
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * Pads values below 10 with a leading zero, so 7 gives "07". For 10 and above it keeps only
     * the last two digits, so 123 gives "23".
     */
    public static String twoDigit(int i) {
        if (i < 10) {
            return "0" + i;
        } else {
            String s = Integer.toString(i);
            return s.substring(s.length() - 2);
        }
    }
}
