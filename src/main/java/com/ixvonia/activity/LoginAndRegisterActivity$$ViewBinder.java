/*
 * Generated view binding for the login/register screen. bind finds both buttons, stores them in
 * the target's fields and sends their clicks through debouncing listeners to target.onClick, and
 * unbind clears the fields.
 */
package com.ixvonia.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

public class LoginAndRegisterActivity$$ViewBinder<T extends LoginAndRegisterActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the given description when the id is not in the layout, so
		// both buttons must exist there.
		view = (View) finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onClick'");
		target.btnRegister = finder.castView(view, R.id.btn_register, "field 'btnRegister'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
		target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.btnRegister = null;
		target.btnLogin = null;
	}

}
