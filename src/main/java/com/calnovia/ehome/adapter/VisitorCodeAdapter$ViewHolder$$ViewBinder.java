/*
 * Binds the ten view fields of VisitorCodeAdapter.ViewHolder to their views in an item layout, and
 * clears them again. bind looks up each id through the ButterKnife finder, which fails with the
 * quoted field description if the view is missing, then casts the view to the field's type. unbind
 * sets every one of those fields back to null so the holder no longer references the views.
 * ButterKnife.bind in the holder's constructor reaches this class through its $$ViewBinder name.
 */
package com.calnovia.ehome.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class VisitorCodeAdapter$ViewHolder$$ViewBinder<T extends VisitorCodeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup before being cast into its field.
    View view;
    // The quoted description is used only in the error raised when the id is absent from the
    // inflated layout.
    view = finder.findRequiredView(source, R.id.iv_fore, "field 'ivFore'");
    target.ivFore = finder.castView(view, R.id.iv_fore, "field 'ivFore'");
    view = finder.findRequiredView(source, R.id.iv_code, "field 'ivCode'");
    target.ivCode = finder.castView(view, R.id.iv_code, "field 'ivCode'");
    view = finder.findRequiredView(source, R.id.iv_face, "field 'ivFace'");
    target.ivFace = finder.castView(view, R.id.iv_face, "field 'ivFace'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode'");
    target.tvCode = finder.castView(view, R.id.tv_code, "field 'tvCode'");
    view = finder.findRequiredView(source, R.id.tv_type_des, "field 'tvTypeDes'");
    target.tvTypeDes = finder.castView(view, R.id.tv_type_des, "field 'tvTypeDes'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.layout_code, "field 'layoutCode'");
    target.layoutCode = finder.castView(view, R.id.layout_code, "field 'layoutCode'");
  }

  /**
   * Nulls exactly the fields that bind assigned, in the same order.
   */
  @Override
  public void unbind(T target) {
    target.ivFore = null;
    target.ivCode = null;
    target.ivFace = null;
    target.tvCode = null;
    target.tvTypeDes = null;
    target.ivShare = null;
    target.tvName = null;
    target.tvAddress = null;
    target.tvTime = null;
    target.layoutCode = null;
  }
}
