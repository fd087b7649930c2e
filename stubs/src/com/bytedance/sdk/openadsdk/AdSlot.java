/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk): ads are not rebuilt here. Loads deliver an
 * ad object through the listener at once, showing it reports onAdShow; no network, nothing drawn.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType loadType) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
