/*
 * Shows a read-only summary of a repair request passed in by intent (item name, fault types,
 * description, photos) next to the saved user's name, phone and community, and lets the user pick
 * a service time and submit it. Submitting runs ImageUploadTask off the main thread, which
 * compresses each photo and uploads it under one shared imageUuid. Only when every photo is
 * accepted does onPostExecute call submitRepair, which posts the form with that uuid. The loading
 * dialog shown on tap is dismissed, and the submit button re-enabled, on each failure path and
 * when the final request finishes. A "200" response returns RESULT_OK to the caller.
 */
package com.calnovia.ehome.zpropertyservices.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.adapter3.NineGridImageAdapter;
import com.calnovia.ehome.entity.ImgBo;
import com.calnovia.ehome.lib.NineGridView.NineGridlayout;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.DeviceInfo;
import com.calnovia.ehome.utils.ImageUtils;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.StorageUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.ArrowDrawable;
import com.calnovia.ehome.view.TimeoutLoadingDialog;
import com.calnovia.ehome.view.MyScrollView;
import com.calnovia.ehome.zpropertyservices.view.TimeSelectDialog;
import com.nnccom.opendoor.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 报修信息确认页面
 */
public class PSPConfirmActivity extends BaseActivity {
	private TextView userNameTv,phoneTv,communityTv,timeTv,wxNameTv,gzNameTv,smNameTv,reButton;
	private RelativeLayout carLayout;
	private Button submitButton;
	private String content,type,typeName;
	private TimeSelectDialog timeDialog;
	private ImageView carArrow;
	private ArrowDrawable spinner;
	private NineGridlayout gridImg;
	private NineGridImageAdapter adapter;
	private RecyclerView recyclerView;
	/**
	 * Local file paths of the photos from the "list" extra. Both onCreate (for the preview grid)
	 * and ImageUploadTask iterate it directly, so the extra is expected to be present.
	 */
	private ArrayList<String> imagePaths;
	
