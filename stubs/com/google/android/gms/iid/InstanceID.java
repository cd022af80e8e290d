/*
 * Stand-in for Google Play services Instance ID (play-services-iid), which no registry here
 * serves. InstanceID: getToken gives one token per installation, made on first use and kept
 * on the device (SharedPreferences); nothing is asked of a server.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private static final String PREFERENCIAS = "instance_id";
    private static final String CHAVE_TOKEN = "token";

    private final SharedPreferences preferencias;

    private InstanceID(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        preferencias = app.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        synchronized (InstanceID.class) {
            String token = preferencias.getString(CHAVE_TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                preferencias.edit().putString(CHAVE_TOKEN, token).commit();
            }
            return token;
        }
    }
}
