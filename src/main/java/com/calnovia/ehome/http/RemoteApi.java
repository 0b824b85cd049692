/*
 * Wraps each server call behind a static method that takes a callback. Most methods build
 * RequestParams from an endpoint path, add the stored token and the arguments, post, and parse the
 * JSON reply into a typed BaseResponse with the shared Gson. Most replies go through
 * checkResponse, which accepts only code "200". On any other code it shows a toast, sends the user
 * to login on "301" or "402", and reports the server code through callback.onError. Transport
 * failures reach the caller as "-2", often through handleError, which also toasts for network
 * errors; unreadable replies arrive as "-1".
 */
package com.calnovia.ehome.http;

import com.orhanobut.logger.Logger;
import lib.common.util.EventTracker;

import com.calnovia.ehome.App;
import com.calnovia.ehome.badge.BadgeUtil;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.ApiCallback;
import com.calnovia.ehome.callback.HttpCallback;
import com.calnovia.ehome.callback.StringCallback;
import com.calnovia.ehome.entity.BannerSerBean;
import com.calnovia.ehome.entity.CommEntity;
import com.calnovia.ehome.entity.OpenDoorResultBo;
import com.calnovia.ehome.entity.ProductPayEntity;
import com.calnovia.ehome.entity.SipBo;
import com.calnovia.ehome.entity.StringParser;
import com.calnovia.ehome.entity.request.AddVisitorRequest;
import com.calnovia.ehome.entity.request.AuthNameRequest;
import com.calnovia.ehome.entity.request.RegisterRequest;
import com.calnovia.ehome.entity.request.UploadRequest;
import com.calnovia.ehome.entity.result.AddressListResult;
import com.calnovia.ehome.entity.result.AreaListResult;
import com.calnovia.ehome.entity.result.BuildListResult;
import com.calnovia.ehome.entity.result.MyMessageResult;
import com.calnovia.ehome.entity.result.OpenLogGetEntity;
import com.calnovia.ehome.entity.result.RormListResult;
import com.calnovia.ehome.entity.result.VariableResult;
import com.calnovia.ehome.entity.result.VisitorCodeResult;
import com.calnovia.ehome.entity.result.VisitorOpenTypeResult;
import com.calnovia.ehome.entity.result.VisitorResult;
import com.calnovia.ehome.health.pojo.ActivityEntity;
import com.calnovia.ehome.health.pojo.HealthDayEntity;
import com.calnovia.ehome.health.pojo.RankResultEntity;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.baidu.aip.fl.exception.FaceError;
import com.baidu.aip.fl.model.DynamicParams;
import com.baidu.aip.fl.utils.HttpUtil;
import com.baidu.aip.fl.utils.OnResultListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvonia.entity.NewAddressResult;
import com.ixvonia.entity.NewCommuityResult;
import com.ixvonia.entity.NewUserBean;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * HTTP请求接口
 */
public class RemoteApi {
	/**
	 * One Gson instance serves every method here and is exposed through getGson. Each parse passes
	 * a TypeToken, because the generic result type is erased at runtime and Gson could not rebuild
	 * it from the class alone.
	 */
	private static Gson gson = new Gson();

	/**
	 * Returns the same instance these methods parse with, so other code reads replies with
	 * identical settings.
	 */
	public static Gson getGson() {
		return gson;
	}

