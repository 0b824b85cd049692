/*
 * Hosts three tabs in a ViewPager (recommended feeds, topics and messages) and keeps a red point
 * on the messages tab in step with the server. While the fragment is resumed, a Timer polls the
 * getConfig endpoint on the main thread every 5 s and shows the red point when the result's
 * isMessage is "2". Opening tab 2 by click or swipe hides the point and reloads the message
 * fragment, and EmailFragment's refresh callback also hides it. The post button opens the compose
 * screen for a result, and a return with request code 123 reloads all topics.
 */
package com.calnovia.ehome.zbbs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovia.ehome.fragment.BaseFragment;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.zbbs.activity.PostFeedActivity;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 友盟社区Fragment：推荐、话题、消息
 */
public class UmengBbsFragment extends BaseFragment implements EmailFragment.RefreshListener {

	private static final String TAG = UmengBbsFragment.class.getSimpleName();
	private ViewPager viewPager;
	private ImageView postButton;
	private TextView recommendButton;
	private TextView topicButton;
	private ImageView redPoint;
	private ImageView mailIcon;
	private FragmentPagerAdapter pagerAdapter;

	private TopFeedFragment feedFragment;
	private EmailFragment emailFragment;
	private TopicFragmentNew topicFragment;

	private RelativeLayout recommendLayout;
	private RelativeLayout followLayout;
	private RelativeLayout topicLayout;

	/**
	 * Created in onResume only while null, then cancelled and nulled in onDestroy; onPause leaves
	 * it running, and the task checks resumed instead.
	 */
	private Timer pollTimer;
	/**
	 * Gate for the poll task; initViews sets it true before the first onResume.
	 */
	private boolean resumed;
	/**
	 * Mirrors the red point's visibility; every place that shows or hides the point also sets this
	 * flag.
	 */
	private boolean hasNewMessage;

	private List<Fragment> pages = new ArrayList<Fragment>();

