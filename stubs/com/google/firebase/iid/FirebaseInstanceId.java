// Stand-in for Firebase instance ids: there is no Google project or Play services here, so no token is issued.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId sInstance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return sInstance;
    }

    /**
     * The registration token; without Play services none is ever issued, so this answers null.
     */
    public String getToken() {
        return null;
    }
}
