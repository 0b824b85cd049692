/*
 * A modal progress dialog with a styled layout and an optional message; the recognition flow shows
 * it while a request is in flight and dismisses it in both result callbacks.
 */
package com.calnovia.ehome.ocr.support;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nnccom.opendoor.R;

public class LoadingDialog extends Dialog {

    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.ocr_loading_dialog, null);
        LinearLayout layout = v.findViewById(R.id.dialog_view);
        messageView = v.findViewById(R.id.text);
        setContentView(v);
        // Not cancelable, so back presses and outside touches can't close it; only an explicit
        // dismiss does.
        setCancelable(false);
    }

    public void setMessage(String message) {
        // Null or empty text hides the message view instead of showing a blank line.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

}
