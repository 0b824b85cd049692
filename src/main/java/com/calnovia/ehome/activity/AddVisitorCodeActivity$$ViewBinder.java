/*
 * Connects the visitor form's views to an AddVisitorCodeActivity instance and sends their events
 * to it. bind must run after the layout is set. It finds each view by id in source, stores it in a
 * field of the target and, for some views, adds a listener that calls the target's onViewClicked
 * or onRadioCheck. unbind clears the same thirteen fields so the target stops holding the views.
 */
package com.calnovia.ehome.activity;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

public class AddVisitorCodeActivity$$ViewBinder<T extends AddVisitorCodeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step reuses the local view: it finds the view, casts it into the target field, and then
   * adds any listener to that same object. The description string only appears in the error
   * ButterKnife raises when a view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at once if the layout has no view with this id, so every id bound
    // here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.edit_name, "field 'editName'");
    target.editName = finder.castView(view, R.id.edit_name, "field 'editName'");
    view = finder.findRequiredView(source, R.id.edit_mobile, "field 'editMobile'");
    target.editMobile = finder.castView(view, R.id.edit_mobile, "field 'editMobile'");
    view = finder.findRequiredView(source, R.id.tv_house, "field 'tvHouse' and method 'onViewClicked'");
    target.tvHouse = finder.castView(view, R.id.tv_house, "field 'tvHouse'");
    // ButterKnife's DebouncingOnClickListener drops a click that comes before the main thread has
    // handled the previous one. The activity also runs its own isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onViewClicked'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The end-date text and its icon get no listener. Only the activity writes to them, from its
    // radio and dialog handlers.
    view = finder.findRequiredView(source, R.id.tv_end_date, "field 'tvEndDate'");
    target.tvEndDate = finder.castView(view, R.id.tv_end_date, "field 'tvEndDate'");
    view = finder.findRequiredView(source, R.id.iv_end_time, "field 'ivEndTime'");
    target.ivEndTime = finder.castView(view, R.id.iv_end_time, "field 'ivEndTime'");
    view = finder.findRequiredView(source, R.id.tv_open_way, "field 'tvOpenWay' and method 'onViewClicked'");
    target.tvOpenWay = finder.castView(view, R.id.tv_open_way, "field 'tvOpenWay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_add_face, "field 'ivAddFace' and method 'onViewClicked'");
    target.ivAddFace = finder.castView(view, R.id.iv_add_face, "field 'ivAddFace'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_add_face, "field 'layoutAddFace'");
    target.layoutAddFace = finder.castView(view, R.id.layout_add_face, "field 'layoutAddFace'");
    view = finder.findRequiredView(source, R.id.rb_that_day, "field 'rbThatDay' and method 'onRadioCheck'");
    target.rbThatDay = finder.castView(view, R.id.rb_that_day, "field 'rbThatDay'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onRadioCheck(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.rb_a_week, "field 'rbAWeek' and method 'onRadioCheck'");
    target.rbAWeek = finder.castView(view, R.id.rb_a_week, "field 'rbAWeek'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onRadioCheck(p0, p1);
        }
      });
    // rbCustomize is the only view wired twice: a checked-change listener and a click listener. So
    // tapping it again while it is already checked still reopens the day-count chooser.
    view = finder.findRequiredView(source, R.id.rb_customize, "field 'rbCustomize', method 'onRadioCheck', and method 'onViewClicked'");
    target.rbCustomize = finder.castView(view, R.id.rb_customize, "field 'rbCustomize'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onRadioCheck(p0, p1);
        }
      });
    // view still refers to rbCustomize here, so this click listener goes on the same radio button
    // as the checked listener above.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the field references are cleared. The listeners attached in bind stay on the views and
   * still point at the target.
   */
  @Override public void unbind(T target) {
    target.editName = null;
    target.editMobile = null;
    target.tvHouse = null;
    target.tvDate = null;
    target.tvEndDate = null;
    target.ivEndTime = null;
    target.tvOpenWay = null;
    target.ivAddFace = null;
    target.layoutAddFace = null;
    target.rbThatDay = null;
    target.rbAWeek = null;
    target.rbCustomize = null;
    target.btnConfirm = null;
  }
}
