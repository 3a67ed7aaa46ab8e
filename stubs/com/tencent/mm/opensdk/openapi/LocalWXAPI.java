// Stand-in for the WeChat OpenSDK (not served): plays WeChat's part. An auth request is answered
// the way WeChat answers it: later, by opening the app's WXEntryActivity with an intent carrying
// the answer; handleIntent reads that back as a SendAuth.Resp with a fresh auth code.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.security.SecureRandom;

final class LocalWXAPI implements IWXAPI {

    private static final String ENTRY_ACTIVITY = "WXEntryActivity";

    private static final String EXTRA_RESP_TYPE = "_wxapi_resp_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_errcode";
    private static final String EXTRA_STATE = "_wxapi_sendauth_state";

    private static final String RESP_TYPE_AUTH = "sendauth";

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Context context;

    private final String appId;

    private boolean registered;

    LocalWXAPI(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        registered = appId != null && !appId.isEmpty() && appId.equals(this.appId);
        return registered;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        // Only sign-in requests are answered here; the SDK also passes other kinds, such as
        // shares, on to WeChat.
        if (!registered || !(req instanceof SendAuth.Req)) {
            return false;
        }
        ComponentName entry = findEntryActivity();
        if (entry == null) {
            return false;
        }
        Intent answer = new Intent();
        answer.setComponent(entry);
        answer.putExtra(EXTRA_RESP_TYPE, RESP_TYPE_AUTH);
        // Always ERR_OK here, as if the user agreed; WeChat itself can answer with a cancel or
        // deny code.
        answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        answer.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
        if (!(context instanceof Activity)) {
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.startActivity(answer);
            }
        });
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !RESP_TYPE_AUTH.equals(intent.getStringExtra(EXTRA_RESP_TYPE))) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        resp.state = intent.getStringExtra(EXTRA_STATE);
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The code is made here at read time, so each read of one intent gives a new code;
            // with WeChat the code travels in the intent.
            resp.code = newAuthCode();
        }
        handler.onResp(resp);
        return true;
    }

    private ComponentName findEntryActivity() {
        String packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if (info.activities == null) {
                return null;
            }
            for (ActivityInfo activity : info.activities) {
                String name = activity.name;
                String simpleName = name.substring(name.lastIndexOf('.') + 1);
                if (ENTRY_ACTIVITY.equals(simpleName)) {
                    return new ComponentName(packageName, name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return null;
    }

    private static String newAuthCode() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
