/*
 * Stand-in for AdMob's interstitial ad: no ad server can be reached here. loadAd logs the request
 * and, a short delay later on the main thread, answers "no fill" through onAdFailedToLoad of the
 * listener set at that time, as a request that went out and failed would. Nothing ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private static final String TAG = "AdMobInterstitial";
    private static final long ANSWER_DELAY_MS = 1000;
    private static final int NO_FILL = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "loadAd " + adUnitId);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "no fill " + adUnitId);
                if (listener != null) {
                    listener.onAdFailedToLoad(NO_FILL);
                }
            }
        }, ANSWER_DELAY_MS);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.i(TAG, "show: nothing loaded");
    }
}
