/*
 * Shows a full-width message dialog with one confirm button. The back key and outside taps do not
 * close it. Confirming dismisses the dialog first and then calls the optional listener, which lets
 * the caller react, for example by finishing an activity.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.my.app.R;

public class BannedDialog {

    public interface Listener{
        void onConfirm();
    }
    public static void show(Context context, String message, Listener listener){
        View view= View.inflate(context, R.layout.dialog_banned,null);
        // The dialog holds onto the context, so that context must be an activity that is still
        // alive.
        final Dialog dialog = new Dialog(context,R.style.AppDiaLogTheme);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        // Called after setCanceledOnTouchOutside, this overrides it, so the back key and outside
        // taps are both ignored and only the button can close the dialog.
        dialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();

        TextView _TextViewContent=view.findViewById(R.id._TextViewContent);
        Button _ButtonConfirm=view.findViewById(R.id._ButtonConfirm);
        _TextViewContent.setText(message);
        _ButtonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so a listener that finishes
                // the host activity is not left with an open dialog window.
                dialog.dismiss();
                if(listener!=null){
                    listener.onConfirm();
                }
            }
        });
    }
}
