/*
 * Wires the dialog's eleven annotated view fields to views found in an inflated layout, and clears
 * them again. ButterKnife.bind on a FillRealWarnDialog reaches bind here, with the dialog as
 * target and the inflated view as source. unbind is the reverse step and drops every one of those
 * references.
 */
package com.ixvonia.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class FillRealWarnDialog$$ViewBinder<T extends FillRealWarnDialog> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field is set in two steps. findRequiredView looks the id up in source and fails with
     * the quoted field description if the layout has no such view. castView then converts the view
     * to the field's declared type, so a layout whose view class does not match the field fails
     * here rather than at first use.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.layout_fill_bg, "field 'layoutFillBg'");
        target.layoutFillBg = finder.castView(view, R.id.layout_fill_bg, "field 'layoutFillBg'");
        view = finder.findRequiredView(source, R.id.tv_status_title, "field 'tvStatusTitle'");
        target.tvStatusTitle = finder.castView(view, R.id.tv_status_title, "field 'tvStatusTitle'");
        view = finder.findRequiredView(source, R.id.tv_warn_info, "field 'tvWarnInfo'");
        target.tvWarnInfo = finder.castView(view, R.id.tv_warn_info, "field 'tvWarnInfo'");
        view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
        target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
        target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
        view = finder.findRequiredView(source, R.id.layout_real_action, "field 'layoutRealAction'");
        target.layoutRealAction = finder.castView(view, R.id.layout_real_action, "field 'layoutRealAction'");
        view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm'");
        target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
        view = finder.findRequiredView(source, R.id.tv_call_name, "field 'tvCallName'");
        target.tvCallName = finder.castView(view, R.id.tv_call_name, "field 'tvCallName'");
        view = finder.findRequiredView(source, R.id.tv_call_phone, "field 'tvCallPhone'");
        target.tvCallPhone = finder.castView(view, R.id.tv_call_phone, "field 'tvCallPhone'");
        view = finder.findRequiredView(source, R.id.tv_contact_info, "field 'tvContactInfo'");
        target.tvContactInfo = finder.castView(view, R.id.tv_contact_info, "field 'tvContactInfo'");
        view = finder.findRequiredView(source, R.id.iv_red_point, "field 'ivRedPoint'");
        target.ivRedPoint = finder.castView(view, R.id.iv_red_point, "field 'ivRedPoint'");
    }

    /**
     * Sets every field that bind assigned back to null, so the target no longer keeps the inflated
     * views reachable. The fields listed here must stay the same as those in bind.
     */
    @Override public void unbind(T target) {
        target.layoutFillBg = null;
        target.tvStatusTitle = null;
        target.tvWarnInfo = null;
        target.tvLeft = null;
        target.tvRight = null;
        target.layoutRealAction = null;
        target.btnConfirm = null;
        target.tvCallName = null;
        target.tvCallPhone = null;
        target.tvContactInfo = null;
        target.ivRedPoint = null;
    }
}
