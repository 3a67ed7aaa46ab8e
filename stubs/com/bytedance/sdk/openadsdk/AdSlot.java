// Stand-in for the Pangle ad SDK (not served): an ad request (slot id and ad count).
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private final String adId;
    private final int adCount;

    private AdSlot(Builder builder) {
        adId = builder.adId;
        adCount = builder.adCount;
    }

    int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private String adId;
        private int adCount = 1;

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
