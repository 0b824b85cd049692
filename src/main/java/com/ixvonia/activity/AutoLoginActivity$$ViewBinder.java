/*
 * Binds AutoLoginActivity's views by id into its fields and sets debounced click listeners on the
 * avatar, change-user, register and question views, all forwarding to the activity's single
 * onClick. tvMobile and rootView are bound as fields only. bind has to run before onCreate's later
 * code reads these fields; unbind clears all six.
 */
package com.ixvonia.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

public class AutoLoginActivity$$ViewBinder<T extends AutoLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what ButterKnife reports when the id is missing, so a layout
    // lacking this view fails during bind.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    // Each clickable view gets its own listener instance, but all of them call the same onClick,
    // which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'");
    target.tvMobile = finder.castView(view, R.id.tv_mobile, "field 'tvMobile'");
    view = finder.findRequiredView(source, R.id.change_user, "field 'changeUser' and method 'onClick'");
    target.changeUser = finder.castView(view, R.id.change_user, "field 'changeUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.go_to_register, "field 'goToRegister' and method 'onClick'");
    target.goToRegister = finder.castView(view, R.id.go_to_register, "field 'goToRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.question, "field 'question' and method 'onClick'");
    target.question = finder.castView(view, R.id.question, "field 'question'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // rootView gets no listener; the activity adds and removes its rotating overlay inside it.
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay on their views.
    target.ivHead = null;
    target.tvMobile = null;
    target.changeUser = null;
    target.goToRegister = null;
    target.question = null;
    target.rootView = null;
  }
}
