package com.melmebex.db.handler;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melmebex.R;
import com.melmebex.TBWebsiteModel;
import com.melmebex.alert.AlertsModel;
import com.melmebex.app.TBApplication;
import com.melmebex.artwork.ArtworkImageModel;
import com.melmebex.db.connection.DatabaseHelper;
import com.melmebex.myshow.MyNotesDAOImpl;
import com.melmebex.schedule.FilterModel;
import com.melmebex.scheduleclone.FilterCloneModel;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseHandler {
    /**
     * Tag passed to Logger.d by the query methods, so their failures are logged under this class's
     * name.
     */
    public String logTag = DatabaseHandler.class.getName();
    public int nameColumnIndex = 0;
    /**
     * These fragments are joined by createInsertOrReplace, whose two trims each remove exactly two
     * characters: the " ," of SPACE_COMMA and the trailing " ," of
     * SPACE_QUESTION_MARK_SPACE_COMMA. Changing their spacing changes what those trims cut.
     */
    public static final String SPACE_COMMA = " ,";
    public static final String SPACE_QUESTION_MARK_SPACE_COMMA = " ? ,";
    public static final String SPACE_LEFT_ROUND_BRACKET = " (";
    public static final String RIGHT_ROUND_BRACKET = ")";
    public static final String RIGHT_ROUND_BRACKET_SPACE_VALUES_SPACE_LEFT_ROUND_BRACKET = ") VALUES( ";
    public static final String INSERT_OR_REPLACE_INTO_SPACE = "INSERT OR REPLACE INTO ";
    /**
     * open() first asks this helper whether the database exists and has it copy one from a zip
     * file if not, then takes a writable handle from it.
     */
    public DatabaseHelper databaseHelper;
    /**
     * Application context, so the handler can outlive the component that built it, as the static
     * instance does; it is also cast to TBApplication to read the user id and the active website
     * id.
     */
    public Context appContext;
    /**
     * Created on first use by getDatabaseInstence from the first caller's context, and set back to
     * null by clearDatabaseInstence.
     */
    public static DatabaseHandler instance = null;
    /**
     * The single handle that every query in this class runs on. open() replaces it with the
     * helper's writable database and close() closes it. Methods that do not call open() themselves
     * use whatever handle is current, so the caller must call open() before them and close()
     * afterwards.
     */
    public SQLiteDatabase database;
    /**
     * JSON object of the row being bound in the JsonArray insert; once that loop ends it still
     * holds the batch's last record.
     */
    public JsonObject currentRecord = null;

    public DatabaseHandler(Context cx) {
        appContext = cx.getApplicationContext();
        databaseHelper = new DatabaseHelper(appContext);
    }

    /**
     * Same as the other constructor, but the helper works on the database named by databaseName
     * instead of its default one.
     */
    public DatabaseHandler(Context cx, String databaseName) {
        appContext = cx.getApplicationContext();
        databaseHelper = new DatabaseHelper(appContext, databaseName);
    }

    public AlertsModel getAlert(int announcementId) {
        AlertsModel alert = null;
        try {
            // The finally below closes the handle even when a cursor read throws. Because there is
            // no catch, that exception then reaches the caller.
            open();
            // The id filter leaves only that announcement's rows, so the ordering only decides
            // which row is read first if several share the id; an inactive announcement yields
            // null.
            String sql = "select * from tb_announcements WHERE announcement_id=? AND is_active='1' ORDER BY announcement_date DESC,announcement_time DESC;";
            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(announcementId)});
            // getCount is checked before reading, so an unknown id returns null instead of reading
            // from an empty cursor.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                alert = new AlertsModel();
                // Text columns are stored URL-encoded and decoded with Uri.decode; the id is read
                // as a raw integer.
                alert.setAlertTitle(Uri.decode(cursor.getString(cursor.getColumnIndex("title"))));
                alert.setAlertDescr(Uri.decode(cursor.getString(cursor.getColumnIndex("description"))));
                alert.setAlertTimeStamp(Uri.decode(cursor.getString(cursor.getColumnIndex("announcement_time"))));
                alert.setAlertDateStamp(Uri.decode(cursor.getString(cursor.getColumnIndex("announcement_date"))));
                alert.setAlertId(cursor.getInt(cursor.getColumnIndex("announcement_id")));
            }
            if (cursor != null) {
                cursor.close();
            }
        } finally {
            close();
        }
        return alert;
    }

    public String getWebSiteModuleRelationData() {
        String dataArrayString = "";
        try {
            open();
            String query = "select * FROM tb_website_module_relation;";

            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                JSONArray jsarray = new JSONArray();
                while (!cursor.isAfterLast()) {
                    JSONObject jsobject = new JSONObject();
                    Logger.d(logTag, String.valueOf(cursor.getInt(0)));
                    // Columns are read by position (0 id, 1 website_id, 2 module_id, 3 revision),
                    // so this depends on the table's column order rather than on names; every
                    // value is written as a JSON string.
                    jsobject.put("id", String.valueOf(cursor.getInt(0)));
                    jsobject.put("website_id", String.valueOf(cursor.getInt(1)));
                    jsobject.put("module_id", String.valueOf(cursor.getInt(2)));
                    jsobject.put("revision", String.valueOf(cursor.getInt(3)));
                    jsarray.put(jsobject);
                    cursor.moveToNext();
                }
                // Each double quote in the JSON text becomes a single quote, e.g.
                // [{"id":"1","website_id":"7"}] turns into [{'id':'1','website_id':'7'}]. An empty
                // table leaves the result as the empty string, not "[]".
                dataArrayString = jsarray.toString().replace("\"", "'");
            }
        } catch (Exception ex) {
            // Failures are logged and swallowed, and the caller then gets the empty string.
            Logger.d(logTag, ex.getMessage());
            ex.printStackTrace();
        } finally {
            close();
        }
        return dataArrayString;
    }

    public JSONArray getPersonalEventData() {
        JSONArray jsarray = new JSONArray();
        try {
            open();
            String query = "select * FROM tb_sync_personal_events";
            // The current user's id is fetched once and stamped on every event as created_by,
            // rather than being read from the table.
            String uid = ((TBApplication) appContext.getApplicationContext()).getUserId_2();
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    JSONObject json = new JSONObject();
                    json.put("event_name", cursor.getString(cursor.getColumnIndex("event_name")));
                    json.put("event_id", cursor.getString(cursor.getColumnIndex("event_id")));
                    // The outgoing key "flag" carries the is_status column, and
                    // calendar_identifier is always sent empty.
                    json.put("flag", cursor.getString(cursor.getColumnIndex("is_status")));
                    json.put("event_date", cursor.getString(cursor.getColumnIndex("event_date")));
                    json.put("event_start_time", cursor.getString(cursor.getColumnIndex("event_start_time")));
                    json.put("event_end_time", cursor.getString(cursor.getColumnIndex("event_end_time")));
                    json.put("event_location", cursor.getString(cursor.getColumnIndex("event_location")));
                    json.put("is_active", cursor.getString(cursor.getColumnIndex("is_active")));
                    json.put("notes", cursor.getString(cursor.getColumnIndex("notes")));
                    json.put("created_by", uid);
                    json.put("calendar_identifier", "");
                    jsarray.put(json);
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            // On failure the array built so far is returned, so a caller can receive only part of
            // the events.
            ex.printStackTrace();
        } finally {
            close();
        }
        return jsarray;
    }

    public TBWebsiteModel getConfiguration(String websiteId) {
        TBWebsiteModel eventDO = null;
        Cursor cursor = null;
        try {
            open();
            String sql = "select * from tb_websites where website_id=?;";
            cursor = database.rawQuery(sql, new String[]{websiteId});
            // Only the first matching row is mapped. Null is returned when the website id has no
            // row or the read fails.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String config = cursor.getString(cursor.getColumnIndex("config"));
                eventDO = new TBWebsiteModel();
                eventDO.setConfig(config);
                eventDO.setPath_config(cursor.getString(cursor.getColumnIndex("path_config")));
                eventDO.setWebsite_id(cursor.getString(cursor.getColumnIndex("website_id")));
                // Event name, app name, date text, address, city, state, custom city and timezone
                // are URL-decoded; ids, counts, flags and coordinates are read raw.
                eventDO.setEvent_name(Uri.decode(cursor.getString(cursor.getColumnIndex("event_name"))));
                eventDO.setSync_time(cursor.getInt(cursor.getColumnIndex("sync_time")));
                eventDO.setIs_auto_sync(cursor.getInt(cursor.getColumnIndex("is_auto_sync")));
                eventDO.setTc_count(cursor.getInt(cursor.getColumnIndex("tc_count")));
                eventDO.setAppName(Uri.decode(cursor.getString(cursor.getColumnIndex("appName"))));
                eventDO.setEvent_date_text(Uri.decode(cursor.getString(cursor.getColumnIndex("event_date_text"))));
                eventDO.setEvent_address(Uri.decode(cursor.getString(cursor.getColumnIndex("event_address"))));
                eventDO.setEvent_city_id(cursor.getInt(cursor.getColumnIndex("event_city_id")));
                eventDO.setCity_name(Uri.decode(cursor.getString(cursor.getColumnIndex("city_name"))));
                eventDO.setState_name(Uri.decode(cursor.getString(cursor.getColumnIndex("state_name"))));
                eventDO.setCustom_city_name(Uri.decode(cursor.getString(cursor.getColumnIndex("custom_city_name"))));
                eventDO.setState_id(cursor.getInt(cursor.getColumnIndex("state_id")));
                eventDO.setRadius(cursor.getInt(cursor.getColumnIndex("radius")));
                eventDO.setIs_live(cursor.getInt(cursor.getColumnIndex("is_live")));
                eventDO.setParent_id(cursor.getString(cursor.getColumnIndex("parent_id")));
                eventDO.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                eventDO.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                eventDO.setTimezone(Uri.decode(cursor.getString(cursor.getColumnIndex("timezone"))));
                eventDO.setWeather_code(cursor.getString(cursor.getColumnIndex("weather_code")));
                eventDO.setEvent_date(cursor.getString(cursor.getColumnIndex("event_date")));
                eventDO.setShort_code(cursor.getString(cursor.getColumnIndex("short_code")));
                eventDO.setWebsite_type_id(cursor.getInt(cursor.getColumnIndex("website_type_id")));
                // The popup text comes from the check_back_desc column.
                eventDO.setPopupText(cursor.getString(cursor.getColumnIndex("check_back_desc")));
                eventDO.setTerms_condition(cursor.getString(cursor.getColumnIndex("terms_condition")));
                eventDO.setAccess_code(cursor.getString(cursor.getColumnIndex("access_code")));
                eventDO.setAdmin_access_code(cursor.getString(cursor.getColumnIndex("admin_access_code")));
            }
        } catch (Exception ex) {
            Logger.d(logTag, ex.getMessage());
            ex.printStackTrace();
        } finally {
            // Cursor and handle are both released in finally, so a failed column lookup leaves
            // neither open.
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return eventDO;
    }

    public String getTermsAndCondition(String websiteId) {
        String tnc = null;
        Cursor cursor = null;
        try {
            open();
            // Reads only the terms column. The result is null when the website id has no row, when
            // the read fails, or when the stored value is NULL.
            String sql = "select terms_condition from tb_websites where website_id=?;";
            cursor = database.rawQuery(sql, new String[]{websiteId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                tnc = cursor.getString(cursor.getColumnIndex("terms_condition"));
            }
        } catch (Exception ex) {
            Logger.d(logTag, ex.getMessage());
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return tnc;
    }

    /**
     * Returns the shared handler, building it from the given context on the first call; later
     * calls ignore their context argument.
     */
    public static DatabaseHandler getDatabaseInstence(Context context) {
        if (instance == null) {
            instance = new DatabaseHandler(context);
        }
        return instance;
    }

    /**
     * Closes the shared handler's current handle before dropping the reference, so the next
     * getDatabaseInstence builds a fresh handler and helper.
     */
    public static void clearDatabaseInstence() {
        if (instance != null) {
            instance.close();
        }
        instance = null;
    }

    public void open() {
        try {
            // When the helper reports no database, a readable handle is opened and closed first.
            // SQLiteOpenHelper creates the database file on that call, so the file exists before
            // copyFromZipFile is called.
            if (!databaseHelper.checkDataBase()) {
                databaseHelper.getReadableDatabase().close();
                databaseHelper.copyFromZipFile();
            }
            // Each call replaces database with a writable handle. Failures are logged and
            // swallowed, which leaves database as it was, and callers go on to query that handle.
            database = databaseHelper.getWritableDatabase();
        } catch (Exception ex) {
            Logger.d(logTag, ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * The transaction helpers act on the current handle and so need a prior open(). endTranscation
     * commits only if setTransactionSuccessful was called after beginTransaction; otherwise the
     * work is rolled back.
     */
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void endTranscation() {
        database.endTransaction();
    }

    /**
     * Can be called repeatedly: it closes the handle only if one exists and is still open, and it
     * swallows errors from the close.
     */
    public void close() {
        try {
            if (database != null && database.isOpen()) {
                database.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the handle, deletes every row of the named table and closes the handle again; an error
     * is swallowed and leaves the returned count at 0.
     */
    public int deleteAllRecords(String tableName) {
        int delNos = 0;
        try {
            open();
            delNos = database.delete(tableName, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close();
        }
        return delNos;
    }

    /**
     * Runs on the already-open handle and leaves it open, for use inside a caller's batch or
     * transaction. A name with anything but ASCII letters and underscores, such as "tb_x1" or
     * "a;b", is skipped and 0 is returned.
     */
    public int deleteAllRecordsNormally(String tableName) {
        int delNos = 0;
        try {
            if (tableName.matches("[A-Za-z_]+")) {
                delNos = database.delete(tableName, null, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return delNos;
    }

    /**
     * Works on the already-open handle and closes it in finally whether or not the delete
     * succeeded, so any later step of a batch must call open() again.
     */
    public int deleteAllRecordsNormallyForPersonalEvents(String tableName) {
        int delNos = 0;
        try {
            delNos = database.delete(tableName, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (database.isOpen()) {
                close();
            }
        }
        return delNos;
    }

    public Cursor getColumns(String tableName) {
        Cursor cursor = null;
        try {
            String query = "pragma table_info(" + tableName + ") ;";
            cursor = database.rawQuery(query, null);
            // The cursor is left on its first row and the caller must close it; an open handle is
            // needed. Each row describes one column, with that column's name in the "name" field.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cursor;
    }

    public Cursor getColumns2(String tableName) {
        Cursor cursor = null;
        try {
            // Unlike getColumns, the name must match [A-Za-z_]+ or null is returned, and the
            // cursor stays before its first row. That suits the moveToNext loop in the JsonArray
            // insert, which would skip the first column if the cursor started on it.
            if (tableName.matches("[A-Za-z_]+")) {
                String query = "pragma table_info(" + tableName + ") ;";
                cursor = database.rawQuery(query, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cursor;
    }

    /**
     * Wraps insertRecordsNormally in open() and close(); exceptions are handled inside that call,
     * so this simply returns its boolean.
     */
    public boolean insertRecord(JSONObject jsobject, String tableName) {
        try {
            open();
            return insertRecordsNormally(jsobject, tableName);
        } finally {
            close();
        }
    }

    /**
     * Needs an open handle and does not close it, so a caller can insert many objects inside one
     * transaction; insertRecord opens and closes the handle around this call.
     */
    public boolean insertRecordsNormally(JSONObject jsobject, String tableName) {
        // The column list comes from the table, not from the JSON. Keys with no matching column
        // are ignored, and columns missing from the JSON are left out of the statement.
        Cursor cursor = getColumns(tableName);
        try {
            String columnName = null;
            String columnNames = "";
            String values1 = "";
            cursor.moveToFirst();
            if (cursor != null && cursor.getCount() > 0) {
                while (!cursor.isAfterLast()) {
                    columnName = cursor.getString(cursor.getColumnIndex("name"));

                    if (jsobject.has(columnName)) {
                        // isLast picks the separator by the column's position in the table, not in
                        // the JSON. When the table's last column is absent from the JSON, both
                        // lists end with ", " and are trimmed below.
                        if (!cursor.isLast()) {
                            columnNames += columnName + ", ";
                            // A device_id column is given the current user id from the
                            // application, whatever the JSON holds for it.
                            if ("device_id".equals(columnName)) {
                                values1 += "'" + ((TBApplication) appContext.getApplicationContext()).getUserId_2() + "', ";
                            } else {
                                // Single quotes are doubled before TBUtils.dummyEncodeData1 runs,
                                // so O'Neil goes in as O''Neil, and the result is wrapped in '...'
                                // as a SQL literal.
                                values1 += "'" + TBUtils.dummyEncodeData1(jsobject.getString(columnName).replace("'", "''")) + "', ";
                            }

                        } else {
                            columnNames += columnName;
                            if ("device_id".equals(columnName)) {
                                values1 += "'" + ((TBApplication) appContext.getApplicationContext()).getUserId_2() + "'";
                            } else {
                                // For the table's last column the quotes are doubled on the
                                // encoded value rather than before encoding.
                                values1 += "'" + TBUtils.dummyEncodeData1(jsobject.getString(columnName)).replace("'", "''") + "'";
                            }
                        }
                    }
                    cursor.moveToNext();
                }
                // Worked case: columns a, b, c with JSON keys a and b build "a, b, " and "'1',
                // '2', ", and both are cut by two characters to "a, b" and "'1', '2'".
                if (columnNames.endsWith(", ")) {
                    columnNames = columnNames.substring(0, columnNames.length() - 2);
                    values1 = values1.substring(0, values1.length() - 2);
                }
                // INSERT OR REPLACE overwrites any existing row that has the same primary or
                // unique key. If no column matched, both lists are empty, execSQL throws and the
                // catch returns false.
                String queryStr = "insert or replace into " + tableName + " (" + columnNames + ") values (" + values1 + ") ;";
                database.execSQL(queryStr);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when the table reports no columns: nothing is written, yet true is returned.
        return true;
    }

    public int deleteChildOf(String parent_id) {
        int deletedCount = 0;
        try {
            open();
            // Removes the child websites of one parent, i.e. tb_websites rows whose parent_id
            // equals the argument; the count is logged and returned, and stays 0 on failure.
            String whereClause = "parent_id = ?";
            deletedCount = database.delete("tb_websites", whereClause, new String[]{parent_id});
        } catch (Exception ex) {
            Logger.d(logTag, ex.getMessage());
            ex.printStackTrace();
        } finally {
            close();
        }
        Logger.d(logTag, "Deleted nos: " + deletedCount);
        return deletedCount;
    }

    public ArrayList<TBWebsiteModel> getAllEvents(String parentId) {
        ArrayList<TBWebsiteModel> eventsList = new ArrayList<TBWebsiteModel>();
        Cursor cursor = null;
        try {
            open();
            // Children of a parent website in sort_order order. Each row is mapped as in
            // getConfiguration, plus the map key and the child PDF and description fields that
            // getConfiguration does not read.
            String sql = "select * from tb_websites where parent_id=? order by sort_order;";
            cursor = database.rawQuery(sql, new String[]{parentId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String config = cursor.getString(cursor.getColumnIndex("config"));
                    TBWebsiteModel eventDO = new TBWebsiteModel();
                    eventDO.setConfig(config);
                    eventDO.setPath_config(cursor.getString(cursor.getColumnIndex("path_config")));
                    eventDO.setWebsite_id(cursor.getString(cursor.getColumnIndex("website_id")));
                    eventDO.setEvent_name(Uri.decode(cursor.getString(cursor.getColumnIndex("event_name"))));
                    eventDO.setSync_time(cursor.getInt(cursor.getColumnIndex("sync_time")));
                    eventDO.setIs_auto_sync(cursor.getInt(cursor.getColumnIndex("is_auto_sync")));
                    eventDO.setTc_count(cursor.getInt(cursor.getColumnIndex("tc_count")));
                    eventDO.setAppName(Uri.decode(cursor.getString(cursor.getColumnIndex("appName"))));
                    eventDO.setEvent_date_text(Uri.decode(cursor.getString(cursor.getColumnIndex("event_date_text"))));
                    eventDO.setEvent_address(Uri.decode(cursor.getString(cursor.getColumnIndex("event_address"))));
                    eventDO.setEvent_city_id(cursor.getInt(cursor.getColumnIndex("event_city_id")));
                    eventDO.setCity_name(Uri.decode(cursor.getString(cursor.getColumnIndex("city_name"))));
                    eventDO.setState_name(Uri.decode(cursor.getString(cursor.getColumnIndex("state_name"))));
                    eventDO.setCustom_city_name(Uri.decode(cursor.getString(cursor.getColumnIndex("custom_city_name"))));
                    eventDO.setState_id(cursor.getInt(cursor.getColumnIndex("state_id")));
                    eventDO.setRadius(cursor.getInt(cursor.getColumnIndex("radius")));
                    eventDO.setIs_live(cursor.getInt(cursor.getColumnIndex("is_live")));
                    eventDO.setParent_id(cursor.getString(cursor.getColumnIndex("parent_id")));
                    eventDO.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                    eventDO.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                    eventDO.setTimezone(Uri.decode(cursor.getString(cursor.getColumnIndex("timezone"))));
                    eventDO.setWeather_code(cursor.getString(cursor.getColumnIndex("weather_code")));
                    eventDO.setEvent_date(cursor.getString(cursor.getColumnIndex("event_date")));
                    eventDO.setShort_code(cursor.getString(cursor.getColumnIndex("short_code")));
                    eventDO.setWebsite_type_id(cursor.getInt(cursor.getColumnIndex("website_type_id")));
                    eventDO.setPopupText(cursor.getString(cursor.getColumnIndex("check_back_desc")));
                    eventDO.setTerms_condition(cursor.getString(cursor.getColumnIndex("terms_condition")));
                    eventDO.setGoogle_map_key(cursor.getString(cursor.getColumnIndex("google_map_key")));
                    eventDO.setChild_pdf_name(cursor.getString(cursor.getColumnIndex("child_pdf_name")));
                    eventDO.setChild_text_description(cursor.getString(cursor.getColumnIndex("child_text_description")));
                    eventDO.setAccess_code(cursor.getString(cursor.getColumnIndex("access_code")));
                    eventDO.setAdmin_access_code(cursor.getString(cursor.getColumnIndex("admin_access_code")));
                    eventsList.add(eventDO);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            // On failure the rows mapped so far are returned, so the list can be partial or empty.
            Logger.d(logTag, ex.getMessage());
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }

        return eventsList;
    }

    public Cursor getNotes(MyNotesDAOImpl.NotesModule notesType) {

        // Returns an open cursor that has not been moved and that the caller must close. It is
        // null for an unmatched notes type or on failure, and it needs an open handle.
        Cursor cursor = null;

        try {
            if (notesType == MyNotesDAOImpl.NotesModule.EXHIBITOR) {
                // Each branch joins a notes table with its entity table, so a note whose item no
                // longer exists is left out. In every branch column 0 is the item id and column 1
                // the note text.
                cursor = database.rawQuery("select a.exhibitor_id,a.exhibitor_notes,b.exhibitor_booth from tb_user_exhibitor_notes a, tb_exhibitor b where a.exhibitor_id = b.exhibitor_id order by b.exhibitor_name;", null);
            } else if (notesType == MyNotesDAOImpl.NotesModule.SCHEDULE) {
                cursor = database.rawQuery("select a.event_id,a.event_notes,b.event_date,b.event_start_time,b.event_end_time from tb_user_event_notes a, tb_events b where a.event_id = b.event_id order by b.event_date, b.event_start_time,b.event_end_time;", null);
            } else if (notesType == MyNotesDAOImpl.NotesModule.SPEAKER) {
                cursor = database.rawQuery("select a.speaker_id,a.speaker_notes,b.speaker_company_name from tb_user_speaker_notes a, tb_speakers b where a.speaker_id = b.speaker_id order by b.speaker_name;", null);
            } else if (notesType == MyNotesDAOImpl.NotesModule.ATTENDEE) {
                cursor = database.rawQuery("select a.attendee_id,a.attendee_notes,b.company_name from tb_user_attendee_notes a, tb_attendees b where a.attendee_id = b.attendee_id order by b.first_name;", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Looks up the display name of the item a note belongs to.
     *
     * @param notesType      Type of notes
     * @param idOfExhibitor_ Id of the item in the table of that notes type
     * @return the item's name, or an empty string if it was not found
     */
    public String getNoteTitle(MyNotesDAOImpl.NotesModule notesType, String idOfExhibitor_) {
        String noteTitle = "";
        Cursor cursor = null;
        try {

            // One id argument serves whichever query is chosen; an open handle is needed and is
            // left open.
            String[] idArgs = new String[]{idOfExhibitor_};
            if (notesType == MyNotesDAOImpl.NotesModule.EXHIBITOR) {
                cursor = database.rawQuery("select exhibitor_name from tb_exhibitor where exhibitor_id=?", idArgs);
            } else if (notesType == MyNotesDAOImpl.NotesModule.SCHEDULE) {
                cursor = database.rawQuery("select event_name from tb_events where event_id=?", idArgs);
            } else if (notesType == MyNotesDAOImpl.NotesModule.SPEAKER) {
                cursor = database.rawQuery("select speaker_name,speaker_last_name from tb_speakers where speaker_id=?", idArgs);
            } else if (notesType == MyNotesDAOImpl.NotesModule.ATTENDEE) {
                cursor = database.rawQuery("select first_name,last_name from tb_attendees where attendee_id=?", idArgs);
            }
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                noteTitle = cursor.getString(0);
                // Speakers and attendees select two name columns, joined by one space: first "Ada"
                // and last "Lovelace" give "Ada Lovelace".
                if (notesType == MyNotesDAOImpl.NotesModule.SPEAKER || notesType == MyNotesDAOImpl.NotesModule.ATTENDEE) {
                    noteTitle += " " + cursor.getString(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Errors from closing the cursor are swallowed, so a failed close cannot replace the
            // title already read.
            try {
                if (cursor != null) {
                    if (!cursor.isClosed()) {
                        cursor.close();
                        cursor = null;
                    }
                }
            } catch (Exception e) {
                e.toString();
            }
        }
        return noteTitle;
    }

    public void insertUpdateLatestUpdatedDate(String updateTime, String siteId) {
        try {
            // Needs an open handle and leaves it open; only SQLException is caught, so other
            // runtime errors reach the caller.
            String oldUpdateTimeQuery = "select updated_date from tb_checkupdate where website_id = ?;";
            String oldUpdateTimeStr = null;
            Cursor cursor = database.rawQuery(oldUpdateTimeQuery, new String[]{String.valueOf(siteId)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                oldUpdateTimeStr = cursor.getString(0);
                Log.d("updated_date", "updated_date:" + oldUpdateTimeStr);
            }

            if (cursor != null) {
                cursor.close();
            }
            // The update runs only when the stored updated_date is non-null. No row, or a row
            // whose updated_date is NULL, leads to the insert.
            if (oldUpdateTimeStr != null) {
                String queryStr = "update tb_checkupdate set updated_date = ? where website_id = ?;";
                Log.d("Update Query", queryStr);
                // The bound arguments follow each statement's placeholder order: the update takes
                // (updateTime, siteId), the insert (siteId, updateTime).
                database.execSQL(queryStr, new Object[]{updateTime, siteId});
            } else {
                Log.d("Insert  Query", "Insert");
                String query = "insert into tb_checkupdate (website_id, updated_date) values (?, ?)";
                database.execSQL(query, new Object[]{siteId, updateTime});
            }
        } catch (android.database.SQLException sqlex) {
            sqlex.printStackTrace();
        }
    }

    public ArrayList<String> getTableNames() {
        ArrayList<String> tableList = new ArrayList<String>();
        try {
            open();
            // Lists every table in sqlite_master, which on Android also includes bookkeeping
            // tables such as android_metadata.
            Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' ;", null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    tableList.add(c.getString(0));
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return tableList;
    }

    public String getRecordTbCheckUpdate(String siteId) {
        String oldUpdateTimeStr = null;
        try {
            open();
            // Reads updated_date from whichever row the table returns first, with no website
            // filter, so the result does not depend on siteId; null when the table is empty.
            String oldUpdateTimeQuery = "select updated_date from tb_checkupdate;";
            Cursor cursor = database.rawQuery(oldUpdateTimeQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                oldUpdateTimeStr = cursor.getString(0);
                Log.d("updated_date", "updated_date:" + oldUpdateTimeStr);

            } else {
                Log.d("updated_date", "Curser null or 0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return oldUpdateTimeStr;
    }

    /**
     * Bulk path for sync data. It needs an open handle, plus a transaction held by the caller if
     * the batch should be all or nothing. It compiles one statement and reuses it for every
     * record, and an invalid table name makes getColumns2 return null, so nothing is written.
     */
    public void insertRecordsNormally(JsonArray serviceResponseArray, String tableName) {
        Cursor cursor = getColumns2(tableName);
        if (cursor != null && cursor.getCount() > 0) {
            String[] columnNamesArray = new String[cursor.getCount()];
            nameColumnIndex = cursor.getColumnIndex("name");
            int tempColumnCount = 0;
            while (cursor.moveToNext()) {
                String columnName = cursor.getString(nameColumnIndex);
                columnNamesArray[tempColumnCount] = columnName;
                tempColumnCount++;
            }
            cursor.close();
            // Compiled once for the whole batch; the finally below closes it even if a record
            // fails.
            SQLiteStatement statement = database.compileStatement(createInsertOrReplace(tableName, columnNamesArray));
            try {
            for (JsonElement jelement : serviceResponseArray) {
                // clearBindings resets every parameter to NULL, so a key that is missing or JSON
                // null in this record is written as NULL instead of keeping the previous record's
                // value. Because INSERT OR REPLACE rewrites the whole row, an existing row loses
                // that column's old value.
                statement.clearBindings();
                // getAsJsonObject throws for an element that is not an object. The exception
                // leaves the method after finally closes the statement, and records already
                // executed stay written unless the caller's transaction is rolled back.
                currentRecord = jelement.getAsJsonObject();

                int columnNamesArrayLength = columnNamesArray.length;
                for (int cnoLoopIndex = 0; cnoLoopIndex < columnNamesArrayLength; cnoLoopIndex++) {
                    JsonElement jsobject1 = currentRecord.get(columnNamesArray[cnoLoopIndex]);
                    if (jsobject1 != null && !jsobject1.isJsonNull()) {
                        // Every non-null value is read as a string, encoded with
                        // TBUtils.dummyEncodeData1 and bound as text, whatever its JSON type;
                        // getAsString throws for a nested object.
                        String dummyEncodedString = TBUtils.dummyEncodeData1(jsobject1.getAsString());
                        statement.bindString(cnoLoopIndex + 1, dummyEncodedString);
                    }
                }

                // Checks the table-name pattern again before each execute; getColumns2 already
                // required the same pattern for the code to get this far.
                if (tableName.matches("[A-Za-z_]+")) {
                    statement.execute();
                }
            }
            } finally {
                statement.close();
            }
        }
    }

    /**
     * Builds a parameterised INSERT OR REPLACE with one ? per column. Table "t" with columns
     * {"a","b"} gives "INSERT OR REPLACE INTO t (a ,b) VALUES(  ? , ?)". At least one column is
     * needed, because each trim assumes a separator was appended after the last item.
     */
    public static String createInsertOrReplace(String tableName, String[] columnsArray) {
        StringBuilder builder = new StringBuilder();
        builder.append(INSERT_OR_REPLACE_INTO_SPACE);
        builder.append(tableName);
        builder.append(SPACE_LEFT_ROUND_BRACKET);

        for (String columnName : columnsArray) {
            builder.append(columnName);
            builder.append(SPACE_COMMA);
        }
        int strLength = builder.length();
        // Drops the trailing " ," left after the last column name.
        builder.delete(strLength - 2, strLength);

        builder.append(RIGHT_ROUND_BRACKET_SPACE_VALUES_SPACE_LEFT_ROUND_BRACKET);

        for (int index = 0; index < columnsArray.length; index++) {
            builder.append(SPACE_QUESTION_MARK_SPACE_COMMA);
        }

        strLength = builder.length();
        // Drops the trailing " ," left after the last placeholder, before the bracket is closed.
        builder.delete(strLength - 2, strLength);
        builder.append(RIGHT_ROUND_BRACKET);
        return builder.toString();
    }

    public Cursor getActiveArtworksForParent() {
        Cursor cursor = null;
        try {
            // The cursor is left on its first row when there is one; it needs an open handle and
            // the caller closes it.
            String query = "select image_name from tb_artwork_images_parent where is_verified=1 and device_type = 'android';";
            cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cursor;
    }


    /**
     * Selects which CSV image types getCsvFileNames reads; ALL and SPONSOR both fall through to
     * the combined schedule and exhibitor query.
     */
    public enum CSVTYPE {
        ALL, SCHEDULE, EXHIBITOR, SPONSOR
    }

    public ArrayList<ArtworkImageModel> getCsvFileNames(CSVTYPE type) {
        ArrayList<ArtworkImageModel> fileNames = new ArrayList<>();
        try {

            open();
            String sql = "";
            if (type == CSVTYPE.SCHEDULE) {
                // LIKE with % on both sides matches any image_type that contains SCH_CSV, not only
                // that exact value.
                sql = "select csv_file_name from tb_artwork_images where image_type LIKE '%SCH_CSV%' and is_verified=1";
            } else if (type == CSVTYPE.EXHIBITOR) {
                sql = "select csv_file_name from tb_artwork_images where image_type LIKE '%EXB_CSV%' and is_verified=1";
            } else {
                sql = "select csv_file_name from tb_artwork_images where (image_type LIKE '%EXB_CSV%' OR image_type LIKE '%SCH_CSV%') and is_verified=1";
            }
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ArtworkImageModel artwork = new ArtworkImageModel();
                    artwork.setCsv_file_name(cursor.getString(cursor.getColumnIndex("csv_file_name")));
                    fileNames.add(artwork);
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return fileNames;
    }

    public ArrayList<ArtworkImageModel> getActiveArtworks(boolean isLandscape) {
        ArrayList<ArtworkImageModel> artworkList = new ArrayList<ArtworkImageModel>();
        // Sizes are built as "widthxheight" strings from integer resources, so resources 300 and
        // 100 give "300x100". These strings must equal width_height exactly, because they are
        // compared with IN.
        String artwork_wxh = appContext.getResources().getInteger(R.integer.eventlogo_width) + "x" + appContext.getResources().getInteger(R.integer.eventlogo_height);

        // In portrait on a screen wider than 800 pixels, the high-resolution logo size replaces
        // the normal one.
        if (!isLandscape && appContext.getResources().getDisplayMetrics().widthPixels > 800) {
            artwork_wxh = appContext.getResources().getInteger(R.integer.eventlogo_width_high) + "x" + appContext.getResources().getInteger(R.integer.eventlogo_height_high);
        }

        String banner_wxh = appContext.getResources().getInteger(R.integer.banner_width) + "x" + appContext.getResources().getInteger(R.integer.banner_height);
        String splash_wxh = appContext.getResources().getInteger(R.integer.landingpage_width) + "x" + appContext.getResources().getInteger(R.integer.landingpage_height);
        String timesplash_wxh = appContext.getResources().getString(R.string.timesplash_w_h);

        // The size strings come from app resources and are concatenated into the SQL text; the
        // outer bracket opened here is closed by the ")" appended below.
        String sql = "select artwork_image_id, image_type, image_name, banner_link, website_id, device_type from tb_artwork_images where is_verified=1 and device_type like '%android%' and (";
        // subquery1 is a chain of OR-ed (type, size) tests. This first part ends with "or" and
        // each later part begins with " or", and a new piece must keep that pattern for the SQL to
        // stay valid.
        String subquery1 = " image_type in ('floor_plan', 'EXB_CSV', 'SCH_CSV') or";
        subquery1 += " (image_type in ('splash') and width_height in ('" + splash_wxh + "')) or";

        // Landscape accepts both the portrait and the landscape logo size, and both ordinary and
        // landscape banners.
        if (isLandscape) {
            String banner_wxh_land = appContext.getResources().getInteger(R.integer.banner_width_land) + "x" + appContext.getResources().getInteger(R.integer.banner_height);
            String logo_wxh_land = appContext.getResources().getInteger(R.integer.eventlogo_width_land) + "x" + appContext.getResources().getInteger(R.integer.eventlogo_height);

            subquery1 += " (image_type in ('event_logo') and width_height in ('" + artwork_wxh + "','" + logo_wxh_land + "'))";
            subquery1 += " or (image_type in ('banner_ad') and width_height in ('" + banner_wxh + "'))";
            subquery1 += " or (image_type in ('landscape_banner_ad') and width_height in ('" + banner_wxh_land + "'))";
        } else {
            subquery1 += " (image_type in ('event_logo') and width_height in ('" + artwork_wxh + "'))";
            // hasHighBannerAd opens and closes the shared handle itself, which is why it runs
            // while the query is being built, before open() below. In portrait, high-resolution
            // banners replace ordinary ones whenever one is found.
            if (hasHighBannerAd()) {
                String highbanner_wxh = appContext.getResources().getInteger(R.integer.banner_width_high) + "x" + appContext.getResources().getInteger(R.integer.banner_height_high);
                subquery1 += " or (image_type in ('highbanner_ad') and width_height in ('" + highbanner_wxh + "'))";
            } else {
                subquery1 += " or (image_type in ('banner_ad') and width_height in ('" + banner_wxh + "'))";
            }
        }

        subquery1 += " or (image_type in ('timed_splash') and width_height in ('" + timesplash_wxh + "'))";
        subquery1 += " or (image_type in ('landingpage') and width_height in ('" + splash_wxh + "'))";

        sql += subquery1 + ")";
        try {
            open();
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ArtworkImageModel artwork = new ArtworkImageModel();
                    artwork.setArtwork_image_id(cursor.getInt(cursor.getColumnIndex("artwork_image_id")));
                    artwork.setWebsite_id(cursor.getInt(cursor.getColumnIndex("website_id")));
                    artwork.setImage_name(cursor.getString(cursor.getColumnIndex("image_name")));
                    artwork.setBanner_link(cursor.getString(cursor.getColumnIndex("banner_link")));
                    artwork.setDevice_type(cursor.getString(cursor.getColumnIndex("device_type")));
                    artwork.setImage_type(cursor.getString(cursor.getColumnIndex("image_type")));
                    artworkList.add(artwork);
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            // getActiveFloorPlans opens and closes the handle on its own, so the handle is closed
            // once it returns. It appends every verified floor plan, whatever its device type,
            // after the rows above, which may already include floor plans.
            artworkList.addAll(getActiveFloorPlans());
        } catch (Exception ex) {
            Logger.d(logTag, ex.getMessage());
            ex.printStackTrace();
        } finally {
            close();
        }
        return artworkList;
    }

    public ArrayList<ArtworkImageModel> getActiveFloorPlans() {
        ArrayList<ArtworkImageModel> artworkList = new ArrayList<ArtworkImageModel>();
        try {
            open();
            // Unlike the other artwork queries this one has no device_type or website filter;
            // floor plans are sorted by order_index, then by name.
            String sql = "select artwork_image_id, image_name, floor_plan_name,banner_link, website_id, device_type, image_type from tb_artwork_images where is_verified=1 and image_type = 'floor_plan' order by order_index, floor_plan_name ASC;";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ArtworkImageModel artwork = new ArtworkImageModel();
                    artwork.setArtwork_image_id(cursor.getInt(cursor.getColumnIndex("artwork_image_id")));
                    artwork.setWebsite_id(cursor.getInt(cursor.getColumnIndex("website_id")));
                    artwork.setImage_name(cursor.getString(cursor.getColumnIndex("image_name")));
                    artwork.setBanner_link(cursor.getString(cursor.getColumnIndex("banner_link")));
                    artwork.setDevice_type(cursor.getString(cursor.getColumnIndex("device_type")));
                    artwork.setFloor_plan_name(cursor.getString(cursor.getColumnIndex("floor_plan_name")));
                    artwork.setImage_type(cursor.getString(cursor.getColumnIndex("image_type")));
                    artworkList.add(artwork);
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            Logger.d(logTag, ex.getMessage());
            ex.printStackTrace();
        } finally {
            close();
        }
        return artworkList;
    }

    public ArrayList<ArtworkImageModel> getBannerAds(boolean isLandscape, String artwork_wxh, String moduleId) {
        Cursor cursor = null;
        ArrayList<ArtworkImageModel> artworkList = new ArrayList<ArtworkImageModel>();
        try {
            // Only banners of the active website stored in TBApplication are returned.
            String activeWebsiteId = ((TBApplication) appContext.getApplicationContext()).getmWebsiteId();
            String sql = "";
            String[] selectionArgs;
            // In portrait, when a high-resolution banner exists, the caller's artwork_wxh is
            // ignored and the high-resolution size from resources is used instead.
            if (!isLandscape && hasHighBannerAd()) {
                String highbanner_wxh = appContext.getResources().getInteger(R.integer.banner_width_high) + "x" + appContext.getResources().getInteger(R.integer.banner_height_high);
                // modules holds pipe-separated ids. Wrapping it as '|'||modules||'|' and matching
                // "%|id|%" finds whole ids only: modules "3|12" becomes "|3|12|", which matches
                // moduleId 12 but not 1 or 2.
                sql = "select artwork_image_id, banner_name,image_name, banner_link, website_id, device_type from tb_artwork_images where image_type LIKE '%highbanner_ad%' and is_verified=1 and width_height LIKE ? and website_id = ? and device_type like '%android%' and '|'||modules||'|' like ? order by order_index;";
                selectionArgs = new String[]{"%" + highbanner_wxh + "%", activeWebsiteId, "%|" + moduleId + "|%"};
            } else {
                // '%banner_ad%' is a substring match, so rows of type highbanner_ad and
                // landscape_banner_ad also pass the type test; the size test then narrows them.
                sql = "select artwork_image_id, banner_name,image_name, banner_link, website_id, device_type from tb_artwork_images where image_type LIKE '%banner_ad%' and is_verified=1 and width_height LIKE ? and website_id = ? and device_type like '%android%' and '|'||modules||'|' like ? order by order_index;";
                selectionArgs = new String[]{"%" + artwork_wxh + "%", activeWebsiteId, "%|" + moduleId + "|%"};
            }
            // The handle is opened only after hasHighBannerAd has run, because that method closes
            // it on its own.
            open();
            Logger.d(logTag, "Query: " + sql);
            cursor = database.rawQuery(sql, selectionArgs);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ArtworkImageModel artwork = new ArtworkImageModel();
                    artwork.setArtwork_image_id(cursor.getInt(cursor.getColumnIndex("artwork_image_id")));
                    artwork.setWebsite_id(cursor.getInt(cursor.getColumnIndex("website_id")));
                    artwork.setImage_name(cursor.getString(cursor.getColumnIndex("image_name")));
                    artwork.setBanner_link(cursor.getString(cursor.getColumnIndex("banner_link")));
                    artwork.setDevice_type(cursor.getString(cursor.getColumnIndex("device_type")));
                    artwork.setBanner_name(cursor.getString(cursor.getColumnIndex("banner_name")));
                    artworkList.add(artwork);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            Logger.d(logTag, ex.getMessage());
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return artworkList;
    }

    public ArrayList<ArtworkImageModel> getActiveAdvertise() {
        ArrayList<ArtworkImageModel> artworkList = new ArrayList<ArtworkImageModel>();
        try {
            open();
            String timesplash_wxh = appContext.getResources().getString(R.string.timesplash_w_h);
            ArrayList<String> whereClauseParams = new ArrayList<String>();
            String sql = "select * from tb_artwork_images where is_verified=1 and device_type = 'android' and image_type = 'timed_splash' and width_height = ? ";
            whereClauseParams.add(timesplash_wxh);
            String subQuery = "";
            String[] userGroups;
            // The user_group preference is a pipe-separated list, so "A|B" gives two LIKE tests
            // with arguments "%|A|%" and "%|B|%". A value without a pipe, including the empty
            // default, is treated as one group, and a value made only of pipes splits into no
            // groups.
            if (TBUtils.getPreferences("user_group", "", appContext).contains("|")) {
                userGroups = TBUtils.getPreferences("user_group", "", appContext).split("\\|");
            } else {
                userGroups = new String[]{TBUtils.getPreferences("user_group", "", appContext)};
            }
            for (int ugroupIndex = 0; ugroupIndex < userGroups.length; ugroupIndex++) {
                if (ugroupIndex == 0) {
                    // The first group opens a bracket and later groups add OR. Each group's
                    // argument is appended in the same order as its ?, after the size argument.
                    subQuery += " ('|'||user_group||'|' LIKE ?";
                    whereClauseParams.add("%|" + userGroups[ugroupIndex].trim() + "|%");
                } else {
                    subQuery += " OR '|'||user_group||'|' LIKE ?";
                    whereClauseParams.add("%|" + userGroups[ugroupIndex].trim() + "|%");
                }
            }
            if (userGroups.length > 0) {
                subQuery += ") ";
            }
            // With no groups the ad must have an empty user_group. Otherwise an ad matches if its
            // user_group is empty or contains any of the user's groups, e.g. for "A|B": and
            // (user_group = '' OR  ('|'||user_group||'|' LIKE ? OR '|'||user_group||'|' LIKE ?) );
            if (TextUtils.isEmpty(subQuery)) {
                subQuery = " and user_group = '';";
            } else {
                subQuery = " and (user_group = '' OR " + subQuery + ");";
            }
            sql = sql + subQuery;

            Cursor cursor = database.rawQuery(sql, whereClauseParams.toArray(new String[whereClauseParams.size()]));
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ArtworkImageModel artwork = new ArtworkImageModel();
                    artwork.setArtwork_image_id(cursor.getInt(cursor.getColumnIndex("artwork_image_id")));
                    artwork.setWebsite_id(cursor.getInt(cursor.getColumnIndex("website_id")));
                    artwork.setImage_name(cursor.getString(cursor.getColumnIndex("image_name")));
                    artwork.setBanner_link(cursor.getString(cursor.getColumnIndex("banner_link")));
                    artwork.setBanner_name(cursor.getString(cursor.getColumnIndex("banner_name")));
                    artwork.setDevice_type(cursor.getString(cursor.getColumnIndex("device_type")));
                    artwork.setFloor_plan_name(cursor.getString(cursor.getColumnIndex("floor_plan_name")));
                    artworkList.add(artwork);
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            Logger.d(logTag, ex.getMessage());
            ex.printStackTrace();
        } finally {
            close();
        }
        return artworkList;
    }

    public ArtworkImageModel getEventLogo(boolean isLandscape) {
        ArtworkImageModel artwork = null;
        try {
            open();

            String artwork_wxh = appContext.getResources().getInteger(R.integer.eventlogo_width) + "x" + appContext.getResources().getInteger(R.integer.eventlogo_height);

            // Same size rule as getActiveArtworks: portrait on a screen wider than 800 pixels uses
            // the high-resolution logo size.
            if (!isLandscape && appContext.getResources().getDisplayMetrics().widthPixels > 800) {
                artwork_wxh = appContext.getResources().getInteger(R.integer.eventlogo_width_high) + "x" + appContext.getResources().getInteger(R.integer.eventlogo_height_high);
            }

            // width_height is compared with LIKE '%size%', so any value containing the size text
            // matches, e.g. "300x100" also matches "1300x1000". The newest row by updated_date is
            // the one mapped.
            String sql = "select artwork_image_id, image_name, banner_link, website_id, device_type from tb_artwork_images where image_type LIKE '%event_logo%' and is_verified=1 and website_id = ? and width_height LIKE ? and device_type like '%android%' order by updated_date desc;";
            Cursor cursor = database.rawQuery(sql, new String[]{((TBApplication) appContext.getApplicationContext()).getmWebsiteId(), "%" + artwork_wxh + "%"});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                artwork = new ArtworkImageModel();
                artwork.setArtwork_image_id(cursor.getInt(cursor.getColumnIndex("artwork_image_id")));
                artwork.setWebsite_id(cursor.getInt(cursor.getColumnIndex("website_id")));
                artwork.setImage_name(cursor.getString(cursor.getColumnIndex("image_name")));
                artwork.setBanner_link(cursor.getString(cursor.getColumnIndex("banner_link")));
                artwork.setDevice_type(cursor.getString(cursor.getColumnIndex("device_type")));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            Logger.d(logTag, ex.getMessage());
            ex.printStackTrace();
        } finally {
            close();
        }
        return artwork;
    }

    public ArtworkImageModel getCustomBackground() {
        ArtworkImageModel artwork = null;
        try {
            open();

            String activeWebsiteId = ((TBApplication) appContext.getApplicationContext()).getmWebsiteId();
            // A single background size from resources is used whatever the orientation; the newest
            // matching row by updated_date is mapped.
            String artwork_wxh = appContext.getResources().getInteger(R.integer.background_width) + "x" + appContext.getResources().getInteger(R.integer.background_height);

            Logger.d(logTag, "Custom Background mWidthHeight: " + artwork_wxh);

            String sql = "select artwork_image_id, banner_name,image_name, banner_link, website_id, device_type from tb_artwork_images where image_type LIKE '%background%' and is_verified=1 and width_height LIKE ? and website_id = ? and device_type like '%android%' order by updated_date desc;";
            Cursor cursor = database.rawQuery(sql, new String[]{"%" + artwork_wxh + "%", activeWebsiteId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                artwork = new ArtworkImageModel();
                artwork.setArtwork_image_id(cursor.getInt(cursor.getColumnIndex("artwork_image_id")));
                artwork.setWebsite_id(cursor.getInt(cursor.getColumnIndex("website_id")));
                artwork.setImage_name(cursor.getString(cursor.getColumnIndex("image_name")));
                artwork.setBanner_link(cursor.getString(cursor.getColumnIndex("banner_link")));
                artwork.setDevice_type(cursor.getString(cursor.getColumnIndex("device_type")));
                artwork.setBanner_name(cursor.getString(cursor.getColumnIndex("banner_name")));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            Logger.d(logTag, ex.getMessage());
            ex.printStackTrace();
        } finally {
            close();
        }
        return artwork;
    }

    public ArtworkImageModel checkForLandingPage(String splwxh, String artwork_wxh) {
        ArtworkImageModel artwork = null;
        try {
            open();


            // Looks up by banner_name equal to splwxh and an exact width_height for the active
            // website. moveToNext from the cursor's starting position lands on the first row,
            // which is the one mapped.
            String sql = "select * from tb_artwork_images where banner_name=? and width_height = ? and is_verified=1 and website_id = ? and device_type like '%android%';";
            Cursor cursor = database.rawQuery(sql, new String[]{splwxh, artwork_wxh, ((TBApplication) appContext.getApplicationContext()).getmWebsiteId()});
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                artwork = new ArtworkImageModel();
                artwork.setArtwork_image_id(cursor.getInt(cursor.getColumnIndex("artwork_image_id")));
                artwork.setWebsite_id(cursor.getInt(cursor.getColumnIndex("website_id")));
                artwork.setImage_name(cursor.getString(cursor.getColumnIndex("image_name")));
                artwork.setBanner_link(cursor.getString(cursor.getColumnIndex("banner_link")));
                artwork.setDevice_type(cursor.getString(cursor.getColumnIndex("device_type")));
                artwork.setBanner_name(cursor.getString(cursor.getColumnIndex("banner_name")));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.d(logTag, e.getMessage());
            e.printStackTrace();
        } finally {
            close();
        }
        return artwork;
    }

    public ArtworkImageModel getLandscapeBanner(String imageName, String Width_Height) {
        ArtworkImageModel artwork = null;
        try {
            open();
            // All three filters are exact matches here, unlike the LIKE size match in
            // getEventLogo; the first row is mapped, and null means no match or a failed query.
            String sql = "select artwork_image_id, banner_name, image_name, banner_link, website_id, device_type from tb_artwork_images where is_verified=1 and website_id = ? and banner_name = ? and width_height = ? and device_type like '%android%';";
            Cursor cursor = database.rawQuery(sql, new String[]{((TBApplication) appContext.getApplicationContext()).getmWebsiteId(), imageName, Width_Height});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                artwork = new ArtworkImageModel();
                artwork.setArtwork_image_id(cursor.getInt(cursor.getColumnIndex("artwork_image_id")));
                artwork.setWebsite_id(cursor.getInt(cursor.getColumnIndex("website_id")));
                artwork.setImage_name(cursor.getString(cursor.getColumnIndex("image_name")));
                artwork.setBanner_link(cursor.getString(cursor.getColumnIndex("banner_link")));
                artwork.setDevice_type(cursor.getString(cursor.getColumnIndex("device_type")));
                artwork.setBanner_name(cursor.getString(cursor.getColumnIndex("banner_name")));
            }
        } catch (Exception ex) {
            Logger.d(logTag, ex.getMessage());
            ex.printStackTrace();
        } finally {
            close();
        }
        return artwork;
    }

    public ArtworkImageModel getLandscapeEventLogo(String artwork_wxh) {
        ArtworkImageModel artwork = null;
        try {
            open();
            // Same as the logo query in getEventLogo, but the size comes from the caller and must
            // equal width_height exactly.
            String sql = "select artwork_image_id, image_name, banner_link, website_id, device_type from tb_artwork_images where image_type LIKE '%event_logo%' and is_verified=1 and website_id = ? and width_height = ? and device_type like '%android%' order by updated_date desc";
            Cursor cursor = database.rawQuery(sql, new String[]{((TBApplication) appContext.getApplicationContext()).getmWebsiteId(), artwork_wxh});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                artwork = new ArtworkImageModel();
                artwork.setArtwork_image_id(cursor.getInt(cursor.getColumnIndex("artwork_image_id")));
                artwork.setWebsite_id(cursor.getInt(cursor.getColumnIndex("website_id")));
                artwork.setImage_name(cursor.getString(cursor.getColumnIndex("image_name")));
                artwork.setBanner_link(cursor.getString(cursor.getColumnIndex("banner_link")));
                artwork.setDevice_type(cursor.getString(cursor.getColumnIndex("device_type")));
            }
        } catch (Exception ex) {
            Logger.d(logTag, ex.getMessage());
            ex.printStackTrace();
        } finally {
            close();
        }
        return artwork;
    }

    // High-resolution banners are only considered on screens wider than 800 pixels.
    public final boolean hasHighBannerAd() {
        // Starts as true, so if the query below throws, true is what gets returned; screens 800
        // pixels wide or narrower give false without any query.
        boolean isFound = true;
        try {
            // Opens and closes the shared handle itself, so a caller must not run it between its
            // own open() and its queries.
            open();

            if (appContext.getResources().getDisplayMetrics().widthPixels > 800) {
                String artwork_wxh = appContext.getResources().getInteger(R.integer.banner_width_high) + "x" + appContext.getResources().getInteger(R.integer.banner_height_high);
                String activeWebsiteId = ((TBApplication) appContext.getApplicationContext()).getmWebsiteId();
                String sql = "select banner_name from tb_artwork_images where image_type LIKE '%highbanner_ad%' and is_verified=1 and width_height LIKE ? and website_id = ? and device_type like '%android%';";
                Logger.d(logTag, "Query: " + sql);
                Cursor cursor = database.rawQuery(sql, new String[]{"%" + artwork_wxh + "%", activeWebsiteId});
                // Only the row count matters, so it is taken before the cursor is closed: a single
                // matching row is enough.
                boolean hasRows = cursor != null && cursor.getCount() > 0;
                cursor.close();
                isFound = hasRows;
            } else {
                isFound = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close();
        }
        return isFound;
    }

    public ArrayList<FilterModel> getFilterData(int type) {
        ArrayList<FilterModel> filterList = new ArrayList<FilterModel>();
        try {
            open();
            String query = "select * from tb_customization where fieldType='FILTER'";

            // type 1 keeps filters whose custom3 is 1 or 3, type 2 those whose custom3 is 2 or 3,
            // and any other type keeps all FILTER rows; a custom3 of 3 therefore means both.
            if (type == 1) {
                query = query + " and ( custom3 = '1' OR custom3 = '3')";
            } else if (type == 2) {
                query = query + " and ( custom3 = '2' OR custom3 = '3')";
            }

            Cursor cursor = database.rawQuery(query, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // custom1 names the slot and maps filter1, filter2 and filter3 to ids 2, 3 and
                    // 4. custom2 holds the URL-encoded label, and rows with an empty stored label
                    // or another custom1 value are skipped.
                    if ("filter1".equalsIgnoreCase(Uri.decode(cursor.getString(cursor.getColumnIndex("custom1"))))) {
                        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("custom2"))))
                            filterList.add(new FilterModel(2, Uri.decode(cursor.getString(cursor.getColumnIndex("custom2"))).toString()));
                    } else if ("filter2".equalsIgnoreCase(Uri.decode(cursor.getString(cursor.getColumnIndex("custom1"))))) {
                        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("custom2"))))
                            filterList.add(new FilterModel(3, Uri.decode(cursor.getString(cursor.getColumnIndex("custom2")))));
                    } else if ("filter3".equalsIgnoreCase(Uri.decode(cursor.getString(cursor.getColumnIndex("custom1"))))) {
                        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("custom2"))))
                            filterList.add(new FilterModel(4, Uri.decode(cursor.getString(cursor.getColumnIndex("custom2")))));
                    }
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close();
        }
        return filterList;
    }


    public ArrayList<FilterCloneModel> getFilterCloneData(String fieldType) {
        ArrayList<FilterCloneModel> filterList = new ArrayList<FilterCloneModel>();
        try {
            open();
            // Uses the same slot mapping as getFilterData, but rows are chosen by the given
            // fieldType and no custom3 test is applied.
            String query = "select * from tb_customization where fieldType=?";
            Cursor cursor = database.rawQuery(query, new String[]{fieldType});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    if ("filter1".equalsIgnoreCase(Uri.decode(cursor.getString(cursor.getColumnIndex("custom1"))))) {
                        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("custom2"))))
                            filterList.add(new FilterCloneModel(2, Uri.decode(cursor.getString(cursor.getColumnIndex("custom2"))).toString()));
                    } else if ("filter2".equalsIgnoreCase(Uri.decode(cursor.getString(cursor.getColumnIndex("custom1"))))) {
                        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("custom2"))))
                            filterList.add(new FilterCloneModel(3, Uri.decode(cursor.getString(cursor.getColumnIndex("custom2")))));
                    } else if ("filter3".equalsIgnoreCase(Uri.decode(cursor.getString(cursor.getColumnIndex("custom1"))))) {
                        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("custom2"))))
                            filterList.add(new FilterCloneModel(4, Uri.decode(cursor.getString(cursor.getColumnIndex("custom2")))));
                    }
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close();
        }
        return filterList;
    }
}
