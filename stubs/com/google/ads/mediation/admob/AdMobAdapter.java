// Stand-in for the Google Mobile Ads SDK, which is not served here: only what TYTActivity calls.
package com.google.ads.mediation.admob;

/** Names the ad network that an AdRequest's extras are for. */
public class AdMobAdapter {
}
