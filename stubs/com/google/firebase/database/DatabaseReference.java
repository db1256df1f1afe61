// Stand-in for Firebase Realtime Database (see FirebaseDatabase): one key of the in-memory tree.
// Listeners are told on the main thread, as Firebase does: at once of the current value,
// then of each change, until the listener is removed.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String key;

    DatabaseReference(FirebaseDatabase database, String key) {
        this.database = database;
        this.key = key;
    }

    /**
     * Returns nothing, unlike Firebase, whose setValue returns a Task.
     */
    public void setValue(Object value) {
        synchronized (database) {
            database.values.put(key, value);
            for (ValueEventListener listener : new ArrayList<>(database.listenersOf(key))) {
                tell(listener, value);
            }
        }
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        synchronized (database) {
            database.listenersOf(key).add(listener);
            tell(listener, database.values.get(key));
        }
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        synchronized (database) {
            database.listenersOf(key).remove(listener);
        }
    }

    private void tell(final ValueEventListener listener, Object value) {
        final DataSnapshot snapshot = new DataSnapshot(value);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (database) {
                    if (!database.listenersOf(key).contains(listener)) {
                        return;
                    }
                }
                listener.onDataChange(snapshot);
            }
        });
    }
}
