// Stand-in for the ad mediation SDK (not served): options handed to the Pangle network.
package com.bytedance.msdk.api.v2;

public class GMPangleOption {

    private final boolean isPaid;
    private final int titleBarTheme;
    private final boolean allowShowNotify;
    private final boolean allowShowPageWhenScreenLock;
    private final int[] directDownloadNetworkType;
    private final boolean isUseTextureView;
    private final String[] needClearTaskReset;
    private final String keywords;

    private GMPangleOption(Builder builder) {
        this.isPaid = builder.isPaid;
        this.titleBarTheme = builder.titleBarTheme;
        this.allowShowNotify = builder.allowShowNotify;
        this.allowShowPageWhenScreenLock = builder.allowShowPageWhenScreenLock;
        this.directDownloadNetworkType = builder.directDownloadNetworkType;
        this.isUseTextureView = builder.isUseTextureView;
        this.needClearTaskReset = builder.needClearTaskReset;
        this.keywords = builder.keywords;
    }

    public static class Builder {
        private boolean isPaid;
        private int titleBarTheme;
        private boolean allowShowNotify;
        private boolean allowShowPageWhenScreenLock;
        private int[] directDownloadNetworkType = new int[0];
        private boolean isUseTextureView;
        private String[] needClearTaskReset = new String[0];
        private String keywords;

        public Builder setIsPaid(boolean isPaid) {
            this.isPaid = isPaid;
            return this;
        }

        public Builder setTitleBarTheme(int titleBarTheme) {
            this.titleBarTheme = titleBarTheme;
            return this;
        }

        public Builder setAllowShowNotify(boolean allowShowNotify) {
            this.allowShowNotify = allowShowNotify;
            return this;
        }

        public Builder setAllowShowPageWhenScreenLock(boolean allowShowPageWhenScreenLock) {
            this.allowShowPageWhenScreenLock = allowShowPageWhenScreenLock;
            return this;
        }

        public Builder setDirectDownloadNetworkType(int... networkTypes) {
            this.directDownloadNetworkType = networkTypes;
            return this;
        }

        public Builder setIsUseTextureView(boolean isUseTextureView) {
            this.isUseTextureView = isUseTextureView;
            return this;
        }

        public Builder setNeedClearTaskReset(String... activityNames) {
            this.needClearTaskReset = activityNames;
            return this;
        }

        public Builder setKeywords(String keywords) {
            this.keywords = keywords;
            return this;
        }

        public GMPangleOption build() {
            return new GMPangleOption(this);
        }
    }
}
