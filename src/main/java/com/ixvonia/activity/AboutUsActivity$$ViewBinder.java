/*
 * Wires three text views into the activity: bind finds each id in the source and casts it into the
 * matching field, and unbind clears them. The quoted field names only label the error raised when
 * a required view is missing.
 */
package com.ixvonia.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class AboutUsActivity$$ViewBinder<T extends com.ixvonia.activity.AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.tv_update, "field 'tvUpdate'");
    target.tvUpdate = finder.castView(view, R.id.tv_update, "field 'tvUpdate'");
    view = finder.findRequiredView(source, R.id.tv_connect, "field 'tvConnect'");
    target.tvConnect = finder.castView(view, R.id.tv_connect, "field 'tvConnect'");
  }

  /**
   * Runs after bind and leaves each bound field null.
   */
  @Override public void unbind(T target) {
    target.tvVersion = null;
    target.tvUpdate = null;
    target.tvConnect = null;
  }
}
