/*
 * Stand-in for Google Play services Tasks (play-services-tasks), which no registry here serves.
 * Task: an operation that has already succeeded with its result; a success listener added to it
 * is called at once.
 */
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<TResult> {
    private final TResult resultado;

    public Task(TResult resultado) {
        this.resultado = resultado;
    }

    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
        if (listener != null)
            listener.onSuccess(resultado);
        return this;
    }
}
