/*
 * Stand-in for the ACRCloud recognition SDK, which no registry serves: where and how to recognise.
 */
package com.acrcloud.rec.sdk;

import android.content.Context;

public class ACRCloudConfig {
    public enum ACRCloudNetworkProtocol { PROTOCOL_HTTP }

    public enum ACRCloudRecMode { REC_MODE_REMOTE }

    public IACRCloudListener acrcloudListener;
    public Context context;
    public String host;
    public String dbPath;
    public String accessKey;
    public String accessSecret;
    public ACRCloudNetworkProtocol protocol;
    public ACRCloudRecMode reqMode;
}
