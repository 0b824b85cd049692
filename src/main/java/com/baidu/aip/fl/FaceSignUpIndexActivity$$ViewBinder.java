/*
 * Attaches debounced click listeners to the back and start views. Both forward the clicked view to
 * the target's onViewClicked, which switches on its id. findRequiredView throws if either id is
 * missing from the layout.
 */
package com.baidu.aip.fl;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

public class FaceSignUpIndexActivity$$ViewBinder<T extends com.baidu.aip.fl.FaceSignUpIndexActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        ((View) finder.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        ((View) finder.findRequiredView(source, R.id.tv_start, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * There is nothing to clear, since bind stores no views in target fields.
     */
    @Override
    public void unbind(T target) {
    }
}
