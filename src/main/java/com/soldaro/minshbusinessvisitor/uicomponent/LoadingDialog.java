/*
 * Shows a ProgressDialog with its own theme and layout, whose single text view shows a message
 * that can be set before or after the dialog is created.
 */
package com.soldaro.minshbusinessvisitor.uicomponent;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.soldaro.minshbusinessvisitor.R;

public class LoadingDialog extends ProgressDialog{

    private String mMessage;
    private TextView messageView;



    public LoadingDialog(Context context, String message) {
        super(context, R.style.Theme_Light_LoadingDialog);
        mMessage = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        messageView = findViewById(R.id.tv_loading_dialog);
        // Applies the message kept from the constructor or an earlier setMessage call, now that
        // the view exists.
        messageView.setText(mMessage);
    }

    public void setMessage(String message){
        mMessage = message;
        // before onCreate the stored message is applied later
        if (messageView != null)
            messageView.setText(mMessage == null ? "" : message);
    }

}
