/*
 * Intro screen shown before face enrollment. It takes the user object from the "commBo" extra and
 * passes it on, under the same key, to the face sign-up screen. It then closes itself, so going
 * back from enrollment skips this screen.
 */
package com.ixvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.ehome.activity.BaseActivity;
import com.baidu.aip.fl.FaceSignUpIndexActivity;
import com.nnccom.opendoor.R;
import com.ixvonia.entity.NewUserBean;

public class PreFaceActivity extends BaseActivity {
    private NewUserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_face);
        ButterKnife.bind(this);
        userBean = (NewUserBean) getIntent().getSerializableExtra("commBo");
    }

    @OnClick(R.id.layout_left)
    public void onViewClicked() {
        // isFastClick drops a repeated tap, on top of the binder's own debouncing.
        if (isFastClick()) return;
        finish();
    }

    /**
     * Not bound by the binder, so it is reached only by whatever is wired to it outside that
     * binding.
     */
    public void toUploadFace(View view) {
        Intent intent = new Intent(this, FaceSignUpIndexActivity.class);
        intent.putExtra("commBo",userBean);
        startActivity(intent);
        finish();
    }
}
