package com.melmebex.conversation;

/**
 * Implemented by the phone host of ConversationWebFragment: the page reports its title and the
 * state of the conversation sync ("0" none, "1" sync available, "2" token missing).
 */
public interface ConversationInterface {

	void setConversationTitle(String title);

	void setSyncIcon(String syncIcon);
}
