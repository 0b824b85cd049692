/*
 * Binds the fourteen views of the visitor detail layout into VisitorDetailActivity's annotated
 * fields: nine text views for the visitor's data and five linear layouts that group sections of
 * the page. bind resolves each view by its resource id through the finder and casts it to the type
 * of the matching field. unbind sets every one of those fields back to null. The field names and
 * ids must stay in step with the activity's @Bind declarations.
 */
package com.calnovia.ehome.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class VisitorDetailActivity$$ViewBinder<T extends com.calnovia.ehome.activity.VisitorDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Every lookup uses findRequiredView, so if any id is absent from the layout, binding fails
    // and the message carries the quoted field description.
    target.tvName = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvMobile = finder.castView((View) finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'"), R.id.tv_mobile, "field 'tvMobile'");
    target.tvIdCard = finder.castView((View) finder.findRequiredView(source, R.id.tv_id_card, "field 'tvIdCard'"), R.id.tv_id_card, "field 'tvIdCard'");
    target.tvRelation = finder.castView((View) finder.findRequiredView(source, R.id.tv_relation, "field 'tvRelation'"), R.id.tv_relation, "field 'tvRelation'");
    target.tvSex = finder.castView((View) finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'"), R.id.tv_sex, "field 'tvSex'");
    target.tvNum = finder.castView((View) finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'"), R.id.tv_num, "field 'tvNum'");
    target.tvDate = finder.castView((View) finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'"), R.id.tv_date, "field 'tvDate'");
    target.tvAddress = finder.castView((View) finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'"), R.id.tv_address, "field 'tvAddress'");
    target.tvRemark = finder.castView((View) finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'"), R.id.tv_remark, "field 'tvRemark'");
    // These section containers are bound like the text views, so they are also required to exist
    // in the layout.
    target.layoutIdentity = finder.castView((View) finder.findRequiredView(source, R.id.layout_identity, "field 'layoutIdentity'"), R.id.layout_identity, "field 'layoutIdentity'");
    target.layoutRelation = finder.castView((View) finder.findRequiredView(source, R.id.layout_relation, "field 'layoutRelation'"), R.id.layout_relation, "field 'layoutRelation'");
    target.layoutSex = finder.castView((View) finder.findRequiredView(source, R.id.layout_sex, "field 'layoutSex'"), R.id.layout_sex, "field 'layoutSex'");
    target.layoutVisitorCount = finder.castView((View) finder.findRequiredView(source, R.id.layout_visitor_count, "field 'layoutVisitorCount'"), R.id.layout_visitor_count, "field 'layoutVisitorCount'");
    target.layoutRemark = finder.castView((View) finder.findRequiredView(source, R.id.layout_remark, "field 'layoutRemark'"), R.id.layout_remark, "field 'layoutRemark'");
  }

  /**
   * Clears all fourteen fields that bind assigned, so the activity holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvMobile = null;
    target.tvIdCard = null;
    target.tvRelation = null;
    target.tvSex = null;
    target.tvNum = null;
    target.tvDate = null;
    target.tvAddress = null;
    target.tvRemark = null;
    target.layoutIdentity = null;
    target.layoutRelation = null;
    target.layoutSex = null;
    target.layoutVisitorCount = null;
    target.layoutRemark = null;
  }
}
