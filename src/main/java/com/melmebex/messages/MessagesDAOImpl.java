/*
 * Reads and writes message rows in the SQLite tables tb_messages and tb_attendees for the current
 * attendee. It converts between MessageModel objects and rows with getCVfromMessagesModel and
 * getMessageDetailsFromCursor. Methods that touch the database call the inherited open() before
 * using mDatabase and call close() in a finally block, so each call opens and releases the
 * connection on its own. Rows whose parent_message_id is 0 act as thread roots and replies carry
 * the root's id; the thread and conversation queries use this to gather a root with its replies
 * and join each message to an attendee row for name, company and photo. The current attendee id
 * comes from the application object: it is parsed once into attendeeId for stamping models, and
 * read again as a string by each query that filters on it.
 */
package com.melmebex.messages;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.melmebex.app.TBApplication;
import com.melmebex.attendee.AttendeeModel;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;

import android.database.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Generic DAO for MessageModel: the insert, getContent and delete overrides work on tb_messages
 * alone, while the thread and conversation readers also join tb_attendees.
 */
public class MessagesDAOImpl extends BaseDAOImpl<MessageModel> {

	/**
	 * Class name used as the Logger tag for the insert, update, delete and query traces.
	 */
	public final String TAG = MessagesDAOImpl.class.getName();
	/**
	 * Kept to reach the application object, from which the unread count and the thread and
	 * conversation queries re-read the attendee id on every call, so a later change of that id is
	 * seen there but not in the attendeeId field.
	 */
	public Context context;
	public MessagesDAOImpl(Context context) {
		super(context);
		this.context = context;
		try {
			// Integer.parseInt throws NumberFormatException for null, empty or non-numeric text,
			// so an id of "42" becomes 42 while "" or "abc" leaves attendeeId at -1.
			attendeeId = Integer.parseInt(((TBApplication)context.getApplicationContext()).getAttendeeId());
		} catch (NumberFormatException e) {
			attendeeId = -1;
			e.printStackTrace();
		}
	}
	// Table Name
	public static final String TABLE_NAME_MESSAGES = "tb_messages";

	// =========   TableMessages
	// Table columns
	public static final String COL_MESSAGE_ID = "message_id";	
	public static final String COL_SUBJECT = "subject";	
	public static final String COL_MESSAGE = "message";	
	public static final String COL_MESSAGE_STATUS = "message_status";	
	public static final String COL_SENDER_ID = "sender_id";	
	public static final String COL_RECEIVER_ID = "receiver_id";	
	public static final String COL_CREATED_DATE ="created_date";
	public static final String COL_UPDATED_DATE = "updated_date";
	public static final String COL_PARENT_MESSAGE_ID = "parent_message_id";	
	public static final String COL_DELETED_BY = "deleted_by";	
	/**
	 * website_id is only read back in this class; getCVfromMessagesModel puts no value for it.
	 */
	public static final String COL_WEBSITE_ID = "website_id";	

	// Table Name
	public static final String TABLE_NAME_ATTENDEE = "tb_attendees";
	
	// Table columns
	public static final String COL_ATTENDEE_ID = "attendee_id";
	/**
	 * getAttendeeModel looks these columns up by name, so every join that feeds it must select
	 * them from tb_attendees under these exact names.
	 */
	public static final String COL_LAST_NAME = "last_name";
	public static final String COL_FIRST_NAME = "first_name";
	public static final String COL_COMPANY_NAME = "company_name";
	public static final String COL_PHOTO_NAME = "photo_name";

	// Table Name
	public static final String TABLE_NAME_PERSONAL_EVENTS = "tb_sync_personal_events";

	/**
	 * Only used to stamp each mapped MessageModel through setCurrentAttendeeId. This initializer
	 * runs after super(context) and before the constructor body, so the parsed value set there is
	 * what remains, and -1 stands only when parsing fails.
	 */
	public int attendeeId = -1;

	/**
	 * Builds a message from the current cursor row; returns null if the row cannot be read.
	 */
	private MessageModel getMessageDetailsFromCursor(Cursor bCursor){
		MessageModel mMessageModel = null;
		try {
			mMessageModel = new MessageModel();			
			// getColumnIndex returns -1 for a column the cursor lacks, and reading index -1
			// throws, so a query that omits any mapped column makes this method return null
			// through the catch.
			mMessageModel.setMessage_id(bCursor.getLong(bCursor.getColumnIndex(COL_MESSAGE_ID)));
			// Subject, status, dates, deleted_by and website_id are percent-decoded with
			// Uri.decode, while the message body is copied as stored; a stored %20 comes back as a
			// space in those fields but stays %20 in the body.
			mMessageModel.setSubject(Uri.decode(bCursor.getString(bCursor.getColumnIndex(COL_SUBJECT))));
			mMessageModel.setMessage(bCursor.getString(bCursor.getColumnIndex(COL_MESSAGE)));
			mMessageModel.setMessage_status(Uri.decode(bCursor.getString(bCursor.getColumnIndex(COL_MESSAGE_STATUS))));
			mMessageModel.setSender_id(bCursor.getInt(bCursor.getColumnIndex(COL_SENDER_ID)));
			mMessageModel.setReceiver_id(bCursor.getInt(bCursor.getColumnIndex(COL_RECEIVER_ID)));								
			Log.d("Check msg", "db created date: "+bCursor.getString(bCursor.getColumnIndex(COL_CREATED_DATE)));
			mMessageModel.setCreated_date(Uri.decode(bCursor.getString(bCursor.getColumnIndex(COL_CREATED_DATE))));
			mMessageModel.setUpdated_date(Uri.decode(bCursor.getString(bCursor.getColumnIndex(COL_UPDATED_DATE))));
			mMessageModel.setParent_message_id(bCursor.getInt(bCursor.getColumnIndex(COL_PARENT_MESSAGE_ID)));
			mMessageModel.setDeleted_by(Uri.decode(bCursor.getString(bCursor.getColumnIndex(COL_DELETED_BY))));
			mMessageModel.setWebsite_id(Uri.decode(bCursor.getString(bCursor.getColumnIndex(COL_WEBSITE_ID))));
			// Uses the id parsed at construction, not the application's current value, so every
			// model mapped here carries -1 when that parse failed.
			mMessageModel.setCurrentAttendeeId(attendeeId);
			
		} catch (Exception e) {
			mMessageModel = null;
			e.printStackTrace();
		}
		return mMessageModel;
	}

