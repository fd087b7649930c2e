/*
 * Stand-in for the ACRCloud recognition SDK, which no registry serves: what a recognition reports.
 */
package com.acrcloud.rec.sdk;

public interface IACRCloudListener {
    void onResult(String result);

    void onVolumeChanged(double volume);
}
