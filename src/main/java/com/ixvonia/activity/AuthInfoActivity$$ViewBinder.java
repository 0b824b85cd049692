/*
 * Connects the views of an AuthInfoActivity layout to its fields and handlers, and clears those
 * fields again on unbind. bind looks up each required view in the source and stores it in the
 * matching target field. It attaches a text watcher to both text fields that forwards every change
 * to target.onTextChanged, and a debounced click listener on the back area that calls
 * target.onClick. unbind nulls the four view fields but does not remove the listeners from the
 * views.
 */
package com.ixvonia.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

  public class AuthInfoActivity$$ViewBinder<T extends com.ixvonia.activity.AuthInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      // findRequiredView throws with this description if the id is absent from the source, so
      // every id looked up here must exist in the layout.
      view = finder.findRequiredView(source, R.id.tv_auth_name, "field 'tvAuthName' and method 'onTextChanged'");
      target.tvAuthName = finder.castView(view, R.id.tv_auth_name, "field 'tvAuthName'");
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
      // Same wiring as the name field, so a change in either field runs the one target handler
      // that checks both.
      view = finder.findRequiredView(source, R.id.tv_auth_info, "field 'tvAuthInfo' and method 'onTextChanged'");
      target.tvAuthInfo = finder.castView(view, R.id.tv_auth_info, "field 'tvAuthInfo'");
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
      target.identityImage = finder.castView(finder.findRequiredView(source, R.id.identity_image, "field 'identityImage'"), R.id.identity_image, "field 'identityImage'");
      target.btnCommit = finder.castView(finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit'"), R.id.btn_commit, "field 'btnCommit'");
      // The back area is looked up only for its click handler and gets no field, which is why
      // unbind has nothing to clear for it.
      view = finder.findRequiredView(source, R.id.layout_left, "method 'onClick'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind(T target) {
      target.tvAuthName = null;
      target.tvAuthInfo = null;
      target.identityImage = null;
      target.btnCommit = null;
    }
  }
