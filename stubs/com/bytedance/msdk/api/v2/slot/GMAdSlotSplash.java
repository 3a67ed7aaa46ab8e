// Stand-in for the ad mediation SDK (not served): what a splash ad load asks for.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotSplash {

    private final int width;
    private final int height;
    private final int timeOut;
    private final boolean bidNotify;
    private final boolean splashShakeButton;

    private GMAdSlotSplash(Builder builder) {
        this.width = builder.width;
        this.height = builder.height;
        this.timeOut = builder.timeOut;
        this.bidNotify = builder.bidNotify;
        this.splashShakeButton = builder.splashShakeButton;
    }

    public static class Builder {
        private int width;
        private int height;
        private int timeOut;
        private boolean bidNotify;
        private boolean splashShakeButton;

        public Builder setImageAdSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setTimeOut(int timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        public Builder setBidNotify(boolean bidNotify) {
            this.bidNotify = bidNotify;
            return this;
        }

        public Builder setSplashShakeButton(boolean splashShakeButton) {
            this.splashShakeButton = splashShakeButton;
            return this;
        }

        public GMAdSlotSplash build() {
            return new GMAdSlotSplash(this);
        }
    }
}
