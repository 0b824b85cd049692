/*
 * Shows one day's step result for the user: the leader's name and avatar, the user's own nickname,
 * avatar and rank, and a gap message that is hidden for first place. onCreate binds the views,
 * reads the HealthDayEntity extra, builds the image options and only then calls initData, which
 * fills the views and asks the server for activity content. A non-null reply reveals the activity
 * icon, and tapping it opens either a text dialog or a web page depending on the reply's type.
 */
package com.calnovia.ehome.health.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.activity.WebActivity;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.ResponseCallback;
import com.calnovia.ehome.entity.BannerBo;
import com.calnovia.ehome.health.pojo.ActivityEntity;
import com.calnovia.ehome.health.pojo.HealthDayEntity;
import com.calnovia.ehome.http.RemoteApi;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.view.CircleImageView;
import com.nnccom.opendoor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HealthDetailActivity extends BaseActivity{

    @Bind(R.id.layout_gap_msg)
    LinearLayout layoutGapMsg;
    @Bind(R.id.tv_day)
    TextView tvDay;
    @Bind(R.id.tv_step)
    TextView tvStep;
    @Bind(R.id.layout_step_msg)
    RelativeLayout layoutStepMsg;
    @Bind(R.id.iv_first)
    CircleImageView ivFirst;
    @Bind(R.id.tv_first_name)
    TextView tvFirstName;
    @Bind(R.id.tv_first_ranking)
    TextView tvFirstRanking;
    @Bind(R.id.iv_user)
    CircleImageView ivUser;
    @Bind(R.id.tv_mine_name)
    TextView tvMineName;
    @Bind(R.id.tv_mine_ranking)
    TextView tvMineRanking;
    @Bind(R.id.tv_mine_ranking2)
    TextView tvMineRanking2;
    @Bind(R.id.tv_explain)
    TextView tvExplain;
    @Bind(R.id.iv_activity)
    ImageView ivActivity;

    /**
     * Stays null until getActivityContent returns a non-null result; while it is null, onClick
     * does nothing.
     */
    private ActivityEntity activityEntity;
    /**
     * Read once from the intent in onCreate; initData uses it without null checks, so the extra
     * must be present.
     */
    private HealthDayEntity dayEntity;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    private void initData(){
        tvFirstName.setText(CommonUtils.truncate(dayEntity.getFirstName()));
        tvStep.setText(dayEntity.getStepNum());
        tvDay.setText(dayEntity.getAddTime());
        tvExplain.setText(dayEntity.getExplain());
        tvMineName.setText(CommonUtils.truncate(AppPrefs.getNickName()));
        // The rank string is wrapped as 第…名, so a ranking of "5" shows 第5名 in both rank views.
        tvMineRanking.setText("第"+dayEntity.getRanking()+"名");
        tvMineRanking2.setText("第"+dayEntity.getRanking()+"名");

        imageLoader.displayImage(dayEntity.getFirstPath().getCompressImage(),ivFirst,displayOptions);
        imageLoader.displayImage(AppPrefs.getHeadImage(),ivUser,displayOptions);

        // The rank is compared as a string, so only exactly "1" hides the gap message; "01" or "
        // 1" would still show it.
        if (dayEntity.getRanking().equals("1")){
            layoutGapMsg.setVisibility(View.GONE);
        }else{
            layoutGapMsg.setVisibility(View.VISIBLE);
        }

        // The icon is only ever made visible here, after a successful non-null reply; only
        // onSuccess is overridden, so on any other outcome the icon keeps the visibility the
        // layout gave it.
        RemoteApi.getActivityContent("1", new ResponseCallback<ActivityEntity>() {
            @Override
            public void onSuccess(BaseResponse<ActivityEntity> response) {
                activityEntity = response.getResult();
                if (activityEntity != null){
                    ivActivity.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @OnClick(R.id.iv_activity)
    public void onClick() {
        // Guards against repeated taps in addition to the debouncing listener installed by the
        // view binder.
        if(BaseActivity.isFastClick()){
            return;
        }
        if (activityEntity != null){
            // Type "1" shows the content as text in a HealthActivityDialog; type "2" treats the
            // content as a URL, wraps it as a BannerBo clickUrl and passes it to WebActivity under
            // the "bo" key; any other type is ignored.
            if (activityEntity.getType().equals("1")){
                HealthActivityDialog dialog = new HealthActivityDialog(this);
                dialog.showContent(activityEntity.getContent());
                dialog.show();
            }else if (activityEntity.getType().equals("2")){
                BannerBo bo = new BannerBo();
                bo.clickUrl = activityEntity.getContent();
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("bo", bo);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_detail);
        ButterKnife.bind(this);

        dayEntity = (HealthDayEntity) getIntent().getSerializableExtra("HealthDayEntity");

        initTitle();
        titleTv.setText("我的健康");

        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_user_img) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_user_img) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_user_img) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .bitmapConfig(Bitmap.Config.RGB_565).build(); // 设置图片以如何的编码方式显示

        // initData comes last because it needs the bound views, dayEntity, and the image loader
        // and options set just above.
        initData();
    }
}
