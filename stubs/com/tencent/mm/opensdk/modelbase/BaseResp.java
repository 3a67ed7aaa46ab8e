// Stand-in for the WeChat OpenSDK (not served): base of WeChat's answers.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;
}
