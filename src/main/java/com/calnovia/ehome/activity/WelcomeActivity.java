/*
 * Runs the app's launch screen and decides which page opens next. On a first install it shows an
 * agreement dialog. Otherwise it chains a phone-state permission check, a storage permission
 * check, and initData, which reports the device and then calls showStartScreen. The start screen
 * shows a cached server image, a splash ad, or nothing, and every path ends in goNextPage, either
 * directly or through handler message 0. The start-image settings ("start_img", "start_click",
 * "isCSJ") are written by one launch's config request and read by a later one.
 */
package com.calnovia.ehome.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lib.log.core.LogHelper;

import lib.common.util.MessageToaster;

import cn.zalretro.adsuyi.ad.ADSuyiSplashAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.entity.ADSuyiAdSize;
import cn.zalretro.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;

import com.calnovia.ehome.App;
import com.calnovia.ehome.callback.OnItemClickListener;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.ContactUtil;
import com.calnovia.ehome.utils.DeviceInfo;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.StorageUtils;
import com.calnovia.ehome.view.StatusBarHelper;
import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.nnccom.opendoor.R;
import com.ixvonia.activity.AutoLoginActivity;
import com.ixvonia.activity.LoginAndRegisterActivity;
import com.ixvonia.activity.StartOTDoorHomeActivity;
import com.ixvonia.widget.AgreeInfoDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WelcomeActivity extends AppCompatActivity {
	private ImageView startImage;

	/**
	 * Time in milliseconds that a cached start image stays on screen before message 0 is sent;
	 * showStartScreen sets it to 0 when no start screen is to be shown.
	 */
	private long splashDelay = 1500;
	/**
	 * Set in onStop and read in onResume, so the navigation flow can be restarted after the
	 * activity has been in the background.
	 */
	private boolean wasStopped = false;
	private AgreeInfoDialog agreeDialog;
	/**
	 * True once the agreement dialog has been shown, which stops onResume from jumping ahead while
	 * the user has not yet answered it.
	 */
	private boolean agreeShown = false;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					goNextPage();
					break;
				case 1:
					App.getInstance().initLibraries();
					AppPrefs.getDeviceSetting(DeviceInfo.deviceUuid);
					break;

				default:
					break;
			}
		}
	};

	//读取手机状态权限
	private void checkPhonePermission(){

		// Asks only when a village id is stored and more than two days (2*24*60*60*1000 =
		// 172,800,000 ms) have passed since the last recorded denial. For example, after a denial
		// at time T, launches before T+172,800,000 skip straight to the storage check.
		if (AppPrefs.getLongValue("READ_PHONE_STATE") + 2 * 24 * 60 * 60 * 1000 < System.currentTimeMillis() && !CommonUtils.isEmpty(AppPrefs.getVillageId())){ //间隔判断

			XXPermissions permissionRequest = XXPermissions.with(this);
			permissionRequest.permission(Manifest.permission.READ_PHONE_STATE);
			permissionRequest.request(new OnPermission() {
				@Override
				public void hasPermission(List<String> granted, boolean isAll) {

					// Device identifiers are read only once the permission is granted. The storage
					// check runs either way, so this chain always reaches initData.
					if (granted.contains(Manifest.permission.READ_PHONE_STATE)){
						App.getInstance().initPhoneIdentifiers();
					}
					checkStoragePermission();
				}

				@Override
				public void noPermission(List<String> denied, boolean quick) {
					// Only a denial stores a timestamp, which starts the two-day quiet period
					// before the next request.
					AppPrefs.setLongValue("READ_PHONE_STATE",System.currentTimeMillis());
					checkStoragePermission();
				}
			});
		}else {
			checkStoragePermission();
		}
	}

	//存储状态权限
	private void checkStoragePermission(){

		// Uses the same two-day and village-id gate as the phone permission, but with its own
		// "STORAGE" timestamp.
		if (AppPrefs.getLongValue("STORAGE") + 2 * 24 * 60 * 60 * 1000 < System.currentTimeMillis() && !CommonUtils.isEmpty(AppPrefs.getVillageId())){

			XXPermissions permissionRequest = XXPermissions.with(this);
			permissionRequest.permission(com.hjq.permissions.Permission.Group.STORAGE);
			permissionRequest.request(new OnPermission() {
				@Override
				public void hasPermission(List<String> granted, boolean isAll) {
					// Storage directories are created only when write access was actually granted,
					// because the group request can be partly granted.
					if(granted.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						StorageUtils.initStorageDirs();
					}
					initData();
				}

				@Override
				public void noPermission(List<String> denied, boolean quick) {
					AppPrefs.setLongValue("STORAGE",System.currentTimeMillis());
					if(denied.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						// The warning toast appears only when write access is among the denied
						// permissions. Any other denials in the group pass silently.
						MessageToaster.show("未正确获取存储权限，部分功能将受限");
					}
					initData();
				}
			});
		} else {
			initData();
		}
	}

	// 启动图
	private ADSuyiSplashAd splashAd;
	private FrameLayout splashContainer;
	private LinearLayout adLayout;
	private void showStartScreen() {
		if (shouldShowSplash()) {
			// 每次都获取启动图配置（只获取，不下载）
			fetchStartConfig();

			// 取SP 中的图片和配置
			String imgUrl = PreferenceUtils.getString2(this, "start_img", "");
			String isCSJ = PreferenceUtils.getString2(this, "isCSJ", "0");

			// A cached server image takes priority over the ad; the ad is considered only when no
			// image URL is stored.
			if (!CommonUtils.isEmpty(imgUrl)) {
				// 优先加载已缓存的启动图（来自服务端配置的启动图）
				startImage.setVisibility(View.VISIBLE);
				adLayout.setVisibility(View.GONE);
				Glide.with(this).load(imgUrl).into(startImage);

				// 图片展示时间到后自动进入下一页
				handler.sendEmptyMessageDelayed(0, splashDelay);

				// 可选点击跳转
				final String clickUrl = PreferenceUtils.getString2(this, "start_click", "");
				if (!CommonUtils.isEmpty(clickUrl)) {
					startImage.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 一旦点击，取消后续自动跳转，避免重复打开页面
							handler.removeMessages(0);
							ContactUtil.openUrl(WelcomeActivity.this, clickUrl);
						}
					});
				}
			} else {
				// 没有缓存的启动图，按是否使用穿山甲广告展示或直接进入下一页
				if (!CommonUtils.isEmpty(AppPrefs.getTokenId())) {
					if (isCSJ.equals("1")) {
						adLayout.setVisibility(View.VISIBLE);
						startImage.setVisibility(View.GONE);
						loadSplashAd();
					} else {
						handler.sendEmptyMessage(0);
					}
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		} else {
			// 不展示启动页，直接进入下一页
			splashDelay = 0;
		}
	}

	private void loadSplashAd(){
		MobclickAgent.onEvent(this, "splashAdShowNum");

		splashAd = new ADSuyiSplashAd(this, splashContainer);


		// The ad gets the full width and the screen height minus two tenths, computed with integer
		// division. For example, sH=1920 gives 1920/10=192, times 2 is 384, so the height is 1536.
		int sW = getResources().getDisplayMetrics().widthPixels;
		int sH = getResources().getDisplayMetrics().heightPixels;
		ADSuyiExtraParams extraParams = new ADSuyiExtraParams.Builder()
				.adSize(new ADSuyiAdSize(sW, sH - sH / 10 * 2))
				.build();
		splashAd.setLocalExtraParams(extraParams);
		splashAd.setImmersive(false);
		splashAd.setListener(new ADSuyiSplashAdListener() {
			@Override
			public void onAdReceive(ADSuyiAdInfo adInfo) {
				Log.d("adsdk", "广告获取成功回调... ");
				MobclickAgent.onEvent(WelcomeActivity.this, "splashAdLoad");
			}

			@Override
			public void onAdExpose(ADSuyiAdInfo adInfo) {
				Log.d("adsdk", "广告展示回调，有展示回调不一定是有效曝光，如网络等情况导致上报失败");
				MobclickAgent.onEvent(WelcomeActivity.this, "splashAdSuccess");
			}

			@Override
			public void onADTick(long millisUntilFinished) {
				Log.d("adsdk", "倒计时剩余时长（单位秒）" + millisUntilFinished);
			}

			@Override
			public void onAdClick(ADSuyiAdInfo adInfo) {
				Log.d("adsdk", "广告点击回调，有点击回调不一定是有效点击，如网络等情况导致上报失败");
			}

			@Override
			public void onAdSkip(ADSuyiAdInfo adInfo) {
				Log.d("adsdk", "广告跳过回调，不一定准确，埋点数据仅供参考... ");
			}

			@Override
			public void onAdFailed(ADSuyiError adError) {
				if (adError != null) {
					Log.d("adsdk", "onAdFailed----->" + adError.toString());
				}
				// A failed load still moves the user on, so the launch screen never waits forever
				// on the ad.
				goNextPage();
			}

			@Override
			public void onAdClose(ADSuyiAdInfo adInfo) {
				Log.d("adsdk", "广告关闭回调，需要在此进行页面跳转");
				goNextPage();
			}

			@Override
			public void onReward(ADSuyiAdInfo adInfo) {

			}
		});
		splashAd.loadAd("YOUR_SPLASH_AD_ID");
	}
	/**
	 * A stored version code of 0 counts as the first launch and leads to the guide. Otherwise a
	 * stored token opens the home page. Without a token, a stored mobile number selects auto-login
	 * and its absence selects login/register. Every branch finishes this activity so Back cannot
	 * return to it.
	 */
	private void goNextPage() {
		int versionCode = AppPrefs.getAppVersionCode();
		boolean bIsFirstLaunch = versionCode == 0;
		if (!bIsFirstLaunch) {
			AppPrefs.getAppVersionCode();
		}

		AppPrefs.getDeviceSetting(DeviceInfo.deviceUuid);

		if( bIsFirstLaunch )
		{
			startActivity(new Intent(this, GuideActivity.class));
			finish();
		}
		else if( !TextUtils.isEmpty(AppPrefs.getTokenId()) )
		{
			Intent intent = new Intent(this, StartOTDoorHomeActivity.class);
			startActivity(intent);
			finish();
		}
		else
		{
			if (TextUtils.isEmpty(AppPrefs.getMobile())) {
				Intent intent = new Intent(this, LoginAndRegisterActivity.class);
				intent.putExtra("login2Home",true);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(this, AutoLoginActivity.class);
				intent.putExtra("login2Home",true);
				startActivity(intent);
				finish();
			}
		}
	}
	/**
	 * Clears the device token and code before reinitializing the libraries, so the guide starts
	 * without carrying over earlier device credentials.
	 */
	private void resetAndGoGuide() {
		DeviceInfo.deviceToken = "";
		DeviceInfo.deviceCode = "";

		App.getInstance().initLibraries();

		startActivity(new Intent(this, GuideActivity.class));
		finish();
	}

	/**
	 * Updates the start-screen settings for the next launch. A 200 response with "isCsj" clears
	 * the image and stores the ad flag. One with "originalImage" stores the image and its click
	 * URL. Otherwise only the image is cleared, leaving the flag as it was. A non-200 code clears
	 * both. Parse failures and network errors leave the stored settings unchanged.
	 */
	private void fetchStartConfig() {
		RequestParams params= ApiRequest.buildParams("/userClient/clientV2/spV2");
		params.addHeader("tokenId", AppPrefs.getTokenId());
		// The village id is added only when non-null; the token header is always added.
		if(AppPrefs.getVillageId()!=null) {
			params.addQueryStringParameter("villageId", AppPrefs.getVillageId());
		}
		Log.d("", params.toString());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				Log.i("TAG", "onError: "+arg0);
			}

			@Override
			public void onSuccess(String arg0) {
				try {
					LogHelper.info("/userClient/clientV2/spV2", new Object[0]);
					LogHelper.debug(arg0);

					JSONObject jObject = new JSONObject(arg0);
					if ("200".equals(jObject.getString("code"))) {
						JSONObject result = jObject.getJSONObject("result");
						if (result.has("isCsj")) {    //是否是广告位
							//覆盖启动图
							PreferenceUtils.putString(App.getInstance(), "start_img", "");
							String isCsj = result.getString("isCsj");
							PreferenceUtils.putString(App.getInstance(), "isCSJ", isCsj);
						} else if (result.has("originalImage")) { //启动图
							String url = result.getString("originalImage");
							PreferenceUtils.putString(App.getInstance(), "start_img", url);
							// A missing clickUrl is read as empty.
							String clickUrl = result.optString("clickUrl", "");
							// An empty clickUrl clears any earlier stored click URL.
							PreferenceUtils.putString(App.getInstance(), "start_click", clickUrl);
						} else {   //没有启动图配置，清空启动图
							PreferenceUtils.putString(App.getInstance(), "start_img", "");
						}
					} else {
						PreferenceUtils.putString(App.getInstance(), "start_img", "");
						PreferenceUtils.putString(App.getInstance(), "isCSJ", "0");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}

			@Override
			public void onFinished() {
			}
		});
	}
	/**
	 * The dialog and its listener are created once; later calls only show it again. Position 0
	 * means declining, which records refusal and closes the activity. Any other position records
	 * agreement, clears the first-install flag and goes to the guide.
	 */
	private void showAgreementDialog() {
		if (agreeDialog == null) {
			agreeDialog = new AgreeInfoDialog(this);
			agreeDialog.setItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(View v, View view, int position) {
					if (position == 0) {
						AppPrefs.setAgreed(false);
						agreeDialog.dismiss();
						finish();
					} else {
						AppPrefs.setFirstEnterApp1(false);
						AppPrefs.setAgreed(true);
						agreeDialog.dismiss();
						resetAndGoGuide();
					}
				}
			});
			agreeDialog.show();
		} else {
			agreeDialog.show();
		}
	}

	private void initData() {
		// 记录每次欢迎页启动
		MobclickAgent.onEvent(this, "welcomeActivityStart", AppPrefs.getVillageName());
		// Marks the welcome page as open; onDestroy sets this back to false.
		PreferenceUtils.putBoolean(this, "login_welcome", true);
		RequestParams params = ApiRequest.buildParams("/userClient/clientV2/startV2");
		params.setConnectTimeout(10_000);

		// Empty strings replace missing device fields, so every query parameter is always sent.
		params.addQueryStringParameter("channel", TextUtils.isEmpty(DeviceInfo.channel) ? "" : DeviceInfo.channel);
		params.addQueryStringParameter("model", TextUtils.isEmpty(DeviceInfo.model) ? "" : DeviceInfo.model);
		params.addQueryStringParameter("brand", TextUtils.isEmpty(DeviceInfo.manufacturer) ? "" : DeviceInfo.manufacturer);
		params.addQueryStringParameter("sysVersion", TextUtils.isEmpty(DeviceInfo.osVersion) ? "" : DeviceInfo.osVersion);
		params.addQueryStringParameter("uuidString", TextUtils.isEmpty(DeviceInfo.deviceUuid) ? "" : DeviceInfo.deviceUuid);
		params.addQueryStringParameter("appType", "1");

		// Runs independently of the start screen: only a 200 response stores the returned client
		// id, and errors are sent to analytics together with a network description.
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				MobclickAgent.reportError(WelcomeActivity.this, arg0);
				MobclickAgent.reportError(WelcomeActivity.this, "" + NetworkUtils.describe(WelcomeActivity.this));
			}

			@Override
			public void onSuccess(String arg0) {
				LogHelper.info("/userClient/clientV2/startV2", new Object[0]);
				LogHelper.debug(arg0);
				try {
					JSONObject jObject = new JSONObject(arg0);
					if ("200".equals(jObject.getString("code"))) {
						JSONObject ss = jObject.getJSONObject("result");
						String clientId = ss.getString("clientId");
						PreferenceUtils.putString(WelcomeActivity.this, "client_id", clientId);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}

			@Override
			public void onFinished() {
			}
		});
		System.currentTimeMillis();
		// Called without waiting for the request above, so a slow or failing server never delays
		// the start screen.
		showStartScreen();
	}

    @Override
   	protected void onCreate(Bundle savedInstanceState) {
	
		//透明状态栏
		StatusBarHelper.setTranslucentStatus(this);
		// Window flags are applied before setContentView; from API 28 the layout may extend into
		// the short-edge display cutout.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}
		getWindow().setAttributes(lp);

   		super.onCreate(savedInstanceState);

		App.getInstance().addActivity(this);
   		
   		setContentView(R.layout.activity_welcome);
		startImage = (ImageView) findViewById(R.id.wel_img);
		//穿山甲广告容器
		splashContainer = findViewById(R.id.splash_container);
		adLayout = findViewById(R.id.ad_layout);

		if (AppPrefs.isFirstEnterApp1()) {  //首次安装，展示用户权限须知和协议
			agreeShown = true;
			showAgreementDialog();
		} else {  //非首次安装，直接读取需要的权限
			checkPhonePermission();
		}
   	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.getInstance().removeAndFinish(this);
		// Removes a still-pending delayed message 0, so goNextPage cannot start another page after
		// this one is destroyed.
		handler.removeMessages(0);
		// 设置该栏目已经关闭
		PreferenceUtils.putBoolean(WelcomeActivity.this, "login_welcome", false);
		if (agreeDialog != null) {
			agreeDialog.dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPageEnd(WelcomeActivity.class.getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onPageStart(WelcomeActivity.class.getName());
		MobclickAgent.onResume(this);

		// 若曾被置于后台，刷新/恢复流程
		if (wasStopped && !agreeShown && splashAd == null) {
			handler.removeCallbacksAndMessages(null);
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		wasStopped = true;
	}

	/**
	 * 判断当前app是否需要进行启动页的展示
	 */
	private boolean shouldShowSplash() {
		return true;
	}

}
