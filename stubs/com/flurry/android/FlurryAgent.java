/*
 * Stand-in for Flurry's analytics agent: no analytics server can be reached here. Building the
 * agent starts the session at once, logs it and tells the listener; nothing is sent anywhere.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    public static class Builder {
        private FlurryAgentListener listener;

        public Builder withListener(FlurryAgentListener listener) {
            this.listener = listener;
            return this;
        }

        /** The stand-in always logs its session. */
        public Builder withLogEnabled(boolean logEnabled) {
            return this;
        }

        public void build(Context context, String apiKey) {
            Log.i(TAG, "session started");
            if (listener != null) {
                listener.onSessionStarted();
            }
        }
    }
}
