/*
 * Wires the views of the user-type edit screen to EditUserTypeActivity. bind looks up each
 * required view in the given source, stores the cast views in the target's fields, and routes
 * clicks on the five check boxes, the back layout and the submit text to the activity's single
 * onClick. unbind nulls the stored fields afterwards. bind has to run only after the layout
 * holding these ids is in place, because every lookup is required.
 */
package com.ixvonia.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

/**
 * Typed on T so the same binder also serves subclasses of EditUserTypeActivity.
 */
public class EditUserTypeActivity$$ViewBinder<T extends EditUserTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. The description string passed with each call names the
    // field or method that needs the view, so a missing view or a wrong type fails with a message
    // pointing at it.
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_user_type, "field 'tvUserType'");
    target.tvUserType = finder.castView(view, R.id.tv_user_type, "field 'tvUserType'");
    view = finder.findRequiredView(source, R.id.cb_type_owner, "field 'cbTypeOwner' and method 'onClick'");
    target.cbTypeOwner = finder.castView(view, R.id.cb_type_owner, "field 'cbTypeOwner'");
    // Every listener here forwards to the same target.onClick, which tells the sources apart by
    // view id. The debouncing base class drops a further tap that arrives before the current one
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_type_family, "field 'cbTypeFamily' and method 'onClick'");
    target.cbTypeFamily = finder.castView(view, R.id.cb_type_family, "field 'cbTypeFamily'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_type_tenant, "field 'cbTypeTenant' and method 'onClick'");
    target.cbTypeTenant = finder.castView(view, R.id.cb_type_tenant, "field 'cbTypeTenant'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_type_employee, "field 'cbTypeEmployee' and method 'onClick'");
    target.cbTypeEmployee = finder.castView(view, R.id.cb_type_employee, "field 'cbTypeEmployee'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_type_employer, "field 'cbTypeEmployer' and method 'onClick'");
    target.cbTypeEmployer = finder.castView(view, R.id.cb_type_employer, "field 'cbTypeEmployer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The back layout and the submit text get only a listener and no field, so the activity holds
    // no reference to them.
    view = finder.findRequiredView(source, R.id.layout_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Clears the eight fields set in bind, so the target holds no views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.ivHead = null;
    target.tvName = null;
    target.tvUserType = null;
    target.cbTypeOwner = null;
    target.cbTypeFamily = null;
    target.cbTypeTenant = null;
    target.cbTypeEmployee = null;
    target.cbTypeEmployer = null;
  }
}
