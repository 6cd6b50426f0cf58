// Stand-in for Firebase's instance id (the real one needs Google's servers): it makes a token once and keeps it.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    static FirebaseInstanceId instance;
    String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
