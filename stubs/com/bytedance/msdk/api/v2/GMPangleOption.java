// Stand-in for the ad mediation SDK (not served): options handed to the Pangle network. The
// stand-in reads none of them, so the builder's setters only return the builder.
package com.bytedance.msdk.api.v2;

public class GMPangleOption {

    public static class Builder {

        /**
         * These setters store nothing; the SDK's builder keeps each option for Pangle.
         */
        public Builder setIsPaid(boolean isPaid) {
            return this;
        }

        public Builder setTitleBarTheme(int titleBarTheme) {
            return this;
        }

        public Builder setAllowShowNotify(boolean allowShowNotify) {
            return this;
        }

        public Builder setAllowShowPageWhenScreenLock(boolean allowShowPageWhenScreenLock) {
            return this;
        }

        public Builder setDirectDownloadNetworkType(int... networkTypes) {
            return this;
        }

        public Builder setIsUseTextureView(boolean isUseTextureView) {
            return this;
        }

        public Builder setNeedClearTaskReset(String... activityNames) {
            return this;
        }

        public Builder setKeywords(String keywords) {
            return this;
        }

        public GMPangleOption build() {
            return new GMPangleOption();
        }
    }
}
