/*
 * Stand-in for Flurry's analytics agent listener: see FlurryAgent.
 */
package com.flurry.android;

public interface FlurryAgentListener {
    void onSessionStarted();
}
