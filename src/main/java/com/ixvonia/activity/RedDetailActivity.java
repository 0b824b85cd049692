/*
 * Shows the outcome of opening a red packet, using the amount in the JumpContentBo passed as the
 * "commBo" extra. A missing or non-positive amount switches the screen to a "missed it" state. The
 * wallet link opens the user's wallet, and closing fades the screen out.
 */
package com.ixvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.entity.JumpContentBo;
import com.calnovia.ehome.view.StatusBarHelper;
import com.nnccom.opendoor.R;

public class RedDetailActivity extends BaseActivity {
    @Bind(R.id.tv_congratulation)
    TextView tvCongratulation;
    @Bind(R.id.tv_type)
    TextView tvType;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.tv_wallet)
    TextView tvWallet;
    @Bind(R.id.tv_unit)
    TextView tvUnit;

    private JumpContentBo jumpContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the status bar is translucent before the base class sets
        // up the window.
        StatusBarHelper.setTranslucentStatus(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_detail);
        ButterKnife.bind(this);
        initTitle(R.drawable.icon_title_back_gold, "", null);
        // The extra is required, because initData reads it immediately.
        jumpContent = (JumpContentBo) getIntent().getSerializableExtra("commBo");
        initData();
    }

    protected void initData() {
        // An amount of "0" or "-1" gives the miss state: the congratulation, type and unit views
        // are hidden, the text reads "didn't grab one" and the link reads "view wallet". An amount
        // of "5.20" keeps the defaults and shows "5.20" as given.
        if (jumpContent.getMoney() == null || Float.valueOf(jumpContent.getMoney()) <= 0) {
            tvCongratulation.setVisibility(View.GONE);
            tvType.setVisibility(View.GONE);
            tvWallet.setText("查看钱包");
            tvMoney.setText("很遗憾没抢到哦");
            tvUnit.setVisibility(View.GONE);
        } else {
            tvMoney.setText(jumpContent.getMoney());
        }
    }

    @OnClick(R.id.tv_wallet)
    public void onViewClicked() {
        if (isFastClick()) return;
        Intent intent = new Intent(this, UserWalletActivity.class);
        startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_alpha_out);
    }
}
