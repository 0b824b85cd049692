/*
 * Shows a consent dialog that neither the back key nor an outside touch can close. Disagree and
 * agree report to the listener from setItemClickListener with positions 0 and 1, while the user
 * agreement and privacy policy texts each open WebActivity on a bundled HTML page, passed inside a
 * BannerBo under the extra "bo".
 */
package com.ixvonia.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.activity.WebActivity;
import com.calnovia.ehome.base.BaseDialog;
import com.calnovia.ehome.callback.OnItemClickListener;
import com.calnovia.ehome.entity.BannerBo;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.DeviceInfo;
import com.calnovia.ehome.utils.DensityUtils;
import com.nnccom.opendoor.R;

public class DSWarnInfoDialog extends BaseDialog {

    /**
     * Kept for the window size and for starting WebActivity from the link listeners.
     */
    private Context context;
    private OnItemClickListener itemClickListener;
    @Bind(R.id.tv_disagree)
    TextView tvDisagree;
    @Bind(R.id.tv_agree)
    TextView tvAgree;
    @Bind(R.id.tv_user_agreement)
    TextView tvUserAgreement;
    @Bind(R.id.tv_privacy_policy)
    TextView tvPrivacyPolicy;

    public DSWarnInfoDialog(final Context context) {
        super(context, R.style.CommDialog_transparency);
        View view = mLayoutInflater.inflate(R.layout.dialog_ds_warn_info, null);
        this.context = context;
        ButterKnife.bind(this, view);
        setContentView(view);
        // With cancel off, the dialog only goes away through code, such as the listener reacting
        // to a button.
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            // Width is four fifths of the screen minus 15 dp and height a fixed 394 dp; on a 1080
            // px screen with 15 dp as 45 px, the width is 864 - 45 = 819 px.
            window.setLayout(DeviceInfo.screenWidth * 4 / 5 - DensityUtils.dp2px(this.context, 15), DensityUtils.dp2px(this.context, 394));
        }
        tvDisagree.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                if (itemClickListener != null){
                    // view is the inflated root; 0 means disagree, and the agree button sends 1.
                    itemClickListener.onItemClick(view, v, 0);
                }
            }
        });
        tvAgree.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                if (itemClickListener != null){
                    itemClickListener.onItemClick(view, v, 1);
                }
            }
        });
        tvUserAgreement.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                Intent intent = new Intent(DSWarnInfoDialog.this.context, WebActivity.class);
                BannerBo bannerBo = new BannerBo();
                // clickUrl points into the app's bundled assets, and name carries the page's
                // display name.
                bannerBo.clickUrl = "file:android_asset/DsUserAgreement.html";
                bannerBo.name = "用户协议";
                intent.putExtra("bo", bannerBo);
                DSWarnInfoDialog.this.context.startActivity(intent);
            }
        });
        tvPrivacyPolicy.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                Intent intent = new Intent(DSWarnInfoDialog.this.context, WebActivity.class);
                BannerBo bannerBo = new BannerBo();
                bannerBo.clickUrl = "file:android_asset/DsPrivacyPolicy.html";
                bannerBo.name = "隐私政策";
                intent.putExtra("bo", bannerBo);
                DSWarnInfoDialog.this.context.startActivity(intent);
            }
        });
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
