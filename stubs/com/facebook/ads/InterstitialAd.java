/*
 * Stand-in for Facebook's interstitial ad: no ad server can be reached here. loadAd logs the
 * request and, a short delay later on the main thread, answers "no fill" through onError of the
 * listener set at that time, as a request that went out and failed would. Nothing ever loads;
 * destroy drops a pending answer.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
    private static final String TAG = "FacebookInterstitial";
    private static final long ANSWER_DELAY_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i(TAG, "loadAd " + placementId);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, AdError.NO_FILL + " " + placementId);
                if (listener != null) {
                    listener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        }, ANSWER_DELAY_MS);
    }

    public void show() {
        Log.i(TAG, "show: nothing loaded");
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
