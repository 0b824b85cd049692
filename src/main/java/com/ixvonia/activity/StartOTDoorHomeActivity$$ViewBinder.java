/*
 * Connects the door home screen's layout to twenty-two fields of StartOTDoorHomeActivity. These
 * include the door name and open-time labels, the slide panel and banner views, the lock and ring
 * images, the open and close door icons, the top and empty-state layouts, and the refresh label.
 * Each lookup uses findRequiredView, so a view missing from the layout throws during bind, and the
 * quoted description names the field in the message. No click listeners are set here, so this
 * binder wires no clicks. bind must run before the activity reads these fields, and unbind nulls
 * every one of them, leaving the activity without view references until the next bind.
 */
package com.ixvonia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnovia.ehome.view.StatusBarView;
import com.nnccom.opendoor.R;
import com.ixvonia.widget.banner.CardSlidePanel;

public class StartOTDoorHomeActivity$$ViewBinder<T extends com.ixvonia.activity.StartOTDoorHomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_mine, "field 'ivMine'");
    // castView converts the found view to the field's declared type. A layout widget of another
    // type throws, with 'ivMine' or the matching field named in the message.
    target.ivMine = finder.castView(view, R.id.iv_mine, "field 'ivMine'");
    view = finder.findRequiredView(source, R.id.open_time_tv, "field 'openTimeTv'");
    target.openTimeTv = finder.castView(view, R.id.open_time_tv, "field 'openTimeTv'");
    view = finder.findRequiredView(source, R.id.point_lay_door, "field 'pointLayout'");
    target.pointLayout = finder.castView(view, R.id.point_lay_door, "field 'pointLayout'");
    view = finder.findRequiredView(source, R.id.null_bg, "field 'nullBg'");
    // nullBg is assigned the found view as it is, without castView, so the field's declared type
    // accepts a plain View.
    target.nullBg = view;
    view = finder.findRequiredView(source, R.id.image_slide_panel, "field 'bannerView'");
    target.bannerView = finder.castView(view, R.id.image_slide_panel, "field 'bannerView'");
    view = finder.findRequiredView(source, R.id.aj_banner, "field 'bannerRV'");
    target.bannerRV = finder.castView(view, R.id.aj_banner, "field 'bannerRV'");
    view = finder.findRequiredView(source, R.id.main_door_name, "field 'doorNameTv'");
    target.doorNameTv = finder.castView(view, R.id.main_door_name, "field 'doorNameTv'");
    // The field sortIv is filled from the id tv_sort. Its Java type comes from the field, and
    // castView checks it against the widget in the layout.
    view = finder.findRequiredView(source, R.id.tv_sort, "field 'sortIv'");
    target.sortIv = finder.castView(view, R.id.tv_sort, "field 'sortIv'");
    view = finder.findRequiredView(source, R.id.iv_banner_share, "field 'bannerShareIv'");
    target.bannerShareIv = finder.castView(view, R.id.iv_banner_share, "field 'bannerShareIv'");
    // statusBarView is the project's own StatusBarView type, so the layout must use that class at
    // this id or castView throws.
    view = finder.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.statusBarView = finder.castView(view, R.id.statusBarView, "field 'statusBarView'");
    // The id doorPagerMain fills the field doorViewMain. Names here pair layout ids with field
    // names and do not always match word for word.
    view = finder.findRequiredView(source, R.id.doorPagerMain, "field 'doorViewMain'");
    target.doorViewMain = finder.castView(view, R.id.doorPagerMain, "field 'doorViewMain'");
    view = finder.findRequiredView(source, R.id.door_top_layout, "field 'doorTopView'");
    target.doorTopView = finder.castView(view, R.id.door_top_layout, "field 'doorTopView'");
    view = finder.findRequiredView(source, R.id.center_lay, "field 'centerLay'");
    target.centerLay = finder.castView(view, R.id.center_lay, "field 'centerLay'");
    view = finder.findRequiredView(source, R.id.flick_lay, "field 'flickLay'");
    target.flickLay = finder.castView(view, R.id.flick_lay, "field 'flickLay'");
    view = finder.findRequiredView(source, R.id.lock_img, "field 'lockImg'");
    target.lockImg = finder.castView(view, R.id.lock_img, "field 'lockImg'");
    view = finder.findRequiredView(source, R.id.ring_img_default, "field 'ringImgDefault'");
    target.ringImgDefault = finder.castView(view, R.id.ring_img_default, "field 'ringImgDefault'");
    view = finder.findRequiredView(source, R.id.ring_img, "field 'ringImg'");
    target.ringImg = finder.castView(view, R.id.ring_img, "field 'ringImg'");
    view = finder.findRequiredView(source, R.id.layout_oc_door, "field 'layoutOcDoor'");
    target.layoutOcDoor = finder.castView(view, R.id.layout_oc_door, "field 'layoutOcDoor'");
    view = finder.findRequiredView(source, R.id.iv_close_door, "field 'ivCloseDoor'");
    target.ivCloseDoor = finder.castView(view, R.id.iv_close_door, "field 'ivCloseDoor'");
    view = finder.findRequiredView(source, R.id.iv_open_door, "field 'ivOpenDoor'");
    target.ivOpenDoor = finder.castView(view, R.id.iv_open_door, "field 'ivOpenDoor'");
    view = finder.findRequiredView(source, R.id.null_top_layout, "field 'nullTopView'");
    target.nullTopView = finder.castView(view, R.id.null_top_layout, "field 'nullTopView'");
    view = finder.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh'");
    target.tvRefresh = finder.castView(view, R.id.tv_refresh, "field 'tvRefresh'");
  }

  /**
   * Every field filled in bind is cleared here, one for one. A field added to bind needs a
   * matching line here, or the activity keeps a reference to a view it no longer shows.
   */
  @Override
  public void unbind(T target) {
    target.ivMine = null;
    target.openTimeTv = null;
    target.pointLayout = null;
    target.nullBg = null;
    target.bannerView = null;
    target.bannerRV = null;
    target.doorNameTv = null;
    target.sortIv = null;
    target.bannerShareIv = null;
    target.statusBarView = null;
    target.doorViewMain = null;
    target.doorTopView = null;
    target.centerLay = null;
    target.flickLay = null;
    target.lockImg = null;
    target.ringImgDefault = null;
    target.ringImg = null;
    target.layoutOcDoor = null;
    target.ivCloseDoor = null;
    target.ivOpenDoor = null;
    target.nullTopView = null;
    target.tvRefresh = null;
  }
}
