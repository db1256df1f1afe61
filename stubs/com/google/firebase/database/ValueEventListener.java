// Stand-in for Firebase Realtime Database (see FirebaseDatabase): told of a key's value.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
