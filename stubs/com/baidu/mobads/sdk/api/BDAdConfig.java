// Stand-in for the Baidu ad SDK (not served): the init configuration; init() always succeeds.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {

    private static volatile BDAdConfig current;

    private final String appsid;
    private final String appName;

    private BDAdConfig(Builder builder) {
        appsid = builder.appsid;
        appName = builder.appName;
    }

    /**
     * Only records this config here, while the real SDK's init starts the SDK.
     */
    public void init() {
        current = this;
    }

    public static class Builder {
        private String appsid;
        private String appName;

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(this);
        }
    }
}
