// Stand-in for Firebase Realtime Database (see FirebaseDatabase): a failed read. The
// in-memory tree never fails, so none is made; listeners still take it.
package com.google.firebase.database;

public class DatabaseError {
    public Exception toException() {
        return new Exception("Firebase read failed");
    }
}
