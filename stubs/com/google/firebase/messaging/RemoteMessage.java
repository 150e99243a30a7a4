/*
 * Stand-in for Firebase Messaging's RemoteMessage: one push message, read from the extras of the
 * intent that brings it. The extras "notification.title" and "notification.body" form its
 * notification part; every other string extra is a data entry.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    static final String NOTIFICATION_TITLE = "notification.title";
    static final String NOTIFICATION_BODY = "notification.body";

    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    RemoteMessage(Bundle extras) {
        Bundle bundle = extras != null ? extras : new Bundle();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.equals(NOTIFICATION_TITLE) && !key.equals(NOTIFICATION_BODY)) {
                data.put(key, (String) value);
            }
        }
        String title = bundle.getString(NOTIFICATION_TITLE);
        String body = bundle.getString(NOTIFICATION_BODY);
        notification = title == null && body == null ? null : new Notification(title, body);
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
