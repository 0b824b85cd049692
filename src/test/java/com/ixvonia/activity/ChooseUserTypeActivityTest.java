/*
 * Checks the user-type choice on the registration screen built with mobile, password and houseId
 * extras. Next is refused with a toast until a type is chosen, and the radio buttons keep a single
 * choice, so the last tap wins. The intent started next carries the chosen type as a string and
 * passes the houseId on.
 */
package com.ixvonia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.RadioButton;

import com.calnovia.ehome.App;
import com.nnccom.opendoor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;
import server.Ui;

@RunWith(RobolectricTestRunner.class)
public class ChooseUserTypeActivityTest {

    @Test
    public void oneTypeMustBeChosenAndTheLastChoiceCounts() throws Exception {
        TestServer.start();
        ChooseUserTypeActivity screen = Robolectric.buildActivity(ChooseUserTypeActivity.class,
                new Intent(App.getInstance(), ChooseUserTypeActivity.class).putExtra("mobile", "13900000007")
                        .putExtra("password", "abc123").putExtra("houseId", "h1202")).setup().get();
        // Tapping next with nothing chosen only shows the choose-type toast.
        Ui.tap(screen.findViewById(R.id.btn_next));
        Ui.assertToast("请选择住户类型");

        Ui.tap(screen.findViewById(R.id.employer));
        Ui.tap(screen.findViewById(R.id.employee));
        // Tapping employee unchecked employer, so the two buttons act as one group.
        assertFalse(((RadioButton) screen.findViewById(R.id.employer)).isChecked());
        Ui.tap(screen.findViewById(R.id.btn_next));
        Intent next = Ui.nextScreen();
        // The employee choice is sent as "22", with the houseId from the start intent alongside
        // it.
        assertEquals("22", next.getStringExtra("type"));
        assertEquals("h1202", next.getStringExtra("houseId"));
    }
}
