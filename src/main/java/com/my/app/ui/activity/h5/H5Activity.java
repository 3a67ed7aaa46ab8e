/*
 * Shows a full-screen web page with a title bar and back control, reading the title and address
 * from the launching intent. onCreate first tries to extend the window into the display cutout and
 * hide the system bars, then paints the status bar white and inflates the layout. It then wires
 * both back views to onClick and loads the page with JavaScript enabled. Tapping either back view
 * closes the screen.
 */
package com.my.app.ui.activity.h5;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.mtesttools.base.BaseActivity;
import com.my.app.R;
import com.wxfggzs.sdk.statusbar.utils.StatusBarUtils;

import java.lang.reflect.Field;

public class H5Activity extends BaseActivity implements View.OnClickListener {

    private LinearLayout _LinearLayoutBack;
    private ImageView _ImageViewBack;
    private TextView _TextViewTitle;
    private WebView _WebView;

    /**
     * Intent extra keys: the caller puts the title under TITLE and the page address under URL, as
     * ActivityManager does.
     */
    public static final String TITLE = "_title";
    public static final String URL = "_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        try {
            // The cutout field and constants are read by reflection; on a platform that lacks any
            // of them the lookup throws, the catch logs it, and none of the cutout or system UI
            // flags below are applied.
            Field layoutInDisplayCutoutMode = lp.getClass().getField("layoutInDisplayCutoutMode");
            //如果以上代码不报错就继续执行以下代码
            int shortEdges = lp.getClass().getDeclaredField("LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES").getInt(null);
            layoutInDisplayCutoutMode.setInt(lp, shortEdges);
            int IMMERSIVE_STICKY = View.class.getDeclaredField("SYSTEM_UI_FLAG_IMMERSIVE_STICKY").getInt(null);
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(flag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        StatusBarUtils.setColor(this, Color.parseColor("#ffffff"), 0);

        setContentView(R.layout.activity_h5);

        _LinearLayoutBack = findViewById(R.id._LinearLayoutBack);
        _ImageViewBack = findViewById(R.id._ImageViewBack);
        _TextViewTitle = findViewById(R.id._TextViewTitle);
        _WebView = findViewById(R.id._WebView);

        _LinearLayoutBack.setOnClickListener(this::onClick);
        _ImageViewBack.setOnClickListener(this::onClick);

        String title = getIntent().getStringExtra(TITLE);
        String url = getIntent().getStringExtra(URL);
        WebSettings webSettings = _WebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Appending an empty string turns a missing title into the text "null" rather than passing
        // null to setText.
        _TextViewTitle.setText(title + "");
        // Setting a default WebViewClient keeps followed links loading inside this view instead of
        // handing them to an external browser.
        _WebView.setWebViewClient(new WebViewClient());
        _WebView.setWebChromeClient(new WebChromeClient());
        _WebView.loadUrl(url);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id._LinearLayoutBack){
            finish();
        }else if(id == R.id._ImageViewBack){
            finish();
        }
    }
}
