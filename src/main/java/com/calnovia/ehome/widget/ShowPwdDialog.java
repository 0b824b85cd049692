/*
 * Shows one door's password as a row of single-character cells in a non-cancelable dialog four
 * fifths of the screen wide. The constructor inflates and binds dialog_door_show_pwd and makes
 * tvOk dismiss the dialog. showPassword then draws a password already held in the DoorBo, or
 * fetches it with RemoteApi.getDoorPassword and shows progressBar until the callback arrives. Both
 * paths clear layout_pwd before adding cells.
 */
package com.calnovia.ehome.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.base.BaseDialog;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.HttpCallback;
import com.calnovia.ehome.entity.CommEntity;
import com.calnovia.ehome.entity.DoorBo;
import com.calnovia.ehome.http.RemoteApi;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.nnccom.opendoor.R;

import java.util.ArrayList;

import me.jessyan.autosize.utils.ScreenUtils;

public class ShowPwdDialog extends BaseDialog{
    @Bind(R.id.tv_ok)
    TextView tvOk;
    @Bind(R.id.layout_pwd)
    LinearLayout layout_pwd;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    public ShowPwdDialog(Context context) {
        super(context, R.style.Dialog_Transparency);

        View view = mLayoutInflater.inflate(R.layout.dialog_door_show_pwd, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        // The user closes the dialog through tvOk, since back presses and outside touches do not
        // cancel it.
        setCancelable(false);
        final Window dialogWindow = getWindow();
        // The multiplication comes first in this integer math, so a 1080-pixel screen gives 864
        // pixels of width.
        dialogWindow.setLayout(ScreenUtils.getScreenSize(context)[0] * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT);

        tvOk.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                dismiss();
            }
        });
    }

    /**
     * position must be a valid index into doorList, or get throws IndexOutOfBoundsException. The
     * cached pwd decides the path: an empty one goes to the network, and anything else is drawn at
     * once.
     */
    public void showPassword(ArrayList<DoorBo> doorList,int position){
        if(CommonUtils.isEmpty(doorList.get(position).pwd)){
            progressBar.setVisibility(View.VISIBLE);
            RemoteApi.getDoorPassword(doorList.get(position).doorId, new HttpCallback<CommEntity>() {
                @Override
                public void onError(Throwable t, String errorNo) {
                    progressBar.setVisibility(View.GONE);
                    // A toast appears only when there is both a throwable and an error code, and
                    // never for code "-2"; the progress bar is hidden in every case.
                    if(t != null && errorNo != null && !errorNo.equals("-2")){
                        ToastUtils.showToast(mContext, t.getMessage());
                    }
                }

                @Override
                public void onSuccess(BaseResponse<CommEntity> response) {
                    CommEntity data = response.getResult();

                    progressBar.setVisibility(View.GONE);
                    layout_pwd.setVisibility(View.VISIBLE);

                    String pwd = response.getResult().getValue();
                    // Removing the old cells first stops a second call from appending characters
                    // to the previous password.
                    layout_pwd.removeAllViews();
                    for (int i = 0; i < pwd.length(); i++) {
                        TextView tv = new TextView(mContext);
                        tv.setText(String.valueOf(pwd.charAt(i)));
                        tv.setBackgroundColor(0xff05a1e6);
                        tv.setTextColor(0xffffffff);
                        tv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
                        // Every cell has weight 1 and the same size parameters, so the row splits
                        // evenly: a four-character password gets four equal cells.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        layout_pwd.addView(tv, params);
                    }
                }

                @Override
                public void onFinish() {

                }
            });
        }else{
            // Same rendering as the network path, using the value already stored on the door.
            progressBar.setVisibility(View.GONE);
            layout_pwd.setVisibility(View.VISIBLE);

            String pwd = doorList.get(position).pwd;
            layout_pwd.removeAllViews();
            for (int i = 0; i < pwd.length(); i++) {
                TextView tv = new TextView(mContext);
                tv.setText(String.valueOf(pwd.charAt(i)));
                tv.setBackgroundColor(0xff05a1e6);
                tv.setTextColor(0xffffffff);
                tv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                layout_pwd.addView(tv, params);
            }
        }
    }
}
