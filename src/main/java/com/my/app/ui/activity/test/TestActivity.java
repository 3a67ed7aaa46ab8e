/*
 * A debug screen with four buttons, each handled in onClick by its view id. One button initializes
 * third-party SDKs through MainApplication and one opens the mediation test tool. One loads a
 * full-screen interstitial ad and shows it. The last runs a WeChat login whose code, with device
 * and app details, is encrypted and sent to the backend on a worker thread; a ban reply opens
 * BannedDialog on the AppActivity instance.
 */
package com.my.app.ui.activity.test;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.mtesttools.api.TTMediationTestTool;
import com.google.gson.JsonObject;
import com.hjq.toast.ToastUtils;
import com.my.app.MainApplication;
import com.my.app.R;
import com.my.app.sdk.AdUnitIdUtils;
import com.my.app.sdk.Api;
import com.my.app.utils.AppLogUtils;
import com.my.app.sdk.GroMoreSdk;
import com.my.app.ui.dialog.BannedDialog;
import com.my.app.utils.AcsAppAES;
import com.my.app.utils.AppConfigUtils;
import com.my.common.data.CommonData;
import com.my.common.exception.MyAppException;
import com.my.common.resource.Resource;
import com.my.common.utils.ApkUtils;
import com.my.common.utils.GsonUtils;
import com.my.sdk.ad.AdType;
import com.my.sdk.ad.InterstitialFullAd;
import com.my.sdk.ad.listener.InterstitialFullAdListenerAdapter;
import com.my.sdk.wechat.LoginListener;
import com.my.sdk.wechat.WXEntryActivity;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

public class TestActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG="TestActivity";

    private Button _ButtonInit;
    private Button _ButtonStartTestTools;
    private Button _ButtonLoadFullScreenVideo;
    private Button _ButtonWeChatLogin;
    /**
     * Holds the ad from the most recent load click and is replaced on each click. The onLoadSucc
     * callback reads this field rather than a local, so it shows whichever instance the field
     * holds when loading finishes.
     */
    private InterstitialFullAd interstitialFullAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test);

        // Every button routes to this activity's onClick, which tells them apart by view id.
        _ButtonInit = findViewById(R.id._ButtonInit);
        _ButtonStartTestTools = findViewById(R.id._ButtonStartTestTools);
        _ButtonLoadFullScreenVideo = findViewById(R.id._ButtonLoadFullScreenVideo);
        _ButtonInit.setOnClickListener(this);
        _ButtonStartTestTools.setOnClickListener(this);
        _ButtonLoadFullScreenVideo.setOnClickListener(this);
        _ButtonWeChatLogin = findViewById(R.id._ButtonWeChatLogin);
        _ButtonWeChatLogin.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id._ButtonInit) {
            MainApplication.getInstance().init3Sdk();

        } else if (id == R.id._ButtonStartTestTools) {
            // The image callback does nothing, so the test tool gets no image loading from this
            // app.
            TTMediationTestTool.launchTestTools(this, new TTMediationTestTool.ImageCallBack() {
                @Override
                public void loadImage(ImageView imageView, String s) {
                }
            });
        } else if (id == R.id._ButtonLoadFullScreenVideo) {
            InterstitialFullAdListenerAdapter interstitialFullAdListener = new InterstitialFullAdListenerAdapter() {
                @Override
                public void onLoadSucc() {
                    interstitialFullAd.show(TestActivity.this);
                }
            };
            // Asks AdUnitIdUtils for the FULL_SCREEN_VIDEO unit, passing an empty string as the
            // second argument.
            interstitialFullAd = GroMoreSdk.getInstance().loadInterstitialFull(TestActivity.this, AdUnitIdUtils.getInstance().getAdUnitId(AdType.FULL_SCREEN_VIDEO, ""), interstitialFullAdListener);
            if (interstitialFullAd != null) {

                // If the ad is already ready, it is shown at once; otherwise showing waits for
                // onLoadSucc.
                if (interstitialFullAd.isReady()) {
                    interstitialFullAd.show(TestActivity.this);
                }
            } else {
                // A null ad is only logged, so the click has no visible effect.
                AppLogUtils.log(TAG, "interstitialFullAd NULL");
            }
        } else if (id == R.id._ButtonWeChatLogin) {
            // The authorization code passed to onSuccess is forwarded to the backend rather than
            // used on the device.
            WXEntryActivity.login(this, new LoginListener() {
                @Override
                public void onSuccess(String code) {
                    Log.e(TAG,"onSuccess: "+code);
                    // The request body pairs the login code with identifiers from CommonData,
                    // device brand, model and SDK level, package name, channel and version name.
                    Map<String,Object> params= new HashMap<>();
                    params.put("code",code);
                    params.put("userId",CommonData.getInstance().getPhoneId());
                    params.put("oaid",CommonData.getInstance().getUmengOaid());
                    params.put("mobilebrand", Build.BRAND);
                    params.put("mobilemodel", Build.MODEL);
                    params.put("os", "Android");
                    params.put("osvn", Build.VERSION.SDK_INT);
                    params.put("pkg", ApkUtils.getInstance().getPackageName());
                    params.put("channel", AppConfigUtils.getChannelId());
                    params.put("vn", ApkUtils.getInstance().getVersionName());

                    // The log gets the formatted JSON, while the compact JSON is encrypted with a
                    // fixed key and sent as the single "param" field.
                    AppLogUtils.log(TAG, "params:"+GsonUtils.getInstance().getGsonFormatJson().toJson(params));
                    String param = AcsAppAES.encodeData(GsonUtils.getInstance().getGson().toJson(params),
                            "AES_KEY_16_BYTES");
                    JsonObject pjson = new JsonObject();
                    pjson.addProperty("param", param);
                    // The Api call returns its Resource directly, so it runs on a new thread to
                    // keep the request off the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Resource<String> resource= Api.getInstance().wechat(pjson.toString());
                            // Any exception in the Resource shows only the failure toast, and the
                            // body is not read.
                            if(resource.getException()!=null){
                                ToastUtils.show("微信绑定失败");
                            }else {
                                try {
                                    String body=resource.getData();
                                    AppLogUtils.log(TAG, "body:"+body);
                                    JSONObject jsonObject=new JSONObject(body);
                                    // Only code -1 is acted on, as a ban carrying a "msg" text;
                                    // every other code is ignored after logging.
                                    int code=jsonObject.getInt("code");
                                    if(code==-1){
                                        final String msg=jsonObject.getString("msg");
                                        // The dialog is shown on AppActivity's UI thread and
                                        // attached to that activity, not to this test screen.
                                        AppActivity.getInstance().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                BannedDialog.show(AppActivity.getInstance(), msg, new BannedDialog.Listener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // Confirming the ban closes AppActivity.
                                                        AppActivity.getInstance().finish();
                                                    }
                                                });
                                            }
                                        });
                                    }

                                } catch (Exception e) {
                                    // A missing body, malformed JSON or absent "code" or "msg"
                                    // keys end here and are only printed.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                }

                // Login failures are ignored, so nothing tells the user that login failed.
                @Override
                public void onFailure(MyAppException e) {

                }
            });
        }

    }
}
