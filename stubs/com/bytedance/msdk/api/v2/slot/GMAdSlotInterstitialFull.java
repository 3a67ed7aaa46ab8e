// Stand-in for the ad mediation SDK (not served): what an interstitial-full ad load asks for.
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

import java.util.Map;

public class GMAdSlotInterstitialFull {

    private final GMAdSlotBaiduOption baiduOption;
    private final GMAdSlotGDTOption gdtOption;
    private final int width;
    private final int height;
    private final float volume;
    private final String userID;
    private final Map<String, String> customData;
    private final String rewardName;
    private final int rewardAmount;
    private final int orientation;
    private final boolean bidNotify;

    private GMAdSlotInterstitialFull(Builder builder) {
        this.baiduOption = builder.baiduOption;
        this.gdtOption = builder.gdtOption;
        this.width = builder.width;
        this.height = builder.height;
        this.volume = builder.volume;
        this.userID = builder.userID;
        this.customData = builder.customData;
        this.rewardName = builder.rewardName;
        this.rewardAmount = builder.rewardAmount;
        this.orientation = builder.orientation;
        this.bidNotify = builder.bidNotify;
    }

    public static class Builder {
        private GMAdSlotBaiduOption baiduOption;
        private GMAdSlotGDTOption gdtOption;
        private int width;
        private int height;
        private float volume;
        private String userID;
        private Map<String, String> customData;
        private String rewardName;
        private int rewardAmount;
        private int orientation;
        private boolean bidNotify;

        public Builder setGMAdSlotBaiduOption(GMAdSlotBaiduOption baiduOption) {
            this.baiduOption = baiduOption;
            return this;
        }

        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption gdtOption) {
            this.gdtOption = gdtOption;
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setVolume(float volume) {
            this.volume = volume;
            return this;
        }

        public Builder setUserID(String userID) {
            this.userID = userID;
            return this;
        }

        public Builder setCustomData(Map<String, String> customData) {
            this.customData = customData;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setBidNotify(boolean bidNotify) {
            this.bidNotify = bidNotify;
            return this;
        }

        public GMAdSlotInterstitialFull build() {
            return new GMAdSlotInterstitialFull(this);
        }
    }
}
