/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves.
 * ResponseInfo: details of an ad response; there are none, since nothing is fetched.
 */
package com.google.android.gms.ads;

public class ResponseInfo {
}
