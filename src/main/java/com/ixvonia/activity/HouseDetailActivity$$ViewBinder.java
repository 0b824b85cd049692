/*
 * Connects the activity's view fields to its layout and sends its clicks to the activity's
 * onClick. bind looks up each id under source through the Finder, casts it to the field's type and
 * stores it on the target. For seven ids it also attaches a click listener that calls
 * target.onClick with the clicked view, so a single method handles every tap. unbind clears the
 * seventeen fields set here.
 */
package com.ixvonia.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

public class HouseDetailActivity$$ViewBinder<T extends HouseDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails if an id is absent from source, and the quoted description names the
   * field or method in that failure. This method must run after the activity's content view is
   * set, or no id can be found.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_user_type, "field 'tvUserType'");
    target.tvUserType = finder.castView(view, R.id.tv_user_type, "field 'tvUserType'");
    view = finder.findRequiredView(source, R.id.edit_user_type, "field 'editUserType'");
    target.editUserType = finder.castView(view, R.id.edit_user_type, "field 'editUserType'");
    view = finder.findRequiredView(source, R.id.tv_house_status, "field 'tvHouseStatus'");
    target.tvHouseStatus = finder.castView(view, R.id.tv_house_status, "field 'tvHouseStatus'");
    view = finder.findRequiredView(source, R.id.tv_building_name, "field 'tvBuildingName'");
    target.tvBuildingName = finder.castView(view, R.id.tv_building_name, "field 'tvBuildingName'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    // divideView is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.divide_view, "field 'divideView'");
    target.divideView = view;
    view = finder.findRequiredView(source, R.id.tv_default, "field 'tvDefault'");
    target.tvDefault = finder.castView(view, R.id.tv_default, "field 'tvDefault'");
    view = finder.findRequiredView(source, R.id.layout_default, "field 'defaultLayout'");
    target.defaultLayout = finder.castView(view, R.id.layout_default, "field 'defaultLayout'");
    // For ids that are both a field and a click target, the field is assigned first and the
    // listener is then attached to the same view object.
    view = finder.findRequiredView(source, R.id.tb_default_house, "field 'tbDefaultHouse' and method 'onClick'");
    target.tbDefaultHouse = finder.castView(view, R.id.tb_default_house, "field 'tbDefaultHouse'");
    // ButterKnife's debouncing listener ignores a click that follows another before the main
    // thread re-enables clicks. doClick is only reached for the accepted click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_house_address, "field 'layoutHouseAddress' and method 'onClick'");
    target.layoutHouseAddress = finder.castView(view, R.id.layout_house_address, "field 'layoutHouseAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_contact, "field 'contactLayout'");
    target.contactLayout = finder.castView(view, R.id.layout_contact, "field 'contactLayout'");
    view = finder.findRequiredView(source, R.id.tv_contact_mobile, "field 'tvContactMobile' and method 'onClick'");
    target.tvContactMobile = finder.castView(view, R.id.tv_contact_mobile, "field 'tvContactMobile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_address_image, "field 'editAddressImage'");
    target.editAddressImage = finder.castView(view, R.id.edit_address_image, "field 'editAddressImage'");
    view = finder.findRequiredView(source, R.id.bt_recheck, "field 'btReCheck' and method 'onClick'");
    target.btReCheck = finder.castView(view, R.id.bt_recheck, "field 'btReCheck'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_layout, "field 'editLayout' and method 'onClick'");
    target.editLayout = finder.castView(view, R.id.edit_layout, "field 'editLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // layout_left and layout_right have no field on the activity, so only a listener is attached.
    // onClick tells them apart by view id.
    view = finder.findRequiredView(source, R.id.layout_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // Like layout_left, only routes clicks. A second tap in quick succession is dropped by the
    // debouncing listener.
    view = finder.findRequiredView(source, R.id.layout_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the field references are cleared. The listeners set in bind stay on the views and keep
   * their reference to the target.
   */
  @Override public void unbind(T target) {
    target.ivHead = null;
    target.tvName = null;
    target.tvUserType = null;
    target.editUserType = null;
    target.tvHouseStatus = null;
    target.tvBuildingName = null;
    target.tvAddress = null;
    target.divideView = null;
    target.tvDefault = null;
    target.defaultLayout = null;
    target.tbDefaultHouse = null;
    target.layoutHouseAddress = null;
    target.contactLayout = null;
    target.tvContactMobile = null;
    target.editAddressImage = null;
    target.btReCheck = null;
    target.editLayout = null;
  }
}
