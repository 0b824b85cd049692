/*
 * Shows an update prompt with the release notes and version name from a VersionBo, and reports the
 * user's choice through VersionUpdateListener. Whether the update is forced decides what onCreate
 * shows: a forced update hides the cancel button and the checkbox. The dialog is made
 * non-cancelable in both branches, so back presses and outside taps never close it and only the
 * buttons do. The ok button dismisses before calling onConfirm, while the cancel button calls the
 * listener first and then dismisses.
 */
package com.calnovia.ehome.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calnovia.ehome.entity.VersionBo;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.nnccom.opendoor.R;

public class VersionUpdateDialog extends Dialog {

    private boolean checkboxVisible;
    private VersionBo version;

    public VersionUpdateDialog(Context context, VersionBo version, boolean checkboxVisible) {
        super(context, R.style.ShareDialog);
        this.version = version;
        this.checkboxVisible = checkboxVisible;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umeng_update_dialog_new);

        contentView = (TextView) findViewById(R.id.umeng_update_content);
        versionView = (TextView) findViewById(R.id.tv_version);
        okButton = (TextView) findViewById(R.id.umeng_update_id_ok);
        updateCheckBox = (CheckBox) findViewById(R.id.umeng_update_id_check);
        cancelButton = findViewById(R.id.umeng_update_id_cancel);

        if (version.isForceUpdate()) {
            cancelButton.setVisibility(View.GONE);
            updateCheckBox.setVisibility(View.GONE);
            setCancelable(false);
        } else {
            setCancelable(false);
        }
        // The caller's flag can hide the checkbox even when the update is optional; the cancel
        // button still passes the hidden checkbox's checked state to cancel.
        if (!checkboxVisible) {
            updateCheckBox.setVisibility(View.GONE);
        }

        contentView.setText(version.content);
        // The version name is shown after a fixed label prefix.
        versionView.setText("版本号：" + version.name);

        updateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
            }

        });
        okButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        cancelButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                if (listener != null) {
                    // For a forced update onUpdate is called; otherwise cancel receives whether
                    // the checkbox is ticked. Nothing is reported when no listener is set, but the
                    // dialog still closes.
                    if (version.isForceUpdate()) {
                        listener.onUpdate();
                    } else {
                        listener.cancel(updateCheckBox.isChecked());
                    }
                }
                dismiss();
            }
        });

    }

    public void setListener(VersionUpdateListener listener) {
        this.listener = listener;
    }

    public interface VersionUpdateListener {
        void onUpdate();

        void onConfirm();

        void cancel(boolean b);
    }

    private VersionUpdateListener listener;

    private TextView contentView, versionView, okButton;
    private View cancelButton;
    private CheckBox updateCheckBox;
}
