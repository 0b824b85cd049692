/*
 * Binds the settings screen's views into FaceSettingActivity. It stores the notify switch in the
 * target's field and sends clicks on the back, help and sign-up views to the target's single
 * onViewClicked handler, which tells them apart by view id. findRequiredView throws when the
 * layout lacks one of these ids, so the layout and this binder must change together.
 */
package com.baidu.aip.fl;

import android.view.View;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

public class FaceSettingActivity$$ViewBinder<T extends com.baidu.aip.fl.FaceSettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.notifySwitch = (ToggleButton) finder.castView((View) finder.findRequiredView(source, R.id.notify_switch, "field 'notifySwitch'"), R.id.notify_switch, "field 'notifySwitch'");
        ((View) finder.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // DebouncingOnClickListener drops clicks that come in quick succession before this
                // forward runs.
                target.onViewClicked(clickedView);
            }
        });
        ((View) finder.findRequiredView(source, R.id.tv_help, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        ((View) finder.findRequiredView(source, R.id.tv_face_sign_up, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the switch field is cleared; the click listeners stay on their views.
        target.notifySwitch = null;
    }
}
