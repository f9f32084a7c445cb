/*
 * Stand-in for an asset of Flurry's native ad: see FlurryAdNative, which never has one.
 */
package com.flurry.android.ads;

import android.view.View;

public class FlurryAdNativeAsset {
    public void loadAssetIntoView(View view) {
    }
}
