/*
 * Fills the thirteen view fields of an OpenLogAdapter.ViewHolder from an open-record row and
 * clears them all in unbind; ButterKnife.bind in that holder's constructor is what runs this
 * binder. Fields declared as plain View take the found view as is, while typed fields go through
 * castView, which fails when the view's class doesn't match the field. Every lookup is required,
 * so any missing id stops binding.
 */
package com.calnovia.ehome.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class OpenLogAdapter$ViewHolder$$ViewBinder<T extends OpenLogAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // layoutInfo is typed View, so the found view is stored without castView; the same holds for
    // viewDiv, lineDateTop, lineDateBottom and lineRecord.
    view = finder.findRequiredView(source, R.id.layout_info, "field 'layoutInfo'");
    target.layoutInfo = view;
    view = finder.findRequiredView(source, R.id.view_div, "field 'viewDiv'");
    target.viewDiv = view;
    view = finder.findRequiredView(source, R.id.line_date_top, "field 'lineDateTop'");
    target.lineDateTop = view;
    view = finder.findRequiredView(source, R.id.line_date_bottom, "field 'lineDateBottom'");
    target.lineDateBottom = view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.layout_date, "field 'layoutDate'");
    target.layoutDate = finder.castView(view, R.id.layout_date, "field 'layoutDate'");
    view = finder.findRequiredView(source, R.id.line_record, "field 'lineRecord'");
    target.lineRecord = view;
    view = finder.findRequiredView(source, R.id.iv_door, "field 'ivDoor'");
    target.ivDoor = finder.castView(view, R.id.iv_door, "field 'ivDoor'");
    // The tvTime field takes the view with id tv_time_status, matching the @Bind annotation on
    // that field, so renaming either side must keep the pair in step.
    view = finder.findRequiredView(source, R.id.tv_time_status, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time_status, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_door_name, "field 'tvDoorName'");
    target.tvDoorName = finder.castView(view, R.id.tv_door_name, "field 'tvDoorName'");
    view = finder.findRequiredView(source, R.id.tv_village_name, "field 'tvVillageName'");
    target.tvVillageName = finder.castView(view, R.id.tv_village_name, "field 'tvVillageName'");
  }

  /**
   * Every field set in bind is nulled here, all thirteen of them.
   */
  @Override public void unbind(T target) {
    target.layoutInfo = null;
    target.viewDiv = null;
    target.lineDateTop = null;
    target.lineDateBottom = null;
    target.tvDate = null;
    target.layoutDate = null;
    target.lineRecord = null;
    target.ivDoor = null;
    target.tvTime = null;
    target.tvStatus = null;
    target.tvName = null;
    target.tvDoorName = null;
    target.tvVillageName = null;
  }
}
