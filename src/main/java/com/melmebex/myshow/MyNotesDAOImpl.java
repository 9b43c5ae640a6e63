package com.melmebex.myshow;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.db.handler.DatabaseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Reads the user's notes of one module: the notes of the schedule, exhibitor, speaker and attendee
 * modules come from DatabaseHandler.getNotes, the notes of the schedule copies (event types 3 to
 * 6, kept in tb_user_event_notes like schedule notes) from their events here.
 */
public class MyNotesDAOImpl extends BaseDAOImpl<NoteData> {

	public enum NotesModule {
		SCHEDULE, SCHEDULECLONE, SCHEDULESUBCLONE, SCHEDULEFIVE, SCHEDULESIX, EXHIBITOR, SPEAKER, ATTENDEE
	}

	public MyNotesDAOImpl(Context context) {
		super(context);
	}

	/**
	 * Fills notesList with the module's notes, in the order of their items. Schedule notes carry
	 * "start~end" as scheduledAt, the other modules the booth or company of the item.
	 */
	public void getNotes(ArrayList<NoteData> notesList, NotesModule notesModule, String userId, String websiteId) {
		String eventType = getEventType(notesModule);
		if (eventType != null) {
			getScheduleCopyNotes(notesList, notesModule, eventType);
			return;
		}
		DatabaseHandler databaseHandler = new DatabaseHandler(mContext);
		Cursor cursor = null;
		try {
			databaseHandler.open();
			cursor = databaseHandler.getNotes(notesModule);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String id = cursor.getString(0);
					String scheduledAt;
					if (notesModule == NotesModule.SCHEDULE) {
						scheduledAt = formatTime(cursor.getString(2), cursor.getString(3), "EEE, MMM dd h:mm aa")
								+ "~" + formatTime(cursor.getString(2), cursor.getString(4), "h:mm aa");
					} else {
						scheduledAt = decode(cursor.getString(2));
					}
					notesList.add(new NoteData(id, decode(databaseHandler.getNoteTitle(notesModule, id)),
							notes(cursor.getString(1)), scheduledAt, notesModule));
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			databaseHandler.close();
		}
	}

	/**
	 * Returns the note on the item with this id, or null when there is none. Event notes are kept
	 * one per event; the other modules keep one per user and item.
	 */
	public NoteData getNotes(NotesModule notesModule, String userId, int id) {
		NoteData noteData = null;
		Cursor cursor = null;
		try {
			open();
			String itemId = String.valueOf(id);
			if (notesModule == NotesModule.EXHIBITOR) {
				cursor = mDatabase.rawQuery("select exhibitor_notes from tb_user_exhibitor_notes where exhibitor_id=? and user_id=?;", new String[] { itemId, userId });
			} else if (notesModule == NotesModule.SPEAKER) {
				cursor = mDatabase.rawQuery("select speaker_notes from tb_user_speaker_notes where speaker_id=? and user_id=?;", new String[] { itemId, userId });
			} else if (notesModule == NotesModule.ATTENDEE) {
				cursor = mDatabase.rawQuery("select attendee_notes from tb_user_attendee_notes where attendee_id=? and user_id=?;", new String[] { itemId, userId });
			} else {
				cursor = mDatabase.rawQuery("select event_notes from tb_user_event_notes where event_id=?;", new String[] { itemId });
			}
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				noteData = new NoteData(itemId, "", notes(cursor.getString(0)), "", notesModule);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			close();
		}
		return noteData;
	}

	private void getScheduleCopyNotes(ArrayList<NoteData> notesList, NotesModule notesModule, String eventType) {
		Cursor cursor = null;
		try {
			open();
			cursor = mDatabase.rawQuery("select a.event_id,a.event_notes,b.event_name,b.event_date,b.event_start_time,b.event_end_time from tb_user_event_notes a, tb_events b"
					+ " where a.event_id = b.event_id and b.event_type = ? order by b.event_date, b.event_start_time, b.event_end_time;", new String[] { eventType });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String scheduledAt = formatTime(cursor.getString(3), cursor.getString(4), "EEE, MMM dd h:mm aa")
							+ " - " + formatTime(cursor.getString(3), cursor.getString(5), "h:mm aa");
					notesList.add(new NoteData(cursor.getString(0), decode(cursor.getString(2)),
							notes(cursor.getString(1)), scheduledAt, notesModule));
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			close();
		}
	}

	/**
	 * The tb_events.event_type of a schedule copy module, or null for the other modules.
	 */
	private String getEventType(NotesModule notesModule) {
		if (notesModule == NotesModule.SCHEDULECLONE) {
			return "3";
		} else if (notesModule == NotesModule.SCHEDULESUBCLONE) {
			return "4";
		} else if (notesModule == NotesModule.SCHEDULEFIVE) {
			return "5";
		} else if (notesModule == NotesModule.SCHEDULESIX) {
			return "6";
		}
		return null;
	}

	/**
	 * Formats a stored "yyyy-MM-dd" date and "HH:mm" time, e.g. "Thu, Jun 04 9:00 AM"; the raw
	 * time is kept when they don't parse.
	 */
	private String formatTime(String date, String time, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.getDefault()).format(
					new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(decode(date) + " " + decode(time)));
		} catch (Exception e) {
			return decode(time);
		}
	}

	/**
	 * Notes are stored as typed; only the item fields are URI-encoded.
	 */
	private String notes(String value) {
		return value == null ? "" : value;
	}

	private String decode(String value) {
		return value == null ? "" : Uri.decode(value);
	}
}
