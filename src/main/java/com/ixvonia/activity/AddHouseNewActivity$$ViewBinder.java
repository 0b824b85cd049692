/*
 * Connects the add-house layout to an AddHouseNewActivity. bind finds each required view by id,
 * casts five of them into the activity's fields, and sends clicks on the address row, the
 * user-type row and the next button to onViewClicked. unbind clears those five fields.
 */
package com.ixvonia.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

public class AddHouseNewActivity$$ViewBinder<T extends com.ixvonia.activity.AddHouseNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'");
    target.tvMobile = finder.castView(view, R.id.tv_mobile, "field 'tvMobile'");
    view = finder.findRequiredView(source, R.id.tv_village, "field 'tvVillage'");
    target.tvVillage = finder.castView(view, R.id.tv_village, "field 'tvVillage'");
    view = finder.findRequiredView(source, R.id.tv_building, "field 'tvBuilding'");
    target.tvBuilding = finder.castView(view, R.id.tv_building, "field 'tvBuilding'");
    view = finder.findRequiredView(source, R.id.edit_name, "field 'editName'");
    target.editName = finder.castView(view, R.id.edit_name, "field 'editName'");
    view = finder.findRequiredView(source, R.id.tv_user_type, "field 'tvUserType'");
    target.tvUserType = finder.castView(view, R.id.tv_user_type, "field 'tvUserType'");
    // These three views are not kept in fields; each only receives a debounced click listener
    // forwarding to onViewClicked, which picks the action by view id.
    view = finder.findRequiredView(source, R.id.layout_address, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_user_type, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clearing the fields releases the activity's view references; the click listeners stay on the
   * views.
   */
  @Override public void unbind(T target) {
    target.tvMobile = null;
    target.tvVillage = null;
    target.tvBuilding = null;
    target.editName = null;
    target.tvUserType = null;
  }
}
