/*
 * Screen where the user picks one of five roles, then passes mobile, password, houseId and a role
 * code on to AddUserNameActivity. onClick keeps the radio buttons mutually exclusive by hand: each
 * click unchecks the other four. The next button's listener, attached in onCreate after
 * ButterKnife.bind, maps the checked button to a code and shows a toast instead of moving on while
 * none is chosen.
 */
package com.ixvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import lib.common.util.MessageToaster;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.CommonUtils;
import com.nnccom.opendoor.R;

public class ChooseUserTypeActivity extends BaseActivity {


    @Bind(R.id.employer)
    RadioButton employer;
    @Bind(R.id.employee)
    RadioButton employee;
    @Bind(R.id.householder)
    RadioButton houseHolder;
    @Bind(R.id.folk)
    RadioButton folk;
    @Bind(R.id.tenant)
    RadioButton tenant;
    @Bind(R.id.btn_next)
    Button btnNext;
    //页面传递进来的信息
    private String mobile;
    private String password;
    private String houseId;

    /**
     * Set only by the next button's handler and kept across taps. It stays null until a tap finds
     * a role checked.
     */
    private String userType;


    /**
     * A RadioButton checks itself when clicked, so each case only has to uncheck the other four.
     * layout_left behaves like the back key.
     */
    @OnClick({R.id.employer, R.id.employee, R.id.householder, R.id.folk, R.id.tenant, R.id.layout_left})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.employer:
                employee.setChecked(false);
                houseHolder.setChecked(false);
                folk.setChecked(false);
                tenant.setChecked(false);
                break;
            case R.id.employee:
                employer.setChecked(false);
                houseHolder.setChecked(false);
                folk.setChecked(false);
                tenant.setChecked(false);
                break;
            case R.id.householder:
                employer.setChecked(false);
                employee.setChecked(false);
                folk.setChecked(false);
                tenant.setChecked(false);
                break;
            case R.id.folk:
                employer.setChecked(false);
                employee.setChecked(false);
                houseHolder.setChecked(false);
                tenant.setChecked(false);
                break;
            case R.id.tenant:
                employer.setChecked(false);
                employee.setChecked(false);
                houseHolder.setChecked(false);
                folk.setChecked(false);
                break;
            case R.id.layout_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_user_type);
        ButterKnife.bind(this);

        mobile = getIntent().getStringExtra("mobile");
        password = getIntent().getStringExtra("password");
        // The three extras are read once and passed on unchanged by the next button.
        houseId = getIntent().getStringExtra("houseId");

        // Attached after ButterKnife.bind, because btnNext is still null before that call.
        // DebouncedClickListener hands each accepted tap to onClicks.
        btnNext.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                // The buttons are tested in this order and the first checked one wins. Since
                // onClick leaves at most one checked, a single code results; for example, tenant
                // checked gives "2", and employer gives "21".
                if (employer.isChecked()){
                    userType = "21";
                }else if (employee.isChecked()){
                    userType = "22";
                }else if (houseHolder.isChecked()){
                    //户主
                    userType = "0";
                }else if (folk.isChecked()){
                    //家庭成员
                    userType = "1";
                }else if (tenant.isChecked()){
                    //租客
                    userType = "2";
                }
                // Empty only while no tap so far has found a checked button. Once a role has been
                // chosen, the old code stays even if the checks change.
                if (CommonUtils.isEmpty(userType)){
                    MessageToaster.show("请选择住户类型");
                }else {
                    Intent intent = new Intent(ChooseUserTypeActivity.this,AddUserNameActivity.class);
                    intent.putExtra("mobile",mobile);
                    intent.putExtra("password",password);
                    intent.putExtra("houseId",houseId);
                    intent.putExtra("type",userType);
                    startActivity(intent);
                }
            }
        });

    }


}
