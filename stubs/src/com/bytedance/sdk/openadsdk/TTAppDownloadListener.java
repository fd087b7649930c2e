/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk): ads are not rebuilt here. Loads deliver an
 * ad object through the listener at once, showing it reports onAdShow; no network, nothing drawn.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
