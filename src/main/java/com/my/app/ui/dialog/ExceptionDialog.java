/*
 * Shows an error message in a full-width dialog that only its retry or exit text can close. One
 * shared click handler dismisses the dialog and then calls onRetry or onExit on the optional
 * listener. Which action runs is decided by the clicked view's id.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.my.app.R;

public class ExceptionDialog {

    /**
     * A listener has to implement both callbacks, but only the one matching the tapped option is
     * called, once per dialog.
     */
    public interface Listener{
        void onRetry();
        void onExit();
    }
    public static void show(Context context, String message, Listener listener){
        View view= View.inflate(context, R.layout.dialog_exception,null);
        final Dialog dialog = new Dialog(context,R.style.AppDiaLogTheme);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        // Coming after setCanceledOnTouchOutside, this leaves the back key and outside taps unable
        // to close the dialog, so the user must pick retry or exit.
        dialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();

        TextView _TextViewMessage=view.findViewById(R.id._TextViewMessage);
        TextView _TextViewRetry=view.findViewById(R.id._TextViewRetry);
        TextView _TextViewExit=view.findViewById(R.id._TextViewExit);
        _TextViewMessage.setText(message);
        // A single handler serves both options and branches on view id; a view with another id
        // would be ignored.
        View.OnClickListener onClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id=v.getId();
                if(id==R.id._TextViewExit){
                    // Dismissing before the callback lets onRetry safely open a new
                    // ExceptionDialog without stacking it on this one.
                    dialog.dismiss();
                    if(listener!=null){
                        listener.onExit();
                    }

                }else if(id==R.id._TextViewRetry){
                    dialog.dismiss();
                    if(listener!=null){
                        listener.onRetry();
                    }

                }
            }
        };
        _TextViewExit.setOnClickListener(onClickListener);
        _TextViewRetry.setOnClickListener(onClickListener);

    }
}
