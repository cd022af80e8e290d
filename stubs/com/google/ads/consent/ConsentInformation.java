/*
 * Stand-in for the Google Mobile Ads Consent SDK (com.google.android.ads.consent), which no
 * registry here serves. ConsentInformation: keeps the consent status on the device
 * (SharedPreferences); the status set is the status read back, UNKNOWN before any is set.
 */
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
    private static final String PREFERENCIAS = "consentimento_anuncios";
    private static final String CHAVE_STATUS = "consent_status";

    private final SharedPreferences preferencias;

    private ConsentInformation(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        preferencias = app.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public void setConsentStatus(ConsentStatus status) {
        preferencias.edit().putString(CHAVE_STATUS, status.name()).commit();
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferencias.getString(CHAVE_STATUS, ConsentStatus.UNKNOWN.name()));
    }
}
