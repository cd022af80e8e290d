/*
 * Stand-in for Firebase Analytics (firebase-analytics), which no registry here serves.
 * FirebaseAnalytics: logEvent writes the event to the log and sends nothing.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instancia;

    public static class Param {
        public static final String ORIGIN = "origin";
        public static final String DESTINATION = "destination";
    }

    public static class Event {
        public static final String APP_OPEN = "app_open";
    }

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (instancia == null)
            instancia = new FirebaseAnalytics();
        return instancia;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", name + " " + params);
    }
}
