/*
 * Connects UserInfoActivity's profile layout to its fields for ButterKnife. bind assigns the
 * avatar, name, mobile, village, building, user-type, fill-info and fill-status views. It attaches
 * debouncing listeners to the avatar, the fill-info link and the address row, all calling
 * target.onViewClicked, which tells them apart by view id. unbind clears the eight fields only.
 */
package com.ixvonia.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calnovia.ehome.view.CircleImageView;
import com.nnccom.opendoor.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The avatar is both a field and a click source, so one lookup serves both; findRequiredView
    // fails with the quoted description if the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.iv_user, "field 'ivUser' and method 'onViewClicked'");
    target.ivUser = finder.castView(view, R.id.iv_user, "field 'ivUser'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, on top of the activity's own isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'");
    target.tvMobile = finder.castView(view, R.id.tv_mobile, "field 'tvMobile'");
    view = finder.findRequiredView(source, R.id.tv_village_name, "field 'tvVillageName'");
    target.tvVillageName = finder.castView(view, R.id.tv_village_name, "field 'tvVillageName'");
    view = finder.findRequiredView(source, R.id.tv_building, "field 'tvBuilding'");
    target.tvBuilding = finder.castView(view, R.id.tv_building, "field 'tvBuilding'");
    view = finder.findRequiredView(source, R.id.tv_user_type, "field 'tvUserType'");
    target.tvUserType = finder.castView(view, R.id.tv_user_type, "field 'tvUserType'");
    view = finder.findRequiredView(source, R.id.tv_fill_info, "field 'tvFillInfo' and method 'onViewClicked'");
    target.tvFillInfo = finder.castView(view, R.id.tv_fill_info, "field 'tvFillInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fill_status, "field 'tvFillStatus'");
    target.tvFillStatus = finder.castView(view, R.id.tv_fill_status, "field 'tvFillStatus'");
    // The address row has no field; it is looked up only to receive clicks.
    view = finder.findRequiredView(source, R.id.layout_address, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Listeners stay attached to the views; only the field references are released.
   */
  @Override
  public void unbind(T target) {
    target.ivUser = null;
    target.tvName = null;
    target.tvMobile = null;
    target.tvVillageName = null;
    target.tvBuilding = null;
    target.tvUserType = null;
    target.tvFillInfo = null;
    target.tvFillStatus = null;
  }
}
