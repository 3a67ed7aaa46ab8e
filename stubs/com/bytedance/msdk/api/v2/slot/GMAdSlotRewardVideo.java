// Stand-in for the ad mediation SDK (not served): what a rewarded video load asks for; its reward
// name and amount make the reward the shown ad grants.
package com.bytedance.msdk.api.v2.slot;

import java.util.HashMap;
import java.util.Map;

public class GMAdSlotRewardVideo {

    private final String rewardName;
    private final int rewardAmount;
    private final Map<String, String> customData;
    private final String userID;
    private final int orientation;
    private final boolean muted;
    private final float volume;
    private final boolean useSurfaceView;
    private final Map<String, Object> extraObjects;
    private final boolean bidNotify;

    private GMAdSlotRewardVideo(Builder builder) {
        this.rewardName = builder.rewardName;
        this.rewardAmount = builder.rewardAmount;
        this.customData = builder.customData;
        this.userID = builder.userID;
        this.orientation = builder.orientation;
        this.muted = builder.muted;
        this.volume = builder.volume;
        this.useSurfaceView = builder.useSurfaceView;
        this.extraObjects = builder.extraObjects;
        this.bidNotify = builder.bidNotify;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public static class Builder {
        private String rewardName;
        private int rewardAmount;
        private Map<String, String> customData;
        private String userID;
        private int orientation;
        private boolean muted;
        private float volume;
        private boolean useSurfaceView;
        private final Map<String, Object> extraObjects = new HashMap<>();
        private boolean bidNotify;

        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setCustomData(Map<String, String> customData) {
            this.customData = customData;
            return this;
        }

        public Builder setUserID(String userID) {
            this.userID = userID;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder setVolume(float volume) {
            this.volume = volume;
            return this;
        }

        public Builder setUseSurfaceView(boolean useSurfaceView) {
            this.useSurfaceView = useSurfaceView;
            return this;
        }

        public Builder setExtraObject(String key, Object value) {
            this.extraObjects.put(key, value);
            return this;
        }

        public Builder setBidNotify(boolean bidNotify) {
            this.bidNotify = bidNotify;
            return this;
        }

        public GMAdSlotRewardVideo build() {
            return new GMAdSlotRewardVideo(this);
        }
    }
}
