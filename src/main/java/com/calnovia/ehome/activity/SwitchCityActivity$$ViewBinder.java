/*
 * ButterKnife binder that looks up the search field, the current-city label and the city grid in
 * SwitchCityActivity. Taps on the label are routed through a debouncing listener to onClick. Each
 * lookup is required, so binding fails if the layout lacks any of the three ids, and unbind sets
 * all three fields back to null.
 */
package com.calnovia.ehome.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

public class SwitchCityActivity$$ViewBinder<T extends SwitchCityActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_search, "field 'editSearch'");
        target.editSearch = (EditText) finder.castView(view, R.id.tv_search, "field 'editSearch'");
        view = finder.findRequiredView(source, R.id.tv_current, "field 'tvCurrent' and method 'onClick'");
        target.tvCurrent = (TextView) finder.castView(view, R.id.tv_current, "field 'tvCurrent'");
        // The debouncing wrapper drops repeated taps before they reach onClick's own fast-click
        // check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
        target.gridView = (GridView) finder.castView(view, R.id.gridView, "field 'gridView'");
    }

    @Override public void unbind(T target) {
        target.editSearch = null;
        target.tvCurrent = null;
        target.gridView = null;
    }
}
