/*
 * Stand-in for Firebase core (firebase-common), which no registry here serves.
 * FirebaseApp: initializeApp keeps the application context and connects to nothing.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instancia;

    private final Context contexto;

    private FirebaseApp(Context contexto) {
        this.contexto = contexto;
    }

    public static FirebaseApp initializeApp(Context context) {
        if (instancia == null)
            instancia = new FirebaseApp(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        return instancia;
    }
}
