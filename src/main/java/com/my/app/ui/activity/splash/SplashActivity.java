/*
 * Runs the launch screen: it gates startup on the user agreement, registers the device with the
 * backend when no phone id is stored, then loads and shows a splash ad before opening AppActivity.
 * A progress bar fills over about five seconds in parallel. Work moves between the UI thread, the
 * app's thread pool and plain threads. The resume and shown flags let a delayed fallback decide
 * whether to leave. Registration failures show a retry dialog, while ad results and the fallback
 * go through startMain, which holds the screen for at least TIME from onCreate.
 */
package com.my.app.ui.activity.splash;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.my.app.MainApplication;
import com.my.app.R;
import com.my.app.sdk.AdUnitIdUtils;
import com.my.app.sdk.Api;
import com.my.app.utils.AppLogUtils;
import com.my.app.sdk.GroMoreSdk;
import com.my.app.sdk.UmengSdk;
import com.my.app.ui.dialog.ExceptionDialog;
import com.my.app.ui.dialog.UserAgreementDialog;
import com.my.app.utils.AppThreadPoolUtils;
import com.my.app.utils.SPUtil;
import com.my.common.data.CommonData;
import com.my.common.exception.MyAppException;
import com.my.common.resource.Resource;
import com.my.common.utils.StringUtils;
import com.my.common.utils.UIUtils;
import com.my.sdk.ad.AdType;
import com.my.sdk.ad.SplashAd;
import com.my.sdk.ad.listener.SplashAdListenerAdapter;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG = "SplashActivity";

    /**
     * Milliseconds passed to the splash ad load, used by startMain as the minimum splash time and,
     * plus one second, as the fallback delay.
     */
    private static final int TIME = 5000;
    /**
     * Upper progress value; the loop runs 0 through 100 inclusive, 101 steps of 50 ms, about 5.05
     * s, roughly matching TIME.
     */
    private static final int MAX_SIZE = 100;
    private FrameLayout _FrameLayoutAd;
    private ProgressBar _ProgressBar;
    /**
     * Set in onResume and cleared in onPause, read by the fallback thread so it acts only while
     * this screen is in the foreground.
     */
    private boolean resume = false;
    /**
     * Becomes true once the ad reports it is on screen, so the fallback leaves closing to the ad
     * callbacks.
     */
    private boolean shown = false;
    private SplashAd splashAd;

    /**
     * Wall-clock time taken in onCreate; startMain measures elapsed splash time from it.
     */
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            //8.0禁用竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // When another activity already sits below this one in the task, the splash closes at once
        // without showing or registering anything.
        if (!this.isTaskRoot()) {
            finish();
            return;
        }

        // init startTime.
        startTime = System.currentTimeMillis();

        // init.
        setContentView(R.layout.activity_splash);
        _FrameLayoutAd = findViewById(R.id._FrameLayoutAd);
        _ProgressBar = findViewById(R.id._ProgressBar);

        // go.
        if(!CommonData.getInstance().isUserAgreement()){
            // Until the agreement is accepted, the third-party SDKs are not initialised; onAgree
            // records consent first, then initialises them and reports the grant before go
            // continues the normal path.
            UserAgreementDialog.show(this, new UserAgreementDialog.Listener() {

                @Override
                public void onAgree() {
                    CommonData.getInstance().setUserAgreement(true);
                    MainApplication.getInstance().init3Sdk();
                    UmengSdk.getInstance().submitPolicyGrantResult(true);
                    go();
                }

                @Override
                public void onDisagree() {
                    // Declining ends the process outright, so nothing after this screen runs.
                    finish();
                    System.exit(0);
                }
            });
        }else{
            go();
        }
    }

    private void go(){
        // The progress animation runs on its own worker and only posts bar updates to the UI
        // thread; it neither waits for nor affects registration or the ad.
        AppThreadPoolUtils.getInstance().runSubThread(new Runnable() {
            @Override
            public void run() {
                for(int i = 0 ; i <= MAX_SIZE ; i++){
                    final int progress = i;
                    AppThreadPoolUtils.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            _ProgressBar.setProgress(progress);
                        }
                    });
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // A stored phone id leads straight to the ad; otherwise registration runs on a new thread
        // because it sleeps and waits on the registration call.
        if(StringUtils.isNull(CommonData.getInstance().getPhoneId())){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    registered();
                }
            }).start();
        }else{
            loadAd();
        }
    }

    private void registered() {
        String aliyunDeviceToken = CommonData.getInstance().getAliyunDeviceToken();
        String umengOaid = CommonData.getInstance().getUmengOaid();
        int count = 0;
        // Polls once a second, asking the application to fetch both values again, for at most 20
        // rounds, so about 20 s when they never arrive; if both are already set the loop is
        // skipped.
        while (StringUtils.isNull(aliyunDeviceToken) || StringUtils.isNull(umengOaid)){
            if(count >= 20){
                break;
            }
            try {
                Thread.sleep(1000);

                MainApplication.getInstance().initAliyunDeviceToken();
                MainApplication.getInstance().getUmengOaid();

                aliyunDeviceToken = CommonData.getInstance().getAliyunDeviceToken();
                umengOaid = CommonData.getInstance().getUmengOaid();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            count++;

        }

        // Only a missing token stops registration; a missing OAID still lets the request go ahead.
        if(StringUtils.isNull(aliyunDeviceToken)){
            showException("TOKEN NULL");
            return;
        }
        // The result comes back on this thread; an exception carried in the Resource is shown
        // instead of parsing data.
        Resource<String> resource = Api.getInstance().registered();
        MyAppException exception = resource.getException();
        if(exception != null){
            showException(exception.getMessage());
            return;
        }
        try {
            String data = resource.getData();
            JSONObject jData = new JSONObject(data);
            AppLogUtils.log(TAG, "jData:" + jData.toString());
            // A missing or mistyped key makes the JSONObject getter throw, which lands in the
            // catch below and shows the retry dialog.
            boolean attribution = jData.getBoolean("attribution");
            // Without attribution no ad is loaded: the main screen opens.
            if(!attribution){
                startMain();
                return;
            }
            String deviceId = jData.getString("deviceId");
            long registerTime = jData.getLong("registerTime");
            String phoneId = jData.getString("phoneId");
            int code = jData.getInt("code");
            // The registration values are stored only when the response carries a non-empty
            // deviceId; the ad is loaded either way.
            if(!TextUtils.isEmpty(deviceId)){
                SPUtil.putAcsRequestUserID(deviceId);
                SPUtil.putAcsRegisterTimer(registerTime);
                CommonData.getInstance().setRegisterTime(registerTime + "");
                CommonData.getInstance().setPhoneId(phoneId);
                CommonData.getInstance().setDeviceId(deviceId);
                CommonData.getInstance().setCode(code);
            }
            loadAd();
        } catch (Exception e) {
            e.printStackTrace();
            showException(e.getMessage());
        }
    }

    /**
     * Shows the registration error on the UI thread; Retry registers again off the UI thread.
     */
    private void showException(String message){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ExceptionDialog.show(SplashActivity.this, message, new ExceptionDialog.Listener() {
                    @Override
                    public void onExit() {
                        // Exit only finishes this activity; it does not end the process as
                        // declining the agreement does.
                        finish();
                    }

                    @Override
                    public void onRetry() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                registered();
                            }
                        }).start();
                    }
                });
            }
        });
    }

    private void loadAd(){
        // Posting to the ad container runs the load on the UI thread, which matters because loadAd
        // is also called from the registration thread.
        _FrameLayoutAd.post(new Runnable() {
            @Override
            public void run() {
                int width = UIUtils.getScreenWidth(SplashActivity.this);
                int height = UIUtils.getScreenHeight(SplashActivity.this);
                // Load success leads to showAd; load failure, show failure, skip, close and
                // timeout each go to startMain; onShow only marks the ad as shown.
                splashAd = GroMoreSdk.getInstance().loadSplash(SplashActivity.this, AdUnitIdUtils.getInstance().getAdUnitId(AdType.SPLASH,"开屏"), width, height, TIME, new SplashAdListenerAdapter() {
                    @Override
                    public void onLoadSucc() {
                        showAd();
                    }

                    @Override
                    public void onShow() {
                        shown = true;
                    }

                    @Override
                    public void onLoadFail() {
                        startMain();
                    }

                    @Override
                    public void onShowFail() {
                        startMain();
                    }

                    @Override
                    public void onSkip() {
                        startMain();
                    }

                    @Override
                    public void onCLose() {
                        startMain();
                    }

                    @Override
                    public void onTimeout() {
                        startMain();
                    }
                });
                // A null handle leaves nothing to show, so the screen moves on at once without
                // waiting for the fallback.
                if(splashAd == null){
                    startMain();
                    return;
                }
                // Fallback in case no ad callback ever fires: after TIME plus 1 s, 6 s in all, the
                // main screen opens if the splash is still in the foreground and no ad has shown
                // (a shown ad opens it when it closes).
                if(splashAd != null){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(TIME + 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // When the user has switched away, resume is false and this thread
                            // does nothing.
                            if(resume && !shown){
                                startMain();
                            }
                        }
                    }).start();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        resume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resume = false;
    }

    private void showAd(){
        // An ad that is not ready after loading counts as a failure and goes straight to
        // startMain, which still honours the minimum time.
        if(splashAd == null || !splashAd.isReady()){
            startMain();
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ad renders into the container; its close or skip callback then opens the
                // main screen.
                splashAd.show(_FrameLayoutAd);
            }
        });
    }

    /**
     * Enforces a minimum splash time of TIME measured from onCreate. For example, if an ad fails
     * after 1200 ms, the main screen opens after another 3800 ms. Several callbacks and the
     * fallback thread can each call this; the fallback only does so while the splash is in the
     * foreground and no ad has shown.
     */
    private void startMain(){
        long time = System.currentTimeMillis() - startTime;
        // Past the minimum, the switch happens right away on the UI thread; otherwise a pool
        // thread sleeps the remainder, TIME - time, then switches.
        if(time > TIME){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(SplashActivity.this, AppActivity.class));
                    // finish removes the splash so pressing back in AppActivity does not return
                    // here.
                    finish();
                }
            });
        }else{
            AppThreadPoolUtils.getInstance().runSubThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(TIME - time);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(SplashActivity.this, AppActivity.class));
                            finish();
                        }
                    });
                }
            });
        }
    }
}
