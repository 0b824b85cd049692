/*
 * Connects the views of ChooseAddressActivity's layout to its fields and sends their events to it,
 * as ButterKnife does for @Bind, @OnClick and @OnTextChanged. bind finds each view by id, casts it
 * into the matching field and attaches listeners that call target.onTextChanged or target.onClick.
 * unbind sets the four fields back to null. choose_address_layout and layout_left get click
 * handlers but no field.
 */
package com.ixvonia.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

public class ChooseAddressActivity$$ViewBinder<T extends ChooseAddressActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws with the quoted description when an id is missing from source, so the
   * layout must contain all six ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_village_name, "field 'tvVillageName'");
    target.tvVillageName = finder.castView(view, R.id.tv_village_name, "field 'tvVillageName'");
    view = finder.findRequiredView(source, R.id.tv_choose_address, "field 'tvChooseAddress' and method 'onTextChanged'");
    target.tvChooseAddress = finder.castView(view, R.id.tv_choose_address, "field 'tvChooseAddress'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.scan_address, "field 'scanAddress' and method 'onClick'");
    target.scanAddress = finder.castView(view, R.id.scan_address, "field 'scanAddress'");
    // DebouncingOnClickListener filters out rapid repeat clicks before it calls doClick, so
    // target.onClick sees one tap per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.choose_address_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here. The listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.tvVillageName = null;
    target.tvChooseAddress = null;
    target.scanAddress = null;
    target.btnNext = null;
  }
}
