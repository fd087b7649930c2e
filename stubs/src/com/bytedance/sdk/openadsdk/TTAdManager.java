/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk): ads are not rebuilt here. Loads deliver an
 * ad object through the listener at once, showing it reports onAdShow; no network, nothing drawn.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