	/**
	 * getMsgCode 获取验证码
	 *
	 * @param mobile
	 * @param type
	 * @param callback
	 */
	public static void getMsgCode(String mobile, String type, final ApiCallback<CommEntity> callback) {

		// The mobile number is Base64-encoded through CommonUtils, as in registerUser,
		// checkMsgCode, forgetPassword and loginByFace. addVisitor sends its mobile unencoded. No
		// token is attached to this request.
		RequestParams params = ApiRequest.buildParams("/userClient/clientV2/getMsgCodeV2");
		params.addQueryStringParameter("mobile", CommonUtils.encodeBase64(mobile));
		params.addQueryStringParameter("type", type);

		// onSuccess only means an HTTP reply arrived. The business result is decided by
		// checkResponse, which has already called callback.onError for any code other than "200".
		// The success path below therefore runs only for "200".
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// Logger.t sets a one-off tag for the next log line, so the pretty-printed JSON
				// below is labelled with the endpoint path.
				Logger.t("/userClient/clientV2/getMsgCodeV2");
				Logger.json(result);
				if (checkResponse(result, callback)) {
					// The anonymous TypeToken subclass keeps the full BaseResponse<CommEntity>
					// type, so Gson fills result with a CommEntity and not a generic map.
					BaseResponse<CommEntity> info = gson.fromJson(result, new TypeToken<BaseResponse<CommEntity>>() {
					}.getType());
					callback.onSuccess(info);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// handleError shows a toast for connection, timeout and other IO failures, then
				// reports "-2" to the caller.
				handleError(ex, callback);
			}

			// Cancellation is ignored here, so the caller gets neither success nor error for a
			// cancelled request, only the onFinish below.
			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				// Runs once the request has ended, so callers can stop progress indicators here.
				// On a non-200 reply the caller has already received onError from checkResponse
				// before this runs.
				callback.onFinish();
			}
		});
		// Prints the assembled request parameters after the post has been issued.
		Logger.d(params.toString());
	}

	/**
	 * 获取访客相关变量
	 *
	 * @param callback
	 */
	public static void getVariable(final ApiCallback<VariableResult> callback) {

		RequestParams params = ApiRequest.buildParams("/aapi/visitor/getVariable");
		// The token travels as the tokenId header here. Several methods below send it as a query
		// parameter instead, so keep each method's placement as it stands.
		params.addHeader("tokenId", AppPrefs.getTokenId());
		Logger.d(params.toString());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/aapi/visitor/getVariable");
				Logger.json(result);
				if (checkResponse(result, callback)) {
					BaseResponse<VariableResult> info = gson.fromJson(result, new TypeToken<BaseResponse<VariableResult>>() {
					}.getType());

					callback.onSuccess(info);
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				handleError(ex, callback);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}
		});
		Logger.d(params.toString());
	}

	/**
	 * 注册接口
	 *
	 * @param req
	 * @param callback
	 */
	public static void registerUser(RegisterRequest req, final ApiCallback<Object> callback) {

		// Registration needs a token, sent as a header. The mobile is Base64-encoded, and the
		// password goes in the body as its MD5 hex digest, never in plain text.
		RequestParams params = ApiRequest.buildParams("/aapi/cuser/registerOne");
		params.addHeader("tokenId", AppPrefs.getTokenId());
		params.addQueryStringParameter("mobile", CommonUtils.encodeBase64(req.getMobile()));
		params.addBodyParameter("password", MD5.md5(req.getPassword()));
		// The message code goes as msgCode here; checkMsgCode and forgetPassword send it under the
		// name code.
		params.addQueryStringParameter("msgCode", req.getMsgCode());
		params.addQueryStringParameter("pushToken", req.getPushToken());
		params.addQueryStringParameter("codeType", req.getCodeType());
		params.addQueryStringParameter("houseId", req.getHouseId());
		params.addQueryStringParameter("name", req.getName());
		params.addQueryStringParameter("type", req.getType());

		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/aapi/cuser/registerOne");
				Logger.json(result);
				if (checkResponse(result, callback)) {
					BaseResponse<Object> info = gson.fromJson(result, new TypeToken<BaseResponse<Object>>() {
					}.getType());
					callback.onSuccess(info);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Transport errors skip handleError here, so no network toast is shown; the caller
				// only receives the code "-2".
				callback.onError(ex, "-2");
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}
		});
		// only the address is logged, the parameters carry the password hash
		Logger.d(params.getUri());
	}

	/**
	 * 小区楼栋列表接口
	 *
	 * @param villageId
	 * @param callback
	 */
	public static void getBuildings(String villageId,
									final ApiCallback<BuildListResult> callback) {

		// Lists the buildings of a village, with the token in a header.
		RequestParams params = ApiRequest.buildParams("/userClient/clientV2/getBuilding");
		params.addHeader("tokenId", AppPrefs.getTokenId());
		// String.valueOf returns a String argument unchanged, but turns a null villageId into the
		// four-letter text "null".
		params.addQueryStringParameter("villageId", String.valueOf(villageId));

		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/userClient/clientV2/getBuilding");
				Logger.json(result);
				if (checkResponse(result, callback)) {
					BaseResponse<BuildListResult> info = gson.fromJson(result, new TypeToken<BaseResponse<BuildListResult>>() {
					}.getType());

					callback.onSuccess(info);

				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				handleError(ex, callback);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}
		});
		Logger.d(params.toString());
	}

	/**
	 * 楼栋下的房间列表
	 *
	 * @param unitId
	 * @param pageNo
	 * @param kw
	 * @param callback
	 */
	public static void getHousesByUnitId(String unitId,String kw, int pageNo,
										   final ApiCallback<RormListResult> callback) {

		// The arguments are unitId, kw, pageNo in that order. The page number is sent as decimal
		// text, so pageNo 2 becomes "2".
		RequestParams params = ApiRequest.buildParams("/userClient/clientV2/getHouseByUnitId");
		params.addHeader("tokenId", AppPrefs.getTokenId());
		params.addQueryStringParameter("unitId", String.valueOf(unitId));
		// A null keyword is sent as the text "null", because String.valueOf(Object) yields that
		// for null.
		params.addQueryStringParameter("kw", String.valueOf(kw));
		params.addQueryStringParameter("pageNo", String.valueOf(pageNo));



		x.http().post(params,
				new Callback.CommonCallback<String>() {
					@Override
					public void onSuccess(String result) {
						Logger.t("/userClient/clientV2/getHouseByUnitId");
						Logger.json(result);
						if (checkResponse(result, callback)) {
							BaseResponse<RormListResult> info = gson.fromJson(result, new TypeToken<BaseResponse<RormListResult>>() {
							}.getType());

							callback.onSuccess(info);
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						handleError(ex, callback);
					}

					@Override
					public void onCancelled(CancelledException cex) {

					}

					@Override
					public void onFinished() {
						callback.onFinish();
					}
				});
		Logger.d(params.toString());
	}

	/**
	 * 按区县编码搜索小区
	 *
	 * @param villageId 区县编码
	 * @param kw
	 * @param pageNo
	 * @param callback
	 */
	public static void getVillageDistricts(String villageId, String kw, int pageNo,
										   final ApiCallback<NewCommuityResult> callback) {

		// Searches villages by district code, a keyword and a page number.
		RequestParams params = ApiRequest.buildParams("/userClient/clientV2/getVillageDistrictV2");
		params.addHeader("tokenId", AppPrefs.getTokenId());
		params.addQueryStringParameter("kw", kw);
		// The first argument, named villageId, is sent under the parameter name districtCode.
		params.addQueryStringParameter("districtCode", villageId);
		params.addQueryStringParameter("pageNo", String.valueOf(pageNo));

		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/userClient/clientV2/getVillageDistrictV2");
				Logger.json(result);
				if (checkResponse(result, callback)) {
					BaseResponse<NewCommuityResult> info = gson.fromJson(result, new TypeToken<BaseResponse<NewCommuityResult>>() {
					}.getType());

					callback.onSuccess(info);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				handleError(ex, callback);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}
		});
		Logger.d(params.toString());
	}

	/**
	 * 根据二维码获取地址信息
	 *
	 * @param qrCode
	 * @param callback
	 */
	public static void getAddressByQrCode(String qrCode, final ApiCallback<NewAddressResult> callback) {

		// The scanned QR text is forwarded unchanged, and the matching address comes back as a
		// NewAddressResult.
		RequestParams params = ApiRequest.buildParams("/userClient/clientV2/getAddressByCodeV2");
		params.addHeader("tokenId", AppPrefs.getTokenId());
		params.addQueryStringParameter("qrCode", qrCode);

		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/userClient/clientV2/getAddressByCodeV2");
				Logger.json(result);
				if (checkResponse(result, callback)) {
					BaseResponse<NewAddressResult> info = gson.fromJson(result, new TypeToken<BaseResponse<NewAddressResult>>() {
					}.getType());
					callback.onSuccess(info);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				handleError(ex, callback);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}
		});
		Logger.d(params.toString());
	}


	/**
	 * 获取地址列表
	 *
	 * @param callback
	 */
	public static void getDictionary(final ApiCallback<AddressListResult> callback) {

		// Sends only the token header and parses the reply as an AddressListResult.
		RequestParams params = ApiRequest.buildParams("/userClient/clientV2/getDic");
		params.addHeader("tokenId", AppPrefs.getTokenId());

		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("userClient/clientV2/getDic");
				Logger.json(result);
				if (checkResponse(result, callback)) {
					BaseResponse<AddressListResult> info = gson.fromJson(result, new TypeToken<BaseResponse<AddressListResult>>() {
					}.getType());
					callback.onSuccess(info);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				handleError(ex, callback);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}
		});
		Logger.d(params.toString());
	}

	/**
	 * 获取区县编码
	 *
	 * @param city
	 * @param cityCode
	 * @param callback
	 */
	public static void getDistrictCode(String city, String cityCode, final ApiCallback<AreaListResult> callback) {

		// Sends both the city name and its code; the reply lists the districts as an
		// AreaListResult.
		RequestParams params = ApiRequest.buildParams("/userClient/clientV2/getDistrictCode");
		params.addHeader("tokenId", AppPrefs.getTokenId());
		params.addQueryStringParameter("city", city);
		params.addQueryStringParameter("cityCode", cityCode);

		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/userClient/clientV2/getDistrictCode");
				Logger.json(result);
				if (checkResponse(result, callback)) {
					BaseResponse<AreaListResult> info = gson.fromJson(result, new TypeToken<BaseResponse<AreaListResult>>() {
					}.getType());
					callback.onSuccess(info);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				handleError(ex, callback);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}
		});
		Logger.d(params.toString());
	}

	/**
	 * 校验验证码
	 *
	 * @param mobile
	 * @param msgCode
	 * @param type
	 * @param callback
	 */
	public static void checkMsgCode(String mobile, String msgCode, String type,
									final ApiCallback<CommEntity> callback) {

		// Uses the same Base64 form of the mobile as getMsgCode, and the entered code goes under
		// the parameter name code.
		RequestParams params = ApiRequest.buildParams("/userClient/clientV2/checkMsgCodeV2");
		params.addHeader("tokenId", AppPrefs.getTokenId());
		params.addQueryStringParameter("mobile", CommonUtils.encodeBase64(mobile));
		params.addQueryStringParameter("code", msgCode);
		params.addQueryStringParameter("type", type);

		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/userClient/clientV2/checkMsgCodeV2");
				Logger.json(result);
				if (checkResponse(result, callback)) {
					BaseResponse<CommEntity> info = gson.fromJson(result, new TypeToken<BaseResponse<CommEntity>>() {
					}.getType());
					callback.onSuccess(info);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				handleError(ex, callback);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}
		});
		Logger.d(params.toString());
	}


	/**
	 * 设置默认小区
	 *
	 * @param villageId
	 * @param callback
	 */
	public static void setUserVillage(String villageId,
									  final ApiCallback<SipBo> callback) {

		RequestParams params = ApiRequest.buildParams("/userClient/cuserV2/setUserVillageV2");
		// From here on, the cuserV2 calls carry the token as a tokenId query parameter, not a
		// header. forgetPassword is the one cuserV2 call that uses a header.
		params.addQueryStringParameter("tokenId", AppPrefs.getTokenId());
		params.addQueryStringParameter("villageId", villageId);

		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/userClient/cuserV2/setUserVillageV2");
				Logger.json(result);
				if (checkResponse(result, callback)) {
					BaseResponse<SipBo> info = gson.fromJson(result, new TypeToken<BaseResponse<SipBo>>() {
					}.getType());
					// The SipBo result is handed on without further processing.
					callback.onSuccess(info);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Errors go straight to the caller with "-2" and no network toast.
				callback.onError(ex, "-2");
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}
		});
		Logger.d(params.toString());
	}

	/**
	 * 获取用户下的所有小区
	 *
	 * @param callback
	 */
	public static void getUserVillages(final ApiCallback<List<HouseDetailResult>> callback) {

		// Lists the user's villages; the reply result is a list, hence the nested TypeToken below.
		RequestParams params = ApiRequest.buildParams("/userClient/cuserV2/getUserVillageV2");
		params.addQueryStringParameter("tokenId", AppPrefs.getTokenId());

		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/userClient/cuserV2/getUserVillageV2");
				Logger.json(result);
				// The raw reply goes to EventTracker before the code check, so failed and
				// successful replies alike are recorded.
				EventTracker.put(1441793, result);
				if (checkResponse(result, callback)) {
					BaseResponse<List<HouseDetailResult>> info = gson.fromJson(result, new TypeToken<BaseResponse<List<HouseDetailResult>>>() {
					}.getType());
					callback.onSuccess(info);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				handleError(ex, callback);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}
		});

		Logger.d(params.toString());
	}


	/**
	 * getUserInfo 获取用户信息
	 *
	 * @param callback
	 */
	public static void getUserInfo(final ApiCallback<NewUserBean> callback) {

		// Fetches the user profile and refreshes the launcher badge from its unread count.
		RequestParams params = ApiRequest.buildParams("/userClient/cuserV2/getUserInfoV2");
		params.addQueryStringParameter("tokenId", AppPrefs.getTokenId());


		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/userClient/cuserV2/getUserInfoV2");
				Logger.json(result);
				// Skips checkResponse, so a non-200 reply brings no toast and no login redirect on
				// "301" or "402". A failure is reported with the server's own code taken from
				// BaseResponse.
				BaseResponse<NewUserBean> info = gson.fromJson(result, new TypeToken<BaseResponse<NewUserBean>>() {
				}.getType());
				// Keeps the raw JSON text on the response next to the parsed NewUserBean.
				info.setResultStr(result);
				if (info.isSuccess()) {
					// callback may be null: every use in this method is guarded, so a null
					// callback only updates the badge.
					if (callback != null)
						callback.onSuccess(info);
					// An unread count of "0" clears the badge with count 0. Any other value is
					// passed through getReadNumInt as both count arguments. The badge is updated
					// after the caller's onSuccess has run.
					if (info.getResult().getReadNum().equals("0")) {
						BadgeUtil.sendBadge(null, 0, App.getInstance(), 0, 0);
					} else {
						BadgeUtil.sendBadge(null, 0, App.getInstance(), info.getResult().getReadNumInt(), info.getResult().getReadNumInt());
					}
				} else {
					if (callback != null)
						callback.onError(new Throwable(info.getDesc()), info.getCode());
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (callback != null)
					callback.onError(ex, "-2");
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				if (callback != null)
					callback.onFinish();
			}
		});
		Logger.d(params.toString());
	}

	/**
	 * 更新用户的刷脸登录设置
	 *
	 * @param faceLogin
	 * @param callback
	 */
	public static void updateFaceLogin(String faceLogin, final ApiCallback<CommEntity> callback) {

		// Sends the face-login setting with the token in a header. checkResponse and the success
		// path call the callback without a null check, so pass a non-null callback even though
		// onError and onFinished test it.
		RequestParams params = ApiRequest.buildParams("/aapi/cuser/updateUser");
		params.addHeader("tokenId", AppPrefs.getTokenId());
		params.addQueryStringParameter("faceLogin", faceLogin);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/aapi/cuser/updateUser");
				Logger.json(result);
				if (checkResponse(result, callback)) {
					BaseResponse<CommEntity> info = gson.fromJson(result, new TypeToken<BaseResponse<CommEntity>>() {
					}.getType());

					callback.onSuccess(info);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (callback != null)
					callback.onError(ex, "-2");
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				if (callback != null)
					callback.onFinish();
			}
		});
		Logger.d(params.toString());
	}

	/**
	 * 认证用户信息
	 * @param req
	 * @param callback
	 */
	public static void authIdentity(AuthNameRequest req,
											final ApiCallback<Object> callback) {

		// The name is sent as plain text, but the identity number is Base64-encoded. imageUuid is
		// the same parameter that uploadFile and reCheckFace send.
		RequestParams params = ApiRequest.buildParams("/userClient/cuserV2/authIdentityV2");
		params.addQueryStringParameter("tokenId", AppPrefs.getTokenId());
		params.addQueryStringParameter("name",req.getName());
		params.addQueryStringParameter("identity",CommonUtils.encodeBase64(req.getIdentity()));
		params.addQueryStringParameter("realType", req.getRealType());
		params.addQueryStringParameter("clientUserVillageId",req.getClientUserVillageId());
		params.addQueryStringParameter("imageUuid", req.getImageUuid());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/userClient/cuserV2/authIdentityV2");
				Logger.json(result);
				if (checkResponse(result, callback)) {
					BaseResponse<Object> info = gson.fromJson(result, new TypeToken<BaseResponse<Object>>() {
					}.getType());
					callback.onSuccess(info);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Transport errors reach the caller as "-2" with no toast.
				callback.onError(ex, "-2");
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}
		});
		Logger.d(params.toString());
	}

	/**
	 * 用户修改密码
	 *
	 * @param req
	 * @param callback
	 */
	public static void forgetPassword(RegisterRequest req, final ApiCallback<CommEntity> callback) {

		// Password handling matches registerUser: Base64 mobile, and an MD5 digest in the body.
		// The verification code goes under the parameter name code, not msgCode.
		RequestParams params = ApiRequest.buildParams("/userClient/cuserV2/forgetPwdV2");
		params.addHeader("tokenId", AppPrefs.getTokenId());
		params.addQueryStringParameter("mobile", CommonUtils.encodeBase64(req.getMobile()));
		params.addBodyParameter("password", MD5.md5(req.getPassword()));
		params.addQueryStringParameter("code", req.getMsgCode());

		x.http().post(params,
				new Callback.CommonCallback<String>() {
					@Override
					public void onSuccess(String result) {
						Logger.t("/userClient/cuserV2/forgetPwdV2");
						Logger.json(result);
						if (checkResponse(result, callback)) {
							BaseResponse<CommEntity> info = gson.fromJson(result, new TypeToken<BaseResponse<CommEntity>>() {
							}.getType());

							callback.onSuccess(info);
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						handleError(ex, callback);
					}

					@Override
					public void onCancelled(CancelledException cex) {

					}

					@Override
					public void onFinished() {
						callback.onFinish();
					}
				});
		// only the address is logged, the parameters carry the password hash
		Logger.d(params.getUri());
	}

	/**
	 * 绑定小区
	 * @param req
	 * @param callback
	 */
	public static void addVillage(RegisterRequest req, final ApiCallback<SipBo> callback) {

		// Reads only houseId, type and name from the RegisterRequest. Its mobile, password and
		// other fields are not sent.
		RequestParams params = ApiRequest.buildParams("/userClient/cuserV2/addVillageV2");
		params.addQueryStringParameter("tokenId", AppPrefs.getTokenId());
		params.addQueryStringParameter("houseId", req.getHouseId());
		params.addQueryStringParameter("type", req.getType());
		params.addQueryStringParameter("name", req.getName());

		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/userClient/cuserV2/addVillageV2");
				Logger.json(result);
				if (checkResponse(result, callback)) {
					BaseResponse<SipBo> info = gson.fromJson(result, new TypeToken<BaseResponse<SipBo>>() {
					}.getType());
					callback.onSuccess(info);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				callback.onError(ex, "-2");
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}
		});
		Logger.d(params.toString());
	}

	/**
	 * 更改用户类型
	 * @param cuvId 用户小区id
	 * @param type
	 * @param callback
	 */
	public static void changeUserType(String cuvId, String type,final ApiCallback<String> callback){
		// cuvId identifies one user-village binding, as in deleteUserVillage and changeUserHouse;
		// type is sent as given.
		RequestParams params=ApiRequest.buildParams("/userClient/cuserV2/changeUserTypeV2");
		params.addQueryStringParameter("tokenId", AppPrefs.getTokenId());
		params.addQueryStringParameter("cuvId",cuvId);
		params.addQueryStringParameter("type",type);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/userClient/cuserV2/changeUserTypeV2");
				Logger.json(result);
				if (checkResponse(result, callback)) {
					BaseResponse<String> info = gson.fromJson(result, new TypeToken<BaseResponse<String>>() {
					}.getType());
					callback.onSuccess(info);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				handleError(ex, callback);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}
		});
		Logger.d(params.toString());
	}

	/**
	 * 申请卡片
	 * @param payType
	 * @param userId
	 * @param callback
	 */
	public static void applyCard(String payType, String userId, final ApiCallback<ProductPayEntity> callback) {
		// The /aapi/ endpoints here take the token as a header. The reply is parsed as a
		// ProductPayEntity.
		RequestParams params = ApiRequest.buildParams("/aapi/chome/applyCard");
		params.addHeader("tokenId", AppPrefs.getTokenId());
		params.addQueryStringParameter("payType", payType);
		params.addQueryStringParameter("userId", userId);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/aapi/chome/applyCard");
				Logger.json(result);
				if (checkResponse(result, callback)) {
					BaseResponse<ProductPayEntity> info = gson.fromJson(result, new TypeToken<BaseResponse<ProductPayEntity>>() {
					}.getType());
					callback.onSuccess(info);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// No handleError here, so a network failure shows no toast.
				callback.onError(ex, "-2");
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}
		});
		Logger.d(params.toString());
	}

	/**
	 * 删除用户小区
	 * @param cuvId 用户小区id
	 * @param callback
	 */
	public static void deleteUserVillage(String cuvId, final ApiCallback<String> callback) {
		// Removes the binding named by cuvId; the reply result is plain text.
		RequestParams params = ApiRequest.buildParams("/userClient/cuserV2/deleteUserVillageV2");
		params.addQueryStringParameter("tokenId", AppPrefs.getTokenId());
		params.addQueryStringParameter("cuvId", cuvId);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/userClient/cuserV2/deleteUserVillageV2");
				Logger.json(result);
				if (checkResponse(result, callback)) {
					BaseResponse<String> info = gson.fromJson(result, new TypeToken<BaseResponse<String>>() {
					}.getType());
					callback.onSuccess(info);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				handleError(ex, callback);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}
		});
		Logger.d(params.toString());
	}

	/**
	 * 更改用户房屋
	 * @param cuvId 用户小区id
	 * @param houseId
	 * @param callback
	 */
	public static void changeUserHouse(String cuvId, String houseId, final ApiCallback<String> callback) {
		// Moves the binding cuvId to houseId; both values are sent as given.
		RequestParams params = ApiRequest.buildParams("/userClient/cuserV2/changeUserHouseV2");
		params.addQueryStringParameter("tokenId", AppPrefs.getTokenId());
		params.addQueryStringParameter("cuvId", cuvId);
		params.addQueryStringParameter("houseId", houseId);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/userClient/cuserV2/changeUserHouseV2");
				Logger.json(result);
				if (checkResponse(result, callback)) {
					BaseResponse<String> info = gson.fromJson(result, new TypeToken<BaseResponse<String>>() {
					}.getType());
					callback.onSuccess(info);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				handleError(ex, callback);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}
		});
		Logger.d(params.toString());
	}

	/**
	 * 查询访客开门方式
	 */
	public static void getVisitorType(final ApiCallback<VisitorOpenTypeResult> callback) {
		// Takes the village binding from AppPrefs at call time, so the stored selection decides
		// which village is queried. This method logs no request parameters afterwards.
		RequestParams params = ApiRequest.buildParams("/userClient/visitorV2/getVisitorType");
		params.addQueryStringParameter("tokenId", AppPrefs.getTokenId());
		params.addQueryStringParameter("clientUserVillageId", AppPrefs.getClientUserVillageId());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/userClient/visitorV2/getVisitorType");
				Logger.json(result);
				if (checkResponse(result, callback)) {
					BaseResponse<VisitorOpenTypeResult> info = gson.fromJson(result, new TypeToken<BaseResponse<VisitorOpenTypeResult>>() {
					}.getType());
					callback.onSuccess(info);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				handleError(ex, callback);
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}
		});
	}

	/**
	 * 调用人脸登录接口
	 * @param mobile
	 * @param image
	 * @param callback
	 */
	public static void loginByFace(String mobile, String image, final ApiCallback<String> callback) {

		// The face calls use a different client: DynamicParams posted with HttpUtil to BASE_URL
		// plus the path, instead of RequestParams from buildParams.
		DynamicParams params = ApiRequest.buildDynamicParams();
		params.putParam("mobile", CommonUtils.encodeBase64(mobile));
		params.putParam("image", image);
		// StringParser is the parser handed to HttpUtil, and its result reaches onResult as a
		// String.
		StringParser parser = new StringParser();
		String url = ApiRequest.BASE_URL + "/userClient/cuserV2/loginByFaceV2";
		HttpUtil.getInstance().post(url, params, parser, new OnResultListener<String>() {
			@Override
			public void onResult(String result) {
				Logger.t("/userClient/cuserV2/loginByFaceV2");
				Logger.json(result);
				// The reply still goes through checkResponse. On "200" it is not parsed: a new
				// BaseResponse with code "200" carries the whole raw JSON string as its result,
				// and the caller must read that string itself.
				if (checkResponse(result, callback)) {
					BaseResponse<String> info = new BaseResponse<>();
					info.setCode("200");
					info.setResult(result);
					callback.onSuccess(info);

				}
				// OnResultListener has no finish step, so onFinish is called here and in onError.
				// It runs after a checkResponse failure as well as after success.
				callback.onFinish();
			}

			@Override
			public void onError(FaceError error) {
				// FaceError is passed to the caller as the Throwable, with the code "-2".
				callback.onError(error, "-2");
				callback.onFinish();
			}
		});
		Logger.d(params.toString());
	}

	/**
	 * 调用人脸认证接口
	 * @param req
	 * @param callback
	 */
	public static void authFace(UploadRequest req, final ApiCallback<String> callback) {
		DynamicParams params = ApiRequest.buildDynamicParams();
		params.putParam("tokenId", AppPrefs.getTokenId());
		// clientUserVillageId is optional and is added only when it is non-null.
		if (req.getClientUserVillageId() != null)
			params.putParam("clientUserVillageId", req.getClientUserVillageId());
		// The face image is sent as the Base64 text held by the UploadRequest.
		params.putParam("faceImage", req.getBase64());
		StringParser parser = new StringParser();
		String url = ApiRequest.BASE_URL + "/userClient/cuserV2/authFaceV2";
		HttpUtil.getInstance().post(url, params, parser, new OnResultListener<String>() {
			@Override
			public void onResult(String result) {
				Logger.t("/userClient/cuserV2/authFaceV2");
				Logger.json(result);
				if (checkResponse(result, callback)) {
					// Unlike loginByFace, this reply is parsed into a BaseResponse<String>.
					BaseResponse<String> info = gson.fromJson(result, new TypeToken<BaseResponse<String>>() {
					}.getType());
					callback.onSuccess(info);
				}
				callback.onFinish();
			}

			@Override
			public void onError(FaceError error) {
				callback.onError(error, "-2");
				callback.onFinish();
			}
		});
		Logger.d(params.toString());

	}

	/**
	 * 错误处理
	 *
	 * @param ex
	 */
	private static void handleError(Throwable ex, ApiCallback callback) {
		// ConnectException and SocketTimeoutException are both subclasses of IOException, so they
		// must be tested before it. A timeout thus gets the retry message and not the generic
		// network one. A non-IO exception shows no toast.
		if (ex instanceof ConnectException) {
			ToastUtils.showToast(App.getInstance(), "网络连接不可用");
		} else if (ex instanceof SocketTimeoutException) {
			ToastUtils.showToast(App.getInstance(), "连接超时，请稍后重试");
		} else if (ex instanceof IOException) {
			ToastUtils.showToast(App.getInstance(), "网络连接错误");
		}
		// Whatever the exception type, the caller gets onError with "-2" after any toast.
		callback.onError(ex, "-2");
	}

	/**
	 * 获取设备配置并缓存
	 *
	 * @param callback
	 */
	public static void getDeviceSet(final ApiCallback<Object> callback) {

		// This request carries no token.
		RequestParams params = ApiRequest.buildParams("/aapi/client/getDeviceSet");

		x.http().post(params,
				new Callback.CommonCallback<String>() {
					@Override
					public void onSuccess(String result) {
						Logger.t("/aapi/client/getDeviceSet");
						Logger.json(result);

						// Skips checkResponse, so a non-200 reply brings no toast and no login
						// redirect.
						BaseResponse<Object> info = gson.fromJson(result, new TypeToken<BaseResponse<Object>>() {
						}.getType());
						if (info.isSuccess()) {
							// The whole raw JSON is cached, and only on success. After a failed
							// fetch, whatever setDeviceSet stored earlier stays in place.
							AppPrefs.setDeviceSet(result);
							callback.onSuccess(info);
						} else {
							// A non-success reply is reported as "-1", not with the server's code.
							callback.onError(new Throwable(info.getDesc()), "-1");
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						ex.printStackTrace();
						callback.onError(ex, "-2");
					}

					@Override
					public void onCancelled(CancelledException cex) {

					}

					@Override
					public void onFinished() {
						callback.onFinish();
					}
				});
		Logger.d(params.toString());
	}

	/**
	 * 获取当前小区下的访客码
	 *
	 * @param pageNo
	 * @param callback
	 */
	public static void getVisitorCode(int pageNo, final ApiCallback<VisitorCodeResult> callback) {

		RequestParams params = ApiRequest.buildParams("/userClient/visitorV2/getVisitorCode");
		// The village binding is read from AppPrefs, so the visitor codes listed are those of the
		// stored selection, one page per pageNo.
		params.addQueryStringParameter("tokenId", AppPrefs.getTokenId());
		params.addQueryStringParameter("pageNo", String.valueOf(pageNo));
		params.addQueryStringParameter("cuvId", AppPrefs.getClientUserVillageId());


		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/userClient/visitorV2/getVisitorCode");
				Logger.json(result);

				if (checkResponse(result, callback)) {
					BaseResponse<VisitorCodeResult> info = gson.fromJson(result, new TypeToken<BaseResponse<VisitorCodeResult>>() {
					}.getType());

					callback.onSuccess(info);
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				handleError(ex, callback);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}
		});
		Logger.d(params.toString());
	}


	/**
	 * 访客信息
	 *
	 * @param pageNo
	 * @param callback
	 */
	public static void getVisitors(int pageNo, final ApiCallback<VisitorResult> callback) {

		// Uses the same paging and stored-village parameters as getVisitorCode, with VisitorResult
		// as the parsed type.
		RequestParams params = ApiRequest.buildParams("/userClient/visitorV2/getVisitor");
		params.addQueryStringParameter("tokenId", AppPrefs.getTokenId());
		params.addQueryStringParameter("pageNo", String.valueOf(pageNo));
		params.addQueryStringParameter("cuvId", AppPrefs.getClientUserVillageId());

		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/userClient/visitorV2/getVisitor");
				Logger.json(result);

				if (checkResponse(result, callback)) {
					BaseResponse<VisitorResult> info = gson.fromJson(result, new TypeToken<BaseResponse<VisitorResult>>() {
					}.getType());
					callback.onSuccess(info);
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				handleError(ex, callback);
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}
		});
		Logger.d(params.toString());
	}

	/**
	 * 访问授权（新）
	 *
	 * @param req
	 * @param callback
	 */
	public static void addVisitor(AddVisitorRequest req,
								  final ApiCallback<CommEntity> callback) {
		// The request's type is sent as pwdType. The visitor mobile is sent unencoded, and the
		// times are passed through as given.
		RequestParams params = ApiRequest.buildParams("/userClient/visitorV2/addVisitorNew");
		params.addQueryStringParameter("tokenId", AppPrefs.getTokenId());
		params.addQueryStringParameter("cuvId", AppPrefs.getClientUserVillageId());
		params.addQueryStringParameter("pwdType", req.getType());
		params.addQueryStringParameter("name", req.getName());
		params.addQueryStringParameter("mobile", req.getMobile());
		params.addQueryStringParameter("startTime", req.getStartTime());
		params.addQueryStringParameter("endTime", req.getEndTime());
		params.addQueryStringParameter("address", req.getAddress());
		// The image goes as a body part, and setMultipart makes the post a multipart form so that
		// the part is carried with it.
		params.addBodyParameter("image", req.getImage());
		params.setMultipart(true);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/userClient/visitorV2/addVisitorNew");
				Logger.json(result);

				if (checkResponse(result, callback)) {
					BaseResponse<CommEntity> info = gson.fromJson(result, new TypeToken<BaseResponse<CommEntity>>() {
					}.getType());

					callback.onSuccess(info);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				handleError(ex, callback);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}
		});
		Logger.d(params.toString());
	}

	/**
	 * 再次人脸识别
	 *
	 * @param imageUuid
	 * @param clientUserVillageId
	 * @param callback
	 */
	public static void reCheckFace(String imageUuid, String clientUserVillageId,
								   final ApiCallback<String> callback) {

		// Repeats the face check for an image already identified by imageUuid and for the given
		// village binding.
		RequestParams params = ApiRequest.buildParams("/userClient/cuserV2/reCheckV2");
		params.addQueryStringParameter("imageUuid", imageUuid);
		params.addQueryStringParameter("tokenId", AppPrefs.getTokenId());
		params.addQueryStringParameter("clientUserVillageId", clientUserVillageId);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/userClient/cuserV2/reCheckV2");
				Logger.json(result);
				if (checkResponse(result, callback)) {
					BaseResponse<String> info = gson.fromJson(result, new TypeToken<BaseResponse<String>>() {
					}.getType());
					callback.onSuccess(info);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				handleError(ex, callback);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}
		});
		Logger.d(params.toString());
	}

	/**
	 * 用户上传图片
	 *
	 * @param req
	 * @param callback
	 */
	public static void uploadFile(UploadRequest req, final ApiCallback<String> callback) {
		// Uploads the file from the UploadRequest as a multipart image part, with the descriptive
		// fields in the query string.
		RequestParams params = ApiRequest.buildParams("/userClient/cuserV2/uploadFileV2");
		params.addQueryStringParameter("tokenId", AppPrefs.getTokenId());
		params.addBodyParameter("image", req.getFile());
		params.addQueryStringParameter("type", req.getType());
		params.addQueryStringParameter("imageUuid", req.getFileUuid());
		// realType is optional and is added only when it is non-null.
		if (req.getRealType() != null)
			params.addQueryStringParameter("realType", req.getRealType());
		params.addQueryStringParameter("clientUserVillageId", req.getClientUserVillageId());
		params.setMultipart(true);
		// ProgressCallback is used in place of CommonCallback so that transfer progress can be
		// forwarded through onLoading.
		x.http().post(params, new Callback.ProgressCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Logger.t("/userClient/cuserV2/uploadFileV2");
				Logger.json(result);

				if (checkResponse(result, callback)) {
					BaseResponse<String> info = gson.fromJson(result, new TypeToken<BaseResponse<String>>() {
					}.getType());
					callback.onSuccess(info);
				}
			}


			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// The stack trace is printed, then the error goes to the caller as "-2" without a
				// toast.
				ex.printStackTrace();
				callback.onError(ex, "-2");
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}

			@Override
			public void onWaiting() {

			}

			@Override
			public void onStarted() {

			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				// The total size, the amount transferred so far and the direction flag are passed
				// to the caller unchanged.
				callback.onLoading(total, current, isDownloading);
			}
		});
		Logger.d(params.toString());
	}

	/**
	 * Sends the token header and the content type, and parses the reply as an ActivityEntity.
	 */
	public static void getActivityContent(String type,final ApiCallback<ActivityEntity> callback){
		RequestParams params=ApiRequest.buildParams("/aapi/activity/getContent");
		params.addHeader("tokenId", AppPrefs.getTokenId());
		params.addQueryStringParameter("type",type);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/aapi/activity/getContent");
				Logger.json(result);
				if (checkResponse(result, callback)) {
					BaseResponse<ActivityEntity> info = gson.fromJson(result, new TypeToken<BaseResponse<ActivityEntity>>() {
					}.getType());
					callback.onSuccess(info);
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				callback.onError(ex, "-2");
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}

		});
		Logger.d(params.toString());
	}

	/**
	 * Sends only the token header; the result is a list, one HealthDayEntity per element.
	 */
	public static void getHealthSteps(final ApiCallback<List<HealthDayEntity>> callback){
		RequestParams params=ApiRequest.buildParams("/aapi/health/getStep");
		params.addHeader("tokenId", AppPrefs.getTokenId());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/aapi/health/getStep");
				Logger.json(result);
				if (checkResponse(result, callback)) {
					BaseResponse<List<HealthDayEntity>> info = gson.fromJson(result, new TypeToken<BaseResponse<List<HealthDayEntity>>>() {
					}.getType());
					callback.onSuccess(info);
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				callback.onError(ex, "-2");
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}

		});
		Logger.d(params.toString());
	}

	/**
	 * The time and type texts are passed as given, and the reply is parsed as a RankResultEntity.
	 */
	public static void getHealthRanking(String time,String type,final ApiCallback<RankResultEntity> callback){
		RequestParams params=ApiRequest.buildParams("/aapi/health/getRanking");
		params.addHeader("tokenId", AppPrefs.getTokenId());
		params.addQueryStringParameter("time",time);
		params.addQueryStringParameter("type",type);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/aapi/health/getRanking");
				Logger.json(result);
				if (checkResponse(result, callback)) {
					BaseResponse<RankResultEntity> info = gson.fromJson(result, new TypeToken<BaseResponse<RankResultEntity>>() {
					}.getType());
					callback.onSuccess(info);
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				callback.onError(ex, "-2");
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}

		});
		Logger.d(params.toString());
	}

	/**
	 * Requests the password for one door, with the token in a header.
	 */
	public static void getDoorPassword(String doorId,final ApiCallback<CommEntity> callback){
		RequestParams params=ApiRequest.buildParams("/aapi/door/doorPwd");
		params.addHeader("tokenId", AppPrefs.getTokenId());
		params.addQueryStringParameter("doorId",String.valueOf(doorId));
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/aapi/door/doorPwd");
				Logger.json(result);

				if (checkResponse(result, callback)) {
					BaseResponse<CommEntity> info = gson.fromJson(result, new TypeToken<BaseResponse<CommEntity>>() {
					}.getType());
					// Writes the requested doorId onto the parsed result, so the caller knows
					// which door the password belongs to. This assumes a "200" reply carries a
					// non-null result.
					info.getResult().setDoorId(doorId);
					callback.onSuccess(info);
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				handleError(ex, callback);
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}
		});
		Logger.d(params.toString());
	}
	/**
	 * Skips checkResponse: a non-success reply is reported as "-1" with the server's desc, and it
	 * brings no toast and no login redirect.
	 */
	public static void readMessage(String type,String messageId,final ApiCallback<CommEntity> callback){
		RequestParams params=ApiRequest.buildParams("/aapi/cuser/readMessage");
		params.addHeader("tokenId", AppPrefs.getTokenId());
		params.addQueryStringParameter("type",type);
		params.addQueryStringParameter("messageId",messageId);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/aapi/cuser/readMessage");
				Logger.json(result);

				BaseResponse<CommEntity> info = gson.fromJson(result, new TypeToken<BaseResponse<CommEntity>>() {
				}.getType());
				if(info.isSuccess()) {
					callback.onSuccess(info);
				}else{
					callback.onError(new Throwable(info.getDesc()), "-1");
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				callback.onError(ex, "-2");
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}

		});
		Logger.d(params.toString());
	}

	/**
	 * Pages through the user's messages; only the token and pageNo are sent.
	 */
	public static void getMyMessages(int pageNo,final ApiCallback<MyMessageResult> callback){
		RequestParams params=ApiRequest.buildParams("/aapi/cuser/getMyMessage");
		params.addHeader("tokenId", AppPrefs.getTokenId());

		params.addQueryStringParameter("pageNo",String.valueOf(pageNo));
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/aapi/cuser/getMyMessage");
				Logger.json(result);

				if (checkResponse(result, callback)) {
					BaseResponse<MyMessageResult> info = gson.fromJson(result, new TypeToken<BaseResponse<MyMessageResult>>() {
					}.getType());
					callback.onSuccess(info);
				}

			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				callback.onError(ex, "-2");
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}

		});
		Logger.d(params.toString());
	}

	/**
	 * Pages through door records; the result is a list, one OpenLogGetEntity per element.
	 */
	public static void getDoorLogs(int pageNo,final ApiCallback<List<OpenLogGetEntity>> callback){
		RequestParams params=ApiRequest.buildParams("/aapi/door/getDoorLog");
			params.addHeader("tokenId", AppPrefs.getTokenId());
			params.addQueryStringParameter("pageNo",String.valueOf(pageNo));
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					Logger.t("/aapi/door/getDoorLog");
					Logger.json(result);

					if (checkResponse(result, callback)) {
						BaseResponse<List<OpenLogGetEntity>> info = gson.fromJson(result, new TypeToken<BaseResponse<List<OpenLogGetEntity>>>() {
						}.getType());
						callback.onSuccess(info);
					}
				}
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					handleError(ex, callback);
				}

				@Override
				public void onCancelled(CancelledException cex) {
				}

				@Override
				public void onFinished() {
					callback.onFinish();
				}

			});
			Logger.d(params.toString());
	}

	/**
	 * doorIds is sent as one text value, exactly as the caller built it.
	 */
	public static void getDoorOpenLog(String doorIds,final ApiCallback<CommEntity> callback){
		RequestParams params=ApiRequest.buildParams("/aapi/door/openLog");
		params.addHeader("tokenId",AppPrefs.getTokenId());
		params.addQueryStringParameter("doorIds",doorIds);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/aapi/door/openLog");
				Logger.json(result);

				// Like readMessage, this call skips checkResponse and reports a non-success reply
				// as "-1".
				BaseResponse<CommEntity> info = gson.fromJson(result, new TypeToken<BaseResponse<CommEntity>>() {
				}.getType());
				if(info.isSuccess()) {
					callback.onSuccess(info);
				}else{
					callback.onError(new Throwable(info.getDesc()), "-1");
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				callback.onError(ex, "-2");
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}

		});
		Logger.d(params.toString());
	}

	/**
	 * Loads the banners for the village stored in AppPrefs.
	 */
	public static void getBanners(final ApiCallback<List<BannerSerBean>> callback){
		RequestParams params=ApiRequest.buildParams("/userClient/clientV2/bannerV3");
		params.addHeader("tokenId",AppPrefs.getTokenId());
		params.addQueryStringParameter("villageId", AppPrefs.getVillageId());
		// The connect timeout is 6 * 1000 = 6000 milliseconds.
		params.setConnectTimeout(6*1000);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// Passing false keeps every failure silent: no toast is shown. A "301" or "402"
				// still opens login, and a "402" still clears the stored user name.
				if (checkResponseWithToast(result, callback, false)) {
					BaseResponse<List<BannerSerBean>> info = gson.fromJson(result, new TypeToken<BaseResponse<List<BannerSerBean>>>() {
					}.getType());
					// Keeps the raw JSON text on the response next to the parsed banner list.
					info.setResultStr(result);
					callback.onSuccess(info);
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				callback.onError(ex, "-2");
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}

		});
		Logger.d(params.toString());
	}
	/**
	 * Sends the stored privacy version with no token, and passes the raw reply text to the
	 * StringCallback without any JSON check.
	 */
	public static void getPrivacyVersion(final StringCallback callback){
		RequestParams params=ApiRequest.buildParams("/userClient/clientV2/getAppPrivacyVersion");
		params.addQueryStringParameter("privacyVersion",AppPrefs.getAppPrivacyVersion());
		params.setConnectTimeout(6*1000);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				callback.onSuccess(result);
			}
			// Errors, cancellation and finish are all dropped here, so the caller hears only of
			// success.
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}

		});
		Logger.d(params.toString());
	}
	/**
	 * Records one banner click and passes the raw reply text to the caller. Like
	 * getPrivacyVersion, it reports only success.
	 */
	public static void addBannerClick(String bannerId,String bannerName,String villageName,String type,final StringCallback callback){
		RequestParams params=ApiRequest.buildParams("/userClient/clientV2/addBannerClick");
		params.addQueryStringParameter("bannerId",bannerId);
		params.addQueryStringParameter("bannerName",bannerName);
		params.addQueryStringParameter("villageName",villageName);
		params.addQueryStringParameter("type",type);
		params.addQueryStringParameter("tokenId", AppPrefs.getTokenId());
		params.setConnectTimeout(6*1000);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				callback.onSuccess(result);
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}

		});
		Logger.d(params.toString());
	}

	/**
	 * Sends a door command with the token as a query parameter. The connect timeout depends on
	 * openType.
	 */
	public static void controlDoor(String doorId, String cmdType, String openType, final HttpCallback<OpenDoorResultBo> callback) {

		RequestParams params = ApiRequest.buildParams("/userClient/doorV2/controlDoor");
		params.addQueryStringParameter("doorId", doorId);
		params.addQueryStringParameter("tokenId", AppPrefs.getTokenId());
		params.addQueryStringParameter("cmdType", cmdType);
		// A null openType or "1" gives 5000 ms; any other value, for example "2", gives 15000 ms.
		if (openType == null || "1".equals(openType)) {
			params.setConnectTimeout(5 * 1000);
		} else {
			params.setConnectTimeout(15 * 1000);
		}
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/userClient/doorV2/controlDoor");
				Logger.json(result);

				if (checkResponse(result, callback)) {
					BaseResponse<OpenDoorResultBo> info = gson.fromJson(result, new TypeToken<BaseResponse<OpenDoorResultBo>>() {
					}.getType());
					callback.onSuccess(info);
				}
			}

			@Override
			public void onError(Throwable ex, boolean arg1) {
				handleError(ex, callback);
			}

			@Override
			public void onCancelled(CancelledException arg0) {
			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}
		});
		Logger.d(params.toString());
	}

	/**
	 * Opens a door through the /aapi/ endpoint, with the token as a header.
	 */
	public static void openDoor(String doorId, String rssi, String sceneCode, boolean isOpenDoorQuick,
								final HttpCallback<OpenDoorResultBo> callback) {
		RequestParams params = ApiRequest.buildParams("/aapi/door/openDoor");
		params.addHeader("tokenId", AppPrefs.getTokenId());
		params.addQueryStringParameter("doorId", doorId);
		params.addQueryStringParameter("rssi", rssi);
		// The latitude and longitude are read from AppPrefs at call time, not passed in by the
		// caller.
		params.addQueryStringParameter("latitude", AppPrefs.getLatitude());
		params.addQueryStringParameter("longitude", AppPrefs.getLongitude());
		// sceneCode is added only when CommonUtils.isEmpty reports it as non-empty.
		if (!CommonUtils.isEmpty(sceneCode)) {
			params.addQueryStringParameter("sceneCode", sceneCode);
		}
		// A quick open gets a 5000 ms connect timeout; otherwise the timeout is 15000 ms.
		if (isOpenDoorQuick) {
			params.setConnectTimeout(5 * 1000);
		} else {
			params.setConnectTimeout(15 * 1000);
		}

		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// This success path writes no response log, unlike controlDoor.
				if (checkResponse(result, callback)) {
					BaseResponse<OpenDoorResultBo> info = gson.fromJson(result, new TypeToken<BaseResponse<OpenDoorResultBo>>() {
					}.getType());
					// Keeps the raw JSON text on the response next to the parsed OpenDoorResultBo.
					info.setResultStr(result);
					callback.onSuccess(info);
				}
			}

			@Override
			public void onError(Throwable ex, boolean arg1) {
				handleError(ex, callback);
			}

			@Override
			public void onCancelled(CancelledException arg0) {
			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}
		});

		Logger.d(params.toString());
	}

	/**
	 * All four values go as query parameters. userId passes through String.valueOf, so a null
	 * userId is sent as the text "null".
	 */
	public static void setRemind(String clientUserVillageId, String userId, String userType, String isRemind, final ApiCallback<String> callback){
		RequestParams params = ApiRequest.buildParams("/userClient/chomeV2/setRemindV2");
		params.addQueryStringParameter("tokenId", AppPrefs.getTokenId());
		params.addQueryStringParameter("userId", String.valueOf(userId));
		params.addQueryStringParameter("userType", userType);
		params.addQueryStringParameter("isRemind", isRemind);
		params.addQueryStringParameter("clientUserVillageId", clientUserVillageId);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/userClient/chomeV2/setRemindV2");
				Logger.json(result);
				if (checkResponse(result, callback)) {
					BaseResponse<String> info = gson.fromJson(result, new TypeToken<BaseResponse<String>>() {
					}.getType());
					callback.onSuccess(info);
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				handleError(ex, callback);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				callback.onFinish();

			}
		});
		Logger.d(params.toString());
	}

	/**
	 * Lists the members of one home, for the village binding given as clientUserVillageId.
	 */
	public static void getHomeUsers(String clientUserVillageId, final ApiCallback<List<HomeUserResult>> callback) {
		RequestParams params = ApiRequest.buildParams("/userClient/chomeV2/getHomeUserV2");
		params.addQueryStringParameter("tokenId", AppPrefs.getTokenId());
		params.addQueryStringParameter("clientUserVillageId", clientUserVillageId);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/userClient/chomeV2/getHomeUserV2");
				Logger.json(result);
				if (checkResponse(result, callback)) {
					BaseResponse<List<HomeUserResult>> info = gson.fromJson(result, new TypeToken<BaseResponse<List<HomeUserResult>>>() {
					}.getType());
					callback.onSuccess(info);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				handleError(ex, callback);
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				callback.onFinish();

			}
		});
		Logger.d(params.toString());
	}

	/**
	 * Returns a single HouseDetailResult, the same element type that getUserVillages returns as a
	 * list.
	 */
	public static void getUserVillageDetail(String clientUserVillageId,
											final ApiCallback<HouseDetailResult> callback) {
		RequestParams params = ApiRequest.buildParams("/userClient/cuserV2/getUserVillageDetailV2");
		params.addQueryStringParameter("tokenId", AppPrefs.getTokenId());
		params.addQueryStringParameter("clientUserVillageId", clientUserVillageId);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logger.t("/userClient/cuserV2/getUserVillageDetailV2");
				Logger.json(result);
				if (checkResponse(result, callback)) {
					BaseResponse<HouseDetailResult> info = gson.fromJson(result, new TypeToken<BaseResponse<HouseDetailResult>>() {
					}.getType());
					callback.onSuccess(info);
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				handleError(ex, callback);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				callback.onFinish();
			}
		});
		Logger.d(params.toString());


	}

	/**
	 * 校验返回结果，处理登录失效等错误码
	 *
	 * @param result
	 * @return 返回码是否为成功
	 */
	private static boolean checkResponse(String result, ApiCallback callback) {

		// Parses only the envelope fields code and desc, and leaves the typed parse to the caller.
		try {
			JSONObject jsonObj = new JSONObject(result);
			// JSONObject.getString throws when a key is missing, so the catch path rejects the
			// reply with "-1". This happens even when code is "200", as for {"code":"200"} with no
			// desc.
			String code = jsonObj.getString("code");
			String desc = jsonObj.getString("desc");
			if ("200".equals(code)) {// 正确
				return true;
			} else if ("301".equals(code)) {
				ToastUtils.showToast(App.getInstance(), "请重新登录");
				// Login starts only when a top activity exists to launch it from; otherwise only
				// the toast appears.
				if (App.getInstance().getTopActivity() != null) {
					LoginManager.getInstance().startLogin(App.getInstance().getTopActivity(), null, false);
				}
			} else if ("402".equals(code)) {
				ToastUtils.showToast(App.getInstance(), "账号在另一个设备登入");
				// A "402" also clears the stored user name before login is offered.
				AppPrefs.setUserName("");

				if (App.getInstance().getTopActivity() != null) {
					LoginManager.getInstance().startLogin(App.getInstance().getTopActivity(), null, false);
				}

			} else {
				ToastUtils.showToast(App.getInstance(), desc);
			}
			// Every non-200 code ends here. For example, code "500" with desc "busy" gives
			// onError(new Throwable("busy"), "500").
			callback.onError(new Throwable(desc), code);
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			// The parse failure itself becomes the reported Throwable, with the code "-1".
			callback.onError(e, "-1");
			return false;
		}
	}

	/**
	 * Follows checkResponse step for step, except that each toast is shown only when showToast is
	 * true. The login redirect, the clearing of the user name and the onError report happen either
	 * way.
	 */
	private static boolean checkResponseWithToast(String result, ApiCallback callback,boolean showToast) {

		try {
			JSONObject jsonObj = new JSONObject(result);
			String code = jsonObj.getString("code");
			String desc = jsonObj.getString("desc");
			if ("200".equals(code)) {// 正确
				return true;
			} else if ("301".equals(code)) {
				if (showToast) {
					ToastUtils.showToast(App.getInstance(), "请重新登录");
				}
				if (App.getInstance().getTopActivity() != null) {
					LoginManager.getInstance().startLogin(App.getInstance().getTopActivity(), null, false);
				}
			} else if ("402".equals(code)) {
				if (showToast) {
					ToastUtils.showToast(App.getInstance(), "账号在另一个设备登入");
				}
				AppPrefs.setUserName("");

				if (App.getInstance().getTopActivity() != null) {
					LoginManager.getInstance().startLogin(App.getInstance().getTopActivity(), null, false);
				}

			} else {
				if (showToast) {
					ToastUtils.showToast(App.getInstance(), desc);
				}
			}
			callback.onError(new Throwable(desc), code);
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e, "-1");
			return false;
		}
	}
}
