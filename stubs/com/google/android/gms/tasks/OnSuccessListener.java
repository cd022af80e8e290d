/*
 * Stand-in for Google Play services Tasks (play-services-tasks), which no registry here serves.
 * OnSuccessListener: told the result of a Task that succeeded.
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
