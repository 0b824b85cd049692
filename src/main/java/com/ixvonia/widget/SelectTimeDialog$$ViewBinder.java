/*
 * Binds the title, three wheels, their container and two buttons of a SelectTimeDialog by id, and
 * routes clicks on both buttons to its onViewClicked. Every lookup is required, so a missing id
 * fails with the field description and a wrong type fails in castView.
 */
package com.ixvonia.widget;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calnovia.ehome.view.WheelView;
import com.nnccom.opendoor.R;

public class SelectTimeDialog$$ViewBinder<T extends com.ixvonia.widget.SelectTimeDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each button, since the same found view is both stored in a field and given a
    // listener.
    View view;
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.wheelView1 = finder.castView(finder.findRequiredView(source, R.id.wheelView1, "field 'wheelView1'"), R.id.wheelView1, "field 'wheelView1'");
    target.wheelView2 = finder.castView(finder.findRequiredView(source, R.id.wheelView2, "field 'wheelView2'"), R.id.wheelView2, "field 'wheelView2'");
    target.wheelView3 = finder.castView(finder.findRequiredView(source, R.id.wheelView3, "field 'wheelView3'"), R.id.wheelView3, "field 'wheelView3'");
    target.dateLayout = finder.castView(finder.findRequiredView(source, R.id.date_layout, "field 'dateLayout'"), R.id.date_layout, "field 'dateLayout'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks until it re-enables itself on
    // the next main-thread frame, so a rapid second tap doesn't reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the buttons.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.wheelView1 = null;
    target.wheelView2 = null;
    target.wheelView3 = null;
    target.dateLayout = null;
    target.btnCancel = null;
    target.btnConfirm = null;
  }
}
