/*
 * ButterKnife binder that finds the refresh layout and the message list in UserMsgActivity and
 * casts them to the app's own view classes. Both lookups are required, so binding fails if either
 * id is missing, and unbind sets both fields back to null.
 */
package com.calnovia.ehome.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.calnovia.ehome.view.MyRecycleView;
import com.calnovia.ehome.view.MySwipeRefreshLayout;
import com.nnccom.opendoor.R;

public class UserMsgActivity$$ViewBinder<T extends UserMsgActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = (MySwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'");
        target.recycleView = (MyRecycleView) finder.castView(view, R.id.recycleView, "field 'recycleView'");
    }

    @Override public void unbind(T target) {
        target.swipeRefreshLayout = null;
        target.recycleView = null;
    }
}
