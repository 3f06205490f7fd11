// Stand-in for the SelreRix push client, whose push server no registry serves and that can't be
// reached here. It keeps the subscribed topics on the device (SharedPreferences "selrerix");
// start() has nothing to do. Nothing is delivered: a message reaches the app only as
// a MESSAGE_RECEIVED_ACTION broadcast (extras MQTT_TOPIC, MQTT_MSG) that a test sends itself.
// Written from the app's calls.
package io.selrerix.android.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelreRixManager {
    public static final String MESSAGE_RECEIVED_ACTION = "io.selrerix.android.MESSAGE_RECEIVED";
    public static final String MQTT_TOPIC = "mqtt_topic";
    public static final String MQTT_MSG = "mqtt_msg";

    private static final String TOPICS = "topics";
    private static SelreRixManager instance;

    private final Context context;

    private SelreRixManager(Context context) {
        this.context = context;
    }

    /** One client per application. */
    public static synchronized SelreRixManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new SelreRixManager(app);
        }
        return instance;
    }

    public synchronized void start() {
    }

    public synchronized void subscribe(String topic) {
        Set<String> topics = topics();
        topics.add(topic);
        save(topics);
    }

    public synchronized void unsubscribe(String topic) {
        Set<String> topics = topics();
        topics.remove(topic);
        save(topics);
    }

    public synchronized List<String> getTopicList() {
        return new ArrayList<String>(topics());
    }

    /** A copy of the stored set: the stored one must not be changed in place. */
    private Set<String> topics() {
        return new HashSet<String>(prefs().getStringSet(TOPICS, new HashSet<String>()));
    }

    private void save(Set<String> topics) {
        prefs().edit().putStringSet(TOPICS, topics).commit();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("selrerix", Context.MODE_PRIVATE);
    }
}
