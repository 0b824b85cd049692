/*
 * Attaches the verification code screen's views to its activity and routes three click targets to
 * the activity's one click handler. bind looks up each view by id through the ButterKnife Finder
 * and casts it to the field's type. The countdown label, the switch-login label and the back area
 * each get a debouncing listener that forwards to oncClick. unbind nulls the five fields that bind
 * set, so the fields are only valid between the two calls. The back area has no field, so unbind
 * has nothing to clear for it.
 */
package com.ixvonia.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;
import com.ixvonia.widget.VerificationCodeInputView;

public class VerificationCodeActivity$$ViewBinder<T extends VerificationCodeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field and method that use this id, so a missing view is
        // reported against them.
        view = (View) finder.findRequiredView(source, R.id.code_time_count, "field 'codeTimeCount' and method 'oncClick'");
        target.codeTimeCount = (TextView) finder.castView(view, R.id.code_time_count, "field 'codeTimeCount'");
        // The debouncing listener drops rapid repeat clicks before forwarding to oncClick, which
        // also runs its own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.oncClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
        target.tvPhone = (TextView) finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
        view = (View) finder.findRequiredView(source, R.id.verification_code, "field 'verificationCode'");
        target.verificationCode = (VerificationCodeInputView) finder.castView(view, R.id.verification_code, "field 'verificationCode'");
        view = (View) finder.findRequiredView(source, R.id.tv_error_info, "field 'tvErrorInfo'");
        target.tvErrorInfo = (TextView) finder.castView(view, R.id.tv_error_info, "field 'tvErrorInfo'");
        view = (View) finder.findRequiredView(source, R.id.change_login_way, "field 'changeLoginWay' and method 'oncClick'");
        target.changeLoginWay = (TextView) finder.castView(view, R.id.change_login_way, "field 'changeLoginWay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.oncClick(p0);
            }
        });
        // The back area is only looked up to attach the click listener; no field keeps it.
        view = (View) finder.findRequiredView(source, R.id.layout_left, "method 'oncClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.oncClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields lets the views be released once the activity is unbound.
        target.codeTimeCount = null;
        target.tvPhone = null;
        target.verificationCode = null;
        target.tvErrorInfo = null;
        target.changeLoginWay = null;
    }
}
