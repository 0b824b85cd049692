package com.ixvonia.activity;

/**
 * Registration by mobile number: the number is confirmed by an SMS code, then the password and the
 * name follow.
 */
public class NewRegisterActivity extends NewLoginActivity {

    /** The code screen's type: "1" registers. */
    @Override
    protected String codeType() {
        return "1";
    }

    @Override
    protected String screenTitle() {
        return "注册";
    }
}
