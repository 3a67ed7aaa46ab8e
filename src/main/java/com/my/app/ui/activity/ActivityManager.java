/*
 * Opens the in-app web page screen for one of two fixed document labels, passing the page title
 * and address as intent extras under the keys H5Activity defines.
 */
package com.my.app.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.my.app.ui.activity.h5.H5Activity;

public class ActivityManager {

    /**
     * Only the two exact labels open a page; any other text, including null, falls through both
     * checks and nothing starts.
     */
    public static void start(Context context, String text){
        if("用户协议".equalsIgnoreCase(text)){
            Intent intent = new Intent(context, H5Activity.class);
            intent.putExtra(H5Activity.TITLE, "用户协议");
            intent.putExtra(H5Activity.URL, "https://docs.example/about/app/userAgreement.html");
            context.startActivity(intent);
        }else if("隐私政策".equalsIgnoreCase(text)){
            Intent intent = new Intent(context, H5Activity.class);
            intent.putExtra(H5Activity.TITLE, "隐私政策");
            intent.putExtra(H5Activity.URL, "https://docs.example/about/app/privacy.html");
            context.startActivity(intent);
        }
    }
}
