// Stand-in for Firebase Messaging's FirebaseMessaging: records the topics; no push arrives (no Firebase on this machine).
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = new LinkedHashSet<String>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        // Topic names are not checked, unlike Firebase's.
        topics.add(topic);
    }

    /** The topics subscribed to, in order. */
    public Set<String> getTopics() {
        return topics;
    }
}
