/*
 * Connects a GuideActivity to its layout. bind finds the pager, the dot container and the enter
 * and skip texts by id, and casts each into its field; it fails if one is missing. unbind clears
 * all four fields.
 */
package com.calnovia.ehome.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.point_lay_door, "field 'pointLayDoor'");
    target.pointLayDoor = finder.castView(view, R.id.point_lay_door, "field 'pointLayDoor'");
    view = finder.findRequiredView(source, R.id.tv_enter, "field 'tvEnter'");
    target.tvEnter = finder.castView(view, R.id.tv_enter, "field 'tvEnter'");
    view = finder.findRequiredView(source, R.id.tv_jump, "field 'tvJump'");
    target.tvJump = finder.castView(view, R.id.tv_jump, "field 'tvJump'");
  }

  /**
   * Only fields are cleared; listeners set by GuideActivity stay on the views.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.pointLayDoor = null;
    target.tvEnter = null;
    target.tvJump = null;
  }
}
