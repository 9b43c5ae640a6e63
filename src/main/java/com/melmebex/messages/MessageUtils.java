/*
 * Recounts unread messages from the local store, saves the count under KEY_MSG_COUNT in
 * preferences, then broadcasts MSG so listeners can redraw the unread badge.
 */
package com.melmebex.messages;

import android.content.Context;

import com.melmebex.utility.TBPushnotificationUtilities;
import com.melmebex.utility.TBUtils;

public class MessageUtils {
	
	public static void updateUnreadCount(Context context){
		MessagesDAOImpl msgDAOImpl = new MessagesDAOImpl(context);
		int unreadCount = msgDAOImpl.getUnreadMessageCount();
		
		// Save the unreadCount
		TBUtils.addPreferences("KEY_MSG_COUNT", unreadCount, context);

		TBPushnotificationUtilities
				.displayMessage(
						context,
						TBPushnotificationUtilities.BroadcastMessage.MSG);
	}

}
