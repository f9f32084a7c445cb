/*
 * Stand-in for Facebook's ad type: see InterstitialAd.
 */
package com.facebook.ads;

public interface Ad {
}
