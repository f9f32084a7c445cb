/*
 * Starts the Flurry SDK once per app process, with logging off and an empty session listener.
 */
package com.fennelor.eidmehndidesigns;

import android.app.Application;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

public class MyApplication extends Application {

    private static final String FLURRY_APIKEY = "YOUR_FLURRY_API_KEY";


     @Override
    public void onCreate() {
         super.onCreate();

        // Built in Application.onCreate, which runs before any activity can create its Flurry ads.
        new FlurryAgent.Builder()
                .withListener(new FlurryAgentListener() {
                    @Override
                    public void onSessionStarted() {

                    }
                })
                .withLogEnabled(false)
                .build(getApplicationContext(), FLURRY_APIKEY);

    }
}
