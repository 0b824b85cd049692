/*
 * Drives the lease upload that the user-type editor asks for when a resident makes himself the
 * tenant of his second house. Setup goes from the house list through the house detail to the type
 * editor, picks the tenant box, submits and confirms the dialog. Each test then builds the upload
 * screen from the intent the editor started. One test uploads a photo and hands the upload's
 * result back to the editor, then checks the type and certificate flag the server stored; the
 * other submits with no photo and checks that nothing changes.
 */
package com.ixvonia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.nnccom.opendoor.R;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.TestServer;
import server.Ui;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadCertificationActivityTest {
    /**
     * The type editor left open by setup; it must get the upload's result before the type change
     * is sent.
     */
    private EditUserTypeActivity edit;

    /** 张三 makes himself the tenant of his second house: the type editor asks for the lease first. */
    @Before
    public void chooseTenant() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.hub("13800000001");
        // Row 1 is the account's second house, the one that gets the tenant type.
        RecyclerView list = Robolectric.buildActivity(MyHouseActivity.class).setup().get().findViewById(R.id.recycleView);
        Ui.tap(Ui.row(list, 1).findViewById(R.id.layout_content));
        Ui.tap(Ui.open(HouseDetailActivity.class).findViewById(R.id.edit_layout));
        edit = Ui.open(EditUserTypeActivity.class);
        Ui.tap(edit.findViewById(R.id.cb_type_tenant));
        Ui.tap(edit.findViewById(R.id.tv_submit));
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.right_btn));
    }

    @Test
    public void theUploadedLeaseLetsTheTypeChange() throws Exception {
        // The intent is kept both to build the upload screen and as the request that receiveResult
        // matches when the result goes back to the editor.
        Intent request = Ui.nextScreen();
        UploadCertificationActivity upload = Robolectric.buildActivity(UploadCertificationActivity.class, request).setup().get();
        Ui.tap(upload.findViewById(R.id.iv_certification));
        Ui.pickPhoto(Ui.photo("lease.jpg", 0xff3366cc));
        // The photo reaches the image view asynchronously, so the submit is tapped only once a
        // drawable is set.
        TestServer.waitFor(() -> ((android.widget.ImageView) upload.findViewById(R.id.iv_certification)).getDrawable() != null);
        // The submit control is taken as the last child of the image's parent rather than by id.
        Ui.tap(((ViewGroup) upload.findViewById(R.id.iv_certification).getParent()).getChildAt(
                ((ViewGroup) upload.findViewById(R.id.iv_certification).getParent()).getChildCount() - 1));
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        Ui.tap(done.findViewById(R.id.btn_confirm));

        // Robolectric does not pass a finished activity's result back on its own, so the upload's
        // code and data are handed to the editor by hand.
        assertTrue(upload.isFinishing());
        shadowOf(edit).receiveResult(request, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        TestServer.waitFor(edit::isFinishing);
        JsonObject house = TestServer.houses("13800000001").get(1);
        // The tenant choice ends up stored on the server as type "2", with the certificate marked
        // done.
        assertEquals("2", house.get("type").getAsString());
        assertTrue(house.get("certDone").getAsBoolean());
    }

    @Test
    public void nothingIsSentWithoutAPicture() throws Exception {
        Intent request = Ui.nextScreen();
        UploadCertificationActivity upload = Robolectric.buildActivity(UploadCertificationActivity.class, request).setup().get();
        ViewGroup form = (ViewGroup) upload.findViewById(R.id.iv_certification).getParent();
        Ui.tap(form.getChildAt(form.getChildCount() - 1));

        // With no picture the screen only warns with a toast: it sets no result, and the house
        // keeps type "0".
        Ui.assertToast("请添加认证所需资料");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(upload).getResultCode());
        assertEquals("0", TestServer.houses("13800000001").get(1).get("type").getAsString());
    }
}
