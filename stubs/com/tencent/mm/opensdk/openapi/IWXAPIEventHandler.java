// Stand-in for the WeChat OpenSDK (not served): receives WeChat's answers from handleIntent.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    /**
     * Only onResp here; the OpenSDK interface also declares onReq for requests coming from WeChat.
     */
    void onResp(BaseResp resp);
}
