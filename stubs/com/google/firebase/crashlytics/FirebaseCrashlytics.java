/*
 * Stand-in for Firebase Crashlytics (firebase-crashlytics), which no registry here serves.
 * FirebaseCrashlytics: messages and exceptions go to the log; nothing is reported anywhere.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instancia;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        if (instancia == null)
            instancia = new FirebaseCrashlytics();
        return instancia;
    }

    public void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "recordException", throwable);
    }
}
