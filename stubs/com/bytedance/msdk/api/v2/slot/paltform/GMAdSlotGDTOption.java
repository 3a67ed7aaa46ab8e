// Stand-in for the ad mediation SDK (not served): slot options for the GDT network.
package com.bytedance.msdk.api.v2.slot.paltform;

import android.widget.FrameLayout;

public class GMAdSlotGDTOption {

    private final FrameLayout.LayoutParams nativeAdLogoParams;
    private final int gdtMaxVideoDuration;
    private final int gdtMinVideoDuration;

    private GMAdSlotGDTOption(Builder builder) {
        this.nativeAdLogoParams = builder.nativeAdLogoParams;
        this.gdtMaxVideoDuration = builder.gdtMaxVideoDuration;
        this.gdtMinVideoDuration = builder.gdtMinVideoDuration;
    }

    /** Longest video (s) to request; 0 means no limit. */
    public int getGDTMaxVideoDuration() {
        return gdtMaxVideoDuration;
    }

    /** Shortest video (s) to request; 0 means no limit. */
    public int getGDTMinVideoDuration() {
        return gdtMinVideoDuration;
    }

    public static class Builder {
        private FrameLayout.LayoutParams nativeAdLogoParams;
        private int gdtMaxVideoDuration = 0;
        private int gdtMinVideoDuration = 0;

        public Builder setNativeAdLogoParams(FrameLayout.LayoutParams nativeAdLogoParams) {
            this.nativeAdLogoParams = nativeAdLogoParams;
            return this;
        }

        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption(this);
        }
    }
}
