/*
 * Connects the family-member form layout to the AddFamilyNewActivity passed as target. bind looks
 * up each required view by resource id, casts it into the matching field, and sends clicks on four
 * views to the single onViewClicked handler. unbind clears the same eleven field references. bind
 * must run after the activity's layout is set, because Butter Knife's findRequiredView throws when
 * the id is absent from the source.
 */
package com.ixvonia.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

public class AddFamilyNewActivity$$ViewBinder<T extends com.ixvonia.activity.AddFamilyNewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Butter Knife puts the description string passed with each lookup into its error message when a
   * view is missing or has the wrong type, so each string names the field or handler involved.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_user_mobile_reg, "field 'editUserMobileReg'");
    target.editUserMobileReg = finder.castView(view, R.id.edit_user_mobile_reg, "field 'editUserMobileReg'");
    view = finder.findRequiredView(source, R.id.edit_user_name_reg, "field 'editUserNameReg'");
    target.editUserNameReg = finder.castView(view, R.id.edit_user_name_reg, "field 'editUserNameReg'");
    view = finder.findRequiredView(source, R.id.edit_pwd_reg, "field 'editPwdReg'");
    target.editPwdReg = finder.castView(view, R.id.edit_pwd_reg, "field 'editPwdReg'");
    view = finder.findRequiredView(source, R.id.edit_code, "field 'editCode'");
    target.editCode = finder.castView(view, R.id.edit_code, "field 'editCode'");
    view = finder.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onViewClicked'");
    target.btnGetCode = finder.castView(view, R.id.btn_get_code, "field 'btnGetCode'");
    // DebouncingOnClickListener drops rapid repeat clicks. Every wrapped click lands in the same
    // onViewClicked, which tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_pww_2, "field 'editPww2'");
    target.editPww2 = finder.castView(view, R.id.edit_pww_2, "field 'editPww2'");
    view = finder.findRequiredView(source, R.id.tv_village, "field 'tvVillage'");
    target.tvVillage = finder.castView(view, R.id.tv_village, "field 'tvVillage'");
    view = finder.findRequiredView(source, R.id.tv_village_address, "field 'tvVillageAddress'");
    target.tvVillageAddress = finder.castView(view, R.id.tv_village_address, "field 'tvVillageAddress'");
    view = finder.findRequiredView(source, R.id.tv_user_type, "field 'tvUserType'");
    target.tvUserType = finder.castView(view, R.id.tv_user_type, "field 'tvUserType'");
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onViewClicked'");
    target.btnRegister = finder.castView(view, R.id.btn_register, "field 'btnRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_register, "field 'layoutRegister'");
    // layoutRegister is declared as a plain View, so it is assigned without a cast.
    target.layoutRegister = view;
    // layout_village and layout_user_type only get a click listener; no field holds them.
    view = finder.findRequiredView(source, R.id.layout_village, "method 'onViewClicked'");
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
  }

  /**
   * Clears every field set in bind so the activity stops referencing its views; the click
   * listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.editUserMobileReg = null;
    target.editUserNameReg = null;
    target.editPwdReg = null;
    target.editCode = null;
    target.btnGetCode = null;
    target.editPww2 = null;
    target.tvVillage = null;
    target.tvVillageAddress = null;
    target.tvUserType = null;
    target.btnRegister = null;
    target.layoutRegister = null;
  }
}
