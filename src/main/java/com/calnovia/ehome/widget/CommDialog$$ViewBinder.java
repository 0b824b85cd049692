/*
 * Copies the six views that CommDialog marks with @Bind out of its inflated layout into its
 * fields, and clears them again on unbind. CommDialog's constructor reaches bind through
 * ButterKnife.bind(this, rootView), so every field is set before any click listener is attached.
 */
package com.calnovia.ehome.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class CommDialog$$ViewBinder<T extends CommDialog>
  implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T t, Object source) {
    View view;
    // umengCommReportLine and line are declared as plain View, so they skip castView; the other
    // four go through castView to become TextView.
    view = finder.findRequiredView(source, R.id.umeng_comm_report_line, "field 'umengCommReportLine'");
    t.umengCommReportLine = view;
    view = finder.findRequiredView(source, R.id.dialog_title, "field 'dialogTitle'");
    t.dialogTitle = finder.castView(view, R.id.dialog_title, "field 'dialogTitle'");
    view = finder.findRequiredView(source, R.id.umeng_comm_report_comment_tv, "field 'umengCommReportCommentTv'");
    t.umengCommReportCommentTv = finder.castView(view, R.id.umeng_comm_report_comment_tv, "field 'umengCommReportCommentTv'");
    view = finder.findRequiredView(source, R.id.cancel_tv, "field 'cancelTv'");
    t.cancelTv = finder.castView(view, R.id.cancel_tv, "field 'cancelTv'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    t.line = view;
    view = finder.findRequiredView(source, R.id.confirm_tv, "field 'confirmTv'");
    t.confirmTv = finder.castView(view, R.id.confirm_tv, "field 'confirmTv'");
  }

  @Override public void unbind(T t) {
    t.umengCommReportLine = null;
    t.dialogTitle = null;
    t.umengCommReportCommentTv = null;
    t.cancelTv = null;
    t.line = null;
    t.confirmTv = null;
  }
}
