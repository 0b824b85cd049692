/*
 * Binds the withdrawal screen's views to the WithdrawActivity fields that carry @Bind annotations.
 * ButterKnife runs bind when the activity is bound. bind looks up each required view by its ID in
 * the source and casts it to the field's declared type. unbind later sets the same thirteen fields
 * back to null. The two methods must stay in step: a field added to one belongs in the other.
 */
package com.calnovia.ehome.wallet.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

/**
 * T is bounded by WithdrawActivity so the fields can be assigned directly. Those fields are
 * package-private and live in the same package as this class, which is what makes the direct
 * assignment possible.
 */
public class WithdrawActivity$$ViewBinder<T extends WithdrawActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The quoted "field '…'" string is only used to describe the field if the view is missing or
     * of the wrong type. findRequiredView fails in that case instead of leaving the field null.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.withdraw_money, "field 'withdrawMoney'");
        target.withdrawMoney = finder.castView(view, R.id.withdraw_money, "field 'withdrawMoney'");
        view = finder.findRequiredView(source, R.id.withdraw_money_unit, "field 'withdrawMoneyUnit'");
        target.withdrawMoneyUnit = finder.castView(view, R.id.withdraw_money_unit, "field 'withdrawMoneyUnit'");
        view = finder.findRequiredView(source, R.id.balance, "field 'mBalance'");
        target.mBalance = finder.castView(view, R.id.balance, "field 'mBalance'");
        view = finder.findRequiredView(source, R.id.i, "field 'mI'");
        target.mI = finder.castView(view, R.id.i, "field 'mI'");
        view = finder.findRequiredView(source, R.id.explain_tv, "field 'explainTv'");
        target.explainTv = finder.castView(view, R.id.explain_tv, "field 'explainTv'");
        view = finder.findRequiredView(source, R.id.input_lay, "field 'inputLay'");
        target.inputLay = finder.castView(view, R.id.input_lay, "field 'inputLay'");
        view = finder.findRequiredView(source, R.id.alipay_lay, "field 'mAliPayLay'");
        target.mAliPayLay = finder.castView(view, R.id.alipay_lay, "field 'mAliPayLay'");
        view = finder.findRequiredView(source, R.id.wechat_check, "field 'mWeChatCheck'");
        target.mWeChatCheck = finder.castView(view, R.id.wechat_check, "field 'mWeChatCheck'");
        view = finder.findRequiredView(source, R.id.wechat_lay, "field 'mWechatLay'");
        target.mWechatLay = finder.castView(view, R.id.wechat_lay, "field 'mWechatLay'");
        view = finder.findRequiredView(source, R.id.apply, "field 'mApply'");
        target.mApply = finder.castView(view, R.id.apply, "field 'mApply'");
        view = finder.findRequiredView(source, R.id.tv_bind_status, "field 'tvBindStatus'");
        target.tvBindStatus = finder.castView(view, R.id.tv_bind_status, "field 'tvBindStatus'");
        view = finder.findRequiredView(source, R.id.tv_ali_name, "field 'tvAliName'");
        target.tvAliName = finder.castView(view, R.id.tv_ali_name, "field 'tvAliName'");
        view = finder.findRequiredView(source, R.id.iv_more, "field 'ivMore'");
        target.ivMore = finder.castView(view, R.id.iv_more, "field 'ivMore'");
    }

    /**
     * Clears every bound field so the activity no longer holds references to its views once it is
     * unbound.
     */
    @Override public void unbind(T target) {
        target.withdrawMoney = null;
        target.withdrawMoneyUnit = null;
        target.mBalance = null;
        target.mI = null;
        target.explainTv = null;
        target.inputLay = null;
        target.mAliPayLay = null;
        target.mWeChatCheck = null;
        target.mWechatLay = null;
        target.mApply = null;
        target.tvBindStatus = null;
        target.tvAliName = null;
        target.ivMore = null;
    }
}
