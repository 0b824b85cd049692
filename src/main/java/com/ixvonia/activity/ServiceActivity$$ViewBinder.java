/*
 * Binds ServiceActivity's three service entries. The mobile text view is stored into
 * tvServiceMobile and is also clickable, while the pay and repair views only get listeners. Every
 * click goes through a debouncing listener to onViewClicked, which tells the views apart by id.
 * unbind clears only tvServiceMobile, the one field bind set.
 */
package com.ixvonia.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

public class ServiceActivity$$ViewBinder<T extends ServiceActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One lookup serves both the field assignment and the click listener for this view.
        view = finder.findRequiredView(source, R.id.tv_service_mobile, "field 'tvServiceMobile' and method 'onViewClicked'");
        target.tvServiceMobile = finder.<TextView>castView(view, R.id.tv_service_mobile, "field 'tvServiceMobile'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_service_pay, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_service_repair, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override public void unbind(T target) {
        target.tvServiceMobile = null;
    }
}
