/*
 * A dialog that cannot be cancelled, showing a title, a message, a circular progress bar and up to
 * two action buttons. The constructor inflates the layout, binds the fields, sizes the window and
 * attaches click handlers, so every bound field is non-null once construction returns.
 * updateContent decides which parts are shown, and setProgress passes a value to the progress bar.
 * Button taps are reported through the listener given to setItemClickListener, which can be set or
 * replaced at any time after construction.
 */
package com.calnovia.ehome.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.callback.OnItemClickListener;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.DensityUtils;
import com.nnccom.opendoor.R;
import com.ixvonia.view.CircleProgressBar;

public class downloadProDialog extends Dialog {

    protected LayoutInflater inflater;

    @Bind(R.id.umeng_comm_report_line)
    View umengCommReportLine;
    @Bind(R.id.dialog_title)
    TextView dialogTitle;
    @Bind(R.id.umeng_comm_report_comment_tv)
    TextView umengCommReportCommentTv;
    @Bind(R.id.cancel_tv)
    TextView cancelTv;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.confirm_tv)
    TextView confirmTv;
    @Bind(R.id.layout_action)
    View layoutAction;
    @Bind(R.id.progress_bar)
    CircleProgressBar progressBar;

    private OnItemClickListener itemClickListener;

    public downloadProDialog(Context context) {
        super(context, R.style.umeng_comm_action_dialog_fullscreen);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View contentView = inflater.inflate(R.layout.dialog_message_new, null);
        // Binding must come before the listeners below, because cancelTv and confirmTv stay null
        // until then.
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        // Width is three quarters of the screen width cut to an int, so a 1080 px screen gives 810
        // px; height follows the content.
        getWindow().setLayout((int) (3.0f / 4 * DensityUtils.getScreenWidth(context)),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The listener is read at tap time, so one set after construction still gets the event;
        // position 0 marks cancel and 1 marks confirm.
        cancelTv.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(contentView, view, 0);
                }
            }
        });

        confirmTv.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(contentView, view, 1);
                }
            }
        });

        // Back presses and outside taps cannot dismiss the dialog, so dismissing is left to the
        // code that holds it.
        setCancelable(false);
    }

    public void setProgress(int process) {
        progressBar.setProgress(process);
    }

    public void updateContent(String title, String message, String cancelStr, String okStr) {
        if (!TextUtils.isEmpty(title)) {
            dialogTitle.setVisibility(View.VISIBLE);
            dialogTitle.setText(title);
        } else {
            dialogTitle.setVisibility(View.GONE);
        }

        // An empty message keeps whatever text the message view already had, whereas an empty
        // title or button label hides that view.
        if (!TextUtils.isEmpty(message)) {
            umengCommReportCommentTv.setText(message);
        }

        if (!TextUtils.isEmpty(cancelStr)) {
            cancelTv.setVisibility(View.VISIBLE);
            cancelTv.setText(cancelStr);
        } else {
            cancelTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(okStr)) {
            confirmTv.setText(okStr);
            confirmTv.setVisibility(View.VISIBLE);
        } else {
            confirmTv.setVisibility(View.GONE);
        }

        // The action row disappears only when both labels are empty, and the divider shows only
        // when both are present; for example, okStr OK with a null cancelStr shows a lone confirm
        // button with no line.
        if (TextUtils.isEmpty(okStr) && TextUtils.isEmpty(cancelStr)) {
            layoutAction.setVisibility(View.GONE);
        } else {
            layoutAction.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(okStr) && !TextUtils.isEmpty(cancelStr)) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
