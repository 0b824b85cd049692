/*
 * Binds ScanAddressActivity's scanner view into its zXingView field. Clicks on the right title
 * text and the left icon go to onClick through debouncing listeners. unbind nulls zXingView, the
 * only field bind set, so the activity stops holding the view after unbinding.
 */
package com.ixvonia.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.nnccom.opendoor.R;

public class ScanAddressActivity$$ViewBinder<T extends ScanAddressActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is what ButterKnife puts in its error when the id is missing from
        // the layout or the cast fails.
        view = finder.findRequiredView(source, R.id.zxingView, "field 'zXingView'");
        target.zXingView = finder.<ZXingView>castView(view, R.id.zxingView, "field 'zXingView'");
        view = finder.findRequiredView(source, R.id.tv_right, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override public void unbind(T target) {
        target.zXingView = null;
    }
}
