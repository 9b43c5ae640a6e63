/*
 * Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging, not served): a
 * push message with its data payload.
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    public Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
