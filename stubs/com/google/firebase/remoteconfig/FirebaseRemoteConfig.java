/*
 * Stand-in for Firebase Remote Config (firebase-config), which no registry here serves.
 * FirebaseRemoteConfig: there are no remote values, so fetch succeeds with nothing new and
 * every value read is the default the app set (0 / false when none was set).
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instancia;

    private final Map<String, Object> valoresPadrao = new HashMap<>();
    private FirebaseRemoteConfigSettings configuracoes;

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        if (instancia == null)
            instancia = new FirebaseRemoteConfig();
        return instancia;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        configuracoes = settings;
        return new Task<Void>(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        valoresPadrao.clear();
        if (defaults != null)
            valoresPadrao.putAll(defaults);
        return new Task<Void>(null);
    }

    public Task<Void> fetch() {
        return new Task<Void>(null);
    }

    /** Nothing was fetched, so no new values are activated. */
    public Task<Boolean> activate() {
        return new Task<Boolean>(false);
    }

    public long getLong(String key) {
        Object valor = valoresPadrao.get(key);
        if (valor instanceof Number)
            return ((Number) valor).longValue();
        try {
            return valor != null ? Long.parseLong(valor.toString().trim()) : 0L;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public boolean getBoolean(String key) {
        Object valor = valoresPadrao.get(key);
        if (valor instanceof Boolean)
            return (Boolean) valor;
        return valor != null && Boolean.parseBoolean(valor.toString().trim());
    }
}
