/*
 * Stand-in for Flurry's native ad: no ad server can be reached here. fetchAd logs the request and,
 * a short delay later on the main thread, answers "no fill" through the listener's onError, as a
 * request that went out and failed would. Nothing is ever fetched, so there are no assets.
 */
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class FlurryAdNative {
    private static final String TAG = "FlurryAdNative";
    private static final long ANSWER_DELAY_MS = 1000;
    private static final int NO_FILL = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adSpace;
    private FlurryAdNativeListener listener;

    public FlurryAdNative(Context context, String adSpace) {
        this.adSpace = adSpace;
    }

    public void setListener(FlurryAdNativeListener listener) {
        this.listener = listener;
    }

    public void fetchAd() {
        Log.i(TAG, "fetchAd " + adSpace);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "no fill " + adSpace);
                if (listener != null) {
                    listener.onError(FlurryAdNative.this, FlurryAdErrorType.FETCH, NO_FILL);
                }
            }
        }, ANSWER_DELAY_MS);
    }

    public boolean isVideoAd() {
        return false;
    }

    public FlurryAdNativeAsset getAsset(String name) {
        return null;
    }

    public void setTrackingView(View view) {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
