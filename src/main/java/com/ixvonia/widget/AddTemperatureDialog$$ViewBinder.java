/*
 * Connects an AddTemperatureDialog to its views: bind looks up the temperature input and the two
 * buttons inside source and stores them in the dialog's fields, and unbind clears those fields
 * again.
 */
package com.ixvonia.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class AddTemperatureDialog$$ViewBinder<T extends com.ixvonia.widget.AddTemperatureDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error quoting this description when the id is absent, so
        // a layout without et_temp stops binding at this step.
        view = finder.findRequiredView(source, R.id.et_temp, "field 'etTemp' and method 'onTextChanged'");
        target.etTemp = finder.castView(view, R.id.et_temp, "field 'etTemp'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            // Only the new text reaches the dialog; start, before and count are dropped, and the
            // before and after callbacks do nothing.
            @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
              target.onTextChanged(p0);
            }
            @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }
            @Override public void afterTextChanged(Editable p0) {
            }
          });
        view = finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd'");
        target.btnAdd = finder.castView(view, R.id.btn_add, "field 'btnAdd'");
        view = finder.findRequiredView(source, R.id.bt_close, "field 'btClose'");
        target.btClose = finder.castView(view, R.id.bt_close, "field 'btClose'");
    }

    @Override
    public void unbind(T target) {
        target.etTemp = null;
        target.btnAdd = null;
        target.btClose = null;
    }
}
