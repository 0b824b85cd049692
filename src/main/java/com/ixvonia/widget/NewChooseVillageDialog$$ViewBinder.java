/*
 * Connects the dialog's fifteen view fields to views in its inflated layout, looked up by resource
 * id, and later clears them again. The dialog's constructor starts this through ButterKnife.bind,
 * which needs these fields to be reachable from this package, so they are not private.
 */
package com.ixvonia.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class NewChooseVillageDialog$$ViewBinder<T extends com.ixvonia.widget.NewChooseVillageDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup throws if the layout lacks that id. The quoted description names the
   * field in that error. castView then converts the found view to the field's declared type, for
   * example EditText for editSearch.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_search, "field 'editSearch'");
    target.editSearch = finder.castView(view, R.id.edit_search, "field 'editSearch'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.tv_has_choose, "field 'tvHasChoose'");
    target.tvHasChoose = finder.castView(view, R.id.tv_has_choose, "field 'tvHasChoose'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'");
    target.tvTips = finder.castView(view, R.id.tv_tips, "field 'tvTips'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
    // layoutRoot and progressBar are declared as plain View, so the found view is assigned
    // directly with no cast.
    view = finder.findRequiredView(source, R.id.layout_root, "field 'layoutRoot'");
    target.layoutRoot = view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = view;
    view = finder.findRequiredView(source, R.id.listCity, "field 'listCity'");
    target.listCity = finder.castView(view, R.id.listCity, "field 'listCity'");
    view = finder.findRequiredView(source, R.id.listArea, "field 'listArea'");
    target.listArea = finder.castView(view, R.id.listArea, "field 'listArea'");
    view = finder.findRequiredView(source, R.id.listVillage, "field 'listVillage'");
    target.listVillage = finder.castView(view, R.id.listVillage, "field 'listVillage'");
    view = finder.findRequiredView(source, R.id.listUnit, "field 'listUnit'");
    target.listUnit = finder.castView(view, R.id.listUnit, "field 'listUnit'");
    view = finder.findRequiredView(source, R.id.listRoom, "field 'listRoom'");
    target.listRoom = finder.castView(view, R.id.listRoom, "field 'listRoom'");
  }

  /**
   * Sets every bound field back to null, so the dialog no longer holds the layout's views after it
   * is unbound.
   */
  @Override public void unbind(T target) {
    target.editSearch = null;
    target.indicator = null;
    target.tvLocation = null;
    target.tvHasChoose = null;
    target.tvTips = null;
    target.ivBack = null;
    target.ivDelete = null;
    target.ivClose = null;
    target.layoutRoot = null;
    target.progressBar = null;
    target.listCity = null;
    target.listArea = null;
    target.listVillage = null;
    target.listUnit = null;
    target.listRoom = null;
  }
}