	public int getUnreadMessageCount(){
		int result = 0;
		Cursor mCursor = null;
		try {
			open();
			// Counts rows with status exactly 'Unread' addressed to the current attendee and not
			// marked deleted_by R, RS or SR. The id is appended unquoted, so an empty id leaves
			// invalid SQL; the SQLException is caught and 0 is returned.
			String mQuery = "SELECT count(*) FROM "+TABLE_NAME_MESSAGES+" where "+COL_MESSAGE_STATUS+"= 'Unread' and receiver_id = "+((TBApplication)context.getApplicationContext()).getAttendeeId()+" and  "+COL_DELETED_BY+" not in ('R','RS','SR');";				
			if (null!=mQuery){
				mCursor = mDatabase.rawQuery(mQuery, null);
				if (null!=mCursor)
					if (mCursor.getCount()>0){
						if(mCursor.moveToFirst()){
							// count(*) always yields exactly one row, so result is that count, and
							// it is 0 when no message matches.
							result = mCursor.getInt(0);
						}
					}
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} finally{
			// The cursor is released before close() so no cursor is left open on the connection
			// being closed.
			if (null!=mCursor)
				mCursor.close();
			close();			
		}
		return result;
	}

	public String getLastUpdatedDate(){
		String mLastUpdatedDate = null;
		Cursor mCursor = null;
		try {
			open();
			// ORDER BY on this text column compares character by character, so the newest value
			// sorts first only if dates are stored in a fixed-width, most-significant-first form.
			// The value is returned as stored, without the Uri.decode that
			// getMessageDetailsFromCursor applies; null comes back for an empty table or a failed
			// query.
			String mQuery = "SELECT "+COL_UPDATED_DATE+" FROM "+TABLE_NAME_MESSAGES+" ORDER BY "+COL_UPDATED_DATE+" DESC limit 1";
			if (null!=mQuery){
				mCursor = mDatabase.rawQuery(mQuery, null);
				if (null!=mCursor){
					if (mCursor.getCount()>0){
						if(mCursor.moveToFirst()){
							mLastUpdatedDate = mCursor.getString(mCursor.getColumnIndex(COL_UPDATED_DATE));
						}
					}
				}
			}
		} catch (SQLException e) {
			mLastUpdatedDate = null;
			e.printStackTrace();
		} finally{
			if (null!=mCursor)
				mCursor.close();
			close();			
		}
		return mLastUpdatedDate;
	}

	/**
	 * Writes a batch inside one open/close. A null array writes nothing.
	 */
	public void insertOrReplaceArrayMessageModel(MessageModel[] pMessageModel) {
		long mResult;
		if (null!=pMessageModel){				
			try {
				open();
				for(MessageModel mMessageModel: pMessageModel){					
					// SQLiteDatabase.replace issues INSERT OR REPLACE, so a row clashing with an
					// existing one on a unique key replaces it, and any column the new values omit
					// takes its default instead of keeping the old value. replace returns -1 for a
					// failed row rather than throwing, so the loop goes on; with no transaction
					// each row is committed on its own.
					mResult = this.mDatabase.replace(TABLE_NAME_MESSAGES, null, getCVfromMessagesModel(mMessageModel));
					Logger.d(TAG, "Row inserted at:  "+mResult);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} finally{
				close();
			}
		}
	}

	
	public void insertListMessageModel(ArrayList<MessageModel> pMessageModel) {
		long mResult;
		if (null!=pMessageModel){				
			try {
				open();
				for(MessageModel mMessageModel: pMessageModel){					
					// Unlike the array variant, insert does not replace: a row that clashes on a
					// unique key is rejected and logged as -1 while the remaining rows still go
					// in.
					mResult = this.mDatabase.insert(TABLE_NAME_MESSAGES, null, getCVfromMessagesModel(mMessageModel));
					Logger.d(TAG, "Row inserted at:  "+mResult);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} finally{
				close();
			}
		}
	}
	

	/**
	 * Maps the non-null fields of a message to content values.
	 */
	private ContentValues getCVfromMessagesModel(MessageModel pMessageModel) {
		// Only non-null fields are put, so update changes just the columns the model sets and
		// insert leaves the rest to column defaults. For example, a model holding only message_id
		// 7 and status "Unread" rewrites id 7 and the status of row 7 and nothing else.
		ContentValues mCV = new ContentValues();
		if (pMessageModel.getMessage_id() != null) {
			mCV.put(COL_MESSAGE_ID, pMessageModel.getMessage_id());
		}
		if (pMessageModel.getSubject() != null) {
			mCV.put(COL_SUBJECT, pMessageModel.getSubject());
		}
		if (pMessageModel.getMessage() != null) {
			mCV.put(COL_MESSAGE, pMessageModel.getMessage());
		}
		if (pMessageModel.getMessage_status() != null) {
			mCV.put(COL_MESSAGE_STATUS, pMessageModel.getMessage_status());
		}
		if (pMessageModel.getSender_id() != null) {
			mCV.put(COL_SENDER_ID, pMessageModel.getSender_id());
		}
		if (pMessageModel.getReceiver_id() != null) {
			mCV.put(COL_RECEIVER_ID, pMessageModel.getReceiver_id());
		}
		if (pMessageModel.getCreated_date() != null) {
			mCV.put(COL_CREATED_DATE, pMessageModel.getCreated_date());
		}
		if (pMessageModel.getUpdated_date() != null) {
			mCV.put(COL_UPDATED_DATE, pMessageModel.getUpdated_date());
		}
		if (pMessageModel.getParent_message_id() != null) {
			mCV.put(COL_PARENT_MESSAGE_ID, pMessageModel.getParent_message_id());
		}   
		if (pMessageModel.getDeleted_by() != null) {
			mCV.put(COL_DELETED_BY, pMessageModel.getDeleted_by());
		}    
		return mCV;
	}

	@Override
	public void insert(MessageModel TObject) {
		long mResult;
		try {
			open();
			// insert reports a failed row as -1 in the log rather than throwing.
			mResult = this.mDatabase.insert(TABLE_NAME_MESSAGES, null,
					getCVfromMessagesModel(TObject));
			Logger.d(TAG, "Row inserted at:  "+mResult);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally{
			close();
		}
	}

	public void update(MessageModel TObject) {
		long mResult;
		try {
			open();			
			// The id is concatenated into the WHERE text, so a null id gives message_id = null,
			// which SQL never evaluates as true, and no row changes.
			mResult = this.mDatabase.update(TABLE_NAME_MESSAGES, getCVfromMessagesModel(TObject), " "+COL_MESSAGE_ID+" = "+TObject.getMessage_id()+" ", null);
			// update returns the number of rows changed, so the logged value is a count, not a row
			// position.
			Logger.d(TAG, "Row updated at:  "+mResult);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally{
			close();
		}
	}

	@Override
	public ArrayList<MessageModel> getContent(MessageModel TObject) {
		ArrayList<MessageModel> tMessageModel = new ArrayList<MessageModel>();
		Cursor mCursor = null;
		try {
			open();			
			String mQuery ;
			// The clause from getQueryClause is appended verbatim after WHERE, so it must be a
			// valid SQLite expression over tb_messages columns; without a query the whole table is
			// loaded.
			if(TObject.hasQuery()){
				mQuery = "select * from "+TABLE_NAME_MESSAGES+ " where "+TObject.getQueryClause()+";";
			}else{
				mQuery = "select * from "+TABLE_NAME_MESSAGES+";";
			}
			Logger.d(TAG, mQuery);
			mCursor = this.mDatabase.rawQuery(mQuery, null);
			// No matching rows gives an empty list; a SQLException gives null instead.
			if(mCursor!=null && mCursor.getCount()>0){
				Logger.d(TAG, "Cursor Size: "+mCursor.getCount());
				while (mCursor.moveToNext()) {
					// A row that cannot be mapped is added as a null element, since
					// getMessageDetailsFromCursor returns null rather than throwing.
					MessageModel mMessageModel = getMessageDetailsFromCursor(mCursor);
					tMessageModel.add(mMessageModel);
				}
			}			
		} catch (SQLException e) {
			e.printStackTrace();
			tMessageModel = null;
		} finally {
			if(mCursor!=null)
				mCursor.close();
			close();
		}
		return tMessageModel;
	}

	@Override
	public void delete(MessageModel TObject) {
		long mResult;
		try {
			open();			
			// A null id builds message_id = null, which matches no row; the logged value is the
			// count removed.
			mResult = this.mDatabase.delete(TABLE_NAME_MESSAGES, " "+COL_MESSAGE_ID+" = "+TObject.getMessage_id()+" ", null);			
			Logger.d(TAG, "Row deleted at:  "+mResult);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally{
			close();
		}
	}
	/**
	 * Delete All Elements
	 */
	public void deleteAll() {		
		
		long mResult;
		try {
			open();
			// A null where clause makes delete remove every row of tb_messages and return how many
			// went.
			mResult = this.mDatabase.delete(TABLE_NAME_MESSAGES, null, null);
			Logger.d(TAG, "Row deleted at:  "+mResult);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally{
			close();
		}
	}
	
	/**
	 * Delete Selected data
	 */
	public void deleteListMessageModel(ArrayList<MessageModel> pMessageModel) {		
		
		long mResult;
		try {
			open();
			for(MessageModel mMessageModel:pMessageModel){
			// One DELETE per message with no transaction, so rows removed before a failure stay
			// removed.
			mResult = this.mDatabase.delete(TABLE_NAME_MESSAGES, " "+COL_MESSAGE_ID+" = "+mMessageModel.getMessage_id()+" ", null);
			Logger.d(TAG, "Row deleted at:  "+mResult);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally{
			close();
		}
	}

	
	
	
	
	/**
	 * Loads the received messages of one thread, by thread id or, when threadId is not positive, by message id.
	 */
	public ArrayList<MessageModel> getInboxMessages(ArrayList<MessageModel> pForwardMessages, long threadId, long msgId) {
		// The caller's list is cleared and refilled in place, and the same instance is returned,
		// so any other holder of it sees the new contents; a null argument gets a fresh list.
		if(pForwardMessages == null)
			pForwardMessages = new ArrayList<MessageModel>();
		pForwardMessages.clear();
		Logger.d(TAG, "inbox 1 thread id: "+threadId);
		Cursor mCursor = null;
		try {
			open();
			// Read as text for quoting in the subquery; this local hides the numeric attendeeId
			// field.
			String attendeeId = ((TBApplication)context.getApplicationContext()).getAttendeeId();
			String mQuery ="SELECT a."+COL_MESSAGE_ID
					+", a."+COL_SUBJECT
					+", a."+COL_MESSAGE
					+", a."+COL_MESSAGE_STATUS
					+", a."+COL_SENDER_ID
					+", a."+COL_RECEIVER_ID
					+", a."+COL_CREATED_DATE
					+", a."+COL_UPDATED_DATE
					+", a."+COL_PARENT_MESSAGE_ID
					+", a."+COL_DELETED_BY
					+", a."+COL_WEBSITE_ID
					+", b."+COL_ATTENDEE_ID
					+", b."+COL_FIRST_NAME
					+", b."+COL_LAST_NAME
					+", b."+COL_COMPANY_NAME
					+", b."+COL_PHOTO_NAME
					+" from "+TABLE_NAME_MESSAGES+" a ,"+TABLE_NAME_ATTENDEE+" b  ";
			
			// Both branches build the same condition and differ only in the id: threadId when
			// positive, otherwise msgId. For threadId 0 and msgId 15 the rows are message 15 and
			// every message whose parent_message_id is 15.
			if(threadId>0)
			{
				Logger.d(TAG, "inside if=========");
				// The comma join with a.sender_id = b.attendee_id pairs each message with its
				// sender's attendee row, so a message whose sender has no attendee row drops out.
				mQuery = mQuery + " WHERE (a."+COL_PARENT_MESSAGE_ID+" = "+threadId+" or a."+COL_MESSAGE_ID+" = "
						+threadId+")  and  a."+COL_SENDER_ID+"  = b."+COL_ATTENDEE_ID+"   AND  a."+COL_DELETED_BY+" not in ('R','RS','SR') AND a."+COL_SENDER_ID+" NOT IN (select "+COL_SENDER_ID+" from "+TABLE_NAME_MESSAGES+" where a."+COL_DELETED_BY+"  in ('S') AND "+COL_SENDER_ID+" = '"+attendeeId+"' ) ";
			}
			else{
				// The subquery refers to the outer a.deleted_by, so it returns rows only for an
				// outer row marked 'S'; such a row is then dropped when its sender is the current
				// attendee.
				mQuery = mQuery + " WHERE (a."+COL_MESSAGE_ID+" = "+msgId+" or a."+COL_PARENT_MESSAGE_ID+" = "
						+msgId+")  and  a."+COL_SENDER_ID+"  = b."+COL_ATTENDEE_ID+"   AND  a."+COL_DELETED_BY+" not in ('R','RS','SR') AND a."+COL_SENDER_ID+" NOT IN (select "+COL_SENDER_ID+" from "+TABLE_NAME_MESSAGES+" where a."+COL_DELETED_BY+"  in ('S') AND "+COL_SENDER_ID+" = '"+attendeeId+"' ) ";
			}
			mQuery = mQuery+" order by a."+COL_MESSAGE_ID+" desc;";
			mCursor = mDatabase.rawQuery(mQuery, null);
			while (mCursor.moveToNext()) {
				MessageModel mMessageModel = getMessageDetailsFromCursor(mCursor);
				Logger.d(TAG, "inbox 1 msg id: "+mMessageModel.getMessage_id());
				AttendeeModel mAttendeeModel = getAttendeeModel(mCursor);

				// The joined attendee is the sender, so the name reads last name, comma, space,
				// first name; a getter returning null shows as the text null through string
				// concatenation.
				mMessageModel.setSenderName(mAttendeeModel.getLastName() + ", "+ mAttendeeModel.getFirstName());
				mMessageModel.setCompanyName(mAttendeeModel.getCompanyName());
				// Full path built by getAttendeeModel, or AttendeeModel's unset value when the
				// attendee has no photo name.
				mMessageModel.setPhotoName(mAttendeeModel.getPhoto_Name());
				pForwardMessages.add(mMessageModel);
			}
			mCursor.close();
		}catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return pForwardMessages;
	}


	/**
	 * Loads the sent messages of one thread, by thread id or, when threadId is not positive, by message id.
	 */
	public ArrayList<MessageModel> getSentMessages(ArrayList<MessageModel> pForwardMessages, long threadId, long msgId) {
		// Same list reuse and id choice as getInboxMessages. Here the join is on receiver_id, so
		// the attached attendee is the recipient, deleted_by S, RS or SR hides a row instead of R,
		// RS or SR, and there is no sender subquery.
		if(pForwardMessages == null)
			pForwardMessages = new ArrayList<MessageModel>();
		pForwardMessages.clear();
		Logger.d(TAG, "sent 1 thread id: "+threadId);
		Cursor mCursor = null;
		try {
			open();
			String mQuery = "";			
			if(threadId>0)
			{
				mQuery ="select a."+COL_MESSAGE_ID
						+", a."+COL_SUBJECT
						+", a."+COL_MESSAGE
						+", a."+COL_MESSAGE_STATUS
						+", a."+COL_SENDER_ID
						+", a."+COL_RECEIVER_ID
						+", a."+COL_CREATED_DATE
						+", a."+COL_UPDATED_DATE
						+", a."+COL_PARENT_MESSAGE_ID
						+", a."+COL_DELETED_BY
						+", a."+COL_WEBSITE_ID
						+", b."+COL_ATTENDEE_ID
						+", b."+COL_FIRST_NAME
						+", b."+COL_LAST_NAME
						+", b."+COL_COMPANY_NAME
						+", b."+COL_PHOTO_NAME+
						" from "+TABLE_NAME_MESSAGES+" a ,"+TABLE_NAME_ATTENDEE+" b  "+
						" where (a."+COL_PARENT_MESSAGE_ID+" = "+threadId+" or a."+COL_MESSAGE_ID+" = "+threadId+")"+
						"  and  a."+COL_RECEIVER_ID+"  = b."+COL_ATTENDEE_ID+" "+
						" and  deleted_by not in ('S','RS','SR') order by a."+COL_MESSAGE_ID+" desc;";
			}
			else
			{
				mQuery ="select a."+COL_MESSAGE_ID
						+", a."+COL_SUBJECT
						+", a."+COL_MESSAGE
						+", a."+COL_MESSAGE_STATUS
						+", a."+COL_SENDER_ID
						+", a."+COL_RECEIVER_ID
						+", a."+COL_CREATED_DATE
						+", a."+COL_UPDATED_DATE
						+", a."+COL_PARENT_MESSAGE_ID
						+", a."+COL_DELETED_BY
						+", a."+COL_WEBSITE_ID
						+", b."+COL_ATTENDEE_ID
						+", b."+COL_FIRST_NAME
						+", b."+COL_LAST_NAME
						+", b."+COL_COMPANY_NAME
						+", b."+COL_PHOTO_NAME+
						" from "+TABLE_NAME_MESSAGES+" a ,"+TABLE_NAME_ATTENDEE+" b  "+
						" where  (a."+COL_MESSAGE_ID+" = "+msgId+" or a."+COL_PARENT_MESSAGE_ID+" = "+msgId+")"+
						" and  a."+COL_RECEIVER_ID+"  = b."+COL_ATTENDEE_ID+" "+
						" and  deleted_by not in ('S','RS','SR') order by a."+COL_MESSAGE_ID+" desc;";
			}			
			mCursor = mDatabase.rawQuery(mQuery, null);
			while (mCursor.moveToNext()) {
				MessageModel mMessageModel = getMessageDetailsFromCursor(mCursor);
				Logger.d(TAG, "sent 1 msg id: "+mMessageModel.getMessage_id());
				AttendeeModel mAttendeeModel = getAttendeeModel(mCursor);

				// setSenderName receives the recipient's name here, because the joined attendee
				// row is the receiver's.
				mMessageModel.setSenderName(mAttendeeModel.getLastName() + ", "
						+ mAttendeeModel.getFirstName());
				mMessageModel.setCompanyName(mAttendeeModel.getCompanyName());
				mMessageModel.setPhotoName(mAttendeeModel.getPhoto_Name());
				pForwardMessages.add(mMessageModel);
			}
			mCursor.close();
		}catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return pForwardMessages;
	}
	/**
	 * Reads the attendee columns of the current row; the photo name becomes a full path when present.
	 */
	private AttendeeModel getAttendeeModel(Cursor pCursor) {
		// Expects the cursor on a row that includes the tb_attendees columns. The photo path joins
		// base_path, attendee_photo and the decoded file name with no separators, so A/ plus B/
		// plus c.jpg gives A/B/c.jpg and the configuration values must carry their own slashes. An
		// empty or null photo name leaves the photo unset; the configuration is reached through
		// the inherited mContext.
		AttendeeModel mAttendeeModel = new AttendeeModel();
		mAttendeeModel.setAttendeeId(pCursor.getInt(pCursor.getColumnIndex(COL_ATTENDEE_ID)));
		mAttendeeModel.setLastName(Uri.decode(pCursor.getString(pCursor.getColumnIndex(COL_LAST_NAME))));
		mAttendeeModel.setFirstName(Uri.decode(pCursor.getString(pCursor.getColumnIndex(COL_FIRST_NAME))));
		mAttendeeModel.setCompanyName(Uri.decode(pCursor.getString(pCursor.getColumnIndex(COL_COMPANY_NAME))));
		if(!TextUtils.isEmpty(Uri.decode(pCursor.getString(pCursor.getColumnIndex(COL_PHOTO_NAME))))){
			mAttendeeModel.setPhoto_Name(TBConfiguration.getInstence(mContext).getPathConfig().getBase_path()
					+ TBConfiguration.getInstence(mContext).getPathConfig().getAttendee_photo()
					+ Uri.decode(pCursor.getString(pCursor.getColumnIndex(COL_PHOTO_NAME))));
		}
		return mAttendeeModel;
	}

	/**
	 * Groups the received messages of the current attendee into threads: first threads with replies,
	 * then single messages without replies.
	 */
	public ArrayList<ThreadModel> getInboxThread(ArrayList<ThreadModel> pEventThreads) {
		// The caller's list is cleared and refilled in place; when the application's attendee id
		// is empty, the cleared list is returned without opening the database.
		if(pEventThreads == null)
			pEventThreads = new ArrayList<ThreadModel>();
		pEventThreads.clear();
		String attendeeId = ((TBApplication)context.getApplicationContext()).getAttendeeId();
		if(!TextUtils.isEmpty(attendeeId))
		{
			Cursor mCursor = null;
			try {
				open();
			// Finds replies addressed to the current attendee, not marked R, RS or SR, whose
			// parent_message_id is the id of a root (a row with parent 0). Grouping by parent
			// leaves one row per thread, and only parent_message_id is read, so which reply SQLite
			// picks for the other columns does not matter.
			String mQuery =  "select * from "+TABLE_NAME_MESSAGES+" where "+COL_RECEIVER_ID+"='"+attendeeId+"' and "+ 
			
					 " "+COL_DELETED_BY+" not in ('R','RS','SR') and "+COL_PARENT_MESSAGE_ID+" in (select "+COL_MESSAGE_ID
					 +" from "+TABLE_NAME_MESSAGES+" where "+COL_PARENT_MESSAGE_ID+" = 0) group by "+COL_PARENT_MESSAGE_ID+";";
			Logger.d(TAG, "Inbox query: "+mQuery);
			mCursor = mDatabase.rawQuery(mQuery,null);
			if(mCursor!=null && mCursor.getCount()>0){
				while (mCursor.moveToNext()) {
					ThreadModel thread = new ThreadModel();
					long parentMessageIdM = mCursor.getLong(mCursor
							.getColumnIndex(COL_PARENT_MESSAGE_ID));
					
					Logger.d(TAG, "inbox 1 thread id: "+parentMessageIdM);
					// Loads the root and all its replies joined to their senders, highest id
					// first, with no receiver or deleted_by filter, so the thread also holds
					// messages the attendee sent in it.
					Cursor innerCursor = mDatabase.rawQuery("select a."+COL_MESSAGE_ID
							+", a."+COL_SUBJECT
							+", a."+COL_MESSAGE
							+", a."+COL_MESSAGE_STATUS
							+", a."+COL_SENDER_ID
							+", a."+COL_RECEIVER_ID
							+", a."+COL_CREATED_DATE
							+", a."+COL_UPDATED_DATE
							+", a."+COL_PARENT_MESSAGE_ID
							+", a."+COL_DELETED_BY
							+", a."+COL_WEBSITE_ID
							+", b."+COL_ATTENDEE_ID
							+", b."+COL_FIRST_NAME
							+", b."+COL_LAST_NAME
							+", b."+COL_COMPANY_NAME
							+", b."+COL_PHOTO_NAME+
							" from "+TABLE_NAME_MESSAGES+" a ,"+TABLE_NAME_ATTENDEE+" b  "+
							" where (a."+COL_PARENT_MESSAGE_ID+" = "+parentMessageIdM+" or a."+COL_MESSAGE_ID+" = "+parentMessageIdM+")"+
							"  and  a."+COL_SENDER_ID+"  = b."+COL_ATTENDEE_ID+" "+
							" order by a."+COL_MESSAGE_ID+" desc;", null);
					// A thread is added only when the inner query returned rows, so each stored
					// thread has a first element for the sort.
					if(innerCursor.getCount()>0) {
						while(innerCursor.moveToNext())
						{
							MessageModel mModel = getMessageDetailsFromCursor(innerCursor);
							Logger.d(TAG, "inbox 1 msg id: "+mModel.getMessage_id());
							AttendeeModel mAttendeeModel = getAttendeeModel(innerCursor);
							mModel.setSenderName(mAttendeeModel.getLastName() + ", "
									+ mAttendeeModel.getFirstName());
							mModel.setCompanyName(mAttendeeModel.getCompanyName());
							mModel.setPhotoName(mAttendeeModel.getPhoto_Name());
							thread.add(mModel);
						}
						pEventThreads.add(thread);
					}

					if (null != innerCursor) {
						innerCursor.close();
					}

				}
				if (null != mCursor) {
					mCursor.close();
				}
			}
			// Collects roots received by the attendee, not marked R, RS or SR, whose id is not the
			// parent of any reply found by the first query; the nested subquery repeats that
			// query, so the two passes never yield the same root. Root 5 with a received reply
			// lands in the first pass; root 9 with no reply to the attendee lands here as a
			// one-message thread.
			String mQuery2 =  "select * from "+TABLE_NAME_MESSAGES+" where "+COL_RECEIVER_ID+"='"+attendeeId+"' and "+
					" "+COL_DELETED_BY+" not in ('R','RS','SR') and "+COL_PARENT_MESSAGE_ID+" = 0 and "+COL_MESSAGE_ID+
					"  not in (select "+COL_PARENT_MESSAGE_ID+" from "+TABLE_NAME_MESSAGES+" where "+COL_RECEIVER_ID+"='"+attendeeId+"' and "+
					" "+COL_DELETED_BY+" not in ('R','RS','SR') and "+COL_PARENT_MESSAGE_ID+" in (select "+COL_MESSAGE_ID
					 +" from "+TABLE_NAME_MESSAGES+" where "+COL_PARENT_MESSAGE_ID+" = 0) group by "+COL_PARENT_MESSAGE_ID+");";
			Logger.d(TAG, "Inbox query2: "+mQuery2);
			// The close inside the first pass runs only when that cursor had rows, so this covers
			// an empty first result before the variable is reused.
			if (null != mCursor) {
				mCursor.close();
			}
			mCursor = mDatabase.rawQuery(mQuery2,null);

			if(mCursor!=null && mCursor.getCount()>0){
				while (mCursor.moveToNext()) {
					ThreadModel pEventThread = new ThreadModel();
					long messageIdM = mCursor.getLong(mCursor.getColumnIndex(COL_MESSAGE_ID));
					Logger.d(TAG, "inbox 2 thread id: "+messageIdM);
					// Loads only that one message with its sender's attendee row; a sender without
					// an attendee row yields no rows and the message is skipped.
					Cursor innerCursor = mDatabase.rawQuery("select a."+COL_MESSAGE_ID
							+", a."+COL_SUBJECT
							+", a."+COL_MESSAGE
							+", a."+COL_MESSAGE_STATUS
							+", a."+COL_SENDER_ID
							+", a."+COL_RECEIVER_ID
							+", a."+COL_CREATED_DATE
							+", a."+COL_UPDATED_DATE
							+", a."+COL_PARENT_MESSAGE_ID
							+", a."+COL_DELETED_BY
							+", a."+COL_WEBSITE_ID
							+", b."+COL_ATTENDEE_ID
							+", b."+COL_FIRST_NAME
							+", b."+COL_LAST_NAME
							+", b."+COL_COMPANY_NAME
							+", b."+COL_PHOTO_NAME+
							" from "+TABLE_NAME_MESSAGES+" a ,"+TABLE_NAME_ATTENDEE+" b  "+
							" where  a."+COL_MESSAGE_ID+" = "+messageIdM+" "+
							" and  a."+COL_SENDER_ID+"  = b."+COL_ATTENDEE_ID+" "+
							" order by a."+COL_MESSAGE_ID+" desc;", null);
					if (innerCursor.getCount() > 0) {
						while (innerCursor.moveToNext()) {
							MessageModel mModel = getMessageDetailsFromCursor(innerCursor);
							Logger.d(TAG, "inbox 2 msg id: "+mModel.getMessage_id());
							AttendeeModel mAttendeeModel = getAttendeeModel(innerCursor);
							mModel.setSenderName(mAttendeeModel.getLastName() + ", "
									+ mAttendeeModel.getFirstName());
							mModel.setCompanyName(mAttendeeModel.getCompanyName());
							mModel.setPhotoName(mAttendeeModel.getPhoto_Name());
							pEventThread.add(mModel);
						}
						pEventThreads.add(pEventThread);
					}
					if (null != innerCursor) {
						innerCursor.close();
					}
				}
				if (null != mCursor) {
					mCursor.close();
				}
			}
			// Newest thread first, by the id of its latest message
			if(pEventThreads!=null && pEventThreads.size()>1){
				Collections.sort(pEventThreads, new Comparator<ThreadModel>() {

					@Override
					public int compare(ThreadModel lhs, ThreadModel rhs) {
						// Each thread's get(0) is its highest message id, and comparing rhs to lhs
						// sorts in descending order: threads topped by ids 12 and 30 come out as
						// 30, then 12.
						return rhs.get(0).getMessage_id().compareTo(lhs.get(0).getMessage_id());
					}
				});
			}
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				// Closes the last outer cursor on every path, including a SQLException thrown
				// partway through a pass.
				if (null != mCursor) {
					mCursor.close();
				}
				close();
			}
		}
		return pEventThreads;
	}

	/**
	 * Groups the sent messages of the current attendee into threads: first threads with replies,
	 * then single messages without replies.
	 */
	public ArrayList<ThreadModel> getSentThread(ArrayList<ThreadModel> pSentThreads) {
		// Mirrors getInboxThread from the sender's side: the filters use sender_id and hide
		// deleted_by S, RS or SR, and the inner joins attach the recipient's attendee row, so
		// setSenderName again gets the recipient's name.
		if(pSentThreads == null)
			pSentThreads = new ArrayList<ThreadModel>();
		pSentThreads.clear();
		String attendeeId = ((TBApplication)context.getApplicationContext()).getAttendeeId();
		if(!TextUtils.isEmpty(attendeeId))
		{
			Cursor mCursor = null;
			try {
				open();

				// One row per thread whose root received a reply sent by the current attendee;
				// only parent_message_id is read from each grouped row.
				String mQuery = "select * from "+TABLE_NAME_MESSAGES+" where "+COL_SENDER_ID+"='"+attendeeId+"' and  "+COL_DELETED_BY+" "+
						"not in ('S','RS','SR') and "+COL_PARENT_MESSAGE_ID+" in (select "+COL_MESSAGE_ID+" from "+
						TABLE_NAME_MESSAGES+" where "+COL_PARENT_MESSAGE_ID+" = 0) group by "+COL_PARENT_MESSAGE_ID+";";
				Logger.d(TAG, "Sent query: "+mQuery);
				mCursor = mDatabase.rawQuery(mQuery,null);

				if(mCursor!=null && mCursor.getCount()>0) {
					while (mCursor.moveToNext()) {
						ThreadModel thread = new ThreadModel();
						long parentMessageIdM = mCursor.getLong(mCursor.getColumnIndex(COL_PARENT_MESSAGE_ID));
						Logger.d(TAG, "sent 1 thread id: "+parentMessageIdM);
						// Root plus all its replies, highest id first, each joined to its
						// recipient, with no sender or deleted_by filter, so replies from the
						// other side are included.
						Cursor innerCursor = mDatabase.rawQuery("select a."+COL_MESSAGE_ID
								+", a."+COL_SUBJECT
								+", a."+COL_MESSAGE
								+", a."+COL_MESSAGE_STATUS
								+", a."+COL_SENDER_ID
								+", a."+COL_RECEIVER_ID
								+", a."+COL_CREATED_DATE
								+", a."+COL_UPDATED_DATE
								+", a."+COL_PARENT_MESSAGE_ID
								+", a."+COL_DELETED_BY
								+", a."+COL_WEBSITE_ID
								+", b."+COL_ATTENDEE_ID
								+", b."+COL_FIRST_NAME
								+", b."+COL_LAST_NAME
								+", b."+COL_COMPANY_NAME
								+", b."+COL_PHOTO_NAME+
								" from "+TABLE_NAME_MESSAGES+" a ,"+TABLE_NAME_ATTENDEE+" b  "+
								" where (a."+COL_PARENT_MESSAGE_ID+" = "+parentMessageIdM+" or a."+COL_MESSAGE_ID+" = "+parentMessageIdM+")"+
								"  and  a."+COL_RECEIVER_ID+"  = b."+COL_ATTENDEE_ID+" "+
								" order by a."+COL_MESSAGE_ID+" desc;", null);
						if(innerCursor.getCount()>0) {
							while(innerCursor.moveToNext())
							{
								MessageModel mModel = getMessageDetailsFromCursor(innerCursor);
								Logger.d(TAG, "sent 1 msg id: "+mModel.getMessage_id());
								AttendeeModel mAttendeeModel = getAttendeeModel(innerCursor);
								mModel.setSenderName(mAttendeeModel.getLastName()+", "+mAttendeeModel.getFirstName());
								mModel.setCompanyName(mAttendeeModel.getCompanyName());
								mModel.setPhotoName(mAttendeeModel.getPhoto_Name());
								thread.add(mModel);
							}
							pSentThreads.add(thread);
						}
						if(null!=innerCursor)
							innerCursor.close();
						
					}
			
					if(null!=mCursor)
						mCursor.close();
				}
			
			// Roots sent by the attendee, not marked S, RS or SR, that are not the parent of any
			// reply the attendee sent; each becomes a one-message thread.
			String mQuery2 = "select * from "+TABLE_NAME_MESSAGES+" where "+COL_SENDER_ID+"='"+attendeeId+"' and  "+COL_DELETED_BY+" "+
					"not in ('S','RS','SR') and "+COL_PARENT_MESSAGE_ID+" "+
					"= 0 and "+COL_MESSAGE_ID+" "+
					" not in (select "+COL_PARENT_MESSAGE_ID+" from "+TABLE_NAME_MESSAGES+" where "+COL_SENDER_ID+
					"='"+attendeeId+"' and  "+COL_DELETED_BY+" "+
					"not in ('S','RS','SR') and "+COL_PARENT_MESSAGE_ID+""+
					" in (select "+COL_MESSAGE_ID+" from "+
					TABLE_NAME_MESSAGES+" where "+COL_PARENT_MESSAGE_ID+" = 0) "+
					"group by "+COL_PARENT_MESSAGE_ID+" "+
					" )";
			Logger.d(TAG, "Sent query2: "+mQuery2);
			// Covers a first-pass cursor that had no rows, since the close inside that pass runs
			// only when it found some.
			if (null != mCursor) {
				mCursor.close();
			}
			mCursor = mDatabase.rawQuery(mQuery2,null);

			if(mCursor!=null && mCursor.getCount()>0) {
				while (mCursor.moveToNext()) {
					ThreadModel pEventThread = new ThreadModel();
					long messageIdM = mCursor.getLong(mCursor.getColumnIndex(COL_MESSAGE_ID));
					Logger.d(TAG, "sent 2 thread id: "+messageIdM);
					Cursor innerCursor = mDatabase.rawQuery("select a."+COL_MESSAGE_ID
							+", a."+COL_SUBJECT
							+", a."+COL_MESSAGE
							+", a."+COL_MESSAGE_STATUS
							+", a."+COL_SENDER_ID
							+", a."+COL_RECEIVER_ID
							+", a."+COL_CREATED_DATE
							+", a."+COL_UPDATED_DATE
							+", a."+COL_PARENT_MESSAGE_ID
							+", a."+COL_DELETED_BY
							+", a."+COL_WEBSITE_ID
							+", b."+COL_ATTENDEE_ID
							+", b."+COL_FIRST_NAME
							+", b."+COL_LAST_NAME
							+", b."+COL_COMPANY_NAME
							+", b."+COL_PHOTO_NAME+
							" from "+TABLE_NAME_MESSAGES+" a ,"+TABLE_NAME_ATTENDEE+" b  "+
							" where  a."+COL_MESSAGE_ID+" = "+messageIdM+" "+
							" and  a."+COL_RECEIVER_ID+"  = b."+COL_ATTENDEE_ID+" "+
							" order by a."+COL_MESSAGE_ID+" desc;", null);
					if(innerCursor.getCount()>0) {
						while(innerCursor.moveToNext()){
							MessageModel mModel = getMessageDetailsFromCursor(innerCursor);
							Logger.d(TAG, "sent 2 msg id: "+mModel.getMessage_id());
							AttendeeModel mAttendeeModel = getAttendeeModel(innerCursor);
							mModel.setSenderName(mAttendeeModel.getLastName()+", "+mAttendeeModel.getFirstName());
							mModel.setCompanyName(mAttendeeModel.getCompanyName());
							mModel.setPhotoName(mAttendeeModel.getPhoto_Name());
							pEventThread.add(mModel);
						}
						pSentThreads.add(pEventThread);
					}
					if(null!=innerCursor)
						innerCursor.close();
				}
				if(null!=mCursor)
					mCursor.close();
			}
			
				

			// Newest thread first, by the id of its latest message
			if(pSentThreads!=null && pSentThreads.size()>1){
				Collections.sort(pSentThreads, new Comparator<ThreadModel>() {

					@Override
					public int compare(ThreadModel lhs, ThreadModel rhs) {
						return rhs.get(0).getMessage_id().compareTo(lhs.get(0).getMessage_id());
					}
				});
			}} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (null != mCursor) {
					mCursor.close();
				}
				close();
			}
		}
		return pSentThreads;
	}
	
}
