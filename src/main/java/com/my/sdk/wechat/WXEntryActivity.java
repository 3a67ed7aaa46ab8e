/*
 * Signs in through WeChat. login registers the app, stores the listener in a static field and
 * sends an auth request with a random state. WeChat then starts this activity, whose onCreate or
 * onNewIntent passes the intent to the API. onResp hands the code or the error code to the stored
 * listener once, clears it, and finishes. Only one login waits at a time, because a new login
 * replaces the stored listener.
 */
package com.my.sdk.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.my.app.utils.AppLogUtils;
import com.my.common.exception.MyAppException;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * WeChat sign-in. {@link #login} sends the auth request; WeChat answers by opening this activity,
 * which hands the result to the waiting listener and finishes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Static so that it outlives the login call and reaches the activity instance WeChat starts;
     * it is cleared on delivery or when sending fails.
     */
    private static LoginListener loginListener;

    private IWXAPI api;

    /**
     * Asks WeChat for an auth code; the answer reaches the listener later.
     */
    public static void login(Activity activity, LoginListener listener) {
        loginListener = listener;
        IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, APP_ID);
        wxapi.registerApp(APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = UUID.randomUUID().toString();
        if (!wxapi.sendReq(req)) {
            // Cleared so that a later stray response finds no listener, and the failure is
            // reported directly instead.
            loginListener = null;
            if (listener != null) {
                listener.onFailure(new MyAppException("WeChat auth request not sent"));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        // An intent the API does not handle gets no response, so the activity finishes instead of
        // staying open.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent returning the newest intent rather than the one that first created the
        // activity.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Read into a local and cleared before the callback, so each auth response reaches the
        // listener at most once; other response types only finish.
        LoginListener listener = loginListener;
        if (resp instanceof SendAuth.Resp && listener != null) {
            loginListener = null;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                String code = ((SendAuth.Resp) resp).code;
                AppLogUtils.log(TAG, "auth code : " + code);
                listener.onSuccess(code);
            } else {
                listener.onFailure(new MyAppException("WeChat auth failed: " + resp.errCode));
            }
        }
        finish();
    }
}
