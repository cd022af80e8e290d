/*
 * Stand-in for Firebase Remote Config (firebase-config), which no registry here serves.
 * FirebaseRemoteConfigSettings: the settings built by its Builder (the app sets none).
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        public FirebaseRemoteConfigSettings build() { return new FirebaseRemoteConfigSettings(); }
    }
}
