/*
 * Binds the video screen's video container, fullscreen button and toolbar from a view source,
 * failing if a required view is missing. The fullscreen button gets a debouncing listener that
 * calls the target's onClick, and unbind nulls all three fields.
 */
package com.calnovia.ehome.nvms.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

public class NvmsVideoActivity$$ViewBinder<T extends NvmsVideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_lay, "field 'videoLay'");
    target.videoLay = finder.castView(view, R.id.video_lay, "field 'videoLay'");
    view = finder.findRequiredView(source, R.id.button_full, "field 'buttonFull' and method 'onClick'");
    target.buttonFull = finder.castView(view, R.id.button_full, "field 'buttonFull'");
    // The listener goes on the button view found just above, before the view variable is reused
    // for the toolbar.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tool_lay, "field 'toolLay'");
    target.toolLay = finder.castView(view, R.id.tool_lay, "field 'toolLay'");
  }

  @Override public void unbind(T target) {
    target.videoLay = null;
    target.buttonFull = null;
    target.toolLay = null;
  }
}
