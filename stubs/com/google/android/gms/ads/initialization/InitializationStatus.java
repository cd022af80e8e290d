/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves.
 * InitializationStatus: the (empty) status handed to OnInitializationCompleteListener.
 */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
