// Stand-in for the ad mediation SDK (not served): what a native ad load asks for (sizes in dp).
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdmobNativeAdOptions;

public class GMAdSlotNative {

    private final GMAdSlotBaiduOption baiduOption;
    private final GMAdSlotGDTOption gdtOption;
    private final GMAdmobNativeAdOptions admobNativeAdOptions;
    private final int adStyleType;
    private final int width;
    private final int height;
    private final int adCount;

    private GMAdSlotNative(Builder builder) {
        this.baiduOption = builder.baiduOption;
        this.gdtOption = builder.gdtOption != null ? builder.gdtOption : new GMAdSlotGDTOption.Builder().build();
        this.admobNativeAdOptions = builder.admobNativeAdOptions;
        this.adStyleType = builder.adStyleType;
        this.width = builder.width;
        this.height = builder.height;
        this.adCount = builder.adCount;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getAdCount() {
        return adCount;
    }

    /** The slot's GDT options (defaults when none were set). */
    public GMAdSlotGDTOption getGMAdSlotGDTOption() {
        return gdtOption;
    }

    public static class Builder {
        private GMAdSlotBaiduOption baiduOption;
        private GMAdSlotGDTOption gdtOption;
        private GMAdmobNativeAdOptions admobNativeAdOptions;
        private int adStyleType;
        private int width;
        private int height;
        private int adCount = 1;

        public Builder setGMAdSlotBaiduOption(GMAdSlotBaiduOption baiduOption) {
            this.baiduOption = baiduOption;
            return this;
        }

        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption gdtOption) {
            this.gdtOption = gdtOption;
            return this;
        }

        public Builder setAdmobNativeAdOptions(GMAdmobNativeAdOptions admobNativeAdOptions) {
            this.admobNativeAdOptions = admobNativeAdOptions;
            return this;
        }

        public Builder setAdStyleType(int adStyleType) {
            this.adStyleType = adStyleType;
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public GMAdSlotNative build() {
            return new GMAdSlotNative(this);
        }
    }
}
