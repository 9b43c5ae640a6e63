package com.melmebex.messages;

import android.content.Intent;

/**
 * Lets the phone activity hand the result of the message detail screen (a message to delete,
 * request code 999) to the list fragment on screen.
 */
public interface ThreadMessagesActCallback {
    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
