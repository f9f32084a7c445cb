/*
 * Stand-in for Flurry's ad error types: see FlurryAdNative.
 */
package com.flurry.android.ads;

public enum FlurryAdErrorType {
    FETCH
}
