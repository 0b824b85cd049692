/*
 * Binds the red-packet result screen's five text views. Of these, only the wallet link is also
 * wired for clicks, which are debounced and forwarded to onViewClicked. All five views are
 * required, so a layout without one makes binding fail.
 */
package com.ixvonia.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

public class RedDetailActivity$$ViewBinder<T extends RedDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_congratulation, "field 'tvCongratulation'");
    target.tvCongratulation = finder.castView(view, R.id.tv_congratulation, "field 'tvCongratulation'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    // tvWallet is stored as a field because the activity rewrites its text, and it also carries
    // the click handler.
    view = finder.findRequiredView(source, R.id.tv_wallet, "field 'tvWallet' and method 'onViewClicked'");
    target.tvWallet = finder.castView(view, R.id.tv_wallet, "field 'tvWallet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_unit, "field 'tvUnit'");
    target.tvUnit = finder.castView(view, R.id.tv_unit, "field 'tvUnit'");
  }

  /**
   * Clears all five view references. The click listener stays on the wallet view itself.
   */
  @Override public void unbind(T target) {
    target.tvCongratulation = null;
    target.tvType = null;
    target.tvMoney = null;
    target.tvWallet = null;
    target.tvUnit = null;
  }
}
