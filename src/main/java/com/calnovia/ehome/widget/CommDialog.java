/*
 * Builds a message dialog with an optional title, a body text and up to two buttons, three
 * quarters of the screen wide. The constructor inflates dialog_message, binds the annotated views
 * and sends both button clicks to one OnItemClickListener. Callers fill the text with setContent
 * or setContentCentered and register the listener with setItemClickListener.
 */
package com.calnovia.ehome.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.callback.OnItemClickListener;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.DensityUtils;
import com.nnccom.opendoor.R;

public class CommDialog extends Dialog{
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

    /**
     * Read on each click rather than captured, so it can be set or replaced after construction;
     * while it is null, clicks on either button do nothing.
     */
    private OnItemClickListener itemClickListener;
    protected LayoutInflater layoutInflater;

    public CommDialog(Context context) {
        super(context, R.style.umeng_comm_action_dialog_fullscreen);
        this.layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = layoutInflater.inflate(R.layout.dialog_message, null);
        // Binding must come before the setOnClickListener calls below, because cancelTv and
        // confirmTv stay null until ButterKnife fills them.
        ButterKnife.bind(this, rootView);
        this.setContentView(rootView);
        final Window dialogWindow = this.getWindow();
        // The width is three quarters of the screen width, truncated: a 1080-pixel screen gives
        // (int)(1080*3f/4) = 810. The height wraps the content.
        dialogWindow.setLayout((int)(DensityUtils.getScreenWidth(context)*3f/4),WindowManager.LayoutParams.WRAP_CONTENT);

        // Position 0 marks the cancel button and 1 the confirm button; the inflated root is passed
        // as the first argument.
        cancelTv.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View view) {
                if(itemClickListener != null)
                    itemClickListener.onItemClick(rootView, view, 0);
            }
        });

        confirmTv.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View view) {
                if(itemClickListener != null)
                    itemClickListener.onItemClick(rootView, view, 1);
            }
        });
    }

    /**
     * An empty or null title, cancelText or confirmText hides that view, while an empty content
     * leaves the body's previous text and gravity untouched. The divider line shows only when both
     * buttons do, so cancel "No" with an empty confirm gives one button and no line.
     */
    public void setContent(String title,String content, int gravity,String cancelText,String confirmText){
        if(!TextUtils.isEmpty(title)){
            dialogTitle.setVisibility(View.VISIBLE);
            dialogTitle.setText(title);
        }else{
            dialogTitle.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(content)){
            umengCommReportCommentTv.setText(content);
            umengCommReportCommentTv.setGravity(gravity);
        }
        if(!TextUtils.isEmpty(cancelText)){
            cancelTv.setVisibility(View.VISIBLE);
            cancelTv.setText(cancelText);
        }else{
            cancelTv.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(confirmText)){
            confirmTv.setText(confirmText);
            confirmTv.setVisibility(View.VISIBLE);
        }else{
            confirmTv.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(cancelText) && !TextUtils.isEmpty(confirmText)){
            line.setVisibility(View.VISIBLE);
        }else{
            line.setVisibility(View.GONE);
        }
    }

    public void setContentCentered(String content,String cancelText,String confirmText){
        setContent(null,content, Gravity.CENTER,cancelText,confirmText);
    }


    public void setItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }
}
