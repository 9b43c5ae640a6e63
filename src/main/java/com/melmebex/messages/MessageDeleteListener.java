/*
 * Callbacks that receive a confirmed delete of one message or a thread.
 */
package com.melmebex.messages;

public interface MessageDeleteListener {
    void deleteMessage(MessageModel messageModel);
    void deleteMessage(ThreadModel threadModel);
}
