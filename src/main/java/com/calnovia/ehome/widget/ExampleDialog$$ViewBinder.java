/*
 * Binds ExampleDialog's single btnGo field to the Button with id btn_go, failing if that view is
 * missing, and clears it on unbind.
 */
package com.calnovia.ehome.widget;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class ExampleDialog$$ViewBinder<T extends ExampleDialog>
  implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T t, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_go, "field 'btnGo'");
    t.btnGo = finder.castView(view, R.id.btn_go, "field 'btnGo'");
  }

  @Override public void unbind(T t) {
    t.btnGo = null;
  }
}
