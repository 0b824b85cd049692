/*
 * Shows a banner's web content in a one-page ViewPager that hosts a WebFragment, under a custom
 * title bar. It also has a button that opens a mini program using the banner's appId and xcxLink.
 * onCreate reads the BannerBo from the "bo" extra and uses it at once for the title, the fragment
 * and the button, so callers must supply that extra. An analytics agent is told of every pause and
 * resume.
 */
package com.calnovia.ehome.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovia.ehome.App;
import com.calnovia.ehome.entity.BannerBo;
import com.calnovia.ehome.fragment.WebFragment;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.ContactUtil;
import com.calnovia.ehome.view.StatusBarHelper;
import com.nnccom.opendoor.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WebActivity extends BaseActivity {

    public TextView titleText;
    public ImageView backBtn;

    private Button miniProgramBtn;
    private BannerBo banner;

    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public void initTitle() {
        titleText = (TextView) findViewById(R.id.titile_tv);
        backBtn = (ImageView) findViewById(R.id.title_btn_back);
        TextView right_btn = (TextView) findViewById(R.id.right_btn);
        backBtn.setImageResource(R.drawable.icon_title_back_grey);
        backBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                WebActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Calls finish after the default back handling.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate and setContentView, so the status bar is configured before
        // any content is laid out.
        StatusBarHelper.setTranslucentStatus(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);
        App.getInstance().setWebViewDataSuffix(this);
        initTitle();
        // Without the "bo" extra, banner stays null, yet it is read on the next line.
        if (getIntent().hasExtra("bo")) {
            banner = getIntent().getParcelableExtra("bo");
        }
        titleText.setText(banner.name);
        viewPager = (ViewPager) findViewById(R.id.id_viewpager);
        miniProgramBtn = (Button) findViewById(R.id.to_Wx_mini_program);
        //创建Fragment
        WebFragment webFragment = WebFragment.newInstance(banner);

        fragments.add(webFragment);
        //适配器
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        //设置适配器
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        miniProgramBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View view) {
                // Reads banner when clicked, using the instance loaded in onCreate.
                ContactUtil.openMiniProgram(mContext, banner.appId, banner.xcxLink);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onResume call below, so the analytics agent sees each time this screen
        // leaves and returns to the foreground.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
