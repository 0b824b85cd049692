/*
 * Collects a password for a mobile number passed in by the caller and hands both to the
 * address-choosing screen. The next button starts disabled and is enabled only while the trimmed
 * field is non-empty. A tap on the show layout flips between masked and plain text, and a tap on
 * next validates the password before starting ChooseAddressActivity.
 */
package com.ixvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import lib.common.util.MessageToaster;
import lib.common.util.PhoneValidator;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.calnovia.ehome.activity.BaseActivity;
import com.nnccom.opendoor.R;

public class EnterPasswordActivity extends BaseActivity {
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.show_password)
    ImageView showPassword;
    @Bind(R.id.btn_next)
    Button btnNext;

    /**
     * Tracks whether the field shows plain text. It flips together with the transformation method
     * and the icon.
     */
    private boolean passwordVisible = false;
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_password);
        ButterKnife.bind(this);
        // Read once here and forwarded unchanged on next. It is null if the caller put no such
        // extra.
        mobile = getIntent().getStringExtra("mobile");
        btnNext.setEnabled(false);
    }


    @OnTextChanged(R.id.et_password)
    public void onTextChanged(CharSequence text) {
        // Re-reads the field instead of using the passed text. Whitespace-only input such as "   "
        // counts as empty and keeps the button disabled and styled as inactive.
        if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
            btnNext.setEnabled(false);
            btnNext.setBackground(getResources().getDrawable(R.drawable.fd_blue_btn_bg_selector));
        } else {
            btnNext.setEnabled(true);
            btnNext.setBackground(getResources().getDrawable(R.drawable.blue_btn_bg_selector_new));
        }
    }

    @OnClick({R.id.layout_left, R.id.layout_show, R.id.btn_next})
    @Override
    public void onClick(View v) {
        // Every click, including the visibility toggle, is dropped while isFastClick reports a
        // rapid repeat.
        if (BaseActivity.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;
            case R.id.layout_show:
                if (passwordVisible) {
                    passwordVisible = false;
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPassword.setImageDrawable(getResources().getDrawable(R.drawable.icon_invisible));
                } else {
                    passwordVisible = true;
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPassword.setImageDrawable(getResources().getDrawable(R.drawable.icon_visible));
                }
                break;
            case R.id.btn_next:
                // Validation runs on the trimmed value, and the same trimmed value is forwarded,
                // so leading or trailing spaces never reach the next screen.
                if (!PhoneValidator.isValidPassword(etPassword.getText().toString().trim())) {
                    MessageToaster.show("");
                    return;
                }
                Intent intent = new Intent(this, ChooseAddressActivity.class);
                intent.putExtra("mobile", mobile);
                intent.putExtra("password", etPassword.getText().toString().trim());
                startActivity(intent);
                break;
        }
    }

}
