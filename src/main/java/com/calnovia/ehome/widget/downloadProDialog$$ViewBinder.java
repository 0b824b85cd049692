/*
 * Wires the dialog's layout views into its package-visible fields and clears them again. bind
 * looks each id up in source through the finder, which fails on a missing id and names the quoted
 * field in that message. TextView and CircleProgressBar fields go through castView, while plain
 * View fields are assigned directly. unbind nulls all eight fields so the target no longer holds
 * the view tree.
 */
package com.calnovia.ehome.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;
import com.ixvonia.view.CircleProgressBar;

public class downloadProDialog$$ViewBinder<T extends downloadProDialog> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs when the dialog calls ButterKnife.bind with its inflated content view, so every field
     * is set before the constructor attaches click listeners.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.umeng_comm_report_line, "field 'umengCommReportLine'");
        target.umengCommReportLine = view;
        view = finder.findRequiredView(source, R.id.dialog_title, "field 'dialogTitle'");
        target.dialogTitle = finder.castView(view, R.id.dialog_title, "field 'dialogTitle'");
        view = finder.findRequiredView(source, R.id.umeng_comm_report_comment_tv, "field 'umengCommReportCommentTv'");
        target.umengCommReportCommentTv = finder.castView(view, R.id.umeng_comm_report_comment_tv, "field 'umengCommReportCommentTv'");
        view = finder.findRequiredView(source, R.id.cancel_tv, "field 'cancelTv'");
        target.cancelTv = finder.castView(view, R.id.cancel_tv, "field 'cancelTv'");
        view = finder.findRequiredView(source, R.id.line, "field 'line'");
        target.line = view;
        view = finder.findRequiredView(source, R.id.confirm_tv, "field 'confirmTv'");
        target.confirmTv = finder.castView(view, R.id.confirm_tv, "field 'confirmTv'");
        view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.layout_action, "field 'layoutAction'");
        target.layoutAction = view;
    }

    @Override public void unbind(T target) {
        target.umengCommReportLine = null;
        target.dialogTitle = null;
        target.umengCommReportCommentTv = null;
        target.cancelTv = null;
        target.line = null;
        target.confirmTv = null;
        target.progressBar = null;
        target.layoutAction = null;
    }
}
