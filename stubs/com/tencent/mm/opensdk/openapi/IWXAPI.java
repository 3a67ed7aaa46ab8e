// Stand-in for the WeChat OpenSDK (not served): the app's handle on WeChat.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /**
     * Sends a request; WeChat answers later by opening the app's WXEntryActivity. False when the
     * app is not registered, the request is not supported or the app has no WXEntryActivity.
     */
    boolean sendReq(BaseReq req);

    /**
     * Reads WeChat's answer out of the intent and hands it to the handler; false when the intent
     * carries none.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
