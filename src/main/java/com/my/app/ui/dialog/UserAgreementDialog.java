/*
 * Shows a full-screen privacy consent dialog with agree and disagree options, and the back key and
 * outside taps do not close it. The notice text becomes a SpannableString in which the two
 * bracketed document titles are clickable. Each title opens its document through
 * ActivityManager.start with the matching title string. Either button dismisses the dialog if it
 * is showing, then calls onAgree or onDisagree on the optional listener.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.my.app.R;
import com.my.app.ui.activity.ActivityManager;

public class UserAgreementDialog {

    public interface Listener{
        void onAgree();
        void onDisagree();
    }

    /**
     * The context must be an activity, because the dialog and the link clicks both use it and the
     * link colour is read from its resources.
     */
    public static void show(final Context context, Listener listener){
        View view= View.inflate(context, R.layout.dialog_user_agreement,null);
        final Dialog dialog = new Dialog(context,R.style.AppDiaLogTheme);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Unlike the other dialogs, the height also matches the parent, so the notice fills the
        // screen.
        layoutParams.height=WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();

        TextView _TextViewProtoc=view.findViewById(R.id._TextViewProtoc);
        TextView _TextViewAgree=view.findViewById(R.id._TextViewAgree);
        TextView _TextViewDisagree=view.findViewById(R.id._TextViewDisagree);

        // The link spans below find their titles in this text, so any edit must keep both
        // bracketed titles exactly as written.
        String message="1.我们会遵守隐私政策收集、使用信息，但不会仅因同意本隐私政策而采用强制捆绑的方式收集信息\n" +
                "2.为了识别您的设备账号、方便注册认证，我们会申请获取你的手机号码、IMEI权限；为了您浏览咨询及缓存文件，我们会申请存储权限；为了向您展示本地视频内容，我们可能会申请位置权限；为了方便您编辑个人信息，我们可能会申请相机权限；只有经过明示授权才会在实现功能或服务时使用；\n" +
                "3.您可查看完整版《隐私政策》与《用户协议》";

        SpannableString spannableString=new SpannableString(message);
        // indexOf finds the bracketed title in the third line, and start1+6 covers its six
        // characters, both brackets included. If the title were missing, indexOf would return -1
        // and setSpan would throw.
        int start1=message.indexOf("《用户协议》");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ActivityManager.start(context,"用户协议");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The link is drawn in main_2 with no underline, so it is marked by colour alone.
                ds.setColor(context.getResources().getColor(R.color.main_2));
                ds.setUnderlineText(false);
            }
        },start1,start1+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The brackets matter here, because the first line names the same policy without brackets;
        // searching with them picks the third-line occurrence.
        int start2=message.indexOf("《隐私政策》");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ActivityManager.start(context,"隐私政策");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.main_2));
                ds.setUnderlineText(false);
            }
        },start2,start2+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        _TextViewProtoc.setText(spannableString);
        // LinkMovementMethod sends taps to the ClickableSpans; without it the titles would be
        // coloured but would not respond.
        _TextViewProtoc.setMovementMethod(LinkMovementMethod.getInstance());

        _TextViewAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing only while the dialog is showing avoids a second dismiss if a button
                // is tapped again before it closes.
                if(dialog!=null){
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
                if(listener!=null){
                    listener.onAgree();
                }

            }
        });

        _TextViewDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog!=null){
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
                // Disagreeing only calls the listener; what declining consent means is left to the
                // caller.
                if(listener!=null){
                    listener.onDisagree();
                }
            }
        });
    }
}
