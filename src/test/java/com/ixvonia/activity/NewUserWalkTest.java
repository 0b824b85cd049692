/*
 * Builds each screen from the guide to the user-type choice, either directly or by tapping, and
 * checks that the listed controls show text, a hint or an image. The later screens are built from
 * one Intent whose extras carry the mobile and password in place of the earlier steps.
 */
package com.ixvonia.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovia.ehome.App;
import com.calnovia.ehome.activity.GuideActivity;
import com.nnccom.opendoor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;
import server.Ui;

/** A new user's walk from the guide to the sign-up screens: each control shows a word, an image or a hint. */
@RunWith(RobolectricTestRunner.class)
public class NewUserWalkTest {

    /**
     * Fails, naming the view's resource entry, when a view's trimmed text is empty and it has no
     * hint. Text or a hint alone is enough, so empty input fields pass by their hint.
     */
    private static void words(Activity screen, int... ids) {
        for (int id : ids) {
            TextView view = screen.findViewById(id);
            assertFalse(screen.getResources().getResourceEntryName(id),
                    view.getText().toString().trim().isEmpty() && (view.getHint() == null || view.getHint().length() == 0));
        }
    }

    @Test
    public void eachControlFromTheGuideToTheSignUpShowsSomething() throws Exception {
        TestServer.start();
        Ui.consented();
        words(Robolectric.buildActivity(GuideActivity.class).setup().get(), R.id.tv_jump, R.id.tv_enter);
        LoginAndRegisterActivity entry = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
        words(entry, R.id.btn_login, R.id.btn_register);
        Ui.tap(entry.findViewById(R.id.btn_register));
        words(Ui.open(NewRegisterActivity.class), R.id.edit_mobile, R.id.btn_next);

        // setClass below changes this same Intent, so each later screen gets the mobile and
        // password extras, and the last screen also gets houseId.
        Intent signUp = new Intent(App.getInstance(), EnterPasswordActivity.class).putExtra("mobile", "13900000007")
                .putExtra("password", "abc123");
        words(Robolectric.buildActivity(EnterPasswordActivity.class, signUp).setup().get(), R.id.et_password);
        ChooseAddressActivity address = Robolectric.buildActivity(ChooseAddressActivity.class,
                signUp.setClass(App.getInstance(), ChooseAddressActivity.class)).setup().get();
        // The scan control is an image, so it is checked for a drawable instead of words.
        assertNotNull(((ImageView) address.findViewById(R.id.scan_address)).getDrawable());
        words(Robolectric.buildActivity(ChooseUserTypeActivity.class,
                        signUp.setClass(App.getInstance(), ChooseUserTypeActivity.class).putExtra("houseId", "h1202"))
                        .setup().get(),
                R.id.householder, R.id.folk, R.id.tenant, R.id.employer, R.id.employee, R.id.btn_next);
    }
}
