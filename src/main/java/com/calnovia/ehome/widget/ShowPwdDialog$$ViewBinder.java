/*
 * Fills ShowPwdDialog's password row, progress bar and OK button from the bound layout and clears
 * them on unbind. ShowPwdDialog binds in its constructor before it touches tvOk, and showPassword
 * relies on layout_pwd and progressBar being set, so each lookup is required and throws when its
 * id is absent.
 */
package com.calnovia.ehome.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class ShowPwdDialog$$ViewBinder<T extends ShowPwdDialog>
  implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T t, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_pwd, "field 'layout_pwd'");
    t.layout_pwd = finder.castView(view, R.id.layout_pwd, "field 'layout_pwd'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    t.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'tvOk'");
    t.tvOk = finder.castView(view, R.id.tv_ok, "field 'tvOk'");
  }

  @Override public void unbind(T t) {
    t.layout_pwd = null;
    t.progressBar = null;
    t.tvOk = null;
  }
}
