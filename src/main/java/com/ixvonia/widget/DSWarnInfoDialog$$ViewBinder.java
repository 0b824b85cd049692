/*
 * Binds the disagree and agree buttons and the two agreement links of DSWarnInfoDialog from
 * source, then nulls the same four fields in unbind.
 */
package com.ixvonia.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class DSWarnInfoDialog$$ViewBinder<T extends com.ixvonia.widget.DSWarnInfoDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each lookup requires the id to exist and the view to cast to the field type; otherwise
        // binding fails with the quoted field name.
        view = finder.findRequiredView(source, R.id.tv_disagree, "field 'tvDisagree'");
        target.tvDisagree = finder.castView(view, R.id.tv_disagree, "field 'tvDisagree'");
        view = finder.findRequiredView(source, R.id.tv_agree, "field 'tvAgree'");
        target.tvAgree = finder.castView(view, R.id.tv_agree, "field 'tvAgree'");
        view = finder.findRequiredView(source, R.id.tv_user_agreement, "field 'tvUserAgreement'");
        target.tvUserAgreement = finder.castView(view, R.id.tv_user_agreement, "field 'tvUserAgreement'");
        view = finder.findRequiredView(source, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy'");
        target.tvPrivacyPolicy = finder.castView(view, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy'");
    }

    @Override
    public void unbind(T target) {
        // Clears the four references set in bind, so the dialog no longer holds its views.
        target.tvDisagree = null;
        target.tvAgree = null;
        target.tvUserAgreement = null;
        target.tvPrivacyPolicy = null;
    }
}