	@Override
	protected void initData() {

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setmContentView(R.layout.fragment_umeng_bbs);
		initViews();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 123 matches the request code the post button uses; resultCode is not checked, so topics
		// reload even when posting is cancelled.
		if (requestCode == 123) { //从发帖页返回，重新加载话题
			topicFragment.reloadAll();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		// cancel stops future runs and purge drops the cancelled task from the queue; nulling lets
		// onResume build a new timer.
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer.purge();
		}
		pollTimer = null;
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		resumed = false;
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		
		if (pollTimer == null) {
			pollTimer = new Timer();
			// First check after 1 s, then every 5 s. The task runs on the Timer thread, so it
			// hands loadConfig, which touches the red point, to the main thread.
			pollTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					// 已经检测到新消息，就不再请求
					if (redPoint.getVisibility() == View.VISIBLE || !resumed) {
						return;
					}
					redPoint.post(new Runnable() {
						@Override
						public void run() {
							loadConfig();
						}
					});
				}
			}, 1000, 5000);
		}
	}

	/**
	 * Wires the three tab areas and the post button to the pager, and the page listener to
	 * selectTab. Tab indices follow the pages list: 0 is recommended, 1 is topics and 2 is
	 * messages.
	 */
	private void bindClicks() {
		recommendLayout.setOnClickListener(new DebouncedClickListener(){
			@Override
			public void onClicks(View v) {
				viewPager.setCurrentItem(0);
			}
		});
		followLayout.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onClicks(View v) {
				viewPager.setCurrentItem(2);
				// Clears the point and reloads messages when tab 2 is showing and a new message
				// was flagged; onPageSelected does the same for swipes.
				if (hasNewMessage && viewPager.getCurrentItem() == 2) {
					redPoint.setVisibility(View.GONE);
					hasNewMessage = false;
					emailFragment.reload();
				}
			}
		});
		topicLayout.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onClicks(View v) {
				viewPager.setCurrentItem(1);
			}
		});
		postButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onClicks(View v) {
				// 打开编辑视图
				if(LoginManager.requireLogin(getActivity())) return;
				Intent intent = new Intent(getActivity(), PostFeedActivity.class);
				// 123 is the request code onActivityResult checks to reload topics.
				startActivityForResult(intent, 123);
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				selectTab(position);
				if (hasNewMessage && position == 2) {
					redPoint.setVisibility(View.GONE);
					hasNewMessage = false;
					emailFragment.reload();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Asks the server whether new messages exist. With no token it does nothing. Otherwise it
	 * hides the point before the request, so the point stays hidden when offline or when the call
	 * fails, and only a success with isMessage "2" shows it again.
	 */
	private void loadConfig() {
		if (TextUtils.isEmpty(AppPrefs.getTokenId())) {
			return;
		}
		
		redPoint.setVisibility(View.GONE);
		hasNewMessage = false;
		
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			// While offline with a token, this toast appears on every poll, once every 5 s,
			// because the point was just hidden and the timer check passes again.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showToast(mContext, R.string.ehome_not_network);
				}
			});
			return;
		}
		
		RequestParams requestParams = ApiRequest.buildParams("/aapi/community/getConfig");
		requestParams.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
		
		x.http().post(requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException arg0) {
				
			}
			
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				
			}
			
			@Override
			public void onFinished() {
				
			}
			
			@Override
			public void onSuccess(String result) {
				LogUtils.printDebug("result getConfig", result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					if ("200".equals(jsonObject.getString("code"))) {
						JSONObject resultJson = jsonObject.getJSONObject("result");
						// Only the string "2" shows the point and any other value hides it; a
						// missing key throws, is caught below, and leaves the point hidden from
						// before the request.
						if ("2".equals(resultJson.getString("isMessage"))) {
							redPoint.setVisibility(View.VISIBLE);
							hasNewMessage = true;
						} else {
							redPoint.setVisibility(View.GONE);
							hasNewMessage = false;
						}
					} else {
						ToastUtils.showResponseMessage(mContext, jsonObject, new ToastUtils.ReLoginCallback() {
							@Override
							public void reLogin() {
								LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback(){
									@Override
									public void success() {
										loadConfig();
									}
								},false);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Finds views, builds the three pages in tab order, hands them to the pager through the child
	 * fragment manager, marks tab 0 selected and then binds clicks.
	 */
	public void initViews() {
		resumed = true;
		viewPager = (ViewPager) getViewById(R.id.viewPager);

		postButton = (ImageView) getViewById(R.id.umeng_comm_new_post_btn);

		recommendButton = (TextView) getViewById(R.id.recommend_btn);
		topicButton = (TextView) getViewById(R.id.topic_btn);
		mailIcon = (ImageView) getViewById(R.id.mail);
		redPoint = (ImageView) getViewById(R.id.red_point);

		recommendLayout = (RelativeLayout) getViewById(R.id.recomment_lay);
		followLayout = (RelativeLayout) getViewById(R.id.follow_lay);
		topicLayout = (RelativeLayout) getViewById(R.id.topic_lay);

		feedFragment = TopFeedFragment.newInstance();
		topicFragment = TopicFragmentNew.newInstance();
		emailFragment = EmailFragment.newInstance();
		// Lets EmailFragment call onRefresh2 on this fragment to hide the red point.
		emailFragment.setRefreshListener(this);

		pages.add(feedFragment);
		pages.add(topicFragment);
		pages.add(emailFragment);

		pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

		viewPager.setAdapter(pagerAdapter);

		selectTab(0);
		bindClicks();
	}
	
	/**
	 * Keeps hasNewMessage equal to the point's visibility for callers outside this fragment.
	 */
	public void setRedPoint(boolean hasNew) {
		redPoint.setVisibility(hasNew ? View.VISIBLE : View.GONE);
		hasNewMessage = hasNew;
	}

	/**
	 * The selected text tab grows to 18 and the other drops to 16. On tab 2 both text tabs are 16
	 * and only the mail icon is selected. Positions outside 0 to 2 change nothing.
	 */
	private void selectTab(int position) {
		switch (position) {
		case 0:
			recommendButton.setSelected(true);
			recommendButton.setTextSize(18);
			topicButton.setSelected(false);
			topicButton.setTextSize(16);
			mailIcon.setSelected(false);
			break;
		case 1:
			recommendButton.setSelected(false);
			topicButton.setSelected(true);
			recommendButton.setTextSize(16);
			topicButton.setTextSize(18);
			mailIcon.setSelected(false);
			break;
		case 2:
			recommendButton.setSelected(false);
			topicButton.setSelected(false);
			recommendButton.setTextSize(16);
			topicButton.setTextSize(16);
			mailIcon.setSelected(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Serves the fragments already held in pages rather than creating new ones, so after initViews
	 * there are three pages in fixed order.
	 */
	class TabPagerAdapter extends FragmentPagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public Fragment getItem(int position) {
			return pages.get(position);
		}

	}

	@Override
	public void onRefresh2() {
		// Clears the point and its flag only if the point is showing.
		if (redPoint.getVisibility() == View.VISIBLE) {
			redPoint.setVisibility(View.GONE);
			hasNewMessage = false;
		}
	}
}
