/*
 * Binds the close icon, title, list and close area of CommonSingleChooseDialog from source and
 * clears them in unbind; a missing id fails binding with the quoted field name.
 */
package com.ixvonia.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class CommonSingleChooseDialog$$ViewBinder<T extends com.ixvonia.widget.CommonSingleChooseDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
        target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = finder.castView(view, R.id.listView, "field 'listView'");
        view = finder.findRequiredView(source, R.id.view_close, "field 'viewClose'");
        // viewClose is declared as a plain View, so the found view is stored without a cast.
        target.viewClose = view;
    }

    @Override
    public void unbind(T target) {
        // Clearing all four fields drops the dialog's hold on the views.
        target.ivClose = null;
        target.tvTitle = null;
        target.listView = null;
        target.viewClose = null;
    }
}
