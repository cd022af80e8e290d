/*
 * Stand-in for the Google Mobile Ads Consent SDK (com.google.android.ads.consent), which no
 * registry here serves. ConsentStatus: the user's ad consent; UNKNOWN until one is set.
 */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
