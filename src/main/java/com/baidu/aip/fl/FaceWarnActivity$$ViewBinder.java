/*
 * Binds the warning image, warning text and confirm button into FaceWarnActivity's fields. It
 * hooks a debounced click on the confirm button to the target's argument-less onViewClicked.
 */
package com.baidu.aip.fl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

public class FaceWarnActivity$$ViewBinder<T extends com.baidu.aip.fl.FaceWarnActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.ivWarn = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_warn, "field 'ivWarn'"), R.id.iv_warn, "field 'ivWarn'");
        target.tvWarn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_warn, "field 'tvWarn'"), R.id.tv_warn, "field 'tvWarn'");
        View view;
        // One lookup serves both the field and the click listener, so tv_confirm must exist and
        // must be a TextView.
        view = (View) finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = (TextView) finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clearing all three fields drops the view references, while the click listener remains on
        // the view.
        target.ivWarn = null;
        target.tvWarn = null;
        target.tvConfirm = null;
    }
}
