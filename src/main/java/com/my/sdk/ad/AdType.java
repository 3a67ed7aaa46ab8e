/*
 * Kinds of ad the SDK offers, one constant for each ad format.
 */
package com.my.sdk.ad;

public enum AdType {
    SPLASH,
    FULL_SCREEN_VIDEO,
    REWARDED_VIDEO,
    NATIVE,
    INTERSTITIALFULL
}
