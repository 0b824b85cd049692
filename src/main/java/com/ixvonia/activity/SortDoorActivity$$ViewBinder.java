/*
 * Connects the sort screen's layout to SortDoorActivity. It stores four views in the activity's
 * fields and sends clicks from five views to the activity's one onClick method. Each lookup uses
 * findRequiredView, so a view missing from the layout throws during bind, and the quoted
 * description names the field or method in the message. bind must run before the activity reads
 * these fields. unbind nulls the fields again but leaves the click listeners on the views.
 */
package com.ixvonia.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

public class SortDoorActivity$$ViewBinder<T extends com.ixvonia.activity.SortDoorActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.default_select, "field 'defaultSelect' and method 'onClick'");
    // castView converts the view to the field's declared type, RadioButton here. If the layout
    // holds a different widget type, it throws and names 'defaultSelect' in the message.
    target.defaultSelect = finder.castView(view, R.id.default_select, "field 'defaultSelect'");
    // A DebouncingOnClickListener ignores a second click that is posted before the first has been
    // dispatched. The activity also runs its own isFastClick check after this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.self_defined_select, "field 'selfDefinedSelect' and method 'onClick'");
    target.selfDefinedSelect = finder.castView(view, R.id.self_defined_select, "field 'selfDefinedSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.door_recycler, "field 'doorRecycler'");
    target.doorRecycler = finder.castView(view, R.id.door_recycler, "field 'doorRecycler'");
    view = finder.findRequiredView(source, R.id.sort_help, "field 'sortHelp' and method 'onClick'");
    target.sortHelp = finder.castView(view, R.id.sort_help, "field 'sortHelp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // layout_right and layout_left get only a click listener and no field, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.layout_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the four stored views are nulled here, after which the activity's fields must not be used
   * until bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.defaultSelect = null;
    target.selfDefinedSelect = null;
    target.doorRecycler = null;
    target.sortHelp = null;
  }
}