	private void addListener(){
		carLayout.setOnClickListener(new DebouncedClickListener() {
			
			@Override
			public void onClicks(View v) {
				// A new dialog is built on each tap, and the text the user picks is written into
				// timeTv, which the submit handler later reads as serviceTime.
				timeDialog = new TimeSelectDialog(mContext, 16, 14);
				timeDialog.setOnTimeSelectedListener(new TimeSelectDialog.OnTimeSelectedListener() {
					
					@Override
					public void onTimeSelected(String text) {
						timeTv.setText(text);
					}
				});
				timeDialog.show();
			}
		});
		
		reButton.setOnClickListener(new DebouncedClickListener() {
			
			@Override
			public void onClicks(View v) {
				finish();
			}
		});
		
		submitButton.setOnClickListener(new DebouncedClickListener() {
			
			@Override
			public void onClicks(View v) {
				
				String serviceTime = timeTv.getText().toString().trim();
				
				// An empty time stops submission before any upload starts, so no loading dialog is
				// left showing.
				if(TextUtils.isEmpty(serviceTime)){
					ToastUtils.showToast(mContext, "请选择服务时间");
					return;
				}
				
				// The dialog stays up through both the image uploads and the repair post. It is
				// dismissed in onPostExecute when uploads fail, or in submitRepair's no-network
				// branch or its onFinished.
				loadingView.show();
				//上传图片
				new ImageUploadTask(mContext,serviceTime).execute();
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
		setContentView(R.layout.activity_pspconfirm);
		
		content = getIntent().getStringExtra("content");
		
		type = getIntent().getStringExtra("type");
		
		typeName = getIntent().getStringExtra("typename");
		
		imagePaths = getIntent().getStringArrayListExtra("list");
		
		initTitle();
		titleTv.setText("服务信息");
		
		userNameTv = findViewById(R.id.user_name_tv);
		phoneTv = findViewById(R.id.phone_tv);
		communityTv = findViewById(R.id.cm_tv);
		
		userNameTv.setText(PreferenceUtils.getString2(mContext, "user_real_name", ""));
		phoneTv.setText(AppPrefs.getMobile());
		communityTv.setText(PreferenceUtils.getString2(mContext, "user_community" , ""));
		
		carLayout = findViewById(R.id.ps_car_lay);
		timeTv = findViewById(R.id.time_tv);
		carArrow = findViewById(R.id.ps_car_aro);
		spinner = new ArrowDrawable(mContext,R.color.black,2);
		carArrow.setImageDrawable(spinner);
		
		wxNameTv = findViewById(R.id.wx_name_tv);
		gzNameTv = findViewById(R.id.gz_name_tv);
		smNameTv = findViewById(R.id.sm_name_tv);
		
		reButton = findViewById(R.id.re_btn);
		submitButton = findViewById(R.id.btn);
		
		MyScrollView scrollView = findViewById(R.id.scrollview);
		
		wxNameTv.setText(typeName);
		gzNameTv.setText(type);
		smNameTv.setText(content);
		
		gridImg = findViewById(R.id.grid_img);
		
		List<ImgBo> urlList = new ArrayList<>();
		
		for (String path : imagePaths) {
			ImgBo imgBo = new ImgBo();
			
			imgBo.compressImage = "file://" + path;
			imgBo.originalImage = "file://" + path;
			
			urlList.add(imgBo);
		}
		
		adapter = new NineGridImageAdapter(mContext, urlList);
		
		gridImg.setAdapter(adapter);
		
		recyclerView = findViewById(R.id.recycler_view);
		
		int row = 0;
		
		if(imagePaths.size() > 0){
			//横3竖3
			if((imagePaths.size() % 3) == 0){
				row = imagePaths.size() / 3;
			}else {
				row = imagePaths.size() / 3;
			}	
		}
		
		recyclerView.setVisibility(View.GONE);
		
		loadingView = new TimeoutLoadingDialog(mContext, true);
		
		addListener();
	}
	
	
	
	/**
	 * 提交报修
	 */
	private void submitRepair(String serviceTime,String url){
		// Without a network the post is never sent, so onFinished will not run and the dialog and
		// button must be restored here.
		if(!NetworkUtils.isNetworkAvailable(mContext)){
			ToastUtils.showToast(mContext, R.string.ehome_not_network);
			
			if(loadingView.isShowing()){
				loadingView.dismiss();
			}
			
			submitButton.setEnabled(true);
			
			return;
		}
		
		// The repair fields go as query parameters: "style" is fixed at "2", "type" carries the
		// comma-joined fault types, and "category" carries the item name chosen on the previous
		// screen.
		RequestParams params = ApiRequest.buildParams("/aapi/property/repair");
		
		params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
		
		params.addQueryStringParameter("content", content); 
		
		params.addQueryStringParameter("style", "2"); 
		
		params.addQueryStringParameter("type", type); 
		
		params.addQueryStringParameter("category", typeName); 
		
		params.addQueryStringParameter("serviceTime", serviceTime); 
		
		// url is null when there were no photos (see onPostExecute), and the request then carries
		// no imageUuid.
		if(!TextUtils.isEmpty(url)){
			params.addQueryStringParameter("imageUuid", url); 
		}
		
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException arg0) {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				ToastUtils.showToast(mContext, "提交失败");
			}

			@Override
			public void onFinished() {
				// onFinished runs after success, error or cancel, so this is where the dialog and
				// button are restored once the post has gone out.
				if(loadingView.isShowing()){
					loadingView.dismiss();
				}
			
				submitButton.setEnabled(true);
			}

			@Override
			public void onSuccess(String result) {
				LogUtils.printDebug("result", result);
				
				try {
					JSONObject object = new JSONObject(result);
					
					if("200".equals(object.getString("code"))){
						ToastUtils.showToast(mContext, "提交成功");
						
						// RESULT_OK lets PSPRDetailActivity, which started this screen with
						// request 1101, finish itself as well.
						setResult(Activity.RESULT_OK);
						finish();
					}else {
						// Any other code is handed to showResponseMessage. Its relogin callback
						// starts the login flow with an empty success handler, so nothing is
						// resubmitted here after login.
						ToastUtils.showResponseMessage(mContext, object, new ToastUtils.ReLoginCallback() {
							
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
						// A body that is not JSON or has no "code" ends up here and is shown as a
						// failed submission.
						e.printStackTrace();
						ToastUtils.showToast(mContext, "提交失败");
				}
			}
		});
	}
	/**
	 * Holds one submission's upload state: the service time to submit, a uuid shared by every
	 * uploaded image and by the repair request, and the retry flag used by uploadImages.
	 */
	class ImageUploadTask extends AsyncTask<Void, Void, Boolean> {
		private Context context;
		private String serviceTime,imageUuid;
		/**
		 * Is 0 on the first pass of uploadImages and 1 during its single retry pass, which stops
		 * further recursion.
		 */
		private int retryCount = 0;
		/**
		 * Holds one "1" marker per photo the server accepted. Its size, not its contents, decides
		 * whether the upload succeeded.
		 */
		private List<String> uploadedPaths;
		
		/**
		 * The uuid is the current time in milliseconds followed by DeviceInfo.deviceUuid. It is
		 * built once, so all images of this submission and the final repair request carry the same
		 * value.
		 */
		public ImageUploadTask(Context context,String serviceTime) {
			super();
			this.context = context;
			this.serviceTime = serviceTime;
			//生成唯一标识
			imageUuid = System.currentTimeMillis() + DeviceInfo.deviceUuid;
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {			
			// Compressed copies go into StorageUtils.imgDir under each source file's name. A photo
			// whose compression throws is reported to analytics and left out of compressPaths.
			List<String> compressPaths = new ArrayList<>();
			
			for (int i = 0; i < imagePaths.size(); i++) {
				//压缩文件路径
				String destPath = StorageUtils.imgDir + CommonUtils.getFileNameFromPath(imagePaths.get(i));
				try {
					ImageUtils.compressAndSave(imagePaths.get(i), destPath,70);
					
					compressPaths.add(destPath);
				} catch (Exception e) {
					MobclickAgent.reportError(context, e);
					e.printStackTrace();
				}
			}
			
			// If every photo compressed, the copies are uploaded. If even one failed, the copies
			// are ignored and all originals are uploaded instead. Example: 3 photos with 1
			// compression error leave compressPaths at size 2, the sizes differ, and the 3
			// originals are sent.
			if(compressPaths.size() == imagePaths.size()){
				uploadedPaths = uploadImages(compressPaths);
			}else {
				MobclickAgent.reportError(context, DeviceInfo.model + "*" + DeviceInfo.screenWidth +
						"*" + DeviceInfo.screenHeight + ",post img");
				
				uploadedPaths = uploadImages(imagePaths);
			}
			
			// Succeeds only when each photo earned a marker, counting the retry. With no photos
			// both sizes are 0, so this is true and the repair goes out without images.
			return imagePaths.size() == uploadedPaths.size();
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			if(result){
				//上传本地图片路径成功后,才开始提交
				if(uploadedPaths.size() == 0){
					imageUuid = null;
				}
				
				submitRepair(serviceTime, imageUuid);
			}else {
				if(loadingView.isShowing()){
					loadingView.dismiss();
				}

				submitButton.setEnabled(true);
				
				Toast.makeText(context, "上传图片失败", Toast.LENGTH_SHORT).show();
			}
		}
		
		//失败的图片重传一次
		private List<String> uploadImages(List<String> paths){
			// These are local lists that shadow the task's field; doInBackground assigns the
			// returned list to that field.
			List<String> uploadedPaths = new ArrayList<String>();
			
			List<String> failedPaths = new ArrayList<String>();;
			
			for (String path : paths) {
				LogUtils.printDebug("str", path);
				
				RequestParams params = ApiRequest.buildParams("/aapi/client/upload");
				
				params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
				
				params.addQueryStringParameter("type", "1");
				
				params.addQueryStringParameter("imageUuid", imageUuid);
				
				params.setMultipart(true); 
				
				// Each photo is its own multipart request tagged with the shared imageUuid. It is
				// sent with postSync, which blocks, so this method must run inside doInBackground.
				params.addBodyParameter("image", new File(path));
				
				try {
					String result = x.http().postSync(params, String.class);
					
					try {
						JSONObject object = new JSONObject(result);
						
						// A non-"200" code, an unparsable body, or a thrown request error each put
						// the path into failedPaths.
						if("200".equals(object.getString("code"))){
							//添加一个标识
							uploadedPaths.add("1");
						}else {
							failedPaths.add(path);
						}
					} catch (Exception e) {
						failedPaths.add(path);
					}
					
					LogUtils.printDebug("response", result);
				} catch (Throwable e) {
					e.printStackTrace();
					
					failedPaths.add(path);
				}
			}
			
			// Failed paths get exactly one more pass. retryCount is raised before the recursive
			// call, so that call uploads but does not recurse, and the reset afterwards readies
			// the field for the next top-level call. Example: with 4 photos where 1 fails twice, 3
			// markers come back and doInBackground returns false.
			if(retryCount == 0 && failedPaths.size() > 0){
				retryCount++;
				
				uploadedPaths.addAll(uploadImages(failedPaths));
			}
			
			retryCount = 0;
			
			return uploadedPaths;
		}
	}
}
