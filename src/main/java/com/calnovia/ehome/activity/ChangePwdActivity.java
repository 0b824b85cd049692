/*
 * Lets a logged-in user change their password. Each of the three password fields has an eye icon
 * that appears only while the field holds non-blank text and toggles the field between two input
 * types. The save button checks the typed old password against the stored MD5 value and validates
 * the new password and its confirmation. It then stores the new password in newPassword and calls
 * updatePassword, which posts it hashed with MD5. On a "200" reply the stored value is replaced
 * and, 100 ms later, finishHandler logs the user out and closes every activity.
 */
package com.calnovia.ehome.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovia.ehome.App;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.nnccom.opendoor.R;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChangePwdActivity extends BaseActivity {
	
	/**
	 * 输入原来密码
	 */
	private EditText oldPwdEt;
	
	/**
	 * 输入新的密码
	 */
	private EditText newPwdEt;
	
	/**
	 * 输入第二次新密码
	 */
	private EditText reNewPwdEt;
	
	/**
	 * 保存 按钮
	 */
	private TextView okBtn;
	
	/**
	 * 显示密码 眼睛
	 */
	private ImageView newVisibleImg,oldVisibleImg,reNewVisibleImg;
	
	/**
	 * Written by the save button's listener just before updatePassword runs, which reads it both
	 * for the request body and, on success, for the new stored value.
	 */
	private String newPassword;
	
	/**
	 * Returns with a toast and sends no request when there is no network. Otherwise posts the MD5
	 * of newPassword together with the stored old-password value under the saved token header, and
	 * shows a progress indicator that onFinished closes whatever the outcome.
	 */
	private void updatePassword() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "没有网络连接", Toast.LENGTH_SHORT).show();
			return;
		}
		
		RequestParams params = ApiRequest.buildParams("/aapi/cuser/updatePwd");
		params.addHeader("tokenId", 
				PreferenceUtils.getString2(this,
						"token_id", ""));

		params.addBodyParameter("password", MD5.md5(newPassword));
		// The old password is sent as the stored value itself, the same MD5 form the save button
		// compares the typed old password against.
		String pwd = AppPrefs.getPwd();
		params.addBodyParameter("oldPwd", pwd);

		showProgress();

		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ToastUtils.showToast(ChangePwdActivity.this,
						"密码修改失败，请稍后重试");
			}

			@Override
			public void onFinished() {
				closeProgress();
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					if ("200".equals(json.getString("code"))) {
						ToastUtils.showToast(ChangePwdActivity.this,
								"密码修改成功");
						// Stored as MD5 so the next old-password check on this screen compares
						// against the new password.
						AppPrefs.setPwd(MD5.md5(newPassword));
						// The logout is delayed by 100 ms through finishHandler rather than run
						// here; onDestroy drops the message if the screen goes away first.
						finishHandler.sendEmptyMessageDelayed(0, 100);
					} else {
						// Non-"200" replies go to ToastUtils.showResponseMessage; the reLogin
						// callback starts the login flow with an empty success handler, so nothing
						// on this screen is retried after logging in.
						ToastUtils.showResponseMessage(mContext,
								json, new ToastUtils.ReLoginCallback() {
									@Override
									public void reLogin() {
										LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
											@Override
											public void success() {
												
											}
										}, false);
									}
								});
					}
				} catch (Exception e) {
					// A malformed reply is only printed, so the user sees no toast in that case.
					e.printStackTrace();
				}
			}
		});

	}
	
	private void addListener() {
		// If the field's type is 0x91 it becomes 0x81, and any other type becomes 0x91, so the
		// first tap on a field in some other type switches it to 0x91. The cursor is then moved to
		// the length of the trimmed text, which leaves any trailing spaces after it.
		newVisibleImg.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onClicks(View v) {
				if(newPwdEt.getInputType() == 0x00000091)
				{
					newPwdEt.setInputType(0x00000081);
					newPwdEt.setSelection(newPwdEt.getText().toString().trim().length());
				}
				else
				{
					newPwdEt.setInputType(0x00000091);
					newPwdEt.setSelection(newPwdEt.getText().toString().trim().length());
				}
			}
		});
		
		reNewVisibleImg.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onClicks(View v) {
				if(reNewPwdEt.getInputType() == 0x00000091)
				{
					reNewPwdEt.setInputType(0x00000081);
					reNewPwdEt.setSelection(reNewPwdEt.getText().toString().trim().length());
				}
				else
				{
					reNewPwdEt.setInputType(0x00000091);
					reNewPwdEt.setSelection(reNewPwdEt.getText().toString().trim().length());
				}
			}
		});
		
		// Each watcher shows an eye icon only while its field holds non-blank text; a field
		// containing only spaces hides the icon as if it were empty.
		newPwdEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(TextUtils.isEmpty(newPwdEt.getText().toString().trim()))
				{
					newVisibleImg.setVisibility(View.GONE);
				}
				else
				{
					newVisibleImg.setVisibility(View.VISIBLE);
				}
			}
		});
		
		reNewPwdEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(TextUtils.isEmpty(reNewPwdEt.getText().toString().trim()))
				{
					reNewVisibleImg.setVisibility(View.GONE);
				}
				else
				{
					reNewVisibleImg.setVisibility(View.VISIBLE);
				}
			}
		});
		
		oldVisibleImg.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onClicks(View v) {
				if(oldPwdEt.getInputType() == 0x00000091)
				{
					oldPwdEt.setInputType(0x00000081);
					oldPwdEt.setSelection(oldPwdEt.getText().toString().trim().length());
				}
				else
				{
					oldPwdEt.setInputType(0x00000091);
					oldPwdEt.setSelection(oldPwdEt.getText().toString().trim().length());
				}
			}
		});
		oldPwdEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(TextUtils.isEmpty(oldPwdEt.getText().toString().trim()))
				{
					oldVisibleImg.setVisibility(View.GONE);
				}
				else
				{
					oldVisibleImg.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// Checks run in order and stop at the first failure with a toast. The old password must be
		// non-empty with its MD5 equal to the stored value, the new password and the confirmation
		// must each be non-empty and valid, and the two must be equal.
		okBtn.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onClicks(View v) {
				String oldPassWord =  oldPwdEt.getText().toString();
				if(TextUtils.isEmpty(oldPassWord)|| (!MD5.md5(oldPassWord).equals(AppPrefs.getPwd())))
				{
					Toast.makeText(ChangePwdActivity.this, "请输入正确的原始密码", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// The new password is trimmed but the confirmation is not, so the equality check
				// below compares the confirmation exactly as typed against the trimmed new
				// password.
				newPassword = newPwdEt.getText().toString().trim();
				String trim = reNewPwdEt.getText().toString();
				
				//1:判断新密码是否有值
				if(TextUtils.isEmpty(newPassword)) {
					Toast.makeText(ChangePwdActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
					return;
				}
				
				//判断新密码是否符合要求
				if(!TextUtils.isEmpty(newPassword)&& (!CommonUtils.isValidPassword(newPassword))) {
					Toast.makeText(ChangePwdActivity.this, "密码只能是6-12位字母或数字", Toast.LENGTH_SHORT).show();
					return;
				}
				
				//判断确认密码是否有值
				if(TextUtils.isEmpty(trim)) {
					Toast.makeText(ChangePwdActivity.this, "请再次输入新密码", Toast.LENGTH_SHORT).show();
					return;
				}
				
				//判断确认密码是否符合要求
				if(!TextUtils.isEmpty(trim)&& (!CommonUtils.isValidPassword(trim))) {
					Toast.makeText(ChangePwdActivity.this, "密码只能是6-12位字母或数字", Toast.LENGTH_SHORT).show();
					return;
				}
				
				//判断新密码和确认密码是否相同
				if(!trim.equals(newPassword)) {
					Toast.makeText(ChangePwdActivity.this, "新密码与确认密码不一致", Toast.LENGTH_SHORT).show();
					return;
				}
				
				//开始修改密码
				updatePassword();
				return;
			}
		});
		
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);

		initTitle();
		titleTv.setText("密码");

		oldPwdEt = (EditText) findViewById(R.id.old_pwd_et);
		newPwdEt = (EditText) findViewById(R.id.new_pwd_et);
		okBtn = (TextView) findViewById(R.id.ok);
		reNewPwdEt = (EditText) findViewById(R.id.re_new_et);
		newVisibleImg = (ImageView) findViewById(R.id.visible_img_new);
		oldVisibleImg = (ImageView) findViewById(R.id.visible_img);
		reNewVisibleImg = (ImageView) findViewById(R.id.visible_img_new_again);
		
		addListener();
	}

	/**
	 * Removing the pending message 0 means a destroy within the 100 ms after a successful change
	 * never runs the logout.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finishHandler.removeMessages(0);
	}
	
	/**
	 * Runs on the UI thread for the message 0 sent after a successful change. It starts a logout
	 * whose success callback finishes this activity, then immediately asks App to finish all
	 * activities.
	 */
	@SuppressLint("HandlerLeak")
	private Handler finishHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoginManager.getInstance().logout(mContext, new LoginManager.SimpleLoginCallback() {
				@Override
				public void success() {
					ChangePwdActivity.this.finish();
				}
			}, false);
			App.getInstance().finishAllActivities();
		};
	};

}
