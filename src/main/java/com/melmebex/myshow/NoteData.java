/*
 * Holds one note with its id, title, text and scheduled time, and optionally the notes module it
 * belongs to. The text is normalised when the note is built.
 */
package com.melmebex.myshow;

public class NoteData {

	public MyNotesDAOImpl.NotesModule notesModule;
	public String id = "";
	public String title = "";
	public String notes = "";
	public String scheduledAt = "";

	public NoteData(String id, String title, String notes, String scheduledAt){
		super();
		this.id = id;
		this.title = title;
		// Both constructors turn "<br />" and "[br]" markers into newlines, so "a<br />b[br]c" is
		// stored as three lines. The notes argument must not be null, or replace throws. setNotes,
		// by contrast, stores text unchanged.
		this.notes = notes.replace("<br />", "\n").replace("[br]", "\n");
		this.scheduledAt = scheduledAt;
	}

	public NoteData(String id, String title, String notes, String scheduledAt, MyNotesDAOImpl.NotesModule notesModule){
		super();
		this.id = id;
		this.title = title;
		this.notes = notes.replace("<br />", "\n").replace("[br]", "\n");
		this.scheduledAt = scheduledAt;
		this.notesModule = notesModule;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
	
	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getScheduledAt() {
		return scheduledAt;
	}

	public void setScheduledAt(String scheduledAt) {
		this.scheduledAt = scheduledAt;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public MyNotesDAOImpl.NotesModule getNotesModule() {
		return notesModule;
	}

	public void setNotesModule(MyNotesDAOImpl.NotesModule notesModule) {
		this.notesModule = notesModule;
	}
}
